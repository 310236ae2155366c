package com.solrano.login.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class CMessage {
	public static void ShowTask(final Context context, final String content) {
		try {
			Thread action = new Thread() {
				public void run() {
					Looper.prepare();
					Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
					// Ends the loop, and with it the thread, once the short toast has been shown and
					// hidden (3500 ms is a long toast's time).
					new Handler().postDelayed(new Runnable() {
						public void run() {
							Looper.myLooper().quit();
						}
					}, 3500);
					Looper.loop();
				}
			};
			action.start();
		} catch (Exception e) {
		}
	}

	public static void Show(Context context, String content) {
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}

	public static void Show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void ShowLong(Context context, String content) {
		Toast.makeText(context, content, Toast.LENGTH_LONG).show();
	}

	public static void Show(String content) {
		if (Global.isDebug()){
			System.out.println(content);
		}
	}
}
