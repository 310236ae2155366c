package com.solrano.common.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UJson extends JSONObject {

	/**
	 * JSON数组
	 */
	public class UJsonArray extends JSONArray {
		/**
		 * 返回对应下标的json对象
		 * 
		 * @param index
		 * @return UJson
		 */
		public UJson Index(int index) {
			try {
				// opt returns whatever the array holds; a plain JSONObject element is copied into a
				// UJson, other values fail the cast and end up as null here, as does an out-of-range index.
				Object value = opt(index);
				if (value instanceof JSONObject && !(value instanceof UJson)) {
					return new UJson(value.toString());
				}
				return (UJson) value;
			} catch (Exception e) {
				ULog.e("UJsonArray Index error, msg " + e.toString());
				return null;
			}
		}
	}

	/**
	 * 根据Json内容获取UJson对象
	 * 
	 * @param json
	 * @return UJson
	 */
	public static UJson Get(String json) {
		try {
			// Malformed JSON is logged and turned into null, so callers must null-check instead of
			// catching.
			return new UJson(json);
		} catch (JSONException e) {
			ULog.e("UJson static Get error, msg " + e.toString());
			return null;
		}
	}

	/**
	 * 获取Json数组
	 * 
	 * @param key
	 * @return JSONArray
	 */
	public JSONArray GetArray(String key) {
		try {
			// A missing key or a non-array value is logged and returns null rather than throwing.
			return this.getJSONArray(key);
		} catch (JSONException e) {
			ULog.e("UJson static GetArray error, msg " + e.toString());
			return null;
		}
	}

	/**
	 * 构造函数，以Json内容构造UJson
	 * 
	 * @param json
	 * @throws JSONException
	 */
	public UJson(String json) throws JSONException {
		super(json);
	}
}
