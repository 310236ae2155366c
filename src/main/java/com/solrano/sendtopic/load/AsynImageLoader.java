/*
 * Loads bitmaps off the UI thread, with a soft-reference cache keyed by uri and shared by all
 * instances. loadDrawable returns a cached, unrecycled bitmap at once. Otherwise it runs the
 * caller's LoadCallBack on a fixed pool of three threads, caches a non-null result, and posts it
 * to a Handler that sets it on the ImageView. The Handler is created inside loadDrawable, so the
 * method must be called on a thread with a Looper, normally the UI thread.
 */
package com.solrano.sendtopic.load;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 通用的异步图片加载：先查软引用缓存，没有则在线程池中加载，加载完在UI线程设置到ImageView
 */
public class AsynImageLoader {

	public interface LoadCallBack {
		public Bitmap load(String uri);
	}

	private static final HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	private static final ExecutorService pool = Executors.newFixedThreadPool(3);

	/**
	 * 缓存中有则直接返回；否则返回null，加载完成后设置到imageView
	 */
	public Bitmap loadDrawable(final ImageView imageView, final String uri, final LoadCallBack callback) {
		synchronized (imageCache) {
			SoftReference<Bitmap> ref = imageCache.get(uri);
			if (ref != null) {
				Bitmap b = ref.get();
				if (b != null && !b.isRecycled()) {
					return b;
				}
			}
		}
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.obj != null && imageView != null) {
					imageView.setImageBitmap((Bitmap) msg.obj);
				}
			}
		};
		pool.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap b = callback.load(uri);
				if (b != null) {
					synchronized (imageCache) {
						imageCache.put(uri, new SoftReference<Bitmap>(b));
					}
				}
				handler.obtainMessage(0, b).sendToTarget();
			}
		});
		return null;
	}
}
