/*
 * Application subclass whose onCreate only logs, and only in the main process. Two helpers are
 * provided for callers: a static one that configures Universal Image Loader globally, and one that
 * creates a Baidu map manager once and initialises it with the class's key constant.
 */
package com.solrano.message.application;

import android.app.Application;
import android.content.Context;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.solrano.message.lexunframeservice.control.ServiceUtils;
import com.solrano.sjgsparts.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class SolranoBaseApplication extends Application
{
	private static final float TARGET_HEAP_UTILIZATION = 0.75f;
	public BMapManager mBMapManager = null;
	public final static String strKey = "YOUR_BAIDU_MAP_KEY";
	public boolean m_bKeyRight = true;

	public void onCreate() {
		super.onCreate();
		String pname = ServiceUtils.getCurProcessName(this);
		// onCreate runs in every process of the app; matching the current process name against the
		// package name limits the log line to the main process.
		if (getPackageName().equals(pname)) { 
			System.out.println("---SolranoBaseApplication--oncreate");
		}
	}

	public void onTerminate() {
		super.onTerminate();
	}
	/**
	 * Universal Image Loader 初始化属性
	 */
	public static void initImageLoader(Context context) {
		// Every display call that passes no options of its own gets this stub and empty-URI image,
		// plus memory and disk caching.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_admin_1).showImageForEmptyUri(R.drawable.default_admin_1).cacheInMemory().cacheOnDisc().build();
		File cacheDir = StorageUtils.getOwnCacheDirectory(context,"UniversalImageLoader/Cache");
		// Priority NORM_PRIORITY - 2 = 3 keeps loading below UI work; 10 * 1024 * 1024 = 10485760
		// bytes of memory cache, one size per image in memory, and an unbounded disk cache named
		// by MD5. LIFO loads the most recently requested image first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).memoryCacheSize(10 * 1024 * 1024).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator()).discCache(new UnlimitedDiskCache(cacheDir)) // 自定义缓存路径
				.tasksProcessingOrder(QueueProcessingType.LIFO).defaultDisplayImageOptions(defaultOptions).build();
			    // Universal Image Loader needs this init before any displayImage call, such as the
			    // one in ChatRoomCardAct.
			    ImageLoader.getInstance().init(config);
	}

	public void initEngineManager(Context context) {
		// The manager is created once and reused, but init runs with strKey on every call.
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}
		mBMapManager.init(strKey, new MyGeneralListener());
	}

	static class MyGeneralListener implements MKGeneralListener {
		public void onGetNetworkState(int iError) {
		}

		public void onGetPermissionState(int iError) {

		}
	}
}
