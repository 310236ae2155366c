/*
 * Replaces a ViewPager's internal scroller with this one so that every page scroll animation runs
 * for a fixed 800 ms, whatever duration the pager asks for. Call initViewPagerScroll once on the
 * pager; both startScroll overloads then swap in the fixed time.
 */
package com.solrano.sqlt.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 让 ViewPager 翻页慢一些：用固定时长的 Scroller 替换 ViewPager 自带的
 */
public class ViewPagerScroller extends Scroller {

	private int mScrollDuration = 800;

	public ViewPagerScroller(Context context) {
		super(context);
	}

	public ViewPagerScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The duration the pager passes in is ignored, so a swipe the pager would animate in 200
		// ms still takes mScrollDuration.
		super.startScroll(startX, startY, dx, dy, mScrollDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mScrollDuration);
	}

	/**
	 * Writes this object into the pager's private mScroller field by reflection. If the field
	 * can't be found or set, the stack trace is printed and the pager keeps its own scroller.
	 */
	public void initViewPagerScroll(ViewPager viewPager) {
		try {
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			mScroller.set(viewPager, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
