/*
 * Reads the package name, version name and version code once, at class initialisation, from the
 * context held by LXApplication. This class must not be touched before LXApplication.onCreate has
 * assigned that context.
 */
package com.solrano.common.app;

import android.content.pm.PackageManager;

import com.solrano.common.utils.ULog;

/**
 * 用于获取所有App信息
 * */
public class LXApp {
	/**
	 * 应用程序包名
	 */
	public static final String PackageName = GetPackageName();

	/**
	 * 应用程序版本
	 */
	public static final String VersionName = GetVersionName();

	/**
	 * 应用程序版本号
	 */
	public static final int VersionCode = GetVersionCode();

	/**
	 * GetPackageName
	 * 
	 * @return 返回applicationPackage
	 */
	public static String GetPackageName() {
		String applicationPackage = LXApplication.getContext()
				.getPackageName();
		return applicationPackage;
	}

	/**
	 * GetVersionName
	 * 
	 * @return 返回VersionName
	 */
	public static String GetVersionName() {
		String VersionName = "";
		try {
			// PackageName is already set here because it is declared above VersionName and
			// VersionCode, and static fields initialise in textual order.
			VersionName = LXApplication.getContext().getPackageManager()
					.getPackageInfo(LXApp.PackageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A failed lookup is logged and the empty string stays as the result; GetVersionCode
			// likewise falls back to 0.
			ULog.e("AppInfo GetVersionName error msg:" + e.toString());
		}
		return VersionName;
	}

	/**
	 * GetVersionCode
	 * 
	 * @return 返回VersionCode
	 */
	public static int GetVersionCode() {
		int VersionCode = 0;
		try {
			VersionCode = LXApplication.getContext().getPackageManager()
					.getPackageInfo(LXApp.PackageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			ULog.e("AppInfo GetVersionCode error msg:" + e.toString());
		}
		return VersionCode;
	}

}
