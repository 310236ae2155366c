/*
 * Abstract base for the app's screens. onCreate removes the title bar, sets TAG to the class name
 * and tries to enable slide-to-finish. Each onResume applies a saved screen brightness, and the
 * back key finishes the screen. Subclasses supply initView, initData and initEvent and call them
 * themselves.
 */
package com.solrano.lexunlottery;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.solrano.lexunspecalwindow.customerview.AnimLinearlayoutNew;

public abstract class BaseActivity extends FragmentActivity {
	
	public Context mContext;
	public String TAG = "BaseActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.mContext = this;
		// The class name relative to the package, e.g. AwardRecordActivity.
		TAG = getLocalClassName();
		setScrollFinish();
	}
	
	
	/**
	 * If the layout has no such view, or none is set yet, the failure is printed and
	 * slide-to-finish stays off.
	 */
	protected void setScrollFinish()
	{
		try {
			animLinearlayoutNew=(AnimLinearlayoutNew)findViewById(R.id.lottery_slidingwindow_id);
			animLinearlayoutNew
	        .setOnSildingFinishListener(new AnimLinearlayoutNew.OnSildingFinishListener()
	        {
	            @Override
	            public void onSildingFinish()
	            {
	            	BaseActivity.this.finish();  
	            }
	        });
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	protected void onResume() {
		super.onResume();
		setActScreenLight(this);
	}
	public static void setActScreenLight(Activity act) {//设定全局亮度
		try {
			// With nothing saved the value is -1; a negative screenBrightness makes the window
			// follow the system brightness.
			float light = PreferenceManager.getDefaultSharedPreferences(act)
					.getFloat("ALL_ACT_SCREEM_LIGHT", -1);
			WindowManager.LayoutParams lp = act.getWindow().getAttributes();
			lp.screenBrightness = light;
			act.getWindow().setAttributes(lp);
		} catch (Exception er) {
		}
	}

	/**
	 * 初始化控件
	 */
	public abstract void initView();
	/**
	 * 初始化数据
	 */
	public abstract void initData();
	/**
	 * 初始化事件
	 */
	public abstract void initEvent();

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected AnimLinearlayoutNew animLinearlayoutNew = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("onKeyDown...");
		// Back finishes the screen and returns false; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("onKeyDown...KeyEvent.KEYCODE_BACK    finish");
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
}
