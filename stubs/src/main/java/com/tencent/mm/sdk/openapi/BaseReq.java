/*
 * Stand-in for the WeChat open SDK's BaseReq (share to WeChat), which can't be had here: a request to the
 * WeChat client.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	public String transaction;

	public abstract int getType();
}
