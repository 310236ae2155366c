/*
 * An auto-advancing ViewPager for headline images. start wires in the page views, builds one
 * indicator dot per page, and posts a repeating step on a Handler that moves one page every
 * scrollTime ms, wrapping back to the first. Touching the pager stops the timer and blocks parent
 * interception. Lifting the finger restarts the timer and reports short touches as page clicks.
 * clearInit stops everything and drops the pages, so start can be called again with new ones.
 */
package com.solrano.sqlt.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 自动轮播的头条图：每 scrollTime 毫秒翻一页，手指按住时暂停；下方小圆点跟随当前页
 */
public class MyImgScroll extends ViewPager {

	public interface OnPageClickListener {
		void onPageClicked(int pageitemid);
	}

	public interface OnPageSelectListener {
		void onPageSelected(int position, View pageview);
	}

	private List<View> views;
	private int scrollTime;
	private LinearLayout ovalLayout;
	private int ovalItemId, focusedId, normalId;
	private OnPageClickListener onPageClickListener;
	private OnPageSelectListener onPageSelectListener;
	private View scrollParentsView;
	private final Handler handler = new Handler();
	private boolean running;
	private float downX, downY;

	/**
	 * Runs on the handler and reposts itself, so a single post keeps the pages turning until
	 * running goes false or the callbacks are removed. With 3 pages on page 2, it moves to (2 + 1)
	 * % 3 = 0. With one page or none, it does nothing and stops reposting.
	 */
	private final Runnable next = new Runnable() {
		public void run() {
			if (running && views != null && views.size() > 1) {
				setCurrentItem((getCurrentItem() + 1) % views.size(), true);
				handler.postDelayed(this, scrollTime);
			}
		}
	};

	public MyImgScroll(Context context) {
		super(context);
	}

	public MyImgScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPageClickListener(OnPageClickListener listener) {
		this.onPageClickListener = listener;
	}

	/** 外层可滚动的布局：拖动轮播图时不让它抢手势 */
	public void setScrollParentsView(View view) {
		this.scrollParentsView = view;
	}

	/**
	 * _views must not be null, since its size is read right away.
	 */
	public void start(Activity act, List<View> _views, int _scrollTime, LinearLayout _ovalLayout, int ovalLayoutId,
			int _ovalItemId, int _focusedId, int _normalId, OnPageSelectListener listener) {
		views = _views;
		scrollTime = _scrollTime;
		ovalLayout = _ovalLayout;
		ovalItemId = _ovalItemId;
		focusedId = _focusedId;
		normalId = _normalId;
		onPageSelectListener = listener;
		if (ovalLayout != null) {
			ovalLayout.removeAllViews();
			LayoutInflater inflater = LayoutInflater.from(act);
			for (int i = 0; i < views.size(); i++) {
				ovalLayout.addView(inflater.inflate(ovalLayoutId, null));
			}
		}
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View v = views.get(position);
				// A view can have only one parent, so a page still attached elsewhere is detached
				// first; otherwise addView would fail.
				if (v.getParent() != null) {
					((ViewGroup) v.getParent()).removeView(v);
				}
				container.addView(v);
				return v;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		setOnPageChangeListener(new OnPageChangeListener() {
			public void onPageSelected(int position) {
				selected(position);
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			public void onPageScrollStateChanged(int state) {
			}
		});
		if (!views.isEmpty()) {
			selected(0);
		}
		startTimer();
	}

	private void selected(int position) {
		if (ovalLayout != null) {
			for (int i = 0; i < ovalLayout.getChildCount(); i++) {
				View dot = ovalLayout.getChildAt(i).findViewById(ovalItemId);
				if (dot != null) {
					dot.setBackgroundResource(i == position ? focusedId : normalId);
				}
			}
		}
		if (onPageSelectListener != null) {
			// Passes the page's own view so the caller can read data off it.
			onPageSelectListener.onPageSelected(position, views.get(position));
		}
	}

	private void startTimer() {
		// Clearing pending posts first keeps only one chain of steps, so calling start twice
		// doesn't double the speed.
		handler.removeCallbacks(next);
		running = true;
		handler.postDelayed(next, scrollTime);
	}

	public void stopTimer() {
		running = false;
		handler.removeCallbacks(next);
	}

	/** 重新加载前清掉上一次的页和圆点 */
	public void clearInit() {
		stopTimer();
		if (ovalLayout != null) {
			ovalLayout.removeAllViews();
		}
		views = null;
		setAdapter(null);
	}

	private void disallowParent(boolean disallow) {
		if (scrollParentsView instanceof ViewGroup) {
			((ViewGroup) scrollParentsView).requestDisallowInterceptTouchEvent(disallow);
		}
		// Both the given scrolling ancestor and the direct parent are told, since the ancestor may
		// not be the direct parent.
		getParent().requestDisallowInterceptTouchEvent(disallow);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			disallowParent(true);
			stopTimer();
			break;
		case MotionEvent.ACTION_UP:
			disallowParent(false);
			if (Math.abs(ev.getX() - downX) < 10 && Math.abs(ev.getY() - downY) < 10 && onPageClickListener != null) {
				onPageClickListener.onPageClicked(getCurrentItem());
			}
			// After clearInit, views is null, so a touch on an emptied pager doesn't restart the
			// timer.
			if (views != null) {
				startTimer();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			disallowParent(false);
			if (views != null) {
				startTimer();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
