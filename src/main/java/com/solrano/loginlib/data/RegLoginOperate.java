/*
 * Builds the queries for registration, login by password or token, and device auto-login, then
 * sends them through httpGet to reglogin.aspx. Login replies come back as LoginJsonBean with the
 * account list; registration replies come back as RegJsonBean.
 */
package com.solrano.loginlib.data;

import android.content.Context;

import com.solrano.common.net.http.HttpUtil;
import com.solrano.loginlib.bean.json.LoginJsonBean;
import com.solrano.loginlib.bean.json.RegJsonBean;

/**
 * 注册、登录
 */
public class RegLoginOperate extends BaseOperate {

	private static final String pagename = "reglogin.aspx";

	public RegLoginOperate(Context context) {
		super(context);
	}

	/**
	 * 登录：userid可为ID、用户名或手机号；密码为空时用lxt验证。force为true时解除其他手机的绑定
	 */
	public LoginJsonBean Login(String userid, String password, String lxt, boolean force) {
		String params = "method=login&userid=" + HttpUtil.UrlEncode(userid) + "&pwd=" + pwd(password) + "&lxt="
				+ HttpUtil.UrlEncode(lxt) + "&force=" + (force ? 1 : 0);
		return httpGet(pagename, params, new LoginJsonBean());
	}

	public LoginJsonBean Login(String userid, String password, String lxt) {
		// Same login with force set to false.
		return Login(userid, password, lxt, false);
	}

	/**
	 * 按本机imei自动注册并登录
	 */
	public LoginJsonBean AutoLogin() {
		// Only the method name goes into the query here; no account parameters are added.
		return httpGet(pagename, "method=autologin", new LoginJsonBean());
	}

	public RegJsonBean Regist(String password, String nick, String username, String ip) {
		String params = "method=reg&username=" + HttpUtil.UrlEncode(username) + "&nick=" + HttpUtil.UrlEncode(nick)
				+ "&pwd=" + pwd(password) + "&ip=" + HttpUtil.UrlEncode(ip);
		return httpGet(pagename, params, new RegJsonBean());
	}
}
