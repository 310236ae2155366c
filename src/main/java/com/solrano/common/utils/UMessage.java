/*
 * Shows short toasts with the application context. ShowTask posts the toast to the main looper so
 * any thread can call it, while both Show methods build the toast on the calling thread.
 */
package com.solrano.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.solrano.common.app.LXApplication;

public class UMessage {
	public static void ShowTask(final String content) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Toast.makeText(LXApplication.getContext(), content,
						Toast.LENGTH_SHORT).show();
			}
		});

	}

	public static void Show(String content) {
		Toast.makeText(LXApplication.getContext(), content, Toast.LENGTH_SHORT)
				.show();
	}

	public static void Show(int resId) {
		Toast.makeText(LXApplication.getContext(), resId, Toast.LENGTH_SHORT)
				.show();
	}
}
