/*
 * One activity entry of a followed user, with its content parts in contentlist. The class is not
 * Serializable, and contentlist stays null until assigned.
 */
package com.solrano.lexunbbs.bean;

import java.util.List;

//关注者动态bean
public class FocusFriendDynamicBean {
	
	public String nick="";
	public int rid;
	public String writetime="";
	public int userid;
	public List<FocusFriendDynamicConrentBean> contentlist;	
}
