/*
 * Loads bitmaps for list or grid positions on a caller-supplied executor and delivers each one
 * through OnImageLoadListener on the thread that created the task. Loading can be paused: after
 * Lock, tasks that start wait on a shared monitor until UnLock wakes them. From then on, only
 * positions inside the SetLoadLimit range load, until Restore reopens all positions. Local paths
 * are decoded by OOM_BitMapUtil, while HTTP images are first downloaded to a file whose path is
 * remembered per URL.
 */
package com.solrano.sendtopic.load;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.solrano.sendtopic.util.FileUtil;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

public class PImageLoad {
	private final Object lock = new Object();
	private boolean IsAllowLoad = true;
	/**
	 * While true, any position loads regardless of the limits.
	 */
	private boolean IsFirstLoad = true;
	private String SavePath = "";
	private int StartLoadLimit = 0;
	private int StopLoadLimit = 0;
	private final HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	/**
	 * Maps a remote URL to its saved file, so a later request decodes that file instead of
	 * downloading again.
	 */
	private final HashMap<String, String> httpImageUrlCache = new HashMap<String, String>();

	public PImageLoad(String savepath) {
		SavePath = savepath;
	}

	public void SetLoadLimit(int start, int stop) {
		// A range with start greater than stop is ignored, and the previous limits stay.
		if (start <= stop) {
			StartLoadLimit = start;
			StopLoadLimit = stop;
		}
	}

	public void Restore() {
		IsAllowLoad = true;
		IsFirstLoad = true;
	}

	public void Lock() {
		IsAllowLoad = false;
		// Clearing IsFirstLoad makes the position limits apply; only Restore sets it back.
		IsFirstLoad = false;
	}

	public void UnLock() {
		// Wakes every waiting task, and each then rechecks the flag and the range.
		IsAllowLoad = true;
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	public void LoadImage(ImageView img, int position, String ActivityKey,
						  String url, OnImageLoadListener listener, int width,
						  int height, ExecutorService pool, boolean ishttp) {
		// The LoadThread's Handler is created here, on the calling thread, so that thread needs a
		// Looper.
		LoadThread athread = new LoadThread(img, position, ActivityKey, url,
				listener, width, height, ishttp);
		athread.setDaemon(true);
		pool.submit(athread);
	}

	private Bitmap getBitmap(String cacheKey, String path, int reqWidth,
							 int reqHeight) {

		return OOM_BitMapUtil.getBitmap(cacheKey, path, reqWidth, reqHeight);

	}

	private Bitmap getBitmapFromHttp(String cacheKey, String httpimgUrl,
									 int reqWidth, int reqHeight, String saveUrl) {
		Bitmap b = null;
		// Returns null when the download or save fails; otherwise it decodes the saved file at the
		// requested size under cacheKey.
		boolean flg = OOM_BitMapUtil.DownLoadHttpImageAndSave(httpimgUrl,
				saveUrl);
		if (flg) {
			b = OOM_BitMapUtil.getBitmap(cacheKey, saveUrl, reqWidth, reqHeight);
		}
		return b;
	}

	public class LoadThread extends Thread {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				mListener.onImageLoad(imageView, mPosition, (Bitmap) msg.obj);
			}
		};

		public Integer mWidth;
		public Integer mheight;
		public String ActiviyKey;
		public Integer mPosition;
		public OnImageLoadListener mListener;

		public String mImageUrl;
		ImageView imageView;// view ..

		public boolean ishttp;

		public LoadThread(ImageView img, int position, String ActivityKey,
						  String url, OnImageLoadListener listener, int reqwidth,
						  int reqheight, boolean ishttp) {
			mListener = listener;
			mImageUrl = url;
			mWidth = reqwidth;
			mPosition = position;
			mheight = reqheight;
			this.ishttp = ishttp;
			this.ActiviyKey = ActivityKey;
			this.imageView = img;
		}

		@Override
		public void run() {

			synchronized (lock) {
				// This is an if, not a loop, so one wake-up or a swallowed interrupt lets the task
				// continue, and the condition below checks the flag again.
				if (!IsAllowLoad) {
					try {
						lock.wait();
					} catch (InterruptedException e) {
					}
				}
			}

			// Example: with limits 10 to 20 after Lock and UnLock, position 15 loads and position
			// 25 is dropped without any callback.
			if (IsAllowLoad
					&& (IsFirstLoad || (mPosition <= StopLoadLimit && mPosition >= StartLoadLimit))) {
				Log.w("loadthread:", "load image   mImageUrl....." + mImageUrl);

				Bitmap b = null;
				if (ishttp) {
					String path = httpImageUrlCache.get(mImageUrl);
					// Downloads again when the URL is unknown or its file was deleted, naming the
					// new file after the current time in milliseconds under the SD card root.
					if (TextUtils.isEmpty(path) || !FileUtil.isExists(path)) {// 第一次加载
						String saveUrl = new StringBuilder(
								String.valueOf(FileUtil.getSDCardRoot()))
								.append("solrano/sqlt/httpimg").append(File.separator)
								.append(System.currentTimeMillis()).append(".png")
								.toString();
						Log.e("loadthread:", "load http image saveUrl....." + saveUrl);
						b = getBitmapFromHttp(ActiviyKey, mImageUrl, mWidth,
								mheight, saveUrl);
						// The URL is remembered only when the saved file decoded, so a failed
						// attempt is retried on the next request.
						if (b != null) {
							httpImageUrlCache.put(mImageUrl, saveUrl);
						}

					} else {
						b = getBitmap(ActiviyKey, path, mWidth, mheight);
					}

				} else {
					b = getBitmap(ActiviyKey, mImageUrl, mWidth, mheight);
				}

				// A null bitmap sends no message, so the listener hears nothing for that position.
				if (b != null) {
					Message msg = new Message();
					msg.obj = b;
					handler.sendMessage(msg);

				}
			}

		}

	}

	public interface OnImageLoadListener {

		public void onError(Integer position);// 加载失败

		/**
		 * 用于加载网络图片 加载成功回调
		 */
		public void onImageLoad(Integer t, Bitmap bitmap, boolean ishttp);


		/***
		 * 更新gridview 对于bitmap回收，重新加载进行设置
		 *
		 * @param imagview
		 * @param t
		 * @param bitmap
		 */
		public void onImageLoad(ImageView imagview, Integer t, Bitmap bitmap);



		/***
		 * 用于listview gridview 的加载回调
		 *
		 * @param bitmap
		 */

		public void onImageLoad(Integer t, Bitmap bitmap);
	}
}
