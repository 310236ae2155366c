/*
 * Computes a lowercase hex MD5 of a string's UTF-8 bytes, two digits per byte, for naming cached
 * image files.
 */
package com.solrano.lexungallery.downdloadutil;

import java.security.MessageDigest;

/**
 * 图片缓存文件名用的 MD5（32 位小写十六进制）
 */
public class GalleryMD5 {

	public static String Md5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] b = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte x : b) {
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// On failure the decimal String.hashCode is returned instead, which has a different
			// length and format.
			return String.valueOf(str.hashCode());
		}
	}
}
