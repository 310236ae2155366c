/*
 * Process-wide settings are held in static fields and read and written through plain getters and
 * setters, so a change made by any caller is seen by every other. The shown code keeps them only
 * in memory. Two getters derive their result instead of returning a field: the orientation getter
 * maps a stored selection to another int, and the CSS getter builds a style block from the text
 * size offset.
 */
package com.solrano.login.utils;

import android.app.Activity;

public class Global {
	private static int mTextSizeOffset = 0;
	private static int mCustomOrientationSelected;
	private static boolean gIsAutoLoadMore = false;
	private static String mDownloadFileSavePath;
	private static String gFilesDir;

	public static void setFilesDir(String _filedir) {
		gFilesDir = _filedir;
	}

	public static String getFilesDir() {
		return gFilesDir;
	}

	public static void init(Activity act) {
		initDownloadSavePath(act);
		initAutoLoadMore(act);
	}

	public static void setTextSizeOffset(int textSizeOffset) {
		Global.mTextSizeOffset = textSizeOffset;
	}

	public static int getTextSizeOffset() {
		return mTextSizeOffset;
	}

	public static void setCustomOrientation(int customOrientationSelected) {
		Global.mCustomOrientationSelected = customOrientationSelected;
	}

	/**
	 * Selection 0 maps to -1, 1 to 1 and 2 to 0. The field defaults to 0 when never set, so it
	 * yields -1, and any value outside 0..2 falls through to the initial 1.
	 */
	public static int getCustomOrientation() {
		int orientation = 1;
		switch (mCustomOrientationSelected) {
		case 0:
			orientation = -1;
			break;
		case 1:
			orientation = 1;
			break;
		case 2:
			orientation = 0;
			break;
		}
		return orientation;
	}

	public static void setAutoLoadMore(boolean isAutoLoadMore) {
		Global.gIsAutoLoadMore = isAutoLoadMore;
	}

	public static boolean isAutoLoadMore() {
		return Global.gIsAutoLoadMore;
	}

	public static void initAutoLoadMore(Activity activity) {
	}

	public static String getTopicContentCss() {
		String gCSS = "<style>"
				+ " body{ color:#000; line-height:21px; font-size:%dpx; color:#000000;}"
				+ "a{text-decoration:none;}"
				+ ".clearfix{#zoom:1;}"
				+ " a{ color:#528791;} a:hover{ color:#ed7924;}"
				+ " img{border:1px #dcdcdc solid; padding:3px;}"
				+ " hr{border-bottom:1px #c4d4df solid;}"
				+ " </style>";
		// The only format specifier is %d, so the font size is 16 plus the offset: an offset of 2
		// gives font-size:18px, and a negative offset shrinks it.
		return String.format(gCSS, Global.getTextSizeOffset() + 16);
	}

	public static boolean isBanDownloadModule(){
		return false;
	}
	
	public static void initDownloadSavePath(Activity activity) {
	}

	public static void saveDownloadSavePath(Activity activity, String path) {
	}

	public static void setDownloadFileSavePath(String downloadFileSavePath) {
		mDownloadFileSavePath = downloadFileSavePath;
	}

	public static String getDownloadFileSavePath() {
		return mDownloadFileSavePath;
	}

	private static int mPreTipIndex;

	public static void setPreTipIndex(int preTipIndex) {
		mPreTipIndex = preTipIndex;
	}

	public static int getPreTipIndex() {
		return mPreTipIndex;
	}

	public static void initPreTipIndex(Activity ctx) {
	}

	public static void savePreTipIndex(Activity ctx, int tipindex) {
	}

	private static boolean mIsDebug = false;
	public static void setDebug(boolean isdebug){
		mIsDebug = isdebug;
	}
	public static boolean isDebug(){
		return mIsDebug;
	}
}
