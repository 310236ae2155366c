/*
 * Builds paging parameters and sends them through HttpUtil as a GET or a POST. Every overload
 * funnels into the six-argument getHttp. That method uses the given CPage, or a new one when none
 * is passed, to append p, total and pagesize. It then passes the whole string through
 * HttpUtil.getParams and calls HttpUtil.post or HttpUtil.get according to IsPost.
 */
package com.solrano.common.net.http;

import android.content.Context;

import com.solrano.common.bean.CPage;

public class BllHttp {

	public static HttpUtil getHttp(Context context, CPage pageinfo,
			String urlhead, String params, boolean IsNeedLogin, boolean IsPost) {
		HttpUtil http = null;
		if (pageinfo == null)
			pageinfo = new CPage();

		// A separator is added only when params has more than one character. Example: "a=1"
		// becomes "a=1&p=...&total=...&pagesize=...", while an empty string gets the paging keys
		// directly.
		if (params.length() > 1) {
			params += "&";
		}
		if (pageinfo != null) {
			params += "p=" + pageinfo.getP() + "&total="
					+ pageinfo.getTotal() + "&pagesize="
					+ pageinfo.getPagesize();
			params = HttpUtil.getParams(params);
		}

		if (IsPost)
			http = HttpUtil.post(context, urlhead, params);
		else
			http = HttpUtil.get(context, urlhead, params);

		return http;
	}

	public static HttpUtil getHttp(Context context, CPage pageinfo,
			String urlhead, String params) {
		return getHttp(context, pageinfo, urlhead, params, false, false);
	}

	public static HttpUtil getHttp(Context context, String urlhead,
			String params) {
		return getHttp(context, null, urlhead, params, false, false);
	}

	public static HttpUtil getHttp(Context context, String urlhead,
			String params, boolean IsLogin) {
		return getHttp(context, null, urlhead, params, IsLogin, false);
	}

	public static HttpUtil getHttpPost(Context context, CPage pageinfo,
			String urlhead, String params) {
		return getHttp(context, pageinfo, urlhead, params, false, true);
	}

	public static HttpUtil getHttpPost(Context context, String urlhead,
			String params) {
		return getHttp(context, null, urlhead, params, false, true);
	}

	public static HttpUtil GetHttpPost(Context context, String urlhead,
			String params, boolean IsLogin) {
		return getHttp(context, null, urlhead, params, IsLogin, true);
	}
}
