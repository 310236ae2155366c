/*
 * Decodes an image file at reduced size in two passes: a bounds-only decode fills outWidth and
 * outHeight, calculateInSampleSize turns them into an integer divisor, and a second decode of the
 * same path applies it.
 */
package com.solrano.sendtopic.util.pic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按目标尺寸采样加载图片
 */
public class PictureUtil {

	/**
	 * 计算采样率，使图片不小于目标宽高
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		// A zero or negative requested width or height, or an image already inside both, keeps 1,
		// so the file decodes at full size.
		if (reqWidth > 0 && reqHeight > 0 && (height > reqHeight || width > reqWidth)) {
			int heightRatio = Math.round((float) height / (float) reqHeight);
			int widthRatio = Math.round((float) width / (float) reqWidth);
			// Example: a 4000x3000 file for 1000x1000 gives height ratio 3 and width ratio 4; the
			// smaller ratio, 3, yields about 1333x1000.
			inSampleSize = Math.max(1, Math.min(heightRatio, widthRatio));
		}
		return inSampleSize;
	}

	/**
	 * 根据路径获得经过采样的bitmap
	 */
	public static Bitmap getSmallBitmap(String filePath, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}
}
