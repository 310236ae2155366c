/*
 * Downloads an image over HttpURLConnection and decodes it at the largest power-of-two reduction
 * that still meets the requested size. Results go into a static, URL-keyed cache of soft
 * references that the garbage collector may clear.
 */
package com.solrano.lexunlottery.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/** 下载并按尺寸缩小解码图片，避免内存溢出 */
public class OOM_BitMapUtil {

	/**
	 * Entries whose bitmap was collected stay in the map until clearAllCache runs, and every
	 * access locks the map.
	 */
	private static final Map<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();

	/**
	 * 下载网络图片，按不小于 width x height 的最大缩小倍数解码；失败返回null
	 */
	public static Bitmap DownLoadHttpBitmap(String url, int width, int height) {
		synchronized (cache) {
			SoftReference<Bitmap> ref = cache.get(url);
			// A cached bitmap is reused only while it is still reachable and not recycled.
			if (ref != null && ref.get() != null && !ref.get().isRecycled()) {
				return ref.get();
			}
		}
		HttpURLConnection conn = null;
		// The download runs outside the lock, so two calls for the same URL may both download; the
		// later put replaces the earlier one.
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			byte[] data = out.toByteArray();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// This first pass reads only the dimensions, without allocating pixels.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			int sample = 1;
			// A 1600x1200 image asked for at 400x300 doubles sample to 2, then to 4 (400x300 still
			// fits), and stops before 8. A width or height of 0 or less keeps full size.
			while (width > 0 && height > 0 && opts.outWidth / (sample * 2) >= width
					&& opts.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			if (bitmap != null) {
				synchronized (cache) {
					cache.put(url, new SoftReference<Bitmap>(bitmap));
				}
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} catch (OutOfMemoryError e) {
			clearAllCache();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 清空缓存 */
	public static void clearAllCache() {
		synchronized (cache) {
			cache.clear();
		}
	}
}
