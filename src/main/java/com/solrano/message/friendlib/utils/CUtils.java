/*
 * Helpers for the friend screens: a page size derived from the screen height, and a sort letter
 * for a name computed from the GB2312 encoding of its first character.
 */
package com.solrano.message.friendlib.utils;

import android.content.Context;

import java.nio.charset.Charset;

/**
 * 好友模块的公用方法
 */
public class CUtils {

	/** 国标一级汉字各拼音首字母的起始编码 */
	private static final int[] GB_CODES = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
			0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9,
			0xD4D1, 0xD7FA };
	private static final String GB_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

	/**
	 * 分页获取好友时每页的条数，按屏幕能显示的行数的两倍计算，至少20条
	 */
	public int getPageSize(Context context) {
		android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int rowHeight = (int) (60 * dm.density);
		// Each row is taken as 60dp tall, and the guard avoids dividing by zero. For example, a
		// 2400px screen at density 2 gives 120px rows, so 20 rows and a page size of 40.
		int rows = rowHeight > 0 ? dm.heightPixels / rowHeight : 0;
		return Math.max(20, rows * 2);
	}

	/**
	 * 名字的排序字母：英文字母取其大写，常用汉字取拼音首字母，其它为"#"
	 */
	public static String getSortKey(String name) {
		if (name == null || name.trim().length() == 0) {
			return "#";
		}
		char c = name.trim().charAt(0);
		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
			return String.valueOf(Character.toUpperCase(c));
		}
		try {
			byte[] b = String.valueOf(c).getBytes(Charset.forName("GB2312"));
			// Only two-byte encodings are looked up; anything else falls through to "#".
			if (b.length == 2) {
				int code = ((b[0] & 0xff) << 8) | (b[1] & 0xff);
				for (int i = 0; i < GB_LETTERS.length(); i++) {
					// GB_CODES has one more entry than GB_LETTERS, so i + 1 stays in range and
					// each letter covers a half-open range of codes.
					if (code >= GB_CODES[i] && code < GB_CODES[i + 1]) {
						return String.valueOf(GB_LETTERS.charAt(i));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "#";
	}
}
