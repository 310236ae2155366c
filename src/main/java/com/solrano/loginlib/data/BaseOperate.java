/*
 * Shared request path for the login-server operations. A subclass builds a query string, and
 * httpGet sends it to a page under URLPREFIX, reads the body and maps the JSON onto the class of
 * the bean passed in. The passed bean doubles as the error carrier: on a transport failure or an
 * unparsable body, it is filled with result 0, an error type and a message, then returned, so
 * callers never get null. user() and pwd() build the current-user and hashed-password parameters
 * that subclasses share.
 */
package com.solrano.loginlib.data;

import android.content.Context;
import android.text.TextUtils;

import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.user.UserBean;
import com.solrano.common.utils.JsonUtil;
import com.solrano.common.utils.StreamUtil;
import com.solrano.common.utils.UMD5;
import com.solrano.loginlib.bean.json.BaseJsonBean;

/**
 * 登录服务器接口的公共部分：请求、解析，出错时返回带错误信息的bean（不返回null）
 */
abstract class BaseOperate {

	static final String URLPREFIX = "http://login.example/clogin/";

	/** 返回的数据无法解析 */
	static final int ERROR_DATA = 9;

	/**
	 * Handed to HttpUtil on every request.
	 */
	protected Context context;

	BaseOperate(Context context) {
		this.context = context;
	}

	/**
	 * 请求pagename，参数后加上手机参数，返回的json转为jsonBean的类型
	 */
	@SuppressWarnings("unchecked")
	protected <T extends BaseJsonBean> T httpGet(String pagename, String params, T jsonBean) {
		HttpUtil http = HttpUtil.get(context, URLPREFIX + pagename, HttpUtil.getParams(params));
		// Transport errors reported by HttpUtil are copied onto the placeholder bean rather than
		// thrown.
		if (http.mErrorFlag) {
			jsonBean.result = 0;
			jsonBean.errortype = http.mErrorType;
			jsonBean.msg = http.mErrorMsg;
			return jsonBean;
		}
		String json = StreamUtil.getStreamString(http.mInStream);
		try {
			// Closed once the body is read; a close failure is only logged, because the text is
			// already in hand.
			http.mInStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The runtime class of the placeholder picks the target type, so passing new
		// LoginJsonBean() returns a LoginJsonBean. The unchecked cast holds because jsonBean is
		// itself a T.
		T bean = JsonUtil.deserialiseFromGson(json, (Class<T>) jsonBean.getClass());
		if (bean == null) {
			jsonBean.result = 0;
			jsonBean.errortype = ERROR_DATA;
			jsonBean.msg = "数据解析失败，请稍后再试";
			return jsonBean;
		}
		// Normalising a missing msg lets callers display it without a null check.
		if (bean.msg == null) {
			bean.msg = "";
		}
		return bean;
	}

	/** 当前登录用户的参数 */
	static String user() {
		// Reads UserBean's static userid and lxt at call time, so each request uses whichever user
		// is logged in at that moment. Only lxt is URL-encoded.
		return "userid=" + UserBean.userid + "&lxt=" + HttpUtil.UrlEncode(UserBean.lxt);
	}

	/** 密码以MD5提交，空密码提交空串 */
	static String pwd(String password) {
		// A null or empty password is sent as an empty value instead of a hash; any other password
		// is sent as its MD5.
		return TextUtils.isEmpty(password) ? "" : UMD5.GetMD5(password);
	}
}
