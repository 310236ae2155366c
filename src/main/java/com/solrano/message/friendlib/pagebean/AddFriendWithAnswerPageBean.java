/*
 * Extends the base reply with a FriendBean info field for the answered add-friend request.
 */
package com.solrano.message.friendlib.pagebean;

import com.solrano.message.friendlib.bean.FriendBean;

/**
 * 回答验证问题后添加好友的返回
 */
public class AddFriendWithAnswerPageBean extends BasePageBean {
	private static final long serialVersionUID = 1L;
	public FriendBean info;
}
