/*
 * Helpers for the share pages: reading application meta-data from the manifest, converting bitmaps
 * to PNG bytes and back, and building a time-based transaction string.
 */
package com.solrano.share.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class Utils {

	/**
	 * 读取AndroidManifest.xml中application下的meta-data值
	 */
	public static String GetApplicationValue(Context context, String name) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (ai.metaData != null && ai.metaData.get(name) != null) {
				// Any value type is turned into text, e.g. an integer entry becomes its decimal
				// string; a missing key, no metaData or a lookup failure all yield "".
				return String.valueOf(ai.metaData.get(name));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 图片转为字节数组
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 has no effect; recycling happens only after
		// compress has written the bytes, and the bitmap is unusable afterwards.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}

	/**
	 * 字节数组转为图片
	 */
	public static Bitmap Bytes2Bimap(byte[] b) {
		if (b == null || b.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}

	/**
	 * 微信请求的唯一标识
	 */
	public static String buildTransaction(String type) {
		// Appends the current time in milliseconds to type, or uses the time alone when type is
		// null.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}
