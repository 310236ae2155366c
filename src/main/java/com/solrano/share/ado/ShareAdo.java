/*
 * Reports one share to a remote endpoint with an HTTP GET carrying typeid and the URL-encoded
 * title and url, then returns a message string built from the reply.
 */
package com.solrano.share.ado;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.utils.StreamUtil;
import com.solrano.share.bean.BaseJsonBean;

public class ShareAdo extends BaseAdo {

	private Context context;

	public ShareAdo(Context _context) {
		context = _context;
	}

	/**
	 * 添加分享
	 */
	public String ShareAdd(int typeid, String title, String url) {
		String str = "typeid=" + typeid + "&title=" + HttpUtil.UrlEncode(title)
				+ "&url=" + HttpUtil.UrlEncode(url);
		HttpUtil http = HttpUtil.get(context, "http://api.example/AKeySign/shareadd.aspx", str);
		String ret = null;
		BaseJsonBean json = null;
		// A positive error type returns the mapped message without reading the response stream.
		if (http.mErrorType > 0) {
			ret = getErrorMessage(http.mErrorType);
		} else {
			String strJson = StreamUtil.getStreamString(http.mInStream);
			try {
				Gson gson = new Gson();
				json = gson.fromJson(strJson, BaseJsonBean.class);
			} catch (Exception e) { }
			// When the body is empty or not valid JSON, json stays null and the method returns
			// null.
			if (json != null) {
				// Whatever result the server sent is replaced by 101, and an empty msg gets a
				// fixed fallback, so parsed replies always yield a non-empty string.
				json.result = 101;
				if (TextUtils.isEmpty(json.msg))
					json.msg = "获取更新数据失败！";
				ret = json.msg;
			}
		}
		return ret;
	}
}
