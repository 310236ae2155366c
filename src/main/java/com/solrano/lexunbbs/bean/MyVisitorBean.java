/*
 * One visit record, used both for visits made and visits received; the class is not Serializable.
 */
package com.solrano.lexunbbs.bean;

// 我的访问 、我的访客

public class MyVisitorBean {

	public String nick = "";
	public String visitnick = "";
	public String ontime = "";
	public int userid;
	public int visitid;
	public int gender;

}
