/*
 * Receives connectivity-change broadcasts and, when SystemUtil reports the current network as
 * mobile, notifies an optional ChangeToMobileNetWorkListener. Other actions are ignored. A change
 * to a non-mobile network only produces the log line.
 */
package com.solrano.sqlt.brocardreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.solrano.sqlt.util.SystemUtil;

/**
 * ClassName: WlanChangeReceiver <br/>
 * Function: 监听网络的状态的改变.
 *
 */

public class WlanChangeReceiver extends BroadcastReceiver {
	
	private Context context; 

	public WlanChangeReceiver(Context context) {
		this.context = context;
	}
	public interface ChangeToMobileNetWorkListener{
		/** 变成移动网络*/
		void changeToMobileNetWork();
	}
	
	private ChangeToMobileNetWorkListener changeToMobileNetWorkListener;
	
	/**
	 * Returns this receiver for chaining; passing null stops notifications.
	 */
	public WlanChangeReceiver setChangeToMobileNetWorkListener(ChangeToMobileNetWorkListener changeToMobileNetWorkListener){
		this.changeToMobileNetWorkListener = changeToMobileNetWorkListener;
		return this;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Errors as well as Exceptions raised inside, whether from SystemUtil or the listener, are
		// caught and printed below, so none leave onReceive.
		try {
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				Log.d("mark", "网络状态已经改变");

				//变成移动网络
				if (SystemUtil.isMobileNetWork(context)) {
					if(changeToMobileNetWorkListener != null){
						changeToMobileNetWorkListener.changeToMobileNetWork();
					}
					System.out.println("--------------手机自身网络恢复（3g/2g/wap)");
				}
			}
		}catch (Error e){
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
