/*
 * Turns every fling into a single one-item step by sending a D-pad key to the Gallery, instead of
 * letting the fling scroll freely.
 */
package com.solrano.message.friend.customer_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 引导页的图片滑动控件：一次滑动只翻一页
 */
@SuppressWarnings("deprecation")
public class GuidingGallery extends Gallery {

	public GuidingGallery(Context context) {
		super(context);
	}

	public GuidingGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GuidingGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A finger moving right sends DPAD_LEFT, the previous item; a leftward fling or missing
		// events step right. Velocity is ignored.
		boolean toLeft = e1 != null && e2 != null && e2.getX() > e1.getX();
		onKeyDown(toLeft ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}
}
