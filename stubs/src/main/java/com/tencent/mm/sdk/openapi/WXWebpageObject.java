/*
 * Stand-in for the WeChat open SDK's WXWebpageObject (share to WeChat), which can't be had here: a shared
 * web page.
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {
	public String webpageUrl;
}
