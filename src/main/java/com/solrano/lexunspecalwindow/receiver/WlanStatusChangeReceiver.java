/*
 * Reacts to connectivity-change broadcasts. When there is no usable active network, it asks
 * DialogUtil to show its no-WLAN dialog over the activity held in DialogUtil.currentActive. It
 * does so only while that static reference is set and the isShowNoWlanDialog flag is on. The
 * context given to the constructor is only stored and returned by the getter; onReceive works with
 * the broadcast's own context.
 */
package com.solrano.lexunspecalwindow.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.solrano.lexunspecalwindow.dialog.DialogUtil;

/**
 * 监听网络状态
 */

public class WlanStatusChangeReceiver extends BroadcastReceiver {

	protected Context context_receiver;
	private ConnectivityManager connectivityManager = null; // 网络连接管理器
	private NetworkInfo info = null; // 网络信息

	public WlanStatusChangeReceiver(Context context) {
		this.context_receiver = context;
	}

	public Context getContext_receiver() {
		return context_receiver;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			if (context == null) {
				return;
			}
			// Only the connectivity action is handled; every other action falls through and does
			// nothing.
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

				Log.d("mark", "网络状态已经改变");

				connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				info = connectivityManager.getActiveNetworkInfo();
				// A null result means no active network at all, and an unavailable one means the
				// network exists but cannot be used; both count as offline.
				if (info == null || !info.isAvailable()) {

					if (DialogUtil.currentActive != null && DialogUtil.isShowNoWlanDialog) {
						DialogUtil.showNoWlanDialog(DialogUtil.currentActive);
					}

				}
			}

		} catch (Error e) {
		} catch (Exception e) {
		}

	}
}
