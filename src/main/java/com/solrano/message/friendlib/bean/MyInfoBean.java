/*
 * Serializable profile record whose fields match the MyInfoColumns names, including a friend
 * count; strings default to empty except nick, which starts null.
 */
package com.solrano.message.friendlib.bean;

import java.io.Serializable;

public class MyInfoBean implements Serializable {
	private static final long serialVersionUID = -6658627486790093310L;
	public int userid;
	public String nick;
	public String signname="";
	public String img="";
	public int sex;
	public String backimg="";
	public long addtime = 0;
	public String birth="";
	public int isonline;
	public int cityid;
	public int fricount;
	public String cityname="";
	public String citycode="";
}
