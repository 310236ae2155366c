/*
 * Password recovery in three requests to findpwd.aspx, none of which carries a login token.
 * SendValidateCode requests a code, CheckValidateCode submits it and gets back the accounts bound
 * to the phone, and ModifyPassword sends the same code again with the chosen account and new
 * password.
 */
package com.solrano.loginlib.data;

import android.content.Context;

import com.solrano.common.net.http.HttpUtil;
import com.solrano.loginlib.bean.json.BaseJsonBean;
import com.solrano.loginlib.bean.json.FindPwdJsonBean;

/**
 * 找回密码：发送验证码、校验验证码、设置新密码
 */
public class FindPasswordOperate extends BaseOperate {

	private static final String pagename = "findpwd.aspx";

	public FindPasswordOperate(Context context) {
		super(context);
	}

	/**
	 * 向手机号（或ID绑定的手机号）发送验证码，成功时msg为打码后的手机号
	 */
	public BaseJsonBean SendValidateCode(String phone) {
		return httpGet(pagename, "method=sendcode&phone=" + HttpUtil.UrlEncode(phone), new BaseJsonBean());
	}

	/**
	 * 校验验证码，返回手机号绑定的账号
	 */
	public FindPwdJsonBean CheckValidateCode(String code) {
		// Passing a FindPwdJsonBean makes httpGet parse the reply with its ulist.
		return httpGet(pagename, "method=checkcode&code=" + HttpUtil.UrlEncode(code), new FindPwdJsonBean());
	}

	public BaseJsonBean ModifyPassword(int userid, String code, String newpwd) {
		// userid identifies the account to change, such as one taken from CheckValidateCode's
		// ulist. The new password goes out as an MD5 hash through pwd().
		String params = "method=modifypwd&userid=" + userid + "&code=" + HttpUtil.UrlEncode(code) + "&pwd="
				+ pwd(newpwd);
		return httpGet(pagename, params, new BaseJsonBean());
	}
}
