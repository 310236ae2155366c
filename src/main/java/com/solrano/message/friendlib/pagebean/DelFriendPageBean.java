/*
 * Carries only the base status fields and adds nothing.
 */
package com.solrano.message.friendlib.pagebean;

/**
 * 删除好友的返回
 */
public class DelFriendPageBean extends BasePageBean {
	private static final long serialVersionUID = 1L;
}
