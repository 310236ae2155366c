/*
 * Gives one static emptiness test that trims the string before measuring its length.
 */
package com.solrano.message.friendlib.utils;

/**
 * 字符串的公用方法
 */
public class StringUtils {

	/**
	 * null、空串或只有空白时为true
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
