/*
 * Keeps a process-wide record of files queued for upload, as a list of paths plus a map from path
 * to CFileM. It also holds a flag for whether external storage is mounted.
 */
package com.solrano.sendtopic.bean;

import android.os.Environment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CAPP {

	public static List<String> uploadfileList = new ArrayList<String>();

	public static Map<String, CFileM> uploadfileMap = new HashMap<String, CFileM>();

	public static boolean CanUseSdCard = false;

	public CAPP() {

	}

	public static void addUploadList(CFileM info) {
		uploadfileList.add(info.filepathandName);
		uploadfileMap.put(info.filepathandName, info);
	}

	public static void removeUploadList(CFileM info) {
		removeUploadList(info.filepathandName);
	}

	/**
	 * Removes the path from both collections; List.remove drops only the first occurrence. Returns
	 * the removed CFileM, or null if the path was absent.
	 */
	public static CFileM removeUploadList(String fp) {
		CFileM info = null;
		try {
			uploadfileList.remove(fp);
			info = uploadfileMap.remove(fp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	public static void clearUploadList() {
		uploadfileMap.clear();
		uploadfileList.clear();
	}

	/**
	 * True only when the external storage state equals MEDIA_MOUNTED; any exception yields false.
	 */
	public static boolean IsCanUseSdCard() {
		boolean ret = false;
		try {
			ret = Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

}
