/*
 * Writes messages to Android logcat under tag "LogUtil"; writeLog never reads the storage path,
 * file name or flag constants.
 */
package com.solrano.socketuploadfile.util;

import android.os.Environment;
import android.util.Log;

public class LogUtil {
	public static final String LOGFILE = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	public static final String FILENAME = "lexunupload_log.txt";
	public static final String TAG = "LogUtil";
	public static final boolean flag = false;

	public synchronized static void writeLog(String log) {

		// Null messages are silently dropped.
		if (log != null) {

			Log.i(TAG, log);
		}
	}
}
