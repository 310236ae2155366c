/*
 * Shared base for popup wrappers: a subclass supplies the activity, inflates contentView, creates
 * popupWindow in initVis and wires it in the other hooks, which are empty here. Every public
 * method works on popupWindow and does nothing once destroy has set it to null, except isshowing,
 * which then throws.
 */
package com.solrano.sqlt.view;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.solrano.sqlt.BaseActivity;
import com.solrano.sqlt.util.SystemUtil;

public class BasePopuWindow {
	protected BaseActivity bact;
	protected Activity act;
	protected View contentView;
	protected PopupWindow popupWindow;
	/**
	 * Empty hooks; ControlerPopuWindow calls them in the order initVis, initEvents, initDatas.
	 */
	protected void initVis() {

	}
	protected void initEvents(){}
	protected void initDatas() {

	}

	/**
	 * Unlike the other methods this has no null check, so popupWindow must exist when it is
	 * called.
	 */
	public boolean isshowing() {
		return popupWindow.isShowing();
	}

	/**
	 * Dismisses only a visible window; errors are logged, not thrown.
	 */
	public void dismiss() {
		try {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dismisses and drops the window, after which the setters do nothing and getWidth returns 0.
	 */
	public void destroy() {
		try {
			if (popupWindow != null) {
				popupWindow.dismiss(); // 销毁
				popupWindow = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setOutsideTouchable(boolean touchable) {
		if (popupWindow != null) {
			popupWindow.setOutsideTouchable(touchable);
		}
	}

	public void setFocusable(boolean focusable) {
		if (popupWindow != null) {
			popupWindow.setFocusable(focusable);
		}

	}

	public void setTouchable(boolean touchable) {
		if (popupWindow != null) {
			popupWindow.setTouchable(touchable);
		}

	}

	public int getWidth() {
		int w = 0;
		try {
			if (popupWindow != null) {
				w = popupWindow.getWidth();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return w;
	}

	public void setSoftInputMode(int mode) {
		try {
			if (popupWindow != null) {
				popupWindow.setSoftInputMode(mode);
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	// 设置pop 关闭监听
	public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
		// Replaces any dismiss listener a subclass set, such as the one ControlerPopuWindow uses
		// to re-enable its trigger.
		if (popupWindow != null) {
			popupWindow.setOnDismissListener(onDismissListener);
		}
	}
}
