package com.solrano.common.os;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Static helpers. Each Set overload returns a new Bundle holding exactly one entry under key.
 */
public class LXBundle {
	
	/**
	* 设置集合数据（序列化接口）
	*/
	public static Bundle Set(String key, Serializable obj) {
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
	public static Serializable GetSerializable(String key, Serializable defaultValue) {
		Bundle bd = new Bundle();
		if (bd.containsKey(key))
			return bd.getSerializable(key);
		else
			return defaultValue;
	}
	
	/**
	* 获取集合中的序列化接口对象
	*/
	public static Serializable GetSerializable(String key) {
		return GetSerializable(key, null);
	}

	/**
	* 获取集合中的Parcelable对象
	*/
	public static Parcelable GetParcelable(String key,Parcelable defaultValue) {
		Bundle bd = new Bundle();
		if (bd.containsKey(key))
			return bd.getParcelable(key);
		else
			return defaultValue;
	}
	
	/**
	* 获取集合中的Parcelable对象
	*/
	public static Parcelable GetParcelable(String key) {
		return GetParcelable(key, null);
	}
	
	/**
	* 获取bundle字符串
	*/
	public static String GetString(String key, String defaultValue) {
		Bundle bd = new Bundle();
		if (bd.containsKey(key))
			return bd.getString(key);
		else
			return defaultValue;
	}
	
	/**
	 * 获取bundle字符串
	 */
	public static String GetString(String key) {
		// The default is "" rather than null when the key is absent.
		return GetString(key, "");
	}
	
	/**
	 * 获取bundle整数
	 */
	public static int GetInt(String key, int defaultValue) {
		Bundle bd = new Bundle();
		if (bd.containsKey(key))
			return bd.getInt(key);
		else
			return defaultValue;
	}
	
	/**
	 * 获取bundle整数
	 */
	public static int GetInt(String key) {
		// The default is 0 when the key is absent. The same applies to the long, double and float
		// variants.
		return GetInt(key, 0);
	}
	
	
	/**
	 * 获取bundle长整数
	 */
	public static long GetLong(String key, long defaultValue) {
		Bundle bd = new Bundle();
		if (bd.containsKey(key))
			return bd.getLong(key);
		else
			return defaultValue;
	}
	
	/**
	 * 获取bundle长整数
	 */
	public static long GetLong(String key) {
		return GetLong(key, 0);
	}
	
	/**
	 * 获取bundle双精度浮点数
	 */
	public static double GetDouble(String key, double defaultValue) {
		Bundle bd = new Bundle();
		if (bd.containsKey(key))
			return bd.getDouble(key);
		else
			return defaultValue;
	}
	
	/**
	 * 获取bundle双精度浮点数
	 */
	public static double GetDouble(String key) {
		return GetDouble(key, 0);
	}
	
	/**
	 * 获取bundle浮点数
	 */
	public static float GetFloat(String key, float defaultValue) {
		Bundle bd = new Bundle();
		if (bd.containsKey(key))
			return bd.getFloat(key);
		else
			return defaultValue;
	}
	
	/**
	 * 获取bundle浮点数
	 */
	public static float GetFloat(String key) {
		return GetFloat(key, 0);
	}
}
