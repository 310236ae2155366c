/*
 * Stand-in for the WeChat open SDK's WXMediaMessage (share to WeChat), which can't be had here: the title,
 * text, thumbnail and page of a share.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public String title;
	public String description;
	public byte[] thumbData;
	public WXWebpageObject mediaObject;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
