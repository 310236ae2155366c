/*
 * Caches serializable page data on disk, one file per class and id. The folder is fixed at
 * construction, writeObjectToFile serializes an object under its runtime class name, and
 * readObjectFromFile reads it back, returning null instead of throwing.
 */
package com.solrano.forum.special.utils;

import android.content.Context;
import android.os.Environment;

import com.solrano.forum.special.config.ConfigProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** 专题数据的本地缓存：每页一个序列化文件 */
public class FileUtils {

	/** 最近一次读取的数据是否来自网络 */
	public static boolean ifFromNet = false;

	private File folder;

	public FileUtils(Context context) {
		// 有SD卡时存SD卡，否则存应用目录
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// The external storage root is used when it is mounted, otherwise the app's private
			// files directory.
			folder = new File(Environment.getExternalStorageDirectory(), ConfigProperties.PAGEFOLDER_NAME);
		} else {
			folder = new File(context.getFilesDir(), ConfigProperties.PAGEFOLDER_NAME);
		}
	}

	private File getFile(Class<?> cls, int id) {
		// A class whose simple name is Page with id 3 maps to the file Page_3, so different
		// classes with the same id do not collide.
		return new File(folder, cls.getSimpleName() + "_" + id);
	}

	/** 读缓存，没有或读失败时返回null */
	public <T> T readObjectFromFile(Class<T> cls, int id) {
		File file = getFile(cls, id);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			// A file holding another class makes cast throw ClassCastException, which is caught
			// like any read error and gives null.
			return cls.cast(in.readObject());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/** 写缓存 */
	public boolean writeObjectToFile(Object obj, int id) {
		if (!folder.exists()) {
			folder.mkdirs();
		}
		ObjectOutputStream out = null;
		try {
			// The file is named after obj's runtime class, so reading it back must pass that exact
			// class, not a superclass. An existing file is overwritten.
			out = new ObjectOutputStream(new FileOutputStream(getFile(obj.getClass(), id)));
			out.writeObject(obj);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
