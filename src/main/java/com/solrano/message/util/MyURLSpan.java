/*
 * Clickable text span that opens its stored URL through SystemUtil.gotowebsit when tapped.
 */
package com.solrano.message.util;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 消息内容里的链接，点击用浏览器打开
 */
public class MyURLSpan extends ClickableSpan {
	private Context mContext;
	private String mUrl;

	public MyURLSpan(Context context, String url) {
		mContext = context;
		mUrl = url;
	}

	@Override
	public void onClick(View widget) {
		// Any failure to start a viewer, such as no app handling the URL, is only logged, so the
		// tap does nothing.
		try {
			SystemUtil.gotowebsit(mContext, mUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
