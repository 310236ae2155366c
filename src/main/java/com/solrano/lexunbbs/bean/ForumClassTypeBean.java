/*
 * Serializable forum category that holds its own fields plus bbsclasschildlist, the
 * ForumClassChildBean entries under it. That list starts as an empty ArrayList. circlecount starts
 * at 2098 rather than 0, so a bean never filled with data reports 2098.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 论坛分类
 * 
 */
public class ForumClassTypeBean implements Serializable {

	private static final long serialVersionUID = 8003774807951781238L;

	//"cid": 3,
	public int cid = 0;
	//"cname": "非常你",
	public String cname = "";
	//"imgname": "abc.jpg",
	public String imgname = "";
	//"bid": 1,
	public int bid = 0;
	//"bname": "天涯茶馆",
	public String bname = "";
	//"circlecount"
	public int circlecount = 2098;
	
	//子列表
	public List<ForumClassChildBean> bbsclasschildlist = new ArrayList<ForumClassChildBean>();
}
