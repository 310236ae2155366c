/*
 * Extends the base reply with the memo nickname, which defaults to empty, not null.
 */
package com.solrano.message.friendlib.pagebean;

/**
 * 修改好友备注名称的返回
 */
public class EditFriendPageBean extends BasePageBean {
	private static final long serialVersionUID = 1L;
	public String memonick = "";
}
