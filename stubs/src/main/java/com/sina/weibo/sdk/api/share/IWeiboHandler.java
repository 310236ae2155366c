/*
 * Stand-in for the Weibo SDK's IWeiboHandler (share to Weibo), which can't be had here: what the app gets
 * from the Weibo client.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
	interface Response {
		void onResponse(BaseResponse response);
	}
}
