/*
 * Binds a phone number to the logged-in user in two requests to the same page. SendValidateCode
 * asks for a code to be sent to the number, then BindPhone submits that code. Both carry user()'s
 * userid and lxt and choose the step with the method parameter.
 */
package com.solrano.loginlib.data;

import android.content.Context;

import com.solrano.common.net.http.HttpUtil;
import com.solrano.loginlib.bean.json.BaseJsonBean;

/**
 * 当前用户（UserBean）绑定手机号
 */
public class BindMobileOperate extends BaseOperate {

	private static final String pagename = "bindmobile.aspx";

	public BindMobileOperate(Context context) {
		super(context);
	}

	public BaseJsonBean SendValidateCode(String phone) {
		// The phone number is URL-encoded and appended after the user parameters.
		return httpGet(pagename, user() + "&method=sendcode&phone=" + HttpUtil.UrlEncode(phone), new BaseJsonBean());
	}

	public BaseJsonBean BindPhone(String code) {
		return httpGet(pagename, user() + "&method=bind&code=" + HttpUtil.UrlEncode(code), new BaseJsonBean());
	}
}
