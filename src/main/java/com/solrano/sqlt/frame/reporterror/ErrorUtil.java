/*
 * Serialises an ErrorBean to JSON and writes it to filepath/filename, creating the directory and
 * the file when they are missing.
 */
package com.solrano.sqlt.frame.reporterror;

import com.solrano.common.utils.JsonUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class ErrorUtil {

	/**
	 * 保存错误信息
	 */
	public static void save(String filepath, String filename, ErrorBean bean) {
		// A null bean writes nothing and leaves any existing file as it was.
		if (bean == null) {
			return;
		}

		String errmsg = JsonUtil.serialiseFromGson(bean);
		File file = new File(filepath);
		if (!file.exists()) {
			file.mkdirs();
		}
		FileWriter fw = null;
		File filem = new File(filepath, filename);
		try {
			if (!filem.exists()) {
				filem.createNewFile();
			}
			// false means overwrite, so each save replaces the earlier report instead of appending
			// to it. Exceptions while writing are swallowed.
			fw = new FileWriter(filem, false);
			fw.write(errmsg);
		} catch (Exception e) {
		} finally {
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
