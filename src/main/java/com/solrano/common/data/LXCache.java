/*
 * Keeps a process-wide, in-memory map from string keys to arbitrary objects, shared through static
 * methods. Typed getters go through Get, and all but GetAdapter also go through GetString, so a
 * stored value is turned to text with toString and then converted, falling back to the given
 * default. An absent key and a key holding null read the same way.
 */
package com.solrano.common.data;

import android.widget.ListAdapter;

import com.solrano.common.utils.UConvert;

import java.util.HashMap;

public class LXCache {
	/**
	 * Plain HashMap with no synchronization; entries live until removed, cleared or the process
	 * ends.
	 */
	private static HashMap<String, Object> items = new HashMap<String, Object>();

	public static boolean Contains(String key) {
		return items.containsKey(key);
	}

	public static void Set(String key, Object obj) {
		if (Contains(key)) {
			Remove(key);
		}
		items.put(key, obj);
	}

	public static Object Get(String key) {
		return items.containsKey(key) ? items.get(key) : null;
	}

	public static ListAdapter GetAdapter(String key) {
		Object obj = Get(key);
		return (ListAdapter) (obj == null ? null : obj);
	}

	public static String GetString(String key, String defalutValue) {
		Object obj = Get(key);
		return obj != null ? obj.toString() : defalutValue;
	}

	public static String GetString(String key) {
		return GetString(key, "");
	}

	public static Integer GetInt(String key, int defalutValue) {
		return UConvert.ToInt(GetString(key), defalutValue);
	}

	public static Integer GetInt(String key) {
		return GetInt(key, 0);
	}

	public static Long GetLong(String key, long defalutValue) {
		return UConvert.ToLong(GetString(key), defalutValue);
	}

	public static Long GetLong(String key) {
		return GetLong(key, 0);
	}

	public static float GetFloat(String key, float defalutValue) {
		// A null default here, unlike the GetInt and GetLong path that passes "", lets a missing
		// key return defalutValue at once; for example " 2.5 " parses to 2.5 and "abc" yields the
		// default.
		String value = GetString(key, null);
		if (value == null) {
			return defalutValue;
		}
		try {
			return Float.parseFloat(value.trim());
		} catch (NumberFormatException e) {
			return defalutValue;
		}
	}

	public static float GetFloat(String key) {
		return GetFloat(key, 0);
	}

	public static boolean GetBoolean(String key, boolean defalutValue) {
		return UConvert.ToBoolean(GetString(key), defalutValue);
	}

	public static boolean GetBoolean(String key) {
		return GetBoolean(key, false);
	}

	public static void Clear() {
		items.clear();
	}

	public static void Remove(String key) {
		items.remove(key);
	}

	/**
	 * Keeps the key but maps it to null, so Contains still reports true while every getter returns
	 * its default; Remove drops the key instead.
	 */
	public static void Clear(String key) {
		items.put(key, null);
	}
}
