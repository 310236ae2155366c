/*
 * Wraps android.util.Log so that every message goes through one filter and one tag. The level
 * methods, with or without a Throwable whose stack trace is appended after a newline, all end in
 * print. Init reads the application's flags and package name. Until Init runs, the tag is the
 * class's simple name and verbose and debug output stays off.
 */
package com.solrano.common.utils;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.solrano.common.app.LXApplication;

/**
 * Log封装
 */

public class ULog {
	private static String tag = ULog.class.getSimpleName();
	private static boolean isDebugable = false;

	/**
	 * 初始化
	 */
	public static void Init() {
		ApplicationInfo appInfo = LXApplication.getContext()
				.getApplicationInfo();
		// Masking the flags with FLAG_DEBUGGABLE isolates that one bit, so the result is true only
		// for debuggable builds.
		isDebugable = ((appInfo.flags
				& ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE);
		tag = appInfo.packageName;
	}

	/** Log级别 V **/
	public static void v(String msg) {
		print(Log.VERBOSE, tag, msg);
	}

	/** Log级别 D **/
	public static void d(String msg) {
		print(Log.DEBUG, tag, msg);
	}

	/** Log级别 I **/
	public static void i(String msg) {
		print(Log.INFO, tag, msg);
	}

	/** Log级别 W **/
	public static void w(String msg) {
		print(Log.WARN, tag, msg);
	}

	/** Log级别 E **/
	public static void e(String msg) {
		print(Log.ERROR, tag, msg);
	}

	/** Log级别 V **/
	public static void v(String msg, Throwable tr) {
		String tmp = msg + '\n' + Log.getStackTraceString(tr);
		print(Log.VERBOSE, tag, tmp);
	}

	/** Log级别 D **/
	public static void d(String msg, Throwable tr) {
		String tmp = msg + '\n' + Log.getStackTraceString(tr);
		print(Log.DEBUG, tag, tmp);
	}

	/** Log级别 I **/
	public static void i(String msg, Throwable tr) {
		String tmp = msg + '\n' + Log.getStackTraceString(tr);
		print(Log.INFO, tag, tmp);
	}

	/** Log级别 W **/
	public static void w(String msg, Throwable tr) {
		String tmp = msg + '\n' + Log.getStackTraceString(tr);
		print(Log.WARN, tag, tmp);
	}

	/** Log级别 E **/
	public static void e(String msg, Throwable tr) {
		String tmp = msg + '\n' + Log.getStackTraceString(tr);
		print(Log.ERROR, tag, tmp);
	}

	/** debug Log **/
	public static void db(String msg) {
		// Uses its own fixed tag instead of the package name, and logs at INFO so it prints in
		// release builds too.
		print(Log.INFO, "db", msg);
	}

	private static void print(int priority, String tag, String msg) {
		// INFO, WARN and ERROR always pass, while VERBOSE and DEBUG pass only for debuggable apps;
		// each printed line gets a ">>" prefix.
		if (isDebugable || priority >= Log.INFO)
			Log.println(priority, tag, ">>" + msg);
	}
}
