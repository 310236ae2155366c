/*
 * Serializable menu item. isopen, typeid, orderid and createdate have no initializer and start at
 * 0, and createdate is a long.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 推荐、热点动态menu
 * 
 */
public class RecommendMenuBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public int id = 0;
	public String title="";
	public String ico="";
	public String description="";
	public int type=0;
	public int cd=0;
	public int isopen;
	public int typeid;
	public int orderid;
	public long createdate;
}
