/*
 * Keeps objects in memory under string keys in a WeakHashMap, so an entry can disappear once its
 * key is no longer strongly referenced elsewhere. A get with a null key returns null.
 */
package com.solrano.common.cache;

import android.util.Log;

import java.util.WeakHashMap;

/**
 * 内存缓存类
 */
public class CCache {
	private static final String TAG = "CCache";
	
	private WeakHashMap<String, Object> cache = new WeakHashMap<String, Object>();

	/**
	 * 获取缓存
	 * @param url
	 */
	public Object get(String url) {
		if (url != null)
			return cache.get(url);
		else
			return null;
	}
	
	/**
	 * 删除缓存
	 * @param url
	 */
	public void remove(String url){
		if(url != null){
			cache.remove(url);
		}
	}

	/**
	 * 保存缓存
	 * @param url
	 * @param object
	 */
	public void put(String url, Object object) {
		// 通过key删除
		remove(url);
		// Because remove runs first, putting a null value or an empty key for an existing entry
		// deletes that entry.
		if (url != null && !"".equals(url) && object != null) {
			cache.put(url, object);
			Log.d(TAG, "size of memory cache: " + cache.size());
		}
	}

	public void clear() {
		cache.clear();
	}
}
