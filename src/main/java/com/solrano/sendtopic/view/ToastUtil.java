/*
 * Shows a short-duration toast with either a literal message or a string resource id, using the
 * given context.
 */
package com.solrano.sendtopic.view;

import android.content.Context;
import android.widget.Toast;

/**
 * 发帖模块的提示
 */
public class ToastUtil {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
