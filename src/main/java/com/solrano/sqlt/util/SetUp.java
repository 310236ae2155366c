/*
 * Reads and writes user preferences through SystemConfig under fixed keys. Night mode has no key
 * of its own and is derived from the stored screen brightness.
 */
package com.solrano.sqlt.util;

import android.content.Context;

/**
 * 用户配置信息
 * 
 */
public class SetUp {
	/**
	 * 通知开关
	 */
	// 手机软件 notice
	public static boolean getMessageNotice(Context context) {
		return SystemConfig.getBoolean(context, "sysConfig_MessageNotice",false);
	}

	public static boolean setMessageNotice(Context context, boolean value) {
		return SystemConfig.putBoolean(context, "sysConfig_MessageNotice", value);
	}
	
	/**
	 * 夜间模式
	 */
	public static float NIGHT_SCREEM_LIGHT=0.02f;
	/**
	 * This is also the default when no brightness has been saved, so a fresh install reads as day
	 * mode.
	 */
	public static float DEFAULT_SCREEM_LIGHT=-1.0f;
	// 手机软件 nightMode
	public static boolean getIsNightLightMode(Context context) {
		float s=getAllActScreemLight(context);
		// Any stored brightness other than -1.0 counts as night mode, including values not written
		// by setIsNightLightMode.
		if(s!=DEFAULT_SCREEM_LIGHT){
			return true;
		}else{
			return false;
		}
	}
	public static boolean setIsNightLightMode(Context context,boolean b) {
		boolean isSave=false;
		if(b){
			isSave=setAllActScreemLight(context,NIGHT_SCREEM_LIGHT);
		}else{
			isSave=setAllActScreemLight(context, DEFAULT_SCREEM_LIGHT);
		}
		return isSave;
	}
	public static float getAllActScreemLight(Context context) {
		return SystemConfig.getFloat(context, "ALL_ACT_SCREEM_LIGHT",DEFAULT_SCREEM_LIGHT);
	}
	
	public static boolean setAllActScreemLight(Context context,float value) {
		return SystemConfig.putFloat(context, "ALL_ACT_SCREEM_LIGHT", value);
	}

	
	/**
	 * 字体大小
	 */
	public static float BigFontSize=22;
	public static float MidFontSize=18;
	public static float SmaFontSize=14;
	// 手机软件 fontSize
	public static float getFontSize(Context context) {
		float fontSize= SystemConfig.getFloat(context, "sysConfig_FontSize", MidFontSize);
		// Only the three preset sizes are accepted. Any other stored value, e.g. 20, is replaced
		// by 18 and written back before returning.
		if(fontSize==BigFontSize||fontSize==MidFontSize||fontSize==SmaFontSize){
		}else{
			fontSize=MidFontSize;
			setFontSize(context, MidFontSize);
		}
		return fontSize;
	}
	
	public static String getFontSizeName(float fontsize) {
		// Any size that is neither big nor small, including unexpected values, gets the middle
		// label.
		String res="中";
		if(fontsize==BigFontSize){
			res="大";
		}else if(fontsize==SmaFontSize){
			res="小";
		}
		return res;
	}

	public static boolean setFontSize(Context context, float value) {
		return SystemConfig.putFloat(context, "sysConfig_FontSize", value);
	}
	
	/**
	 * 无图开关
	 */
	// 手机软件 homeList
	public static boolean getIsStartHomeListNoImg(Context context) {
		return SystemConfig.getBoolean(context, "IS_OPEN_HOME_LIST_NO_IMG_MODE",false);
	}

	public static boolean setIsStartHomeListNoImg(Context context, boolean value) {
		return SystemConfig.putBoolean(context, "IS_OPEN_HOME_LIST_NO_IMG_MODE", value);
	}
	
}
