/*
 * Assorted helpers for the login module: dp-to-pixel conversion, hiding the soft keyboard, lenient
 * integer parsing, reading the device IMEI, low-memory bitmap loading and file deletion. Most of
 * them catch their own failures and return a neutral value (0, an empty string or null) instead of
 * throwing.
 */
package com.solrano.login.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.InputStream;

public class Tools {

	/**
	 * dp转px
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds positive results to the nearest pixel: 1.3dp at density 1.5 gives 1.95 + 0.5 =
		// 2.45, so 2px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideInputMethod(Activity act) {
		try {
			// With no focused view there is no window token to hide the keyboard from, so nothing
			// happens.
			View view = act.getCurrentFocus();
			if (view != null) {
				InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 字符串转int，不是数字时为0
	 */
	public static int ToInt(String str) {
		try {
			// Trimming accepts padded input such as " 42 ". Null, empty, non-numeric or
			// out-of-range text all fall into the catch and give 0.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 手机的imei，取不到时为空串
	 */
	@SuppressWarnings("deprecation")
	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Reading the device id needs phone-state permission; a SecurityException, like any
			// other failure, lands in the catch and gives an empty string.
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 以省内存的方式读取图片资源
	 */
	@SuppressWarnings("deprecation")
	public static Drawable readBitMapDra(Context context, int resId) {
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// RGB_565 stores two bytes per pixel instead of four, halving memory but dropping
			// alpha.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			InputStream is = context.getResources().openRawResource(resId);
			Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
			is.close();
			return new BitmapDrawable(bitmap);
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 删除文件
	 */
	public static void deleteFile(String path) {
		if (path != null) {
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
		}
	}
}
