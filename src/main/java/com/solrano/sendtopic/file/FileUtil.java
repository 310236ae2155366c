/*
 * Path-string helpers and a FileInfo builder for the file browser. Name and directory splitting
 * both cut at the last '/'. GetFileInfo fills a FileInfo from a File and counts a directory's
 * visible children using the same "." and ".." filter as isNormalFile.
 */
package com.solrano.sendtopic.file;

import java.io.File;

/**
 * 文件浏览用到的文件工具
 */
public class FileUtil {

	/**
	 * 路径中的文件名，例如 /sdcard/a/b.jpg 得到 b.jpg
	 */
	public static String getNameFromFilepath(String filepath) {
		if (filepath == null) {
			return "";
		}
		int pos = filepath.lastIndexOf('/');
		if (pos != -1) {
			return filepath.substring(pos + 1);
		}
		return filepath;
	}

	/**
	 * 路径中的目录，例如 /sdcard/a/b.jpg 得到 /sdcard/a
	 */
	public static String getPathFromFilepath(String filepath) {
		if (filepath == null) {
			return "";
		}
		int pos = filepath.lastIndexOf('/');
		if (pos != -1) {
			return filepath.substring(0, pos);
		}
		// A bare name with no slash has no directory part, so the result is empty; for /a.jpg it
		// is also empty, because the slash is at index 0.
		return "";
	}

	/**
	 * 普通文件或目录（不含 . 和 .. 等特殊项）
	 */
	public static boolean isNormalFile(String fullName) {
		String name = getNameFromFilepath(fullName);
		return !name.equals(".") && !name.equals("..");
	}

	/**
	 * 隐藏文件（以.开头）不显示
	 */
	public static boolean shouldShowFile(String path) {
		File file = new File(path);
		// The file is hidden if either test says so: the File hidden flag or a name starting with
		// a dot.
		return !file.isHidden() && !file.getName().startsWith(".");
	}

	/**
	 * 读取文件信息，目录的Count为其下应显示的文件数；不可读的返回null
	 */
	public static FileInfo GetFileInfo(File f, boolean showHidden) {
		if (!f.exists()) {
			return null;
		}
		String filePath = f.getAbsolutePath();
		FileInfo lFileInfo = new FileInfo();
		lFileInfo.canRead = f.canRead();
		lFileInfo.canWrite = f.canWrite();
		lFileInfo.isHidden = f.isHidden();
		lFileInfo.fileName = f.getName();
		lFileInfo.ModifiedDate = f.lastModified();
		lFileInfo.IsDir = f.isDirectory();
		lFileInfo.filePath = filePath;
		if (lFileInfo.IsDir) {
			int lCount = 0;
			File[] files = f.listFiles();
			// listFiles returns null when the directory can't be listed, and the whole entry is
			// then dropped by returning null.
			if (files == null) {
				return null;
			}
			for (File child : files) {
				// Example: children a.txt and .nomedia give a Count of 1 when showHidden is false
				// and 2 when it is true.
				if ((!child.isHidden() || showHidden) && isNormalFile(child.getAbsolutePath())) {
					lCount++;
				}
			}
			lFileInfo.Count = lCount;
		} else {
			// fileSize is only set for files; directories keep the FileInfo default.
			lFileInfo.fileSize = f.length();
		}
		return lFileInfo;
	}
}
