/*
 * Serializable client configuration entry with a date window and a link. typeid, subjectid and
 * subtypeid have no initializer, but as ints they still start at 0.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 客户端信息
 * 
 */
public class ClientConfigBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public int typeid;
	public int subjectid;
	public int subtypeid;
	public int state = 0;
	public String startdate = "";
	public String enddate = "";
	public String link = "";

}
