/*
 * Draws a bitmap into a new ARGB_8888 bitmap of the same size with rounded corners of radius
 * roundPixels, and optionally places it in an ImageView. The source bitmap is left unchanged.
 */
package com.solrano.message.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * 圆角图片
 */
public class RoundedBitmapDisplayerTool {
	private int roundPixels;

	public RoundedBitmapDisplayerTool(int roundPixels) {
		this.roundPixels = roundPixels;
	}

	public void display(Bitmap bitmap, ImageView imageView) {
		if (bitmap != null) {
			roundCorners(bitmap, imageView, roundPixels);
		}
	}

	/**
	 * 把图片画成roundPixels圆角，并显示到imageView
	 */
	public static Bitmap roundCorners(Bitmap bitmap, ImageView imageView, int roundPixels) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, width, height);
		// Starts from a fully transparent canvas so the area outside the rounded rectangle stays
		// transparent.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), roundPixels, roundPixels, paint);
		// With SRC_IN the bitmap is drawn only where the rounded rectangle already has pixels,
		// which cuts off the corners.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		if (imageView != null) {
			imageView.setImageBitmap(output);
		}
		return output;
	}
}
