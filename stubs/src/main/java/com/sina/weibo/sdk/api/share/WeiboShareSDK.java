/*
 * Stand-in for the Weibo SDK's WeiboShareSDK (share to Weibo), which can't be had here. The link it makes
 * plays the Weibo client: it keeps every post it gets in sent, checks it as the client would (a registered
 * app key and some text, picture or page are needed) and returns to the calling screen with the answer in
 * the intent, which handleWeiboResponse hands to the app's IWeiboHandler.Response.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WeiboShareSDK {
	/** Every post that reached the stand-in, oldest first. */
	public static final List<SendMultiMessageToWeiboRequest> sent = Collections
			.synchronizedList(new ArrayList<SendMultiMessageToWeiboRequest>());

	private static final String ERRCODE = "_weibo_resp_errcode";
	private static final String ERRMSG = "_weibo_resp_errstr";
	private static final String TRANSACTION = "_weibo_transaction";

	public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
		return new IWeiboShareAPI() {
			private boolean registered;

			@Override
			public boolean registerApp() {
				registered = !TextUtils.isEmpty(appKey);
				return registered;
			}

			@Override
			public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
				sent.add(request);
				WeiboMultiMessage msg = request.multiMessage;
				int errCode = 0;
				String errMsg = null;
				if (!registered) {
					errCode = 2;
					errMsg = "app key is not registered";
				} else if (msg == null || (msg.textObject == null && msg.imageObject == null && msg.mediaObject == null)) {
					errCode = 2;
					errMsg = "nothing to post";
				}
				Intent back = new Intent(context, context.getClass());
				back.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				if (!(context instanceof Activity)) {
					back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				back.putExtra(ERRCODE, errCode);
				back.putExtra(ERRMSG, errMsg);
				back.putExtra(TRANSACTION, request.transaction);
				context.startActivity(back);
				return true;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				if (intent == null || !intent.hasExtra(ERRCODE)) {
					return false;
				}
				BaseResponse resp = new BaseResponse();
				resp.errCode = intent.getIntExtra(ERRCODE, 0);
				resp.errMsg = intent.getStringExtra(ERRMSG);
				resp.transaction = intent.getStringExtra(TRANSACTION);
				handler.onResponse(resp);
				return true;
			}
		};
	}
}
