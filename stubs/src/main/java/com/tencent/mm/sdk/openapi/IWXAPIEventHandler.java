/*
 * Stand-in for the WeChat open SDK's IWXAPIEventHandler (share to WeChat), which can't be had here: what the
 * app gets from the WeChat client.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
