/*
 * Network check and dp-to-pixel conversion for the special-window module.
 */
package com.solrano.lexunspecalwindow.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络与尺寸工具
 */
public class Tool {

	/** 当前是否有可用的网络 */
	public static boolean isNetworkAvilable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Uses isAvailable rather than isConnected, so a network that is available but not yet
		// connected counts as usable.
		return info != null && info.isAvailable();
	}

	/** dp 转为像素 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive results: 3dp at density 1.5 gives 4.5 + 0.5
		// = 5.0, so 5px.
		return (int) (dpValue * scale + 0.5f);
	}
}
