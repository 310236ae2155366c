/*
 * Serializable profile of the current user, carried inside UserInfoJsonBean. Text fields start
 * empty, and setpwd chooses between setting a first password and changing one.
 */
package com.solrano.loginlib.bean;

import java.io.Serializable;

/**
 * 用户资料
 */
public class UserInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String nick = "";
	public String memo = "";// 签名
	public String phone = "";// 绑定的手机号，未绑定时为“未绑定”
	public String password = "";// 密码状态的提示
	public int setpwd = 0;// 1：未设置过密码，需设置新密码；0：修改密码
}
