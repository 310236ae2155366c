// Stand-in for the Baidu map SDK's BMapManager (not available here): keeps its context; there is no map
// engine behind it, so init succeeds without calling the listener and destroy lets go of the context.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private Context context;

	public BMapManager(Context context) {
		this.context = context;
	}

	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}

	public Context getContext() {
		return context;
	}

	public void destroy() {
		context = null;
	}
}
