package com.solrano.common.utils;

/**
 * 类型转换，转不出时返回默认值
 */
public class UConvert {

	public static int toInt(String str, int defaultValue) {
		if (str == null) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(str.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static int ToInt(String str, int defaultValue) {
		return toInt(str, defaultValue);
	}

	public static int ToInt(String str) {
		return toInt(str, 0);
	}

	public static long ToLong(String str, long defaultValue) {
		if (str == null) {
			return defaultValue;
		}
		try {
			return Long.parseLong(str.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static long ToLong(String str) {
		return ToLong(str, 0);
	}

	/**
	 * "true"/"1" 为 true，"false"/"0" 为 false，其它为默认值
	 */
	public static boolean ToBoolean(String str, boolean defaultValue) {
		if (str == null) {
			return defaultValue;
		}
		String s = str.trim();
		if (s.equalsIgnoreCase("true") || s.equals("1")) {
			return true;
		}
		if (s.equalsIgnoreCase("false") || s.equals("0")) {
			return false;
		}
		return defaultValue;
	}

	/**
	 * 由URL生成文件名：URL的MD5加上原文件的后缀
	 */
	public static String urlToFileName(String url) {
		if (url == null) {
			return null;
		}
		String name = UMD5.GetMD5(url);
		String ext = URegex.Match(url, "\\.\\w{1,5}(?=[?#]|$)");
		return name + ext;
	}
}
