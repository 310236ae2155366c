/*
 * Serializable description of one forum board: its identity, display text, counters and many
 * integer switches. Every field has a default, 0 for ints and an empty string for Strings, so an
 * unfilled bean never yields null.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 论坛版面基本信息
 * 
 */
public class ForumBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public int isselecttolink = 0;
	public int bid = 0;//板块编号
	public int topicnum = 0;//帖子数量
	public int showlogo = 0;
	public int showsay = 0;
	public String bname = "";//板块名字
	public String cname = "";
	public String credate = "";
	public String logo = "";//板块的logo
	public String say = "";
	public int textnum = 0;
	/**
	 * The allow fields, like the show fields and the various flag fields, are ints rather than
	 * booleans, and each starts at 0.
	 */
	public int allowclass = 0;
	public int allowhand = 0;
	public int allownm = 0;
	public int allowrly = 0;
	public int allowwrite = 0;
	public int bbsflag = 0;
	public int btype = 0;
	public int cid = 0;
	public int circleid = 0;
	public int classflag = 0;
	public int isopen = 0;
	public int distinctid = 0;
	public int itemno = 0;
	public String keyword = "";
	public int listflag = 0;
	public String logofile = "";
	public String logofile2 = "";
	public int rankscore = 0;
	public int rlynum = 0;//回帖的数量
	public int seqno = 0;
	public int serverid = 0;
	public int showlogofile = 0;
	public int showonline = 0;
	public int showrly = 0;
	public int subcid = 0;
	public int onlinenum = 0;//在线数量
	public int isfav = 0;//是否收藏
	
}
