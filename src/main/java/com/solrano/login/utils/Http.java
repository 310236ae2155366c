/*
 * Decodes percent-encoded URL text as UTF-8, returning the input unchanged when decoding throws,
 * for example on a malformed % sequence.
 */
package com.solrano.login.utils;

import java.net.URLDecoder;

public class Http {

	/**
	 * 按UTF-8解码url，无法解码时原样返回
	 */
	public static String decodeUrl(String url) {
		try {
			return URLDecoder.decode(url, "UTF-8");
		} catch (Exception e) {
			return url;
		}
	}
}
