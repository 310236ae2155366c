/*
 * Stand-in for the WeChat open SDK's WXAPIFactory (share to WeChat), which can't be had here. The link it
 * makes plays the WeChat client: it keeps every request it gets in sent, checks it as the client would (a
 * registered app id and a web page link are needed) and returns to the calling screen with the answer in
 * the intent, which handleIntent hands to the app's IWXAPIEventHandler.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {
	/** Every request that reached the stand-in, oldest first. */
	public static final List<BaseReq> sent = Collections.synchronizedList(new ArrayList<BaseReq>());

	private static final String ERRCODE = "_wxapi_baseresp_errcode";
	private static final String ERRSTR = "_wxapi_baseresp_errstr";
	private static final String TRANSACTION = "_wxapi_baseresp_transaction";

	public static IWXAPI createWXAPI(final Context context, final String appId) {
		return new IWXAPI() {
			private String registered;

			@Override
			public boolean registerApp(String id) {
				registered = TextUtils.isEmpty(id) ? null : id;
				return registered != null;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				sent.add(req);
				int errCode = BaseResp.ErrCode.ERR_OK;
				String errStr = null;
				if (registered == null) {
					errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
					errStr = "app is not registered";
				} else if (req instanceof SendMessageToWX.Req) {
					WXMediaMessage msg = ((SendMessageToWX.Req) req).message;
					if (msg == null || msg.mediaObject == null || TextUtils.isEmpty(msg.mediaObject.webpageUrl)) {
						errCode = -3;
						errStr = "no web page to send";
					}
				}
				// The answer goes to the calling screen's own class, whereas WeChat delivers it to
				// the app's wxapi.WXEntryActivity.
				Intent back = new Intent(context, context.getClass());
				back.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				if (!(context instanceof Activity)) {
					back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				back.putExtra(ERRCODE, errCode);
				back.putExtra(ERRSTR, errStr);
				back.putExtra(TRANSACTION, req.transaction);
				context.startActivity(back);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(ERRCODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(ERRCODE, 0);
				resp.errStr = intent.getStringExtra(ERRSTR);
				resp.transaction = intent.getStringExtra(TRANSACTION);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
