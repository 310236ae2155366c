/*
 * One content part of an activity entry, a type also used by ReplyMsgBean.
 */
package com.solrano.lexunbbs.bean;

//关注者动态内容bean
public class FocusFriendDynamicConrentBean {

	public int parttype;
	
	public String msg="";
	
	public String img="";
	
	public String url="";
	
}
