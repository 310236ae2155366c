package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 论坛排行版
 */
public class TbidRankLogBean implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public int bid = 0;//论坛id
	/**
	 * Each index is an int and defaults to 0.
	 */
	public int activeindex = 0;//活跃指数
	public int dayscore = 0;//成立天数指数
	public int signs = 0;//签到指数
	public int topic = 0;//话题指数
	public int joincount = 0;//参与指数
	public int rly = 0;//回复
	public int topicusers = 0;//发帖人数
	public int rlyusers = 0;//回帖人数
	public int enter = 0;//进入人数
	public int reads = 0;//阅读数
	public int gamescore = 0;//游戏数值
	public int qtcount = 0;//圈子人数
	
	/**
	 * No initialiser; as an int it defaults to 0.
	 */
	public int total;
	public int rid = 0;
	public String writetime = "";
	
}
