/*
 * Deletes files through a depth-first recursion that empties each subdirectory before deleting it,
 * since a non-empty directory cannot be removed.
 */
package com.solrano.sqlt.util;

import java.io.File;

/**
 * 文件操作
 */
public class FileHelp {

	/** 删除文件；是目录时删除其中的全部内容（目录本身保留） */
	public void deleteFile(String path) {
		File file = new File(path);
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					deleteFile(f.getAbsolutePath());
					f.delete();
				}
			}
		} else if (file.exists()) {
			file.delete();
		}
	}
}
