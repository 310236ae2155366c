/*
 * Loads list images on background threads, one new thread per LoadImage call. Each thread waits
 * while loading is locked, then checks a position window set by SetLoadLimit. It then looks in a
 * soft-reference memory cache and falls back to a local file or a download. The result is posted
 * through a Handler to the listener. Restore, Lock and UnLock flip shared flags that every waiting
 * thread and posted callback reads, so the order of those calls decides which positions ever load.
 */
package com.solrano.common.image;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.solrano.common.net.http.HttpDown;
import com.solrano.common.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 图片异步加载类(进行本地缓存)
 * 
 */
public class LXImageLoad {

	// 用来实现线程的暂停和唤醒
	private final Object lock = new Object();
	// 是否允许加载
	private boolean IsAllowLoad = true;
	// 是否第一次加载
	private boolean IsFirstLoad = true;
	private String SavePath = "";
	private int StartLoadLimit = 0;
	private int StopLoadLimit = 0;

	public LXImageLoad(String savePath) {
		this.SavePath = savePath;
	}

	/**
	 * 加载图片控制器
	 * 
	 * @param startLoadLimit
	 *            开始位置
	 * @param stopLoadLimit
	 *            停止位置
	 */
	public void SetLoadLimit(int startLoadLimit, int stopLoadLimit) {
		// A reversed range such as (5, 2) is ignored, and the previous limits stay.
		if (startLoadLimit <= stopLoadLimit) {
			this.StartLoadLimit = startLoadLimit;
			this.StopLoadLimit = stopLoadLimit;
		}
	}

	/**
	 * Setting IsFirstLoad makes later loads skip the range check, so every position loads.
	 */
	public void Restore() {
		this.IsAllowLoad = true;
		IsFirstLoad = true;
	}

	public void Lock() {
		this.IsAllowLoad = false;
		// Clearing IsFirstLoad here means that after UnLock only positions inside
		// StartLoadLimit..StopLoadLimit load; for example, with limits 3..8, position 10 is
		// dropped.
		IsFirstLoad = false;
	}

	public void UnLock() {
		this.IsAllowLoad = true;
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	/**
	 * new Handler() binds to the Looper of the thread that builds this object, so listener
	 * callbacks run on that thread.
	 */
	final Handler handler = new Handler();
	private final HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

	// 异步加载图片并设置，只加载处于加载范围内的item
	public void LoadImage(final Integer position, final String imageUrl,
			final OnImageLoadListener listener) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The wait happens once, under an if, so IsAllowLoad is checked again after waking
				// before any work starts.
				synchronized (lock) {
					if (!IsAllowLoad) {
						try {
							lock.wait();
						} catch (InterruptedException e) {
						}
					}
				}
				if (IsAllowLoad
						&& (IsFirstLoad || (position <= StopLoadLimit && position >= StartLoadLimit))) {
					LoadImage(imageUrl, position, listener);
				}
			}
		});
		thread.start();
	}

	private void LoadImage(final String imageUrl, final Integer position,
			final OnImageLoadListener listener) {
		SoftReference<Drawable> softReference;
		synchronized (imageCache) {
			softReference = imageCache.get(imageUrl);
		}
		// A cleared soft reference gives a null Drawable, which falls through to reloading from
		// file or network.
		if (softReference != null) {
			final Drawable d = softReference.get();
			if (d != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Callbacks posted before Lock are dropped if loading has been locked by
						// the time they run.
						if (IsAllowLoad) {
							listener.onImageLoad(position, d);
						}
					}
				});
				return;
			}
		}
		// The Drawable d may be null when neither a local file nor a download yields an image; the
		// listener receives it unchanged, and only non-null results are cached.
		final Drawable d = LoadImageFromUrl(imageUrl, this.SavePath);
		if (d != null) {
			synchronized (imageCache) {
				imageCache.put(imageUrl, new SoftReference<Drawable>(d));
			}
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (IsAllowLoad) {
					listener.onImageLoad(position, d);
				}
			}
		});
	}

	// 从Url中载入图片，优先从本地读取，未找到则再从服务器读取
	public static Drawable LoadImageFromUrl(String url, String SavePath) {
		// 判断是否存在SD卡，没有就从流中读取
		Drawable drawable = null;
		if (Util.ExistExCard()) {// 存在SD卡时按url中的文件名在保存目录下查找本地图片
			// SavePath is joined directly to the URL's file name, so it needs a trailing separator
			// to name a file inside that directory.
			File file = new File(SavePath + Util.GetUrlName(url));
			if (file.exists()) {// 判断是否本地已有
				try {
					return Drawable.createFromStream(new FileInputStream(file),
							"src");
				} catch (FileNotFoundException e) {
				}
			}
			// The same file name used for the local lookup is passed to the download.
			drawable = Drawable.createFromStream(
					HttpDown.DownFileSimple(url, file.getName()), "src");
		} else {// 不存在SD卡
			drawable = Drawable.createFromStream(HttpDown.DownFileSimple(url),
					"src");
		}
		return drawable;
	}

	public interface OnImageLoadListener {
		public void onImageLoad(Integer id, Drawable drawable);

		public void onError(Integer id);
	}
}
