/*
 * Stores and loads single objects with Java serialization, one object per file named by an
 * absolute path. Save and delete first check the parent directory through UFile.openOrCreatDir.
 * Failures come back as false or null, and I/O errors are logged.
 */
package com.solrano.common.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class UObjectIO {
	/**
	 * 保存对象
	 * 
	 * @param object
	 *            目标对象
	 * @param absFileName
	 *            保存对象路径
	 * @return 保存成功/失败
	 */
	public static boolean saveObject(final Object object,
			final String absFileName) {
		boolean flag = false;
		// A null object or an empty path skips all work and returns false.
		if (object != null && !TextUtils.isEmpty(absFileName)) {
			File file = new File(absFileName);
			String path = file.getParent();
			// A bare file name has no parent, so no directory check is needed; otherwise the save
			// runs only if the parent directory check succeeds.
			if (path == null || UFile.openOrCreatDir(path)) {
				FileOutputStream output;
				try {
					output = new FileOutputStream(absFileName);
					ObjectOutputStream oos = new ObjectOutputStream(output);
					oos.writeObject(object);
					oos.close();
					output.close();
					// Set only after both streams close without error, so a failed write or close
					// leaves the result false.
					flag = true;
				} catch (FileNotFoundException e) {
					ULog.e("UObjectIO save object not found file,msg "
							+ e.toString());
				} catch (IOException e) {
					ULog.e("UObjectIO save object error,msg " + e.toString());
				}
			}
		}
		return flag;
	}

	/**
	 * 删除对象
	 * 
	 * @param absFileName
	 *            删除对象路径
	 * @return 删除成功/失败
	 */
	public static boolean deleteObject(String absFileName) {
		boolean flag = false;
		if (!TextUtils.isEmpty(absFileName)) {
			File file = new File(absFileName);
			String path = file.getParent();
			if (path == null || UFile.openOrCreatDir(path)) {
				flag = file.delete();
			}
		}
		return flag;
	}

	/**
	 * 读取对象
	 * 
	 * @param absFileName
	 *            对象路径
	 * @return 读取到的对象，失败时为null
	 */
	public static Object readObject(String absFileName) {
		Object data = null;
		if (absFileName != null && !"".equals(absFileName)) {
			// A missing file yields null without logging; a corrupt file or an unknown class is
			// caught below and also yields null, so callers can't tell these cases apart.
			if (new File(absFileName).exists()) {
				FileInputStream input;
				try {
					input = new FileInputStream(absFileName);
					ObjectInputStream ois = new ObjectInputStream(input);
					data = ois.readObject();
					ois.close();
					input.close();
				} catch (Exception e) {
					ULog.e("UObjectIO read object from file error,msg "
							+ e.toString());
				}
			}
		}
		return data;
	}

}
