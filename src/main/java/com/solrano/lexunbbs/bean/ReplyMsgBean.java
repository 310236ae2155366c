/*
 * One reply or highlight notice about a topic, with the acting user and content parts that reuse
 * FocusFriendDynamicConrentBean. replyid is a long while the other ids are ints, and contentlist
 * starts null. The class is not Serializable.
 */
package com.solrano.lexunbbs.bean;

import java.util.List;

public class ReplyMsgBean {

	public int userid;
	public String actnick="";
	public String actheadimg="";
	public int topicid;
	public String title="";
	public int bid;
	public int actuserid;
	public String actcontent="";
	public int rid;
	public String writetime="";
	public List<FocusFriendDynamicConrentBean> contentlist;
	public long replyid;
	public int flag;
	
	
	//flag = 1 是新回复；flag = 0 只是新加精
}
