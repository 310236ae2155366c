/*
 * Serializable holder of two user ids, an int type and a FriendBean, which defaults to null.
 */
package com.solrano.message.friendlib.bean;

import java.io.Serializable;

public class FriendMessageBean implements Serializable {
	private static final long serialVersionUID = 7514594836570203797L;
	public int userid;
	public int friuserid;
	public int type;
	public FriendBean info;
}
