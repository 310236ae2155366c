/*
 * Prepares process-wide state before any activity runs. onCreate records device and build
 * identifiers in Phone and BaseGlobal and installs the crash handler in every process. It then
 * returns early unless the process name equals the package name. Only the main process goes on to
 * set the static context and instance, start location, messaging, statistics and the image loader,
 * and register network and broadcast receivers. The public static fields act as flags and caches
 * that activities read and write to coordinate refreshes, among them forumAndCdMap, which
 * BaseActivity fills on resume, and the screen width and height.
 */
package com.solrano.sqlt;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.baidu.location.LocationClient;
import com.solrano.common.com.Phone;
import com.solrano.common.config.BaseGlobal;
import com.solrano.lexunspecalwindow.dialog.DialogUtil;
import com.solrano.message.application.MsgAppBasicControler;
import com.solrano.message.lexunframeservice.control.ServiceUtils;
import com.solrano.message.location.NearLocationControl;
import com.solrano.sqlt.brocardreceiver.HomeKeyEventBroadCastReceiver;
import com.solrano.sqlt.brocardreceiver.SendMessageClickUser;
import com.solrano.sqlt.brocardreceiver.WlanChangeReceiver;
import com.solrano.sqlt.util.BaiduLocation;
import com.solrano.sqlt.util.SqltConstants;
import com.solrano.sqlt.util.SystemConfig;
import com.solrano.sqlt.util.SystemUtil;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zenritro.statistics.android.utils.StatisticsUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BaseApplication extends Application {
	public static boolean DEBUG = false;
	public static boolean IS_FRIST_IN = true; // 用于第一次登录时 获取cookie 使用
	public static boolean IS_UPLOAD_ERROR_MSG = true; // 是否自定义捕获错误日志

	/**
	 * Assigned only in the main process, so getInstance returns null in other processes.
	 */
	private static BaseApplication mInstance = null;
	public static int topicMsgCount = 0;
	public static int replyMsgCount = 0;
	public static int msgCount = 0;

	public static BaseApplication getInstance() {
		return mInstance;
	}

	/**
	 * Like mInstance, this is set only after the main-process check in onCreate.
	 */
	public static Context _context;
	private MsgAppBasicControler msgAppBasicControler;

	// 图片显示相关
	public static int width = 0;
	public static int height = 0;
	public static int imgCornnerPix = 0;
	public static File imgCachPathFile = null;
	public BaiduLocation location;
	public static Bundle bundles;

	// 监听wlan 变换的广播 接收器
	private static WlanChangeReceiver wlanChangeReceiver = null;

	/**
	 * Maps a circle's bid to its channelid, and BaseActivity fills it when it finds the map empty.
	 */
	public static Map<Integer, Integer> forumAndCdMap = new HashMap<Integer, Integer>();

	public static boolean isMyTopicIsEdit = false; // 我的模块 — 更改后也以list
													// 形式展现,包括我的帖子 已参与

	public static boolean isChangeForum = false; // 是否需要修改转发地址

	public static boolean isResetAddress = false; // 设置 是否重新配置好地址
	public static boolean isChangeMyForum = false; // 设置 我的首页转发列表修改时 需要刷新首页转发页面

	public static int textSizeTag = 2;
	public static int currentForumId = 0;// 当前转发id，用于转发分享
	public static int currentCircleid;// 当前圈子id

	public static boolean useLoginOut = false;// 用户注销后 需要刷新 转发页面的几个tab
	public static boolean refresHomePageList = false;// 只有发表 和 回复 帖子后 需要刷新首页
	public static boolean IsClickTopicItem = false;// 点击话题item的标记
	public static boolean isRefreshFilterResActTpicList = false;// 控制刷新转发列表的标记

	public static boolean IsReplyinPhoto = false;// 是否是从图集主题回复后返回的

	public static Context getContext() {
		return _context;
	}

	private HomeKeyEventBroadCastReceiver homeKeyEventBroadCastReceiver = null;

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			try {
				// getDeviceId throws SecurityException when the phone-state permission is missing.
				// That case and a null id both end up as an empty string, so later code sees text
				// instead of null.
				Phone.IMEI = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			} catch (SecurityException e) {
				Phone.IMEI = null;
			}
			if (Phone.IMEI == null) {
				Phone.IMEI = "";
			}

			int sid = SystemUtil.getSid(this.getApplicationContext());
			// A missing or non-positive sid falls back to a fixed default before it is stored as
			// text.
			if (sid <= 0) {
				sid = 856;
			}
			BaseGlobal.setSoftId(sid + "");
			BaseGlobal.setVersion(SystemUtil.getVersionCode(this.getApplicationContext()) + "");
			BaseGlobal.setChannelKey(SystemUtil.getChannelid(this.getApplicationContext()) + "");
			if (Phone.IMEI != null && (Phone.IMEI.equals("A0000043C17F3B") || Phone.IMEI.equals("A0000042CE9591"))) {
				IS_UPLOAD_ERROR_MSG = false;
			}
			// The custom crash handler is installed in every process unless DEBUG is set.
			if (!DEBUG) { // Debug 则不需要 自定义捕获错误信息类
				Thread.setDefaultUncaughtExceptionHandler(MessageExceptionHandler.getInstance(getApplicationContext()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			String processName = ServiceUtils.getCurProcessName(this);
			// Other processes of the app stop here, so location, messaging, image loading and
			// receivers are set up only once, in the main process.
			if (!this.getPackageName().equals(processName)) {
				return;
			}
			this._context = this;
			mInstance = this;
			location = new BaiduLocation(this.getApplicationContext());
			location.initLocationManager(getApplicationContext());

			msgAppBasicControler = MsgAppBasicControler.getInstance(getApplicationContext());
			msgAppBasicControler.initEngineManager(BaiduLocation.strKey);
			msgAppBasicControler.initBasicData();

			imgCachPathFile = SystemUtil.getImageCachePath(_context);

			StatisticsUtils.getInstance(this, SqltConstants.SQLT_CLICKTJ, "SQLT.db", 1);
			initImageLoader(getApplicationContext());

			// 注册监听 wlan 变为没网的广播接收器
			DialogUtil.registeNoWlanListener(this.getApplicationContext());
			// 注册意图拦截器

			registChildCallMain();
			wlanChangeReceiver = SystemUtil.registWlanChangeBrodcarstReceiver(getApplicationContext());

			SystemConfig.putLong(getApplicationContext(), "LAST_NOTIC_NO_IMG_TIME", 0);
			// 安卓统计
			StatisticsUtils.getInstance(this, SqltConstants.SQLT_CLICKTJ, "SQLT.db", 1);
			
			// 启动定位
			NearLocationControl.getInstance(getApplicationContext()).startUpLocation();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 注册 子线程回调 主线程的 广播拦截器
	 */
	public void registChildCallMain() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("ChildCallMain");
		// Requests the highest priority value for broadcasts of the ChildCallMain action. Each
		// call registers another receiver instance on the application, and that receiver lives as
		// long as the process.
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(new SendMessageClickUser(), filter);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	public static void setChangeToMobileNetWorkListener(WlanChangeReceiver.ChangeToMobileNetWorkListener _changeToMobileNetWorkListener) {
		// Silently ignored when the receiver is not registered yet, as in non-main processes, or
		// when the listener is null.
		if (wlanChangeReceiver != null && _changeToMobileNetWorkListener != null) {
			wlanChangeReceiver.setChangeToMobileNetWorkListener(_changeToMobileNetWorkListener);
		}
	}


	public LocationClient getLocationClient() {
		// location is assigned only in the main process, after the process-name check in onCreate.
		return location.mLocationClient;

	}

	public void setLocationOverListener(BaiduLocation.BaiduLocationOver _listener) {
		location.locationover = _listener;
	}

	public static void initImageLoader(Context context) {
		if (context != null) {
			try {
				// RGB_565 uses 2 bytes per pixel instead of the 4 that ARGB_8888 uses. The
				// loading, empty-URI and failure placeholders are all the same drawable.
				DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_show_pic).showImageForEmptyUri(R.drawable.default_show_pic).showImageOnFail(R.drawable.default_show_pic).cacheInMemory(true).cacheOnDisk(true)
						.bitmapConfig(Bitmap.Config.RGB_565)// 默认Bitmap.Config.ARGB_8888
						.considerExifParams(true).build();
				File cacheDir = SystemUtil.getImageCachePath(context); // 获取到缓存的目录地址
				DiskCache diskCache = null;
				try {
					// Sets up a 100 MB LRU disk cache with MD5-hashed file names. If it cannot be
					// created, diskCache stays null and is still passed to the builder.
					diskCache = new LruDiskCache(cacheDir, new Md5FileNameGenerator(), 100 * 1024 * 1024);
				} catch (IOException e) {
					e.printStackTrace();
				}
				int cachesize = (int) SystemUtil.getmem_UNUSED(context); // 获取系统剩余内存
				// A free-memory reading above 200*1024*1024 is capped to 40*1024*1024, and
				// otherwise a fifth is used. For example, 150*1024*1024 gives 30*1024*1024. The
				// result is passed as diskCacheSize.
				if (cachesize > 200 * 1024 * 1024) {
					cachesize = 40 * 1024 * 1024;
				} else {
					cachesize = cachesize / 5;
				}
				// Loader threads run at NORM_PRIORITY - 2, which is 3, in a pool of six. LIFO
				// order loads the most recently requested images first.
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).threadPoolSize(6)
						.denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCache(diskCache)
						.diskCacheSize(cachesize).tasksProcessingOrder(QueueProcessingType.LIFO).defaultDisplayImageOptions(defaultOptions).writeDebugLogs().build();
				// BaseActivity calls this again whenever the loader reports that it is not
				// initialised.
				ImageLoader.getInstance().init(config);
			} catch (Exception e) {
				SystemUtil.customerLog(e); // 自定义错误日志收集
			}
		}
	}

	// -----给详情页面以及 编辑页面传递的包裹
	public static Intent buildIntent(Intent intent) {
		// Copies the shared static bundle into the given intent when one is set, and returns the
		// same intent object.
		if (bundles != null) {
			intent.putExtras(bundles);
		}

		return intent;
	}

}
