/*
 * Stand-in for the Weibo SDK's WeiboMultiMessage (share to Weibo), which can't be had here: text, picture
 * and web page of one post.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
	public ImageObject imageObject;
	public WebpageObject mediaObject;
}
