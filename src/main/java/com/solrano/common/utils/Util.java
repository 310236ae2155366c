/*
 * Static helpers for the external storage path and state, a language check, locale-aware sorting
 * of maps, and turning URLs into file names or random IDs.
 */
package com.solrano.common.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * 工具类
 */
public class Util {

	/**
	 * 获取外部存储卡路径
	 * 
	 * @return
	 */
	public static String GetExCardPath() {
		// Returns an empty string, not null, when storage isn't mounted.
		return ExistExCard() ? Environment.getExternalStorageDirectory()
				.toString() : "";
	}

	/**
	 * 判断外部存储卡是否存在
	 * 
	 * @return
	 */
	public static boolean ExistExCard() {
		String state = Environment.getExternalStorageState();
		return state.equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 判断系统语言是否中文
	 * 
	 * @return
	 */
	public static boolean IsLanguageCN() {
		String language = Locale.getDefault().getLanguage();
		// Compares only the language code, so every Chinese region counts.
		return (language.equalsIgnoreCase("zh")
				|| language.equalsIgnoreCase("cn"));
	}

	/**
	 * 排序
	 * 
	 * @param list
	 * @param sortKey
	 */
	public static void Sort(List<Map> list, String sortKey) {
		Sort(list, sortKey, true);
	}

	/**
	 * 排序
	 * 
	 * @param list
	 * @param sortKey
	 */
	public static void Sort(List<Map> list, final String sortKey,
			final boolean IsAsc) {
		Comparator<Map> cp = new Comparator<Map>() {
			private final Collator collator = Collator.getInstance();

			@SuppressWarnings("unchecked")
			public int compare(Map map1, Map map2) {
				// Each map must hold a String under sortKey; descending order just swaps the
				// arguments to the same collator.
				return IsAsc ? collator
						.compare((String) map1.get(sortKey), (String) map2
								.get(sortKey)) : collator.compare(
						(String) map2.get(sortKey), (String) map1.get(sortKey));
			}
		};

		Collections.sort(list, cp);
	}

	/**
	 * Url转换为文件名
	 * 
	 * @param url
	 * @return
	 */
	public static String GetUrlName(String url) {
		String result = URegex.Match(url.trim(), URegex.RegUrlName);
		// When the regex finds no name, the MD5 of the untrimmed URL becomes the name.
		if (TextUtils.isEmpty(result)) {
			result = UMD5.GetMD5(url);
		}
		return result;
	}

	/**
	 * 获取唯一标识码
	 * 
	 * @return
	 */
	public static String GetGUID() {
		return UUID.randomUUID().toString();
	}

	/**
	 * URL转化为本地文件名
	 * 
	 * @param url
	 * @return
	 */
	public static String UrlToFileName(String url) {
		if (TextUtils.isEmpty(url)) {
			return "unknow";
		}
		if (url.startsWith("http://")) {
			url = url.substring(7);
		}
		if (url.startsWith("www.")) {
			url = url.substring(4);
		}
		return url.replace("/", "-") + "t";
	}

	public static void SetParams(String... params) {
		for (String param : params) {
		}
	}
}
