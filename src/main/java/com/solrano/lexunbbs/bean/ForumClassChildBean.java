/*
 * Serializable sub-category under a forum category. It uses the same six keys as its parent type,
 * and every field defaults to 0 or empty.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 论坛分类子对象
 * 
 */
public class ForumClassChildBean implements Serializable {
	private static final long serialVersionUID = -57120602156870038L;
	//"cid": 303,
	public int cid=0;
	//"cname": "常德",
	public String cname="";
	//"imgname": "abc.jpg",
	public String imgname="";
	//"bid": 1,
	public int bid=0;
	//"bname": "天涯茶馆",
	public String bname="";
	//"circlecount": 0
	public int circlecount=0;
}
