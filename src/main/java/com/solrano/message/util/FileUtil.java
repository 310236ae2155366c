/*
 * Small file checks: delete a file by path, extract an extension, and test whether a path is an
 * uploadable file.
 */
package com.solrano.message.util;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

	public static boolean deleteFile(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		// Returns false both for a missing file and for a failed delete.
		return file.exists() && file.delete();
	}

	/**
	 * 取扩展名（不含点），没有则为空串
	 */
	public static String getExtensionName(String filename) {
		if (filename != null) {
			int dot = filename.lastIndexOf('.');
			int sep = filename.lastIndexOf(File.separatorChar);
			// The dot must come after the last separator and must not be the final character, so
			// "a.b/c" and "photo." both give an empty string.
			if (dot > sep && dot < filename.length() - 1) {
				return filename.substring(dot + 1);
			}
		}
		return "";
	}

	/**
	 * 可上传：是存在的文件且带扩展名（上传按扩展名命名）
	 */
	public static boolean isFileCanUpLoad(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		return file.isFile() && getExtensionName(file.getName()).length() > 0;
	}
}
