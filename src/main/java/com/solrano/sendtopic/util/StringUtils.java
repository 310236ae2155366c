/*
 * String checks for the post module: blank detection that trims whitespace, image detection by
 * extension, a test for whether a file sits directly in a directory, and a count conversion.
 */
package com.solrano.sendtopic.util;

import java.io.File;

/**
 * 字符串相关的判断
 */
public class StringUtils {

	/** 图片扩展名 */
	private static final String[] picExts = { "jpg", "jpeg", "png", "gif", "bmp", "wbmp" };

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 按扩展名判断是否为图片文件
	 */
	public static boolean isPicFile(String path) {
		if (isEmpty(path) || path.lastIndexOf(".") < 0) {
			return false;
		}
		String ext = path.substring(path.lastIndexOf(".") + 1).toLowerCase();
		for (String e : picExts) {
			if (e.equals(ext)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 文件不直接在目录dir下（在其子目录或同前缀的其他目录下）时返回true
	 */
	public static boolean isChildDriFile(String dir, String filePath) {
		if (isEmpty(dir) || isEmpty(filePath)) {
			return true;
		}
		// A blank dir or path counts as not directly inside. File normalizes the trailing slash,
		// so dir /sdcard/a/ with file /sdcard/a/b.jpg compares /sdcard/a to /sdcard/a and returns
		// false.
		String parent = new File(filePath).getParent();
		return parent == null || !new File(dir).getPath().equals(parent);
	}

	/**
	 * 乐币数换算为以万为单位
	 */
	public static String convertLeBi(long lebi) {
		// Integer division drops the remainder: 25999 gives "2".
		return String.valueOf(lebi / 10000);
	}
}
