/*
 * Holds a blank-check helper for strings.
 */
package com.solrano.message.util;

public class StringUtils {

	/**
	 * null、空串或全是空白都算空
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
