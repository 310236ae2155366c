/*
 * Serializable log entry for a moderator's action on a user; strings start empty, and total has no
 * initialiser but still starts at zero as a Java int.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 版主对红人的操作
 */
public class TbLogBean implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public int bid = 0;
	public String credate = "";
	public int duserid = 0;
	public int id = 0;
	public int itemno = 0;
	public String logs = "";
	public int state = 0;
	public int total;
	public int userid = 0;
	
}
