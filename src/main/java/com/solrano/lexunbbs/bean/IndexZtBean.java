/*
 * Serializable subject-page entry with name, title, about text, logo, path and update time. rid
 * and pageid start at 0 and the Strings start empty.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 专题
 * 
 *
 */
public class IndexZtBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public int rid;
	
	public int pageid;
	
	public String pagename="";
	
	public String pagetitle="";
	
	public String pageabout="";
	
	public String pagelogo="";
	
	public String updatetime="";
	
	public String pagepath="";
	
}
