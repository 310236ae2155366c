/*
 * An ImageView that skips drawing when its bitmap has already been recycled.
 */
package com.solrano.sqlt.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片控件：列表滚动时图片可能已被回收，回收了的图片不再绘制
 */
public class MyImageView extends ImageView {

	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable d = getDrawable();
		if (d instanceof BitmapDrawable) {
			Bitmap b = ((BitmapDrawable) d).getBitmap();
			// Drawing a recycled bitmap makes the canvas throw, so the frame is left blank
			// instead. Other drawables and live bitmaps draw normally.
			if (b != null && b.isRecycled()) {
				return;
			}
		}
		super.onDraw(canvas);
	}
}
