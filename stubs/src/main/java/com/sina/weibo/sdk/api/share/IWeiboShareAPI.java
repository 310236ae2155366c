/*
 * Stand-in for the Weibo SDK's IWeiboShareAPI (share to Weibo), which can't be had here: the link to the
 * Weibo client.
 */
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {
	boolean registerApp();

	boolean sendRequest(SendMultiMessageToWeiboRequest request);

	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
