/*
 * Sets up app-wide services when the process starts: onCreate configures the shared ImageLoader
 * singleton with a disk cache under the app's own cache folder, then installs a default handler
 * for uncaught exceptions. The static helpers can also be called on their own, and
 * getPubliImgOptionsNoRound lazily builds one shared set of display options.
 */
package com.solrano.forum.special.utils;

import android.app.Application;
import android.content.Context;

import com.solrano.forum.pecial.act.R;
import com.solrano.sqlt.MessageExceptionHandler;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;

public class BaseApplication extends Application {

	public static DisplayImageOptions publiImgOptionsNoRound;

	@Override
	public void onCreate() {
		super.onCreate();

		// An IOException from setting up the image loader is only logged, so startup goes on and
		// the exception handler below is still installed.
		try {
			//图片加载组件配置
			initImageLoader(this);
		} catch (IOException e) {
			e.printStackTrace();
		}
		//全局异常处理类
		Thread.setDefaultUncaughtExceptionHandler(MessageExceptionHandler
				.getInstance(getApplicationContext()));
	}

	public static void initImageLoader(Context context) throws IOException {
		// 应用的图片缓存文件夹，建立一个文件对象指向它
		String cachePath = getImgCachePath(context);
		File cacheDir = new File(cachePath);
		// 创建图片本地lru缓存，并设定缓存大小，实列化
		DiskCache cache = new LruDiskCache(
				// 内存卡本地缓存路径
				cacheDir,
				// 缓存文件名格式
				new Md5FileNameGenerator(),
				// 缓存大小
				10 * 1024 * 1024);

		// 创建图片缓存管理类，设置线程优先级，实列化
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)// 设置线程优先级
				.diskCache(cache)// 文件管理
				.build();// 使用配置文件创建ImageLoaderConfiguration
		// 全局初始化此配置文件
		ImageLoader.getInstance().init(config);
	}

	public static String getImgCachePath(Context context) {
		String imgCachePaht = null;
		try {
            // The folder is created if missing and its absolute path is returned; on any exception
            // the error is logged and null is returned.
            File file = StorageUtils.getOwnCacheDirectory(context, "/solrano/sqlt/.cache");
            if (!file.exists()) {
                file.mkdirs();
            }
            imgCachePaht = file.getAbsolutePath();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return imgCachePaht;
	}

    /**
     * 公共图片options
     */
    public static DisplayImageOptions getPubliImgOptionsNoRound() {
        // Built on the first call and reused after that; both an empty URI and a failed load show
        // the launcher icon.
        if (publiImgOptionsNoRound == null) {
            publiImgOptionsNoRound = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.ic_launcher)
                    .showImageOnFail(R.drawable.ic_launcher)
                    .build();
        }
        return publiImgOptionsNoRound;
    }
}
