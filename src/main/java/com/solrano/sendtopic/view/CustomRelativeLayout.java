/*
 * Passes every size change of this layout to one registered listener, so a window resized by the
 * soft keyboard shows up as h differing from oldh, for example h below oldh when the keyboard
 * takes space.
 */
package com.solrano.sendtopic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 监听输入法弹出、隐藏引起的布局高度变化
 */
public class CustomRelativeLayout extends RelativeLayout {

	public interface KeyboardChangeListener {
		void onKeyboardChange(int w, int h, int oldw, int oldh);
	}

	private KeyboardChangeListener listener;

	public CustomRelativeLayout(Context context) {
		super(context);
	}

	public CustomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnKeyboardChangeListener(KeyboardChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Without a listener the change only resizes the layout; setting another listener replaces
		// the previous one.
		if (listener != null) {
			listener.onKeyboardChange(w, h, oldw, oldh);
		}
	}
}
