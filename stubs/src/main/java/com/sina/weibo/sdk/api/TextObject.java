/*
 * Stand-in for the Weibo SDK's TextObject (share to Weibo), which can't be had here: the text of a post.
 */
package com.sina.weibo.sdk.api;

public class TextObject {
	public String text;
}
