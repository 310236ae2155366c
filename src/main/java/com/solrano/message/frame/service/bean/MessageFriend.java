/*
 * Holds a type code, two integer user ids, a nick string and message text.
 */
package com.solrano.message.frame.service.bean;

public class MessageFriend {
	public int type = 0;
	public int userid = 0;
	public int friuserid = 0;
	public String frinick = "";
	public String message = "";
}
