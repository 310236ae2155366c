/*
 * Serializable account record returned by the login server. Numbers start at 0 and text at empty
 * strings rather than null.
 */
package com.solrano.loginlib.bean;

import java.io.Serializable;

/**
 * 登录用户信息
 */
public class BaseUserBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public int userid = 0;// 用户id
	public String nick = "";// 昵称
	public String lxt = "";// 用户token
	public String userface = "";// 头像小图
	public String facebig = "";// 头像大图
	public String password = "";// 密码（记住密码时保存）
	public long stone = 0;// 石头数
}
