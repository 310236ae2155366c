/*
 * Splits a URL at its first '?' into a head and query parameters, without URL decoding. A repeated
 * key keeps its last value.
 */
package com.solrano.forum.special.utils;

import java.util.HashMap;
import java.util.Map;

/** 字符串处理 */
public class StringUtils {

	/**
	 * 拆分链接：“head”为问号前的部分，其余为各参数
	 */
	public static Map<String, String> getTopicValues(String url) {
		Map<String, String> map = new HashMap<String, String>();
		if (url == null) {
			url = "";
		}
		int q = url.indexOf('?');
		map.put("head", q < 0 ? url : url.substring(0, q));
		if (q >= 0) {
			// For "list.do?id=7&x=&bad" this gives head "list.do", id "7" and x "". "bad" has no
			// '=' and is skipped, and a value may itself contain '=' because only the first one
			// splits.
			for (String pair : url.substring(q + 1).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
		}
		return map;
	}
}
