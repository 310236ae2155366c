/*
 * Holds uid, auserid, anick, auserface and an isgroup integer, all zero or empty by default.
 */
package com.solrano.message.frame.service.bean;

public class MessageUserInfo {
	public int uid = 0;
	public int auserid = 0;
	public String anick = "";
	public String auserface = "";
	public int isgroup = 0;
}
