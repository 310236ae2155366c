/*
 * Logs each non-null message at info level under the LogUtil tag and drops null; writeLog is
 * synchronized on the class, so callers take turns.
 */
package com.solrano.clientaward;

import android.os.Environment;
import android.util.Log;

/**
 * 日志类
 * 
 */
public class LogUtil {

	public final static String LOGFILE = Environment.getExternalStorageDirectory().getAbsolutePath();
	public final static String FILENAME = "lexunlog.txt";

	public static final String TAG = "LogUtil";
	
	public static final boolean flag = false;

	public synchronized static void writeLog(final String msg) {
		if (msg != null) {
			Log.i(TAG, msg);
		}
	}
}
