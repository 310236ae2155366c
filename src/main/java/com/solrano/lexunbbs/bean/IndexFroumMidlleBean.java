/*
 * Serializable featured-board entry. seqno is a String rather than a number, and bid has no
 * initializer but starts at 0.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 论坛精彩板块
 * 
 */
public class IndexFroumMidlleBean implements Serializable{

	private static final long serialVersionUID = 1L;
	public int bid;
	public String bname="";
	public String logo="";
	public String description="";
	public String seqno="";
	public String imageurl="";
}
