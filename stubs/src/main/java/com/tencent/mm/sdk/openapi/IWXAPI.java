/*
 * Stand-in for the WeChat open SDK's IWXAPI (share to WeChat), which can't be had here: the link to the
 * WeChat client.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
