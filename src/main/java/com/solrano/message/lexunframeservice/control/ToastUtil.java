/*
 * Shows a short toast and does nothing when the context is null.
 */
package com.solrano.message.lexunframeservice.control;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void show(Context context, String msg) {
		if (context != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
