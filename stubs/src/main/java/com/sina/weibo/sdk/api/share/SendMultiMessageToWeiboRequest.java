/*
 * Stand-in for the Weibo SDK's SendMultiMessageToWeiboRequest (share to Weibo), which can't be had here: a
 * post sent to the Weibo client.
 */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {
	public String transaction;
	public WeiboMultiMessage multiMessage;
}
