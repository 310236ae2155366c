/*
 * Serializable holder for a single value: a user's stone balance as a long.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 用户信息
 * 
 */
public class UserInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public long stone = 0; // 拥有幻豆
}
