/*
 * Reads and writes typed values in the app's default SharedPreferences, fetched on every call, so
 * all callers share one store keyed by plain strings.
 */
package com.solrano.sqlt.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 系统配置：应用默认的 SharedPreferences（发帖页也从这里读 LINK_TO_INSTER），put 返回是否写入成功
 */
public class SystemConfig {

	private static SharedPreferences sp(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		// A missing key returns defValue; reading a key stored with a different type throws
		// ClassCastException, for every getter here.
		return sp(context).getBoolean(key, defValue);
	}

	public static boolean putBoolean(Context context, String key, boolean value) {
		// commit writes synchronously on the calling thread and returns false if the write failed;
		// every put passes that result back.
		return sp(context).edit().putBoolean(key, value).commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		return sp(context).getInt(key, defValue);
	}

	public static boolean putInt(Context context, String key, int value) {
		return sp(context).edit().putInt(key, value).commit();
	}

	public static long getLong(Context context, String key, long defValue) {
		return sp(context).getLong(key, defValue);
	}

	public static boolean putLong(Context context, String key, long value) {
		return sp(context).edit().putLong(key, value).commit();
	}

	public static float getFloat(Context context, String key, float defValue) {
		return sp(context).getFloat(key, defValue);
	}

	public static boolean putFloat(Context context, String key, float value) {
		return sp(context).edit().putFloat(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		return sp(context).getString(key, defValue);
	}

	public static boolean putString(Context context, String key, String value) {
		return sp(context).edit().putString(key, value).commit();
	}
}
