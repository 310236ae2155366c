/*
 * Adds no fields; only the base status and message are carried.
 */
package com.solrano.message.friendlib.pagebean;

/**
 * 获取用户资料的返回
 */
public class UserInfoPageBean extends BasePageBean {
	private static final long serialVersionUID = 1L;
}
