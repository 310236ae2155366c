/*
 * In-memory record of an account used on this device. Unlike the other beans, it holds a Drawable
 * avatar and is not Serializable.
 */
package com.solrano.loginlib.bean;

import android.graphics.drawable.Drawable;

/**
 * 本机登录记录
 */
public class LoginRecordBean {
	public int userid = 0;
	public String nick = "";
	public String lxt = "";
	public String password = "";
	public Drawable avatar;// 头像
	public long lastlogintime = 0;// 最后登录时间
}
