/*
 * A ViewPager for nesting inside scrolling parents. While a finger is down, it stops the parent
 * from intercepting touches, and a touch that ends within 10 px of where it began is reported as a
 * tap on the current page. setOvalLayout builds a row of indicator dots and keeps them in step
 * with page changes.
 */
package com.solrano.sqlt.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 放在列表头部的轮播图：拖动时不让外层抢走手势，轻点时报告点中的页，下方的小圆点跟随当前页
 */
public class MyChildPostViewpager extends ViewPager {

	public interface OnclickPageListener {
		void Onclick(int pos);
	}

	private OnclickPageListener onclickPageListener;
	private float downX, downY;
	private LinearLayout ovalLayout;
	private int ovalItemId, focusedId, normalId;

	public MyChildPostViewpager(Context context) {
		super(context);
	}

	public MyChildPostViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnclickPageListener(OnclickPageListener listener) {
		this.onclickPageListener = listener;
	}

	/**
	 * 生成 count 个小圆点（每个用 ovalLayoutId 布局，圆点控件 id 为 ovalItemId），当前页用 focusedId，其余用 normalId
	 */
	public void setOvalLayout(int count, Context context, LinearLayout _ovalLayout, int ovalLayoutId, int _ovalItemId,
			int _focusedId, int _normalId) {
		ovalLayout = _ovalLayout;
		ovalItemId = _ovalItemId;
		focusedId = _focusedId;
		normalId = _normalId;
		// The ids are stored even when there is no layout, but then no dots are built and no page
		// listener is set.
		if (ovalLayout == null) {
			return;
		}
		ovalLayout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(context);
		for (int i = 0; i < count; i++) {
			ovalLayout.addView(inflater.inflate(ovalLayoutId, null));
		}
		selectOval(0);
		// This replaces any page change listener set earlier on the pager.
		setOnPageChangeListener(new OnPageChangeListener() {
			public void onPageSelected(int position) {
				selectOval(position);
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Only called after ovalLayout has been checked as non-null. A position at or beyond the dot
	 * count leaves every dot normal.
	 */
	private void selectOval(int position) {
		for (int i = 0; i < ovalLayout.getChildCount(); i++) {
			View dot = ovalLayout.getChildAt(i).findViewById(ovalItemId);
			if (dot != null) {
				dot.setBackgroundResource(i == position ? focusedId : normalId);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// Keeps an outer list from taking over a horizontal drag; UP and CANCEL hand control
			// back.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
			getParent().requestDisallowInterceptTouchEvent(false);
			// A touch down at (100, 50) and up at (105, 52) counts as a tap, while up at (130, 50)
			// is a swipe and reports nothing. Either way, the event still goes to ViewPager
			// afterwards.
			if (Math.abs(ev.getX() - downX) < 10 && Math.abs(ev.getY() - downY) < 10 && onclickPageListener != null) {
				onclickPageListener.Onclick(getCurrentItem());
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		return super.onTouchEvent(ev);
	}
}
