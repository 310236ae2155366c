/*
 * Holds a msg string plus two user id strings, relateUserid and mainUserid.
 */
package com.solrano.message.frame.service.bean;

public class MessageRelate {
	public String msg = "";
	public String relateUserid = "";
	public String mainUserid = "";
}
