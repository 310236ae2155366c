/*
<<<<<<< HEAD
 * Stand-in for the ViewPagerIndicator library's TabPageIndicator (com.viewpagerindicator): the
 * served library does not compile against Android 15. A row of tabs, one per page title of the
 * pager's adapter; tapping a tab shows its page, and the selected page's tab is marked selected.
=======
 * Stand-in for com.viewpagerindicator.TabPageIndicator (ViewPagerIndicator library): the served apklib
 * 2.4.1 does not compile against android-all 15. Only what the app calls: a row of tabs titled by the
 * pager adapter's page titles; a tab tap selects its page, the selected page's tab is marked, and
 * page changes are passed on to the listener set with setOnPageChangeListener.
>>>>>>> part/base
 */
package com.viewpagerindicator;

import android.content.Context;
<<<<<<< HEAD
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
=======
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
>>>>>>> part/base
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

<<<<<<< HEAD
public class TabPageIndicator extends HorizontalScrollView {
	private final LinearLayout tabLayout;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
=======
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	private final LinearLayout tabs;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener listener;
	private int selected;
>>>>>>> part/base

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
<<<<<<< HEAD
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager view, int initialPosition) {
		viewPager = view;
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (listener != null) {
					listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			public void onPageSelected(int position) {
				select(position);
				if (listener != null) {
					listener.onPageSelected(position);
				}
			}

			public void onPageScrollStateChanged(int state) {
				if (listener != null) {
					listener.onPageScrollStateChanged(state);
				}
			}
		});
		notifyDataSetChanged();
		setCurrentItem(initialPosition);
	}

	public void notifyDataSetChanged() {
		tabLayout.removeAllViews();
		int count = viewPager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			CharSequence title = viewPager.getAdapter().getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setPadding(24, 12, 24, 12);
			tab.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
			tabLayout.addView(tab);
		}
		select(viewPager.getCurrentItem());
	}

	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
		select(item);
=======
		tabs = new LinearLayout(context);
		addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager view, int initialPosition) {
		pager = view;
		pager.setOnPageChangeListener(this);
		tabs.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			int pad = (int) (12 * getResources().getDisplayMetrics().density);
			tab.setPadding(pad, 0, pad, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(index);
				}
			});
			tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		setCurrentItem(initialPosition);
	}

	public void setCurrentItem(int item) {
		selected = item;
		if (pager != null) {
			pager.setCurrentItem(item);
		}
		for (int i = 0; i < tabs.getChildCount(); i++) {
			tabs.getChildAt(i).setSelected(i == item);
		}
>>>>>>> part/base
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener l) {
		listener = l;
	}

<<<<<<< HEAD
	private void select(int position) {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			tabLayout.getChildAt(i).setSelected(i == position);
=======
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (position != selected) {
			setCurrentItem(position);
		}
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
>>>>>>> part/base
		}
	}
}
