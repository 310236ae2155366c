/*
 * Stores user settings in the private "usersetting" SharedPreferences file through static typed
 * setters and getters. Each setter commits synchronously and returns whether the write succeeded.
 * Getters with a default check Contains first, while the one-argument getters fall back to "", 0,
 * 0f or false.
 */
package com.solrano.common.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrano.common.app.LXApplication;

public class LXSetting {
	/**
	 * Created when the class is first loaded, so LXApplication's context must be ready before any
	 * method here is called.
	 */
	final static SharedPreferences sp = LXApplication.getContext()
			.getSharedPreferences("usersetting", Context.MODE_PRIVATE);

	public static void Clare(String key) {
		// Clears every stored setting; the key argument is not used.
		sp.edit().clear().commit();
	}

	public static boolean Contains(String key) {
		return sp.contains(key);
	}

	public static boolean Remove(String key) {
		return sp.edit().remove(key).commit();
	}

	public static boolean Set(String key, String value) {
		return sp.edit().putString(key, value).commit();
	}

	public static boolean Set(String key, int value) {
		return sp.edit().putInt(key, value).commit();
	}

	public static boolean Set(String key, long value) {
		return sp.edit().putLong(key, value).commit();
	}

	public static boolean Set(String key, float value) {
		return sp.edit().putFloat(key, value).commit();
	}

	public static boolean Set(String key, boolean value) {
		return sp.edit().putBoolean(key, value).commit();
	}

	public static String GetString(String key, String defValue) {
		// When the key is absent these overloads return defValue.
		return !Contains(key) ? defValue : sp.getString(key, defValue);
	}

	public static String GetString(String key) {
		// Reading a key stored under another type, such as an int read through GetString, throws
		// ClassCastException from SharedPreferences.
		return sp.getString(key, "");
	}

	public static int GetInt(String key, int defValue) {
		return !Contains(key) ? defValue : sp.getInt(key, defValue);
	}

	public static int GetInt(String key) {
		return sp.getInt(key, 0);
	}

	public static long GetLong(String key, long defValue) {
		return !Contains(key) ? defValue : sp.getLong(key, defValue);
	}

	public static long GetLong(String key) {
		return sp.getLong(key, 0);
	}

	public static float GetFloat(String key, float defValue) {
		return !Contains(key) ? defValue : sp.getFloat(key, defValue);
	}

	public static float GetFloat(String key) {
		return sp.getFloat(key, 0);
	}

	public static boolean GetBoolean(String key, boolean defValue) {
		return !Contains(key) ? defValue : sp.getBoolean(key, defValue);
	}

	public static boolean GetBoolean(String key) {
		return sp.getBoolean(key, false);
	}
}
