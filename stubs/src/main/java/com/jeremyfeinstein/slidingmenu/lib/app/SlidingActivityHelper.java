/*
 * Stand-in for the SlidingMenu library's SlidingActivityHelper
 * (com.jeremyfeinstein.slidingmenu.lib.app), which can't be had here. Puts the activity's content
 * and the menu view into a SlidingMenu that becomes the activity's content view.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingActivityHelper {
	private static final String KEY_SHOWING = "SlidingActivityHelper.open";
	private final Activity activity;
	private SlidingMenu slidingMenu;
	private View above;
	private View behind;
	private boolean reopen;

	public SlidingActivityHelper(Activity activity) {
		this.activity = activity;
	}

	public void onCreate(Bundle savedInstanceState) {
		slidingMenu = new SlidingMenu(activity);
		reopen = savedInstanceState != null && savedInstanceState.getBoolean(KEY_SHOWING);
	}

	public void onPostCreate(Bundle savedInstanceState) {
		// With either view missing, this stub quietly does nothing, whereas the library throws
		// IllegalStateException.
		if (above == null || behind == null) {
			return;
		}
		if (above.getParent() != null) {
			((ViewGroup) above.getParent()).removeView(above);
		}
		slidingMenu.setMenu(behind);
		slidingMenu.setContent(above);
		activity.setContentView(slidingMenu);
		if (reopen) {
			slidingMenu.showMenu();
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(KEY_SHOWING, slidingMenu.isMenuShowing());
	}

	public void registerAboveContentView(View view, ViewGroup.LayoutParams params) {
		above = view;
	}

	public void setBehindContentView(View view, ViewGroup.LayoutParams params) {
		behind = view;
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}
}
