package com.solrano.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 流的工具类
 */
public class StreamUtil {

	/**
	 * 读出流中全部内容（UTF-8），流为空或读取出错时返回 ""
	 */
	public static String getStreamString(InputStream in) {
		if (in == null) {
			return "";
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return new String(out.toByteArray(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
