/*
 * Keeps bitmaps in memory under URL keys in a WeakHashMap, so an entry can disappear once its key
 * is no longer strongly referenced elsewhere.
 */
package com.solrano.common.cache;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.WeakHashMap;

/**
 * 内存缓存类
 */
public class MemoryCache {
	private static final String TAG = "MemoryCache";
	
	private WeakHashMap<String, Bitmap> cache = new WeakHashMap<String, Bitmap>();

	/**
	 * 获取缓存
	 * @param url
	 */
	public Bitmap get(String url) {
		if (url != null)
			return cache.get(url);
		else
			return null;
	}

	/**
	 * 保存缓存
	 * @param url
	 * @param bitmap
	 */
	public void put(String url, Bitmap bitmap) {
		// A null bitmap or an empty or null key is ignored, and any existing entry for that key
		// stays in place.
		if (url != null && !"".equals(url) && bitmap != null) {
			cache.put(url, bitmap);
			Log.d(TAG, "size of memory cache: " + cache.size());
		}
	}

	public void clear() {
		cache.clear();
	}
}
