/*
 * Adds a FriendBean info field to the base errortype and msg fields of a reply.
 */
package com.solrano.message.friendlib.pagebean;

import com.solrano.message.friendlib.bean.FriendBean;

/**
 * 接受或拒绝好友的返回
 */
public class AcceptFriendPageBean extends BasePageBean {
	private static final long serialVersionUID = 1L;
	public FriendBean info;
}
