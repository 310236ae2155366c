/*
 * Mixed helpers for the post module. They convert dp to pixels, and create the temp and working
 * directories on external storage when an SD card is present. They also read an uninstalled APK's
 * label, version and icon, show and hide the soft keyboard, check connectivity, and classify paths
 * by extension. Most helpers catch exceptions and fall back to null, false or doing nothing.
 */
package com.solrano.sendtopic.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.solrano.sendtopic.bean.ApkInfo;
import com.solrano.sendtopic.bean.CPath;
import com.solrano.sendtopic.bean.Constant;

import java.io.File;

/**
 * 发帖模块的系统工具
 */
public class SystemUtil {

	private static final String[] imageExts = { "jpg", "jpeg", "png", "gif", "bmp" };
	private static final String[] recordExts = { "amr" };
	private static final String[] vedioExts = { "mp4", "3gp", "avi", "rmvb", "mkv", "wmv", "flv", "mpg", "mpeg" };

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel before truncation: 60dp at density 1.33 is 79.8,
		// plus 0.5 is 80.3, giving 80 instead of 79.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 临时文件目录（压缩图等），有sd卡时在sd卡上
	 */
	public static String getTmpFilePath(Context ctx) {
		String path;
		if (Util.isExistSdCard()) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Constant.tmpfile;
		} else {
			// Without an SD card the app's internal files directory is used, so the returned
			// location depends on the device state.
			path = ctx.getFilesDir().getAbsolutePath();
		}
		File dir = new File(path);
		// A failure of mkdirs is ignored, and the path is returned either way.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return path;
	}

	/**
	 * 建立发帖用到的目录
	 */
	public static void initFileDir() {
		// CPath.initPath always runs. The directories below are created only when a card is
		// present, each under the storage root.
		CPath.initPath();
		if (Util.isExistSdCard()) {
			String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
			for (String dir : new String[] { Constant.filename, Constant.logfile, Constant.tmpfile, Constant.httpimgfile }) {
				File f = new File(root + dir);
				if (!f.exists()) {
					f.mkdirs();
				}
			}
		}
	}

	/**
	 * 读取未安装apk的名字、版本和图标
	 */
	public static ApkInfo getUninstallAPKIcon(Context context, String apkPath) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
			if (info == null) {
				return null;
			}
			ApplicationInfo appInfo = info.applicationInfo;
			// The archive's ApplicationInfo is pointed at the APK file so that loadLabel and
			// loadIcon can read its resources from there.
			appInfo.sourceDir = apkPath;
			appInfo.publicSourceDir = apkPath;
			String name = String.valueOf(appInfo.loadLabel(pm));
			return new ApkInfo(name, info.versionName, appInfo.loadIcon(pm));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void hideInputMethod(Activity act) {
		try {
			InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
			View view = act.getCurrentFocus();
			if (view != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showInputMethod(Activity act) {
		try {
			InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
			View view = act.getCurrentFocus();
			if (view != null) {
				imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
			} else {
				// With no focused view, showSoftInput has no target, so the keyboard is toggled
				// instead; toggling while it is already shown hides it.
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isHaveNetwork(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// No active network, or one that is not connected, counts as offline.
			return info != null && info.isConnected();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean isImageExt(String path) {
		return hasExt(path, imageExts);
	}

	/** 录音文件 */
	public static boolean isReccordext(String path) {
		return hasExt(path, recordExts);
	}

	public static boolean isVedioext(String path) {
		return hasExt(path, vedioExts);
	}

	private static boolean hasExt(String path, String[] exts) {
		if (path == null || path.lastIndexOf(".") < 0) {
			return false;
		}
		// Only the text after the last dot is compared, in lower case: photo.JPG is an image, but
		// photo.jpg.zip is not.
		String ext = path.substring(path.lastIndexOf(".") + 1).toLowerCase();
		for (String e : exts) {
			if (e.equals(ext)) {
				return true;
			}
		}
		return false;
	}
}
