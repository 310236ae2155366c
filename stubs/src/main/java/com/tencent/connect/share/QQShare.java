/*
 * Stand-in for the Tencent open SDK's QQShare (share to a QQ friend), which can't be had here. It plays the
 * QQ client: it keeps every share it gets (title, summary, link, picture, app name) in shared, checks it as
 * the client would (an app id, a title and a web link are needed) and answers the listener.
 */
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QQShare {
	public static final String SHARE_TO_QQ_TITLE = "title";
	public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
	public static final String SHARE_TO_QQ_SUMMARY = "summary";
	public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";
	public static final String SHARE_TO_QQ_APP_NAME = "appName";
	public static final String SHARE_TO_QQ_EXT_INT = "cflag";

	/** Every share to QQ that reached the stand-in, oldest first. */
	public static final List<Bundle> shared = Collections.synchronizedList(new ArrayList<Bundle>());

	private final QQToken token;

	public QQShare(Context context, QQToken token) {
		this.token = token;
	}

	/**
	 * Answers the listener before returning and never calls onCancel, whereas the SDK answers only
	 * once the QQ client hands back its result.
	 */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		shared.add(new Bundle(params));
		String url = params.getString(SHARE_TO_QQ_TARGET_URL);
		if (TextUtils.isEmpty(token.getAppId())) {
			listener.onError(new UiError(-1, "app id is empty", null));
		} else if (TextUtils.isEmpty(params.getString(SHARE_TO_QQ_TITLE)) || url == null || !url.startsWith("http")) {
			listener.onError(new UiError(-6, "title and targetUrl are required", null));
		} else {
			JSONObject ret = new JSONObject();
			try {
				ret.put("ret", 0);
			} catch (Exception e) {
			}
			listener.onComplete(ret);
		}
	}
}
