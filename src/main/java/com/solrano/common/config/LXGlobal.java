/*
 * Keeps the screen orientation and auto load-more flag in public static fields, loaded from
 * LXSetting when Init runs. ChannelKey and KeyValue are plain fields with empty defaults that
 * nothing here assigns.
 */
package com.solrano.common.config;

import android.content.pm.ActivityInfo;

import com.solrano.common.data.LXSetting;

/**
 * 项目设置
 * 
 */
public class LXGlobal {

	public static void Init()	{
		InitScreenOrientation();
		InitAutoLoadMore();
	}
	
	public static int ScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	final static String KEY_ORIENTATION_PREFERENCE = "orienation_preference";
	
	public static void InitScreenOrientation()	{
		int v = LXSetting.GetInt(KEY_ORIENTATION_PREFERENCE);
		SetScreenOrientation(v);
	}

	public static void SetScreenOrientation(int v) {
		// 1 means portrait and 2 landscape. Every other value, including 0, resets to unspecified,
		// whereas BaseGlobal keeps the previous orientation for unknown values.
		switch(v)
		{
			case 1://竖屏
				ScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			case 2://横屏
				ScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			default://不指定
				ScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		}
	}
	
	final static String KEY_AUTO_LOADMORE_PREFERENCE = "auto_loadmore_preference";

	public static boolean IsAutoLoadMore = false;
	
	public static void InitAutoLoadMore()	{
		boolean v = LXSetting.GetBoolean(KEY_AUTO_LOADMORE_PREFERENCE);
		IsAutoLoadMore = v;
	}
	
	public static String ChannelKey="";
	public static String KeyValue="";
}
