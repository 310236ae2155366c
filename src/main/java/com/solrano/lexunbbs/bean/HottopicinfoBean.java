/*
 * Serializable hot-topic record that carries the topic (topicid, title, content, counts) together
 * with its subject (subjectid, subjecttitle, logo, description). Every field defaults to 0 or an
 * empty string.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

public class HottopicinfoBean implements Serializable {

	private static final long serialVersionUID = -6036745732544658693L;

	public int topicid = 0;
	
	public int subjectid = 0;
	
	public String subjecttitle = "";
	
	public int bid = 0;
	
	public int userid = 0;
	
	public String nick = "";
	
	public String title = "";
	
	public String content = "";
	
	public int readcount = 0;
	
	public int replycount = 0;
	
	public int istop = 0;
	
	public String writetime = "";
	
	public String logo = "";
	
	public String description = "";
}
