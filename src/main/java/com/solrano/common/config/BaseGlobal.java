/*
 * Holds app-wide settings in static fields: screen orientation, auto load-more flag, channel key,
 * soft id, package and version name, and a keyword. init fills them from the default
 * SharedPreferences, from the asset files channelkey.txt and softid.txt, and from PackageManager.
 * After that, any caller can override a value through its setter, and every getter reads the same
 * shared static state. getVersion and getKeyWord store and return a default when their field is
 * empty.
 */
package com.solrano.common.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.solrano.common.utils.UConvert;
import com.solrano.common.utils.UFile;
import com.solrano.common.utils.ULog;

import java.io.IOException;
import java.io.InputStream;

/**
 * 项目设置
 * 
 */
public class BaseGlobal {

	/**
	 * Each call fills different fields, so their order does not matter. Until init runs, getters
	 * return the field defaults: orientation unspecified, auto load-more false and the initial
	 * channel key.
	 */
	public static void init(Context act) {
		initCustomOrientation(act);
		initAutoLoadMore(act);
		initChannelKey(act);
		initVersion(act);
	}


	/**
	 * Holds an ActivityInfo orientation constant, not the 0/1/2 value stored in preferences.
	 */
	private static int mCustomOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	final static String KEY_ORIENTATION_PREFERENCE = "orienation_preference";

	public static void initCustomOrientation(Context activity) {
		SharedPreferences p = PreferenceManager
				.getDefaultSharedPreferences(activity);
		// The preference is stored as a string, and a missing key yields "0", which maps to
		// unspecified.
		String v = p.getString(KEY_ORIENTATION_PREFERENCE, "0");
		int n = UConvert.toInt(v, 0);
		setCustomOrientation(n);
	}

	/**
	 * 1 means portrait, 0 unspecified and 2 landscape. Any other value leaves the previous
	 * orientation unchanged, so setCustomOrientation(5) after a portrait setting keeps portrait.
	 */
	public static void setCustomOrientation(int v) {
		if (1 == v) {
			mCustomOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		} else if (0 == v) {
			mCustomOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		} else if (2 == v) {
			mCustomOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
	}

	public static int getCustomOrientation() {
		return mCustomOrientation;
	}
	
	final static String KEY_AUTO_LOADMORE_PREFERENCE = "auto_loadmore_preference";

	/**
	 * Starts false, but initAutoLoadMore reads with a default of true, so after init an unset
	 * preference means enabled.
	 */
	private static boolean gIsAutoLoadMore = false;

	public static void setAutoLoadMore(boolean v) {
		gIsAutoLoadMore = v;
	}

	public static boolean isAutoLoadMore() {
		return gIsAutoLoadMore;
	}

	public static void initAutoLoadMore(Context activity) {
		SharedPreferences p = PreferenceManager
				.getDefaultSharedPreferences(activity);
		boolean v = p.getBoolean(KEY_AUTO_LOADMORE_PREFERENCE, true);
		setAutoLoadMore(v);
	}
	
	/**
	 * 渠道号为"93AF19DA"(忽略大小写)时禁用下载模块
	 * @return 是否禁用下载
	 */
	public static boolean isBanDownloadModule() {
		// The null check is needed because setChannelKey accepts null. The match ignores case, so
		// the lowercase form also disables downloads.
		if (BaseGlobal.getChannelKey() != null
				&& BaseGlobal.getChannelKey().equalsIgnoreCase(
						"93AF19DA")) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * This value stays if reading channelkey.txt throws IOException.
	 */
	private static String mChannelKey="8FFD966A";
	/**
	 * 设置渠道号
	 * @param channelkey
	 */
	public static void setChannelKey(String channelkey) {
		mChannelKey = channelkey;
	}
	
	/**
	 * 获取渠道号
	 * @return 渠道号
	 */
	public static String getChannelKey() {
		return mChannelKey;
	}
	
	
	private static String mSoftId;
	/**
	 * 获取软件的id
	 * @return
	 */
	public static String getSoftId() {
		return mSoftId;
	}
	
	public static void setSoftId(String id) {
		mSoftId=id;
	}
	
	/**
	 * 从assets初始化软件渠道号和软件id
	 * @param context
	 */
	public static void initChannelKey(Context context) {
		// The two try blocks are separate so a missing channelkey.txt does not stop softid.txt
		// from being read. Each failure is logged and leaves its field unchanged.
		try {
			InputStream is = context.getResources().getAssets().open("channelkey.txt");
			String read = UFile.toString(is);
			setChannelKey(read);
		} catch (IOException e) {
			ULog.e("BaseGlobal  set ChannelKey error,msg "+e.toString());
		}
		try {
			InputStream is = context.getResources().getAssets().open("softid.txt");
			String read = UFile.toString(is);
			setSoftId(read);
		} catch (IOException e) {
			ULog.e("BaseGlobal  set softid error,msg "+e.toString());
		}
	}
	
	private static String mVersionName;
	private static String mPkg;
	/**
	 * Only setmVersionCode assigns this; init does not.
	 */
	private static String mVersionCode;

	public static void initVersion(Context context) {
		// Any exception is ignored. mPkg may still be set if only the package lookup failed, and
		// getVersion then falls back to "1.0".
		try {
			mPkg = context.getPackageName();
			mVersionName = context.getPackageManager().getPackageInfo(mPkg, 0).versionName;
		} catch (Exception e) {
		}
	}

	
	/**
	 * 获取当前应用版本号
	 * @return 版本号
	 */
	public static String getVersion() {
		// A null or empty name is replaced by "1.0" and stored, so later calls return it directly.
		if (TextUtils.isEmpty(mVersionName)) {
			mVersionName = "1.0";
		}
		return mVersionName;
	}

	/**
	 * 获取当前应用包名
	 * @return 包名
	 */
	public static String getPkg() {
		return mPkg;
	}
	public static String getmVersionCode() {
		return mVersionCode;
	}

	public static void setmVersionCode(String mVersionCode) {
		BaseGlobal.mVersionCode = mVersionCode;
	}

	/**
	 * 设置版本号
	 * @param version 版本号
	 */
	public static void setVersion(String version) {
		mVersionName = version;
	}
	
	private static String mKeyWord;
	/**
	 * 未设置时返回默认值
	 * @return
	 */
	public static String getKeyWord() {
		// Same lazy default as getVersion, stored so it persists until setKeyWord.
		if (TextUtils.isEmpty(mKeyWord)) {
			mKeyWord="YOUR_KEYWORD";
		}
		return mKeyWord;
	}
	
	public static void setKeyWord(String keyWord) {
		mKeyWord = keyWord;
	}
	
}
