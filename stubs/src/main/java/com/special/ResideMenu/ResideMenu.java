/*
 * Stand-in for the ResideMenu library (com.special.ResideMenu), which can't be had here. A plain
 * stand-in: attached over the activity's content, it shows the menu items on openMenu and hides
 * them on closeMenu, shrinking the content by the scale value while open, and tells the listener.
 */
package com.special.ResideMenu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class ResideMenu extends FrameLayout {

	public interface OnMenuListener {
		void openMenu();

		void closeMenu();
	}

	private final LinearLayout menuLayout;
	private View content;
	private OnMenuListener menuListener;
	private float scaleValue = 0.5f;
	private boolean opened;
	private boolean isFristPage;
	private int swipeDirectionDisable = -1;
	private int noScrollTop, noScrollBottom;

	public ResideMenu(Activity activity) {
		super(activity);
		menuLayout = new LinearLayout(activity);
		menuLayout.setOrientation(LinearLayout.VERTICAL);
		addView(menuLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setVisibility(GONE);
	}

	public void attachToActivity(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		ViewGroup contentParent = (ViewGroup) decor.findViewById(android.R.id.content);
		content = contentParent;
		decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenuListener(OnMenuListener listener) {
		this.menuListener = listener;
	}

	public void setBackground(int resId) {
		setBackgroundResource(resId);
	}

	public void setScaleValue(float scaleValue) {
		this.scaleValue = scaleValue;
	}

	/**
	 * Here direction is ignored and every item goes into one list, whereas the library keeps
	 * separate left and right menus.
	 */
	public void addMenuItem(View item, int direction) {
		menuLayout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/** Swiping in this direction (0 left, 1 right) does not open the menu. */
	public void setSwipeDirectionDisable(int direction) {
		this.swipeDirectionDisable = direction;
	}

	/** On the first page a swipe may open the menu. */
	public void setIsFristPage(boolean isFristPage) {
		this.isFristPage = isFristPage;
	}

	/** Touches between these heights (a horizontal pager) never open the menu. */
	public void setNosrcollHeight(int top, int bottom) {
		this.noScrollTop = top;
		this.noScrollBottom = bottom;
	}

	public boolean isOpened() {
		return opened;
	}

	/**
	 * Opens at once with no animation, and no swipe ever calls this here, unlike the library; the
	 * swipe settings above are stored but never read.
	 */
	public void openMenu(int direction) {
		if (opened) {
			return;
		}
		opened = true;
		setVisibility(VISIBLE);
		bringToFront();
		if (content != null) {
			content.setScaleX(scaleValue);
			content.setScaleY(scaleValue);
		}
		if (menuListener != null) {
			menuListener.openMenu();
		}
	}

	public void closeMenu() {
		if (!opened) {
			return;
		}
		opened = false;
		setVisibility(GONE);
		if (content != null) {
			content.setScaleX(1f);
			content.setScaleY(1f);
		}
		if (menuListener != null) {
			menuListener.closeMenu();
		}
	}
}
