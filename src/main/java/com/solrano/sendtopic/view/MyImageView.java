/*
 * Guards ImageView drawing: any exception thrown while drawing, such as from a bitmap recycled
 * elsewhere, is printed and that frame skips the image instead of crashing the app.
 */
package com.solrano.sendtopic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片控件：缩略图被回收后绘制时不崩溃
 */
public class MyImageView extends ImageView {

	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
		} catch (Exception e) {
			// 已回收的bitmap不再绘制
			e.printStackTrace();
		}
	}
}
