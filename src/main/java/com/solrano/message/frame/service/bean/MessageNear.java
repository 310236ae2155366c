/*
 * Holds a user id string, a gflag defaulting to -1 and a page number starting at 1.
 */
package com.solrano.message.frame.service.bean;

public class MessageNear {
	public String userid = "";
	public int gflag = -1;
	public int page = 1;
}
