/*
 * Writes debug-level messages under the fixed tag "special", gated by a ConfigProperties flag.
 */
package com.solrano.forum.special.utils;

import android.util.Log;

import com.solrano.forum.special.config.ConfigProperties;

/** 日志，ConfigProperties.LOGER_CLOSE 为 true 时不输出 */
public class Loger {

	private static final String TAG = "special";

	public static void d(String msg) {
		if (!ConfigProperties.LOGER_CLOSE) {
			Log.d(TAG, msg);
		}
	}
}
