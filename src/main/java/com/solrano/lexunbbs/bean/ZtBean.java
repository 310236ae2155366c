/*
 * Serializable special-topic record; TopicBean holds one as ztinfo next to its own ztid and
 * ztname.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 专题
 */
public class ZtBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public int ztid = 0;
	public int bid = 0;
	public String ztname = ""; 
	public int orderby = 0;
	public int isopen = 0;
	public String memo = ""; 
	
}
