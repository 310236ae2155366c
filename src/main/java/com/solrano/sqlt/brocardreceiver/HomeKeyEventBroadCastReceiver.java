/*
 * Broadcast receiver that hands every broadcast it receives to an optional
 * CurrentAppIntoBackListener. The intent itself is never inspected, so which broadcasts arrive
 * depends only on how the receiver is registered.
 */
package com.solrano.sqlt.brocardreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * @description :home键监听广播
 */

public class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {
	
	private Context context; 

	public HomeKeyEventBroadCastReceiver(Context context) {
		this.context = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(currentAppIntoBackListener != null){
			// Any exception from the listener is printed and swallowed so it does not leave
			// onReceive.
			try {
				currentAppIntoBackListener.appIntoBack(context);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	public interface CurrentAppIntoBackListener{
		void appIntoBack(Context context);
	}

	private CurrentAppIntoBackListener currentAppIntoBackListener;
	
	/**
	 * Returns this receiver so the listener can be set in the same expression that creates it; a
	 * later call replaces the earlier listener, and null stops forwarding.
	 */
	public HomeKeyEventBroadCastReceiver setCurrentAppIntoBackListener(CurrentAppIntoBackListener _currentAppIntoBackListener) {
		this.currentAppIntoBackListener = _currentAppIntoBackListener;
		return this;
	}
	
	
}
