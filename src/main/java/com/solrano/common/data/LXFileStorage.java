/*
 * Writes one object to a file with Java serialization and reads it back, so the whole object graph
 * must be Serializable. Save creates the parent directory first and reports success as a boolean.
 * read returns the deserialized object or null. Failures are logged, not thrown.
 */
package com.solrano.common.data;

import android.text.TextUtils;

import com.solrano.common.io.LXFile;
import com.solrano.common.utils.ULog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class LXFileStorage {
	/**
	 * 
	 * @param filePath
	 *            文件绝对路径
	 */
	public static boolean Save(Object obj, String filePath) {
		if (obj == null || TextUtils.isEmpty(filePath)) {
			return false;
		}

		File file = new File(filePath);
		String parentPath = file.getParent();
		// A bare file name has no parent and skips directory creation; if CreateDir fails, nothing
		// is written and false is returned.
		if (parentPath == null || LXFile.CreateDir(parentPath)) {
			FileOutputStream fms = null;
			ObjectOutputStream os = null;
			try {
				fms = new FileOutputStream(filePath);
				os = new ObjectOutputStream(fms);
				// A non-serializable object throws NotSerializableException, which is an
				// IOException, so it ends in the log and Save returns false.
				os.writeObject(obj);
				os.close();
				fms.close();
				// already closed, nothing left for the cleanup below
				os = null;
				fms = null;
				return true;
			} catch (FileNotFoundException e) {
				ULog.e("DBFileStorage save object not found file,msg "
						+ e.toString());
			} catch (IOException e) {
				ULog.e("DBFileStorage save object error,msg " + e.toString());
			} finally {
				if (fms != null || os != null) {
					try {
						if (fms != null) {
							fms.close();
						}
						if (os != null) {
							os.close();
						}
					} catch (IOException e) {
						ULog.e("DBFileStorage save object error,msg "
								+ e.toString());
					}
				}
			}

		}
		return false;
	}

	/**
	 * 
	 * @param filePath
	 *            文件的绝对路径
	 */
	public static Object read(String filePath) {
		// Null is returned for an empty path, a missing file, or any failure below, including a
		// class that cannot be found during readObject.
		if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
			return null;
		}

		Object obj = null;
		FileInputStream po = null;
		ObjectInputStream oos = null;
		try {
			po = new FileInputStream(filePath);
			oos = new ObjectInputStream(po);
			obj = oos.readObject();
			oos.close();
			po.close();
			// already closed, nothing left for the cleanup below
			oos = null;
			po = null;
		} catch (Exception e) {
			ULog.e("UObjectIO read object from file error,msg " + e.toString());
		} finally {
			if (oos != null || po != null) {
				try {
					if (oos != null) {
						oos.close();
					}
					if (po != null) {
						po.close();
					}
				} catch (IOException e) {
					ULog.e("DBFileStorage save object error,msg " + e.toString());
				}
			}
		}

		return obj;
	}

}
