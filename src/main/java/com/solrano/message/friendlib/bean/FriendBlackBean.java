/*
 * Adds itemno, userid, a long timestamp and an empty-by-default sort key to the inherited user
 * fields.
 */
package com.solrano.message.friendlib.bean;

public class FriendBlackBean extends UserBean {

	private static final long serialVersionUID = 6751088379672426057L;
	public int itemno;
	public int userid;
	public long dateandtime;
	public String sortkey="";

}
