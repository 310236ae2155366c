/*
 * Extends the base reply with one FriendBean that holds the friend's details.
 */
package com.solrano.message.friendlib.pagebean;

import com.solrano.message.friendlib.bean.FriendBean;

/**
 * 好友详细信息
 */
public class FriendDetailPageBean extends BasePageBean {
	private static final long serialVersionUID = 1L;
	public FriendBean info;
}
