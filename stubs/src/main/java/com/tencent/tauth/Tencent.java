/*
 * Stand-in for the Tencent open SDK's Tencent entry point (share to QZone), which can't be had here. It
 * plays the QQ client: it keeps every share it gets (title, summary, link, pictures) in shared, checks it as
 * the client would (an app id, a title and a web link are needed) and answers the listener.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tencent {
	/** Every share to QZone that reached the stand-in, oldest first. */
	public static final List<Bundle> shared = Collections.synchronizedList(new ArrayList<Bundle>());

	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/**
	 * Answers the listener before returning and never calls onCancel, whereas the SDK answers once
	 * the QQ client hands back its result.
	 */
	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		shared.add(new Bundle(params));
		String url = params.getString("targetUrl");
		if (TextUtils.isEmpty(appId)) {
			listener.onError(new UiError(-1, "app id is empty", null));
		} else if (TextUtils.isEmpty(params.getString("title")) || url == null || !url.startsWith("http")) {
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
