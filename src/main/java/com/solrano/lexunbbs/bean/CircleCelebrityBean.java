/*
 * Serializable entry for one user in a circle's celebrity list. vipimage and userheadimg have no
 * initializer, so they stay null until set.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

// 名人堂
public class CircleCelebrityBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public int userid=0;
	public String nick="";
	public int vipran=0;
	public String vipimage;
	public String userheadimg;

}
