package com.solrano.sendtopic;

import android.support.v4.app.FragmentActivity;

/**
 * 带Fragment的发帖界面的基类
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	/**
	 * 初始化视图方法
	 */
	public abstract void initView();

	/**
	 * 初始化数据方法
	 */
	public abstract void initData();

	/**
	 * 初始化事件方法
	 */
	public abstract void initEvent();
}
