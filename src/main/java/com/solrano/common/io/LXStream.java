/*
 * Converts between strings and input streams. ToStream wraps a string's bytes, and the ToString
 * and ToLines readers pull text line by line through a BufferedReader. On an IOException the
 * readers log the error and return whatever was read so far. Both encode and decode with the
 * platform default charset.
 */
package com.solrano.common.io;

import com.solrano.common.utils.ULog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 流处理类
 * 
 */
public class LXStream {

	/**
	 * 把字符串转为流
	 * 
	 * @param str
	 * @return
	 */
	public static InputStream ToStream(final String str) {
		InputStream stream = new ByteArrayInputStream(str.getBytes());
		return stream;
	}

	/**
	 * InputStream转化为String(append方式效率高)
	 * 
	 * @param is
	 *            :输入流
	 * @return
	 */
	public static String ToString(final InputStream is) {
		return ToString(is, false);
	}

	public static String ToString(final InputStream is, boolean hasNewLine) {
		// Closing this reader also closes the caller's stream.
		BufferedReader in = new BufferedReader(new InputStreamReader(is));
		StringBuffer buffer = new StringBuffer();
		String line = "";
		try {
			// Line breaks are dropped unless hasNewLine is set: "a\nb" gives "ab", or "a\nb\n"
			// with a newline after every line, the last one included.
			if (hasNewLine) {
				while ((line = in.readLine()) != null) {
					buffer.append(line + '\n');
				}
			} else {
				while ((line = in.readLine()) != null) {
					buffer.append(line);
				}
			}
			in.close();
		} catch (IOException e) {
			ULog.e("FileUtil read stream to string error, msg " + e.toString());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					ULog.e("FileUtil read stream to string close error, msg "
							+ e.toString());
				}
			}
		}
		return buffer.toString();
	}

	/**
	 * InputStream转化为String(每行放在list中)
	 * 
	 * @param is
	 *            :输入流
	 * @return
	 */
	public static List<String> ToLines(final InputStream is) {
		BufferedReader in = null;
		// The list starts with capacity 8 and grows as lines arrive; an empty stream gives an
		// empty list.
		List<String> lines = new ArrayList<String>(8);
		try {
			in = new BufferedReader(new InputStreamReader(is));
			String line = "";
			while ((line = in.readLine()) != null) {
				lines.add(line);
			}
			in.close();
		} catch (IOException e) {
			ULog.e("FileUtil read stream to lines error, msg " + e.toString());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					ULog.e("FileUtil read stream to lines close error, msg "
							+ e.toString());
				}
			}
		}
		return lines;
	}
}
