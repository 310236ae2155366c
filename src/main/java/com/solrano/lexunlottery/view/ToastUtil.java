/*
 * Shows short system toasts from any thread. When called off the main thread, the toast is posted
 * to the main looper.
 */
package com.solrano.lexunlottery.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** 提示 */
public class ToastUtil {

	public static void showToast(Context context, int resId) {
		// The string resource is resolved on the calling thread. Here context must be non-null,
		// although the string overload tolerates null.
		showToast(context, context.getString(resId));
	}

	/** 可在任意线程调用，提示总在主线程显示 */
	public static void showToast(final Context context, final String msg) {
		if (context == null || msg == null) {
			return;
		}
		// Comparing loopers tells whether this is the main thread. A background thread without a
		// looper gets null here and takes the post branch.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
