/*
 * Works out the app's cache directories. The static fields start with paths under /sdcard.
 * initPath rebuilds every path under the external storage directory, or under the data directory
 * when storage is not mounted, and then creates them. Run initPath before reading the paths; until
 * then they hold the defaults.
 */
package com.solrano.sendtopic.bean;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class CPath {
	public static String rootPath = "/sdcard/.cache/Lexuntmpfile";
	public static String PrevPath = CPath.rootPath + "/prev";
	public static String PrevPathLocal = CPath.rootPath + "/prevlocal";

	public static String ActPath = CPath.rootPath + "/act";
	public static String ActPathLocal = CPath.rootPath + "/actlocal";

	public static String filerootpath = "/sdcard/.cache/LxFileManager";

	public static void initPath() {
		String rootpathin = Environment.getDataDirectory().getAbsolutePath();
		String rootpathout = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
   	String path = "";
		if (rootpathout == "" || rootpathout == null) {
			path = rootpathin;
		} else {
			path = rootpathout;
		}
		// CAPP.CanUseSdCard is refreshed here and overrides the earlier choice. For example, with
		// no mounted storage and a data directory of /data, rootPath becomes
		// /data/.cache/Lexuntmpfile.
		CAPP.CanUseSdCard = CAPP.IsCanUseSdCard();
		if (CAPP.CanUseSdCard == false) {
			path = rootpathin;
			Log.d("lx", "没有存储卡:" + path);
		} else {
			Log.d("lx", "有存储卡:" + path);

		}
		CPath.rootPath = path + "/.cache/Lexuntmpfile";
		CPath.PrevPath = path + "/.cache/Lexuntmpfile/prev";
		CPath.PrevPathLocal = path + "/.cache/Lexuntmpfile/prevlocal";

		CPath.ActPath = path + "/.cache/Lexuntmpfile/act";
		CPath.ActPathLocal = path + "/.cache/Lexuntmpfile/actlocal";

		CPath.filerootpath = path + "/.cache/LxFileManager";

		CreateDir(CPath.rootPath);
		CreateDir(CPath.PrevPath);
		CreateDir(CPath.PrevPathLocal);

		CreateDir(CPath.ActPath);
		CreateDir(CPath.ActPathLocal);


		CreateDir(CPath.filerootpath);

		Log.d("lx", "Environment.getRootDirectory().getAbsolutePath():"
				+ Environment.getRootDirectory().getAbsolutePath());
		Log.d("lx", "Environment.getDataDirectory().getAbsolutePath():"
				+ Environment.getDataDirectory().getAbsolutePath());
		Log.d("lx",
				"Environment.getDownloadCacheDirectory().getAbsolutePath():"
						+ Environment.getDownloadCacheDirectory()
								.getAbsolutePath());
	}

	/**
	 * Creates the directory and any missing parents only when the path does not exist yet.
	 */
	public static void CreateDir(String dirs) {
		File path = new File(dirs);
		if (!path.exists()) {
			path.mkdirs();
		}
	}
}
