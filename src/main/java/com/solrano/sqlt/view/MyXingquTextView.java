/*
 * A TextView that watches for a horizontal drag once a ViewPager is set. DOWN records the raw x,
 * and a MOVE more than 10 px away marks a drag. From then on the press state and any long press
 * are cancelled. Without a pager it behaves as a plain TextView.
 */
package com.solrano.sqlt.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 兴趣标签页里的标签：横向滑动交给所在的 ViewPager 翻页，轻点才算点击
 */
public class MyXingquTextView extends TextView {

	private ViewPager viewpager;
	private float downX;
	private boolean dragging;

	public MyXingquTextView(Context context) {
		super(context);
	}

	public MyXingquTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewpager(ViewPager pager) {
		this.viewpager = pager;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (viewpager != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getRawX();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Raw x is measured on the screen, so the threshold still holds if the view itself
				// moves.
				if (Math.abs(event.getRawX() - downX) > 10) {
					dragging = true;
				}
				break;
			}
			if (dragging) {
				// 已经在横向滑动：交给 ViewPager 翻页，不算点击
				setPressed(false);
				cancelLongPress();
				viewpager.requestDisallowInterceptTouchEvent(false);
				// Keeps consuming the gesture until UP. On UP it returns false without reaching
				// super, so a drag never counts as a click.
				return event.getAction() != MotionEvent.ACTION_UP;
			}
		}
		return super.onTouchEvent(event);
	}
}
