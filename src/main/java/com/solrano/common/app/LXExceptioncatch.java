package com.solrano.common.app;

import android.content.Context;

import com.solrano.common.utils.ULog;

/**
 * 未捕获异常的处理：记录日志后交给原来的处理器
 */
public class LXExceptioncatch implements Thread.UncaughtExceptionHandler {
	private final Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public LXExceptioncatch(Context context) {
		mContext = context;
	}

	/** 设为默认的未捕获异常处理器 */
	public void Run() {
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		ULog.e(mContext.getPackageName() + " uncaught exception in " + thread.getName(), ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
