/*
 * Profile operations for the logged-in user on userinfo.aspx: fetch the profile, change the nick
 * or signature, and change the password. Every request sends UserBean's lxt as the token. The edit
 * calls also take userid from UserBean, while GetUserInfo takes it as an argument.
 */
package com.solrano.loginlib.data;

import android.content.Context;

import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.user.UserBean;
import com.solrano.loginlib.bean.json.BaseJsonBean;
import com.solrano.loginlib.bean.json.UserInfoJsonBean;

/**
 * 当前用户（UserBean）的资料：读取、修改昵称、签名、密码
 */
public class UserInfoOperate extends BaseOperate {

	private static final String pagename = "userinfo.aspx";

	public UserInfoOperate(Context context) {
		super(context);
	}

	public UserInfoJsonBean GetUserInfo(int userid) {
		// Pairs the given userid with the current user's lxt, so it builds its own parameters
		// instead of using user().
		String params = "userid=" + userid + "&lxt=" + HttpUtil.UrlEncode(UserBean.lxt) + "&method=get";
		return httpGet(pagename, params, new UserInfoJsonBean());
	}

	public BaseJsonBean EditNick(String nick) {
		// The new nick is URL-encoded.
		return httpGet(pagename, user() + "&method=editnick&nick=" + HttpUtil.UrlEncode(nick),
				new BaseJsonBean());
	}

	public BaseJsonBean EditSignName(String sign) {
		// The signature goes into the memo parameter, the same name as UserInfoBean.memo.
		return httpGet(pagename, user() + "&method=editsign&memo=" + HttpUtil.UrlEncode(sign),
				new BaseJsonBean());
	}

	/**
	 * 修改密码，成功时返回新的lxt
	 */
	public BaseJsonBean ModifyPassword(String oldPwd, String newPwd, String newPwd2) {
		// All three passwords are hashed by pwd(), and an empty one is sent as an empty value. On
		// success, the new token is read from the reply's lxt field.
		String params = user() + "&method=modifypwd&oldpwd=" + pwd(oldPwd) + "&pwd=" + pwd(newPwd)
				+ "&pwd2=" + pwd(newPwd2);
		return httpGet(pagename, params, new BaseJsonBean());
	}
}
