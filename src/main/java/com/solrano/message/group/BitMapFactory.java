/*
 * A lazily created singleton that holds bitmaps in a map by string key, with all access
 * synchronized on the instance. relese recycles every held bitmap before emptying the map, so a
 * bitmap fetched earlier must not be used after that call.
 */
package com.solrano.message.group;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频缩略图等位图的缓存，按消息编号存取，聊天界面关闭时释放
 */
public class BitMapFactory {

	private static BitMapFactory instance = null;

	private final Map<String, Bitmap> mBitmaps = new HashMap<String, Bitmap>();

	private BitMapFactory() {
	}

	public static synchronized BitMapFactory getInstance() {
		if (instance == null) {
			instance = new BitMapFactory();
		}
		return instance;
	}

	public synchronized Bitmap getBitMapBykey(String key) {
		return mBitmaps.get(key);
	}

	/**
	 * 缓存位图，null不缓存
	 */
	public synchronized void add(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) {
			mBitmaps.put(key, bitmap);
		}
	}

	/**
	 * 回收全部缓存的位图
	 */
	public synchronized void relese() {
		for (Bitmap bm : mBitmaps.values()) {
			if (!bm.isRecycled()) {
				bm.recycle();
			}
		}
		mBitmaps.clear();
	}
}
