/*
 * Stand-in for the WeChat open SDK's SendMessageToWX (share to WeChat), which can't be had here: a message
 * sent to a chat or to Moments.
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType() {
			return 2;
		}
	}
}
