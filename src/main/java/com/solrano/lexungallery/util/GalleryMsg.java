/*
 * Static helpers for a single shared progress dialog and a single reused toast. The dialog and
 * toast live in static fields, so each new call replaces what an earlier call showed instead of
 * stacking windows.
 */
package com.solrano.lexungallery.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class GalleryMsg {
	private static ProgressDialog dialog = null;

	public static ProgressDialog showdialog(final Activity act,
			final String msg) {
		return showdialog(act, msg, false);
	}

	/**
	 * Any dialog still held is dismissed and dropped first, so only the most recent one stays
	 * reachable and closable through hideDialog.
	 */
	public static ProgressDialog showdialog(final Activity act,
			final String msg, boolean cancleable) {
		if (null != dialog) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = new ProgressDialog(act);
		dialog.setMessage(msg);
		dialog.setIndeterminate(true);
		dialog.setCancelable(cancleable);
		dialog.show();
		return dialog;
	}

	/**
	 * Does nothing if the dialog was already dismissed elsewhere; the field is cleared only after
	 * a dismiss done here.
	 */
	public static void hideDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * 子线程中调用toast
	 * 
	 * @param context
	 * @param content
	 */
	public static void showTask(final Context context, final String content) {
		// Posting to the main looper lets background threads call this, because the toast is
		// created and shown on the UI thread.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				showToast(context, content, Toast.LENGTH_SHORT);
			}
		});
	}

	public static void showTask(final Context context, int content_id) {
		showTask(context, context.getString(content_id));
	}

	public static void show(Context context, String content) {
		showToast(context, content, Toast.LENGTH_SHORT);
	}

	public static void show(Context context, int content_id) {
		String content = context.getString(content_id);
		showToast(context, content, Toast.LENGTH_SHORT);
	}

	public static void showLong(Context context, String content) {
		showToast(context, content, Toast.LENGTH_LONG);
	}

	private static Toast mToast;

	/**
	 * The first call builds the toast; later calls only change its text and duration, so quick
	 * successive messages replace each other instead of queueing.
	 */
	private static void showToast(Context context, String content,
			int showtime) {
		if (mToast == null) {
			mToast = Toast.makeText(context, content, showtime);
		} else {
			mToast.setText(content);
			mToast.setDuration(showtime);
		}
		mToast.show();
	}

	/**
	 * 关掉气泡
	 */
	public static void hideToast() {
		try {
			if (null != mToast) {
				mToast.cancel();
				mToast = null;
			}
		} catch (Error e) {
		} catch (Exception e) {
		}
	}
}
