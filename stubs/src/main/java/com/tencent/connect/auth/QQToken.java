/*
 * Stand-in for the Tencent open SDK's QQToken (QQ sign-in), which can't be had here: the app id a QQ share
 * is made for.
 */
package com.tencent.connect.auth;

public class QQToken {
	private final String appId;

	QQToken(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}
}
