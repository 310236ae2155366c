/*
 * Bare RelativeLayout subclass with only a context constructor; it adds no behaviour.
 */
package com.solrano.message.slidingmenu.lib;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 侧滑菜单控件；SlidingActivityBase只用到这个类型
 */
public class SlidingMenu extends RelativeLayout {

	public SlidingMenu(Context context) {
		super(context);
	}
}
