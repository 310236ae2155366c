/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which can't be had
 * here. A plain stand-in: a frame holding the menu ("behind") view and the content ("above") view;
 * showing the menu shifts the content aside by the width left after the behind offset.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private View above;
	private View behind;
	private int mode;
	private int behindOffset;
	private int touchModeAbove;
	private boolean showing;
	private OnOpenedListener openedListener;
	private OnClosedListener closedListener;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setContent(View view) {
		if (above != null) {
			removeView(above);
		}
		above = view;
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		if (behind != null) {
			removeView(behind);
		}
		behind = view;
		view.setVisibility(GONE);
		addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setBehindOffset(int offset) {
		this.behindOffset = offset;
	}

	/**
	 * Here mode and touch mode are kept but never read, so no swipe opens the menu; the library
	 * uses them to pick the menu's side and the swipe area.
	 */
	public void setTouchModeAbove(int mode) {
		this.touchModeAbove = mode;
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		this.openedListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		this.closedListener = listener;
	}

	public boolean isMenuShowing() {
		return showing;
	}

	/**
	 * Shows the menu at once, with no slide animation, whereas the library animates the content
	 * aside.
	 */
	public void showMenu() {
		if (behind == null || showing) {
			return;
		}
		showing = true;
		behind.setVisibility(VISIBLE);
		if (above != null) {
			above.setTranslationX(getWidth() - behindOffset);
		}
		if (openedListener != null) {
			openedListener.onOpened();
		}
	}

	public void showContent() {
		if (!showing) {
			return;
		}
		showing = false;
		if (behind != null) {
			behind.setVisibility(GONE);
		}
		if (above != null) {
			above.setTranslationX(0);
		}
		if (closedListener != null) {
			closedListener.onClosed();
		}
	}

	public void toggle() {
		if (showing) {
			showContent();
		} else {
			showMenu();
		}
	}
}
