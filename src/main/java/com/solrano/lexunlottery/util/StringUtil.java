/*
 * Reformats a date-time string from one SimpleDateFormat pattern to another, parsing and
 * formatting with the US locale so that month and day names do not depend on the device language.
 */
package com.solrano.lexunlottery.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 字符串处理 */
public class StringUtil {

	/**
	 * 把时间串从一种格式转成另一种格式，解析不了时原样返回
	 */
	public static String strToDateString(String str, String fromPattern, String toPattern) {
		if (str == null) {
			return "";
		}
		try {
			Date date = new SimpleDateFormat(fromPattern, Locale.US).parse(str);
			return new SimpleDateFormat(toPattern, Locale.US).format(date);
		} catch (Exception e) {
			// Any parse or format failure hands back the input untouched, so callers always get
			// displayable text.
			return str;
		}
	}
}
