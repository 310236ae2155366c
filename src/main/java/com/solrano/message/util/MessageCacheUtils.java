/*
 * Stores any object as UTF-8 JSON in the app cache directory and reads it back by the same name
 * and class. Both methods catch their own errors: a write failure returns false and a missing or
 * unreadable file returns null, so callers only need to test the result.
 */
package com.solrano.message.util;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * 把对象以json存到应用缓存目录，按名字取回
 */
public class MessageCacheUtils {
	private Context context;

	public MessageCacheUtils(Context context) {
		this.context = context;
	}

	private File getFile(String name) {
		// The name is prefixed with "msgcache", so writes and reads must use the same name; a
		// second write under that name replaces the file.
		return new File(context.getCacheDir(), "msgcache" + name);
	}

	public boolean writeObjectToFile(Object obj, String name) {
		Writer writer = null;
		try {
			writer = new OutputStreamWriter(new FileOutputStream(getFile(name)), "UTF-8");
			new Gson().toJson(obj, writer);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (Exception e) {
			}
		}
		return false;
	}

	/**
	 * 没有缓存或读取失败时返回null
	 */
	public <T> T readObjectFromFile(Class<T> cls, String name) {
		File file = getFile(name);
		if (!file.exists()) {
			return null;
		}
		Reader reader = null;
		try {
			reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
			// The class passed in should match the type that was written, since Gson fills cls
			// from the stored JSON.
			return new Gson().fromJson(reader, cls);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (Exception e) {
			}
		}
		return null;
	}
}
