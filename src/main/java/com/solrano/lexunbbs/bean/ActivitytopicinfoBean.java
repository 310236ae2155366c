/*
 * Holds one topic inside an activity subject, linking topicid to subjectid and subjecttitle. Every
 * field defaults to 0 or an empty string, and the serialVersionUID is fixed rather than derived by
 * the runtime.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

public class ActivitytopicinfoBean implements Serializable{
	private static final long serialVersionUID = 2430544584568398121L;
	public int topicid=0;
	public int subjectid=0;
	public String subjecttitle="";
	public int bid=0;
	public int userid=0;
	public String nick="";
	public String title="";
	public String tagname="";
	public String content="";
	public int istop=0;
	public int readcount=0;
	public int replycount=0;
	public int awardflag=0;
	public String replytime="";
	public String writetime="";
	public int stone=0;
	public String imgcontent="";
	public String filepath="";
	public int duration=0;
	public int classid=0;
	public int subtypeid=0;
}
