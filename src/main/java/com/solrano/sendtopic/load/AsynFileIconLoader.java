/*
 * Loads file thumbnails off the UI thread and puts them into list-row views. loadDrawable first
 * checks a soft-reference cache keyed by the image URL. On a miss it submits a task to a shared
 * static pool, and that task runs the caller's LoadCallBack, caches the result and posts it to a
 * Handler. The same type rules apply on a cache hit and in the Handler: APK entries carry an
 * ApkInfo with an icon and an app name, while music, video and picture entries carry a Bitmap. Two
 * helpers decode a Bitmap from a URL stream or a file path, and shutdownAndAwaitTermination stops
 * the pool.
 */
package com.solrano.sendtopic.load;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.sendtopic.R;
import com.solrano.sendtopic.bean.ApkInfo;
import com.solrano.sendtopic.file.FileCategoryHelper;
import com.solrano.sendtopic.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class AsynFileIconLoader {
	// 自定义接口（注意跟通用接口loadDrawable进行区分）
	/**
	 * @param http
	 *            图片地址
	 */
	public interface LoadCallBack {
		/**
		 * Runs on a pool thread and must return an ApkInfo for Apk entries and a Bitmap for other
		 * types, because results are cast to those types.
		 */
		public Object load(String http);
	}

	// 缓存(文件一般可以缓存,这里使用的是SoftRefrence方式)
	private HashMap<String, SoftReference<Object>> imageCache = new HashMap<String, SoftReference<Object>>();

	// 所有图片对应的ImageView(便于回调更新ImageView)
	private HashMap<String, ImageView> imageViews = new HashMap<String, ImageView>();

	// 线程池（注意ExecutorSevice与ExecutorSevices的区别）
	public static ExecutorService pool;

	/**
	 * @param title
	 *            显示标题的TextView
	 * @param icon
	 *            该显示图片的ImageView
	 * @param icon_tag
	 *            显示文件类型的TextView
	 * @param imageUrl
	 *            图片的URL号
	 * @param load
	 *            自定义的一个实现了LoadCallBack接口的对象
	 * @param type
	 *            文件的类型
	 * @param filename
	 *            文件名
	 */

	public Bitmap loadDrawable(final TextView title, final ImageView icon,
			final TextView icon_tag, final String imageUrl, final LoadCallBack load,
			final FileCategoryHelper.FileCategory type,final String filename ) {

		SoftReference<Object> softReference;
		// Pool threads write this map, so both reads and writes lock on it.
		synchronized (imageCache) {
			softReference = imageCache.get(imageUrl);
		}
		if (softReference != null) {
			Object bitmap = softReference.get();
			// A null load result is cached as well, and the garbage collector may clear a soft
			// reference; either way get returns null and the call falls through to a fresh
			// asynchronous load.
			if (bitmap != null) {
				// Without an icon, the generic APK drawable and the file name are shown; otherwise
				// the app icon is shown, with the app name when it is present.
				if (type ==FileCategoryHelper.FileCategory.Apk) {
					ApkInfo apkinfo = (ApkInfo) bitmap;

					if(apkinfo == null || apkinfo.icon == null){
						if(title != null)
							title.setText(filename);
						icon.setImageResource(R.drawable.format_ico128_apk_img);
					}else{
						icon.setImageDrawable(apkinfo.icon);

						if(apkinfo.appName != null){
							if(title != null)
								title.setText(apkinfo.appName);
						}else
							if(title != null)
								title.setText(filename);
					}

					setIconTag(icon_tag, View.GONE, null);
				}else{
					// 取出缓存的Bitmap
					Bitmap imagebp = (Bitmap) bitmap;

					// On a hit, music and video hide the type label and pictures leave it alone;
					// other categories change nothing.
					if (type ==FileCategoryHelper.FileCategory.Music||type ==FileCategoryHelper.FileCategory.Video) {
						icon.setImageBitmap(imagebp);
						setIconTag(icon_tag, View.GONE, null);
					} else if(type ==FileCategoryHelper.FileCategory.Picture){
						icon.setImageBitmap(imagebp);
					}
				}

			// A hit is applied synchronously, yet the method returns null here as on the miss
			// path, so results reach callers only through the views.
			return null;
			}
		}

		// 若软引用不存在,则启动异步线程去加载(此时作为父类的ImageView也被保存)
		if (!imageViews.containsKey(imageUrl)) {
			imageViews.put(imageUrl, icon);
		}
		// 写Handler(Handler挂在创建线程的main中,所以在UI中可以改变组件,与子线程
		// 隔离(更新从子线程传递的数据)
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {

				// tag为0时不更新该ImageView
				Integer flg = (Integer) icon.getTag();

					// A view whose tag is Integer 0 is skipped, which lets callers block late
					// results for it; a missing or other tag allows the update.
					if (flg != null && flg == 0) {
					return;
				}
					if (type ==FileCategoryHelper.FileCategory.Apk) {
						ApkInfo apkinfo = (ApkInfo) message.obj;

						if(apkinfo == null || apkinfo.icon == null){
							icon.setImageResource(R.drawable.format_ico128_apk_img);
							if(title != null)
								title.setText(filename);
						}else{
							icon.setImageDrawable(apkinfo.icon);
							if(apkinfo.appName != null){
								if(title != null)
									title.setText(apkinfo.appName);
								Log.e("ApkInfo", apkinfo.appName);
							}else{
								if(title != null)
									title.setText(filename);
								Log.e("ApkInfo  null", "title.setText( filename )" + filename);
							}
						}

						setIconTag(icon_tag, View.GONE, null);
					}else{
						// 解析线程返回的bitmap
						Bitmap imagebp = (Bitmap) message.obj;
						// 更新UI
						if (type ==FileCategoryHelper.FileCategory.Music) {
							if (imagebp != null) {
								icon.setImageBitmap(imagebp);
								setIconTag(icon_tag, View.GONE, null);
							} else {
								// With no thumbnail, music shows a stock icon and the label shows
								// the type that Util.getFiletypeByUrl derives from the URL.
								icon.setImageResource(R.drawable.format_ico128_music_img);
								String filetype = Util.getFiletypeByUrl(imageUrl);
								setIconTag(icon_tag, View.VISIBLE, filetype);
							}
						} else if(type ==FileCategoryHelper.FileCategory.Video){
							if (imagebp != null) {
								icon.setImageBitmap(imagebp);
								setIconTag(icon_tag, View.GONE, null);
							} else {
								icon.setImageResource(R.drawable.format_ico128_video_img);
								String filetype = Util.getFiletypeByUrl(imageUrl);
								setIconTag(icon_tag, View.VISIBLE, filetype);
							}
						} else if(type ==FileCategoryHelper.FileCategory.Picture){
							if (imagebp != null) {
								icon.setImageBitmap(imagebp);
							} else {
								icon.setImageResource(R.drawable.format_ico128_picture_img);
							}
						}
					}

				}
		};

		// 利用内部类仿函数 加载函数对象load.load(imageUrl)
		Runnable run = new Runnable() {
			public void run() {

				// Whatever load returns, even null, is cached and then passed to the Handler,
				// which applies it on the Handler's own thread.
				Object bitmap = load.load(imageUrl);

				// 对加载处理则存入map
				synchronized (imageCache) {
					imageCache.put(imageUrl, new SoftReference<Object>(bitmap));
				}
				Message message = handler.obtainMessage(0, bitmap);
				// 发消息给主线程是ui更新
				handler.sendMessage(message);
			}

		};

		// 将线程放倒线程池管理(由于这里的pool定义的是static有不用是否多个活动只创建一个线程池)
		if (pool == null || pool.isShutdown() || pool.isTerminated()) {
			pool = Executors.newFixedThreadPool(5);
		}
		pool.submit(run);
		return null;

	}

	// 网络获取bitmap
	public Bitmap loadImageFromNet(String imgPath) {
		InputStream is = null;
		try {
			URL url = new URL(imgPath);
			is = (InputStream) url.getContent();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A malformed URL or a read failure leaves is null, and the exception is only printed.
		return BitmapFactory.decodeStream(is);
	}

	public Bitmap loadImageFromLocal(String imgPath) {
		return BitmapFactory.decodeFile(imgPath);
	}

	public void setIconTag(TextView icon_tag, int flag, String str) {

		// A null view is ignored. An empty or null str changes only the visibility and keeps the
		// old text.
		if (icon_tag != null) {
			icon_tag.setVisibility(flag);
			if (!TextUtils.isEmpty(str)) {
				icon_tag.setText(str);
			}
		}
	}
	public static void shutdownAndAwaitTermination(ExecutorService pool) {
		if(pool == null){
			return;
		}
		pool.shutdown(); // Disable new tasks from being submitted
		try {
			// Wait a while for existing tasks to terminate
			if (!pool.awaitTermination(1, TimeUnit.SECONDS)) {
				pool.shutdownNow(); // Cancel currently executing tasks
			}
		} catch (InterruptedException e) {
			// (Re-)Cancel if current thread also interrupted
			pool.shutdownNow();
			// Preserve interrupt status
			Thread.currentThread().interrupt();
		}
	}
}
