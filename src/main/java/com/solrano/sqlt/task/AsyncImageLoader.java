/*
 * Loads bitmaps by URL on a thread pool and keeps them in an in-memory cache of soft references.
 * loadBitmap returns a live cached bitmap at once; otherwise it queues a job and returns null. The
 * job's result, which may be null, is posted through a Handler to ImageCallback. loadImageFromUrl
 * chooses the source: with UseCache it reads or fills a file under SystemUtil.getImageCachePath,
 * and otherwise it decodes straight from the network. Every access to imageCache synchronizes on
 * the map itself.
 */
package com.solrano.sqlt.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.solrano.sqlt.util.SystemUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncImageLoader {
	private final String TAG = "AsyncImageLoader";
	/**
	 * Soft references let the garbage collector reclaim bitmaps under memory pressure. A cleared
	 * or recycled entry is simply loaded again.
	 */
	private HashMap<String, SoftReference<Bitmap>> imageCache;
	private ThreadPoolExecutor executor;
	private BlockingQueue queue;
	// 缓存设置 是否需要缓存
	private boolean UseCache = false;// false 为联网读取图片

	public AsyncImageLoader() {
			this(false);
			}
		
		public AsyncImageLoader(boolean _usecache) {
			UseCache = _usecache;
		imageCache = new HashMap<String, SoftReference<Bitmap>>();
		queue = new LinkedBlockingQueue();
		// The LinkedBlockingQueue is unbounded. A ThreadPoolExecutor adds threads beyond its core
		// size only when the queue is full, so at most 5 threads run, and the 50 limit and
		// 180-second keep-alive never take effect.
		executor = new ThreadPoolExecutor(5, 50, 180, TimeUnit.SECONDS, queue);
	}

	public Bitmap loadBitmap(final Context context, final String imageUrl,
			final ImageCallback imageCallback) {

		synchronized (imageCache) {
		if (imageCache.containsKey(imageUrl)) {

			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);

			Bitmap bitmap = softReference.get();

			if (bitmap != null && !bitmap.isRecycled()) {

				return bitmap;
			}
		}
		}

		// The no-argument Handler binds to the calling thread's Looper. The callback therefore
		// runs on the thread that called loadBitmap, and that thread must have a Looper.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {

				imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);
			}
		};

		try {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					Bitmap bitmap = loadImageFromUrl(context, imageUrl);
					synchronized (imageCache) {
						// A null bitmap is cached too. The next call then finds a reference whose
						// get() is null and loads the image again.
						imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
					}
					Message message = handler.obtainMessage(0, bitmap);

					handler.sendMessage(message);
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public Bitmap loadImageFromUrl(Context context, String imageUrl) {

		Bitmap bitmap = null;
		// A null or empty URL returns null without touching disk or network; loadBitmap's callback
		// then receives null.
		if (imageUrl == null || TextUtils.isEmpty(imageUrl)) {
			return null;
		}
		String fileName = "";
		if (imageUrl != null && imageUrl.length() != 0) {
			fileName = SystemUtil.httpUrlToFilename(imageUrl);
		}
		File file = new File(SystemUtil.getImageCachePath(context), fileName);

		if (UseCache) {

			// When the cached file is missing, the image is downloaded byte by byte into the file
			// and then decoded. An existing file is decoded from disk without any network access.
			if (!file.exists() && !file.isDirectory()) {
				try {

					FileOutputStream fos = new FileOutputStream(file);
					URL url = new URL(imageUrl);
					InputStream is = url.openStream();
					int data = is.read();
					while (data != -1) {
						fos.write(data);
						data = is.read();
					}
					fos.close();
					is.close();
					bitmap = BitmapFactory.decodeFile(file.toString());
					synchronized (imageCache) {
						imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
					}
				} catch (IOException e) {
					// Deletes the partly written file so a later call does not find it and decode
					// a truncated image.
					file.delete();
					Log.e(TAG, e.toString() + "图片下载及保存时出现异常！");
				}
			} else {
				bitmap = BitmapFactory.decodeFile(file.toString());
			}

		} else {
			Log.v("HTTP", "联网读取了图片:" + imageUrl);
			try {
				bitmap = loadImageFromUrl(imageUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return bitmap;
	}

	public Bitmap loadImageFromUrl(String url) {
		URL m;
		Bitmap b = null;
		try {
			m = new URL(url);
			// For an http URL, getContent returns an InputStream, which BitmapFactory decodes. Any
			// failure is printed, and the method returns null.
			InputStream i = (InputStream) m.getContent();
			b = BitmapFactory.decodeStream(i);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

	public interface ImageCallback {

		public void imageLoaded(Bitmap imageBitmap, String imageUrl);
	}
}
