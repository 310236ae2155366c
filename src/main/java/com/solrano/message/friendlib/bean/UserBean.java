/*
 * Serializable base of FriendBean and FriendBlackBean, holding friend id, nickname, image, sex and
 * signature; its strings start empty.
 */
package com.solrano.message.friendlib.bean;

import java.io.Serializable;

/**
 * 基本的用户信息
 */
public class UserBean implements Serializable {

	private static final long serialVersionUID = 6384489272195739459L;
	public int friuserid;
	public String frinick = "";
	public String img = "";
	public int sex;
	public String signname = "";
}
