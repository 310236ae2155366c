/*
 * Saves and loads objects with Java serialization in one shared folder set by setPath, which must
 * be called before either method. Both methods catch every exception, print it, and report failure
 * as false or null.
 */
package com.zenritro.statistics.android.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 把对象序列化保存到文件，或从文件读出
 */
public class ObjectUtils {
	/** 文件所在的文件夹 */
	private static String path;

	public static void setPath(String path) {
		ObjectUtils.path = path;
	}

	public static boolean writeObjectToFile(Object obj, String fileName) {
		try {
			// Overwrites any existing file. obj and everything it references must be Serializable;
			// otherwise the write fails and false is returned.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(path, fileName)));
			try {
				out.writeObject(obj);
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** 读不出或类型不符时返回 null */
	public static <T> T readObjectFromFile(Class<T> clazz, String fileName) {
		File file = new File(path, fileName);
		if (!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				Object obj = in.readObject();
				// A stored object of a different class yields null rather than a
				// ClassCastException.
				return clazz.isInstance(obj) ? clazz.cast(obj) : null;
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
