/*
 * Reacts to connectivity-change broadcasts by trying to start the message service once a network
 * is connected. Mobile data is checked first and follows the same rule as the periodic receiver:
 * start only if the service isn't running and isColseMessage returns 0. If mobile is down but
 * Wi-Fi is connected, the service is started whenever the app is in the foreground, whatever the
 * setting. Otherwise it is started only when the setting reads 0.
 */
package com.solrano.message.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solrano.message.lexunframeservice.control.MsgServiceControl;
import com.solrano.message.system.SolranoPmsgSystemSetting;
import com.solrano.message.util.SystemUtil;

/**
 * 网络状态监听接收器
 * 
 */
public class SolranoNetworkChangReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (context == null || intent == null) {
			return;
		}
		String action = intent.getAction();
		if (action == null
				|| !action
						.equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
			return;
		}

		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		manager.getActiveNetworkInfo();
		// Network type 0 is ConnectivityManager.TYPE_MOBILE; a null result or a disconnected
		// mobile network falls through to the Wi-Fi branch.
		NetworkInfo currentNetworkinfo = manager.getNetworkInfo(0);
		if (currentNetworkinfo != null && currentNetworkinfo.isConnected()) // 移动网络
		{
			if (true == SystemUtil.isServiceRunning(context,
					"com.solrano.message.frame.service.CSolranoCommService")) {
				return;
			}
			// 判断用户设置状态，如果是闭合状态，就不启动服务
			if (0 == SolranoPmsgSystemSetting.isColseMessage(context, context
					.getPackageName()))
				MsgServiceControl.getInstance(
						context.getApplicationContext()).startMyService();
		} else // wifi网络
		{
			NetworkInfo wifeInfo = manager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifeInfo != null && wifeInfo.isConnected()) {
				// 判断用户设置状态，如果是闭合状态，就不启动服务
				if (true == SystemUtil.isRunningForeground(context)) {
					MsgServiceControl.getInstance(
							context.getApplicationContext()).startMyService();
				} else if (0 == SolranoPmsgSystemSetting.isColseMessage(context,
						context.getPackageName()))
					MsgServiceControl.getInstance(
							context.getApplicationContext()).startMyService();
			}

		}
	}

}
