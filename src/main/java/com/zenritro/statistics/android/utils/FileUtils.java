/*
 * Builds a save path under external storage when it is mounted, otherwise under the app cache
 * directory, creates that directory, and writes a string into "<fileName>.txt" there through
 * IoUtils. The cache path is a static field set only by the constructor, so an instance must be
 * built before getSaveDirectory can fall back to it. If no instance was built, string
 * concatenation yields a path starting with "null".
 */
package com.zenritro.statistics.android.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.zenritro.statistics.java.utils.IoUtils;

import java.io.File;

/**
 * 进行文件保存操作
 */
public class FileUtils {
	private static String sdRootPath = Environment
			.getExternalStorageDirectory().getPath();
	/**
	 * Static but assigned in each constructor, so the most recent Context's cache directory is
	 * used by every instance.
	 */
	private static String dataCachePath = null;
	
	public FileUtils(Context context) {
		dataCachePath = context.getCacheDir().getPath();
	}
	public String getSaveDirectory(String directory) {
		String dirPath = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// The directory is appended without a separator, so it should start with one; for
			// example, "/" gives the storage root plus "/".
			dirPath = sdRootPath + directory;
		} else {
			dirPath = dataCachePath + directory;
		}
		File file = new File(dirPath);
		if (!file.exists()) {
			// The result of mkdirs is not checked, and the path is returned either way.
			file.mkdirs();
		}
		return dirPath;
	}

	public boolean saveStatisticsXml(String statisticsJson, String fileName) {
		boolean bSave = false;

		if (statisticsJson == null) {
			Log.w("saveStatisticsInfo", " trying to save null page");
		} else {

			File file = null;

			// With directory "/" the string becomes the root, then "/", then File.separator, then
			// the name plus ".txt".
			file = IoUtils.createFile(getSaveDirectory("/") + File.separator
					+ fileName + ".txt");

			bSave = IoUtils.saveStringToFile(file, statisticsJson);
		}
		return bSave;
	}
}
