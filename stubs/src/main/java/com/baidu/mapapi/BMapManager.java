/*
 * Stand-in for the Baidu map SDK's BMapManager (com.baidu.mapapi), which can't be had here. A
 * plain stand-in: init keeps the key and the listener, no map engine runs.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private Context context;
	private String key;
	private MKGeneralListener listener;

	public BMapManager(Context context) {
		this.context = context;
	}

	/**
	 * Always returns true without checking the key and never calls the listener, unlike the SDK,
	 * which checks the key and reports to it.
	 */
	public boolean init(String key, MKGeneralListener listener) {
		this.key = key;
		this.listener = listener;
		return true;
	}

	public Context getContext() {
		return context;
	}

	public void destroy() {
		context = null;
		listener = null;
	}
}
