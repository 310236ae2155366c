/*
 * Holds two regular expressions, one for URL file names and one for image extensions, plus a
 * helper that returns the first match of a pattern in a string.
 */
package com.solrano.common.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则
 */
public class URegex {

	/** URL中的文件名（带后缀，不含参数） */
	public static final String RegUrlName = "[^/?#]+\\.\\w+(?=[?#]|$)";

	/** 图片文件 */
	public static final Pattern RegImage = Pattern.compile("\\.(jpg|jpeg|png|gif|bmp)$",
			Pattern.CASE_INSENSITIVE);

	/**
	 * 第一个匹配的文字，没有时返回 ""
	 */
	public static String Match(String input, String regex) {
		if (input == null) {
			return "";
		}
		// The pattern is compiled on every call.
		Matcher m = Pattern.compile(regex).matcher(input);
		return m.find() ? m.group() : "";
	}
}
