/*
 * Prepares an image for upload by writing a JPEG copy whose longest side is at most maxSide and
 * whose size is reduced toward maxSize KB. It reads only the bounds first, decodes with a
 * power-of-two sample size, scales away any side still too long, and then lowers the JPEG quality
 * in steps. Unreadable input returns without writing anything, and errors are only logged.
 */
package com.solrano.sendtopic.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 上传前压缩图片
 */
public class MyImageUtil {

	/** 默认压缩目标：500K，宽或高最大2000 */
	private static final int DEFAULT_MAX_SIZE = 500;
	private static final int DEFAULT_MAX_SIDE = 2000;

	public static void compressImageFromFile(String srcPath, String newPath) {
		compressImageFromFile(srcPath, newPath, DEFAULT_MAX_SIZE, DEFAULT_MAX_SIDE);
	}

	/**
	 * 把图片压缩后存为jpg
	 * @param srcPath 原图
	 * @param newPath 压缩图的存放路径
	 * @param maxSize 压缩图的目标大小（K）
	 * @param maxSide 宽或高的最大值
	 */
	public static void compressImageFromFile(String srcPath, String newPath, int maxSize, int maxSide) {
		Bitmap bitmap = null;
		FileOutputStream out = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(srcPath, opts);
			int w = opts.outWidth;
			int h = opts.outHeight;
			if (w <= 0 || h <= 0) {
				return;
			}
			int sample = 1;
			// Example: a 5000x3000 photo with maxSide 2000 gets sample 4, because 5000/2 = 2500 is
			// still too big, and decodes at about 1250x750.
			while (Math.max(w, h) / sample > maxSide) {
				sample *= 2;
			}
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = sample;
			bitmap = BitmapFactory.decodeFile(srcPath, opts);
			if (bitmap == null) {
				return;
			}
			int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
			// The sample loop uses integer division and the decoder may round, so a side can still
			// exceed maxSide after decoding; this step rescales it to exactly maxSide.
			if (longest > maxSide) {
				float scale = (float) maxSide / longest;
				Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
						Math.round(bitmap.getHeight() * scale), true);
				// createScaledBitmap may hand back the same object, and recycling it then would
				// destroy the image about to be compressed.
				if (scaled != bitmap) {
					bitmap.recycle();
				}
				bitmap = scaled;
			}
			// 质量从90开始递减，直到不超过目标大小
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int quality = 90;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			// Quality steps 90, 80 and so on down to 10, then stops, so a very large image can
			// still exceed maxSize. Only the last attempt is kept in baos.
			while (baos.size() > maxSize * 1024 && quality > 10) {
				quality -= 10;
				baos.reset();
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			}
			File file = new File(newPath);
			if (file.getParentFile() != null && !file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			out = new FileOutputStream(file);
			baos.writeTo(out);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}
}
