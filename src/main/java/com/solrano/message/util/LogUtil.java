/*
 * Writes non-null strings to the Android info log under one fixed tag.
 */
package com.solrano.message.util;

import android.util.Log;

public class LogUtil {
	public final static String TAG = "LogUtil";

	public static synchronized void writeLog(String str) {
		if (str != null) {
			Log.i(TAG, str);
		}
	}
}
