/*
 * Small static helpers: formatting an "H:MM" time for 12- or 24-hour display, turning numbers into
 * text, decoding a bitmap from assets, scaling a percentage to an alpha byte, and checking whether
 * any activity handles an intent.
 */
package com.solrano.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.List;

public class Utils {
	/**
	 * 根据12小时或者24小时的正确格式显示时间
	 * 
	 * @param time
	 *            为"22:00"或者"10:30"这样的时间
	 * @return
	 */
	public static String[] getPmTime(String time, String timeFormat) {
		// Expects "H:MM" input; the minutes part is copied through untouched.
		String hour = time.split(":")[0];
		String minutes = time.split(":")[1];
		String resultH = "";
		String resultP = "";
		int hourInt = Integer.valueOf(hour);
		if ("12".equals(timeFormat)) {
			// Multiples of 12 show as 12: an hour of 12 is pm, while 0 and 24 are am.
			if (hourInt % 12 == 0) {
				if (hourInt / 12 == 1) {
					resultH = "12";
					resultP = "pm";
				} else if (hourInt / 12 == 2 || hourInt / 12 == 0) {
					resultH = "12";
					resultP = "am";
				}
			} else {
				// Other hours are padded to two digits, so "09:30" gives {"09:30","am"} and
				// "22:00" gives {"10:00","pm"}.
				if ((hourInt % 12) < 10) {
					resultH = "0" + hourInt % 12;
				} else {
					resultH = (hourInt % 12) + "";
				}
				if ((hourInt / 12) == 0) {
					resultP = "am";
				} else if ((hourInt / 12) == 1) {
					resultP = "pm";
				}
			}
		} else {
			// In 24-hour mode the hour wraps at 24 and is not padded, so "25:05" gives
			// {"1:05",""}.
			hourInt = hourInt % 24;
			resultH = hourInt + "";
			resultP = "";
		}
		return new String[] { resultH + ":" + minutes, resultP };
	}

	// 1到99返回数字字符串，其余返回空串
	public static String getChinese(int num) {
		String str = "";
		if (num < 1 || num > 99)
			return str;
		if (num > 0 && num < 100)
			return String.valueOf(num);

		int n0 = num / 10;
		int n1 = num % 10;
		if (n0 == 1)
			str += "十";
		else if (n0 != 0)
			str += getChinese(n0) + "十";
		switch (n1) {
		case 0:
			str += "";
			break;
		case 1:
			str += "一";
			break;
		case 2:
			str += "二";
			break;
		case 3:
			str += "三";
			break;
		case 4:
			str += "四";
			break;
		case 5:
			str += "五";
			break;
		case 6:
			str += "六";
			break;
		case 7:
			str += "七";
			break;
		case 8:
			str += "八";
			break;
		case 9:
			str += "九";
			break;
		}
		return str;
	}

	// 从assets中获取Bitmap
	public static Bitmap createFromAsset(Context context, String name) {
		if (!TextUtils.isEmpty(name)) {
			try {
				InputStream is = context.getAssets().open(name);
				// Any failure opening or decoding the asset is swallowed and yields null, as an
				// empty name does.
				return BitmapFactory.decodeStream(is);
			} catch (Exception e) {
			}
		}
		return null;
	}

	// 透明度百分比转成16进制的颜色透明度
	public static int alphaTranslate(int per) {
		// Integer arithmetic truncates: 50 gives 12750 / 100 = 127 (0x7f), and 100 gives 255.
		return 0xff * per / 100;
	}

	/**
	 * 判断intent所指定的activity是否安装了
	 * 
	 * @param context
	 * @param intent
	 * @return
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager
				.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
		// True if at least one activity resolves the intent.
		return list.size() > 0;
	}

}
