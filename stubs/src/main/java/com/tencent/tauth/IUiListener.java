/*
 * Stand-in for the Tencent open SDK's IUiListener (QQ / QZone sign-in and share), which can't be had here:
 * the callback that a share reports its outcome to.
 */
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
