/*
 * Base for the app's receivers that keeps onReceive abstract, so each subclass must supply it.
 */
package com.solrano.common.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class LXBroadcastReceiver extends BroadcastReceiver {

	/*
	 * 广播接收者必须 重写 Onreceive 方法
	 */
	@Override
	public abstract void onReceive(Context context, Intent intent);
}
