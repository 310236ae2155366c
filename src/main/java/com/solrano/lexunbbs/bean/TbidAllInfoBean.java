package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 论坛全部信息.(排行版用)
 */
public class TbidAllInfoBean implements Serializable{

	/**
	 * Declares no serialVersionUID, so Java derives one from the class shape, and any field change
	 * alters it.
	 */
	public int itemno = 0;//顺序号
	public int bid = 0;//论坛id
	
	/**
	 * Each counter is an int, so values above 2147483647 cannot be held.
	 */
	public int todayreadcount = 0;//今日阅读
	public int todayrlycount = 0;//今日回复
	public int todaytopiccount = 0;//今日帖子
	public int todayentercount = 0;//今日进入 
	public int weekreadcount = 0;//周阅读
	public int weekrlycount = 0;//周回复
	public int weektopiccount = 0;//周帖子
	public int weekentercount = 0;//周进入
	public int monthreadcount = 0;//月阅读
	public int monthrlycount = 0;//月回复
	public int monthtopiccount = 0;//月帖子
	public int monthentercount = 0;//月进入
	public int allreadcount = 0;//总阅读
	public int allrlycount = 0;//总回复
	public int alltopiccount = 0;//总帖子
	public int allentercount = 0;//总进入
	/**
	 * Defaults to 0 like every other counter.
	 */
	public int gree = 0;
	
	
}
