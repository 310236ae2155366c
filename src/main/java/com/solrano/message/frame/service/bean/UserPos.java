/*
 * Holds a user's id, nick, sex and dis, all kept as strings.
 */
package com.solrano.message.frame.service.bean;

public class UserPos {
	public String userid = "";
	public String nick = "";
	public String sex = "";
	public String dis = "";
}
