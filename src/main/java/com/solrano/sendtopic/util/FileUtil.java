/*
 * Storage path helpers: the external storage root with a trailing separator, and an existence
 * check that treats a null or empty path as missing.
 */
package com.solrano.sendtopic.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * 文件路径工具
 */
public class FileUtil {

	/**
	 * SD卡根目录，以"/"结尾
	 */
	public static String getSDCardRoot() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	}

	public static boolean isExists(String path) {
		return !TextUtils.isEmpty(path) && new File(path).exists();
	}
}
