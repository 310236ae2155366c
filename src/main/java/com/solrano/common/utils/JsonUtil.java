package com.solrano.common.utils;

import com.google.gson.Gson;

/**
 * Json 与对象互转（Gson）
 */
public class JsonUtil {

	private static final Gson gson = new Gson();

	/**
	 * 对象转为 json
	 */
	public static String serialiseFromGson(Object obj) {
		return gson.toJson(obj);
	}

	/**
	 * json 转为对象，json 不合格时返回 null
	 */
	public static <T> T deserialiseFromGson(String json, Class<T> clazz) {
		if (json == null || json.length() <= 0) {
			return null;
		}
		try {
			return gson.fromJson(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
