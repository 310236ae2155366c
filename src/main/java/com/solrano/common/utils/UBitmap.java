package com.solrano.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import java.io.InputStream;

/**
 * 位图读取
 */
public class UBitmap {

	/**
	 * 读取文件为指定大小的缩略图，读不出时返回 null
	 */
	public static Bitmap getThumbnailBitmap(String absPath, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(absPath, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while (width > 0 && height > 0 && opts.outWidth / (sample * 2) >= width
				&& opts.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(absPath, opts);
		if (bitmap == null || width <= 0 || height <= 0) {
			return bitmap;
		}
		return ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	/**
	 * 以省内存的方式读取资源图片
	 */
	public static Bitmap readBitmap(Context context, int resId) {
		return readBitmap(context, resId, 1);
	}

	/** 读取资源图片，缩小一半 */
	public static Bitmap readBitmap2(Context context, int resId) {
		return readBitmap(context, resId, 2);
	}

	/** 读取资源图片，缩小到四分之一 */
	public static Bitmap readBitmap4(Context context, int resId) {
		return readBitmap(context, resId, 4);
	}

	private static Bitmap readBitmap(Context context, int resId, int sample) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inSampleSize = sample;
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}
}
