/*
 * Activity whose content is a single LinearLayout filling the window, built in createView();
 * setBackgroundRes() only works once that view exists. It finishes itself on its second resume, so
 * coming back to it from a later screen closes it. softInit() passes a context and path to
 * BasePath.init.
 */
package com.solrano.common.activity;

import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.solrano.common.config.BasePath;
import com.solrano.common.utils.ViewHelper;

public class InitActivity extends baseActivity {
	protected LinearLayout mRootView = null;
	boolean isExit = false;

	@Override
	public void createView() {
		mRootView = new LinearLayout(mSelf);
		mRootView.setLayoutParams(ViewHelper.getLLParam(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setContentView(mRootView);
	}

	@Override
	public void exec() {
		super.exec();
	}

	public void setBackgroundRes(int resid) {
		mRootView.setBackgroundResource(resid);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!isExit)
			isExit = true;
		else
			finish();
	}

	public static void softInit(Context context, String path) {
		BasePath.init(context, path);
	}
}
