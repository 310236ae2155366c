/*
 * Serializable home-feed topic with vote counts (digg, down), reply data, author and image. The
 * ints start at 0 and every String starts empty rather than null.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 楼子实体类
 * 
 */
public class IndexLeziBean implements Serializable{

	private static final long serialVersionUID = 6515856479336558904L;

	public int typeid;
	public int topicid;
	public String title="";
	public int bid;
	public int digg;
	public int down;
	public int rlycount;
	public String rlytime="";
	public String nick="";
	public String bname="";
	//取内容第一行
	public String content="";
	public String writetime="";
	public String headimg="";
	public String imageurl="";
	public int userid;
}
