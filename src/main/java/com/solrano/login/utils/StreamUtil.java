/*
 * Converts between strings and byte streams, and picks a base storage directory, preferring
 * mounted external storage over the app's internal files directory.
 */
package com.solrano.login.utils;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 流的工具类
 */
public class StreamUtil {

	/**
	 * 
	 * @param sInputString
	 *            字符串
	 * @return 字节流
	 */
	public InputStream getStringStream(String sInputString) {
		// Null or whitespace-only input returns null; the bytes use the platform default charset.
		if (sInputString != null && !sInputString.trim().equals("")) {
			try {
				return new ByteArrayInputStream(
						sInputString.getBytes());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * @param tInputStream
	 *            字节流
	 * @param charset
	 *            编码，null或空时使用默认编码UTF-8
	 * @return
	 */
	public String getStreamString(InputStream tInputStream, String charset) {
		if (tInputStream != null) {
			String s = charset;
			if (s == null || s.length() <= 0)
				s = "UTF-8";
			try {
				BufferedReader tBufferedReader = new BufferedReader(
						new InputStreamReader(tInputStream, s));
				StringBuffer tStringBuffer = new StringBuffer();
				String sTempOneLine = new String("");
				// readLine drops line terminators, so a two-line input "a" newline "b" comes back
				// as "ab". The stream is not closed here and stays the caller's to close.
				while ((sTempOneLine = tBufferedReader.readLine()) != null) {
					tStringBuffer.append(sTempOneLine);
				}
				return tStringBuffer.toString();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Reached for a null stream, or after a read or charset failure.
		return "";
	}

	/**
	 * @param tInputStream
	 *            字节流
	 * @return
	 */
	public String getStreamString(InputStream tInputStream) {
		return getStreamString(tInputStream, "UTF-8");
	}

	public static String getSolranoBasePath(Context context) {
		String SolranoPath = "";

		// 判断sdcard是否存在
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			SolranoPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		} else {
			// With no external storage and a null context, the result is the empty string.
			if (context != null) {
				SolranoPath = context.getFilesDir().getAbsolutePath();
			}
		}
		return SolranoPath;
	}

}
