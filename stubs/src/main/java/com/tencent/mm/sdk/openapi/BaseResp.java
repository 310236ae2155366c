/*
 * Stand-in for the WeChat open SDK's BaseResp (share to WeChat), which can't be had here: the WeChat client's
 * answer to a request.
 */
package com.tencent.mm.sdk.openapi;

public class BaseResp {
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
	public String errStr;
	public String transaction;
}
