/*
 * Image helpers for sending: they downscale and re-compress a picture file into a JPEG within a
 * pixel and size budget, and build a video thumbnail.
 */
package com.solrano.message.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

/**
 * 图片工具
 */
public class BMapUtil {

	/**
	 * 压缩图片：边长不超过maxSide像素，文件不超过maxKB，写到dstPath
	 */
	public static boolean compressImageFromFile(String srcPath, String dstPath, int maxKB, int maxSide) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// This first pass reads only the bounds, so no pixel memory is used while the sample size
		// is chosen.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, opts);
		int sample = 1;
		// The sample size doubles until both sides fit. For example, 3000x2000 with maxSide 800
		// gives 1500x1000 at 2, then 750x500 at 4, so the sample is 4.
		while (opts.outWidth / sample > maxSide || opts.outHeight / sample > maxSide) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
		if (bitmap == null) {
			return false;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Lowers JPEG quality in steps of 10 until the size in whole KB is at most maxKB, stopping
		// at quality 10 even if the result is still larger. The size uses integer division, so
		// 1500 bytes counts as 1 KB.
		while (out.size() / 1024 > maxKB && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		bitmap.recycle();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(dstPath);
			out.writeTo(fos);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
			}
		}
		return false;
	}

	/**
	 * 视频缩略图
	 * @param kind MediaStore.Images.Thumbnails.MICRO_KIND 或 MINI_KIND
	 */
	public static Bitmap getVideoThumbnail(String videoPath, int kind) {
		return ThumbnailUtils.createVideoThumbnail(videoPath, kind);
	}
}
