/*
 * Declares the operations a sliding-menu activity exposes: setting the view behind the content
 * from a layout id or view, reaching its SlidingMenu, and showing or toggling content, primary and
 * secondary menus.
 */
package com.solrano.message.slidingmenu.lib.app;

import android.view.View;
import android.view.ViewGroup;

import com.solrano.message.slidingmenu.lib.SlidingMenu;

/**
 * Abstracts the common operations in SlidingActivity subclasses for use in
 * SlidingActivityHelper.
 * 
 */
public interface SlidingActivityBase {

	public void setBehindContentView(int id);

	public void setBehindContentView(View v, ViewGroup.LayoutParams params);

	public void setBehindContentView(View v);

	public SlidingMenu getSlidingMenu();

	public void showContent();

	public void showMenu();

	public void showSecondaryMenu();

	public void toggle();

	public void setSlidingActionBarEnabled(boolean b);

}
