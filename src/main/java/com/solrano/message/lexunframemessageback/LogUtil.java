/*
 * writeLog sends non-null text to the Android log at info level under tag LogUtil, synchronized on
 * the class; null text is dropped.
 */
package com.solrano.message.lexunframemessageback;

import android.os.Environment;
import android.util.Log;

public class LogUtil {

	public static final boolean flag = false;
	public static final String LOGFILE = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	public static final String FILENAME = "lexunlog.txt";
	public static final String TAG = "LogUtil";

	public synchronized static void writeLog(String text) {
		if (text != null) {
			Log.i(TAG, text);
		}
	}
}
