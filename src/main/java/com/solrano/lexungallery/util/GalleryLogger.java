/*
 * Logs a debug message under the tag "lexungallery" only when the caller passes true.
 */
package com.solrano.lexungallery.util;

import android.util.Log;

/**
 * 图集调试日志，debug 为 false 时不输出
 */
public class GalleryLogger {

	private static final String TAG = "lexungallery";

	public static void d(boolean debug, String msg) {
		if (debug) {
			Log.d(TAG, msg);
		}
	}
}
