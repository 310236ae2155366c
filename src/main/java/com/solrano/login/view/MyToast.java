/*
 * Shows a toast whose view is the my_toast layout, with the message placed in its text view. A
 * call made off the main thread re-posts the whole method to the main looper and returns, so
 * inflation always happens on the main thread.
 */
package com.solrano.login.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solrano.login.R;

/**
 * 自定义样式的Toast，可在任意线程调用
 */
public class MyToast {

	public static void showToast(Context context, int resId) {
		showToast(context, context.getString(resId));
	}

	public static void showToast(final Context context, final String msg) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					// Re-enters this method on the main thread, where the looper check passes.
					showToast(context, msg);
				}
			});
			return;
		}
		View view = LayoutInflater.from(context).inflate(R.layout.my_toast, null);
		((TextView) view.findViewById(R.id.id_show_text)).setText(msg);
		// makeText supplies a standard short toast, whose default view is then replaced by the
		// inflated layout.
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}
}
