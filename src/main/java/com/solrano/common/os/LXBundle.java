/*
 * Wraps single values in android.os.Bundle objects and reads them back with a fallback. Set
 * overloads pick the Bundle put method by argument type. Each two-argument Get passes null, an
 * empty string or zero to its three-argument form, which returns that default only when the key is
 * absent.
 */
package com.solrano.common.os;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Static helpers. Each Set overload returns a new Bundle holding exactly one entry under key;
 * each Get overload reads key from the given bundle.
 */
public class LXBundle {
	
	/**
	* 设置集合数据（序列化接口）
	*/
	public static Bundle Set(String key, Serializable obj) {
		// A new Bundle per call, so carrying several values needs putAll or a Bundle built
		// directly.
		Bundle bd = new Bundle();
		bd.putSerializable(key, obj);
		return bd;
	}

	/**
	* 设置集合数据（Parcelable接口）
	*/
	public static Bundle Set(String key, Parcelable value) {
		Bundle bd = new Bundle();
		bd.putParcelable(key, value);
		return bd;
	}

	/**
	* 设置集合字符串
	*/
	public static Bundle Set(String key, String value) {
		Bundle bd = new Bundle();
		bd.putString(key,value) ;
		return bd;
	}
	
	/**
	 * 设置集合整数
	 */
	public static Bundle Set(String key, int value) {
		Bundle bd = new Bundle();
		bd.putInt(key,value);
		return bd;
	}
	
	/**
	 * 设置集合长整数
	 */
	public static Bundle Set(String key, long value) {
		Bundle bd = new Bundle();
		bd.putLong(key,value);
		return bd;
	}
	
	/**
	 * 设置集合浮点数
	 */
	public static Bundle Set(String key, float value) {
		Bundle bd = new Bundle();
		bd.putFloat(key,value);
		return bd;
	}
	
	/**
	 * 设置集合双精度浮点数
	 */
	public static Bundle Set(String key, double value) {
		Bundle bd = new Bundle();
		bd.putDouble(key,value);
		return bd;
	}
	
	/**
	* 获取集合中的序列化接口对象
	*/
	public static Serializable GetSerializable(Bundle bd, String key, Serializable defaultValue) {
		// containsKey is tested instead of comparing the result with null, so a key stored with a
		// null value returns null, not defaultValue; bd must not be null.
		if (bd.containsKey(key))
			return bd.getSerializable(key);
		else
			return defaultValue;
	}
	
	/**
	* 获取集合中的序列化接口对象
	*/
	public static Serializable GetSerializable(Bundle bd, String key) {
		return GetSerializable(bd, key, null);
	}

	/**
	* 获取集合中的Parcelable对象
	*/
	public static Parcelable GetParcelable(Bundle bd, String key, Parcelable defaultValue) {
		if (bd.containsKey(key))
			return bd.getParcelable(key);
		else
			return defaultValue;
	}
	
	/**
	* 获取集合中的Parcelable对象
	*/
	public static Parcelable GetParcelable(Bundle bd, String key) {
		return GetParcelable(bd, key, null);
	}
	
	/**
	* 获取bundle字符串
	*/
	public static String GetString(Bundle bd, String key, String defaultValue) {
		if (bd.containsKey(key))
			return bd.getString(key);
		else
			return defaultValue;
	}
	
	/**
	 * 获取bundle字符串
	 */
	public static String GetString(Bundle bd, String key) {
		// A missing key gives "", so no null check is needed unless the key maps to null or to a
		// non-string.
		return GetString(bd, key, "");
	}
	
	/**
	 * 获取bundle整数
	 */
	public static int GetInt(Bundle bd, String key, int defaultValue) {
		// A present key of another type is not caught here: Bundle.getInt then yields 0, so
		// GetInt(bd, "n", 5) on a key holding a String returns 0, not 5.
		if (bd.containsKey(key))
			return bd.getInt(key);
		else
			return defaultValue;
	}
	
	/**
	 * 获取bundle整数
	 */
	public static int GetInt(Bundle bd, String key) {
		return GetInt(bd, key, 0);
	}
	
	
	/**
	 * 获取bundle长整数
	 */
	public static long GetLong(Bundle bd, String key, long defaultValue) {
		if (bd.containsKey(key))
			return bd.getLong(key);
		else
			return defaultValue;
	}
	
	/**
	 * 获取bundle长整数
	 */
	public static long GetLong(Bundle bd, String key) {
		return GetLong(bd, key, 0);
	}
	
	/**
	 * 获取bundle双精度浮点数
	 */
	public static double GetDouble(Bundle bd, String key, double defaultValue) {
		if (bd.containsKey(key))
			return bd.getDouble(key);
		else
			return defaultValue;
	}
	
	/**
	 * 获取bundle双精度浮点数
	 */
	public static double GetDouble(Bundle bd, String key) {
		return GetDouble(bd, key, 0);
	}
	
	/**
	 * 获取bundle浮点数
	 */
	public static float GetFloat(Bundle bd, String key, float defaultValue) {
		if (bd.containsKey(key))
			return bd.getFloat(key);
		else
			return defaultValue;
	}
	
	/**
	 * 获取bundle浮点数
	 */
	public static float GetFloat(Bundle bd, String key) {
		return GetFloat(bd, key, 0);
	}
}
