/*
 * Serializable holder for a friend group: its type id, user id, name and an int count.
 */
package com.solrano.message.friendlib.bean;

import java.io.Serializable;

public class FriendTypeBean implements Serializable {
	private static final long serialVersionUID = -446105788360750648L;
	public int typeid;
	public int userid;
	public String typename;
	public int nums;
}
