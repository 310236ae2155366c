/*
 * Stand-in for the Weibo SDK's BaseResponse (share to Weibo), which can't be had here: the Weibo client's
 * answer to a post.
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
	public int errCode;
	public String errMsg;
	public String transaction;
}
