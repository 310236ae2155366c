/*
 * Extends the base reply with itemno and the friend record; itemno decides how msg should be read.
 */
package com.solrano.message.friendlib.pagebean;

import com.solrano.message.friendlib.bean.FriendBean;

/**
 * 添加好友的返回：itemno为-6时需要回答验证问题，msg即问题
 */
public class AddFriendPageBean extends BasePageBean {
	private static final long serialVersionUID = 1L;
	public int itemno;
	public FriendBean info;
}
