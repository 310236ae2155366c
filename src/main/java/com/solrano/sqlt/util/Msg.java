/*
 * Keeps one progress dialog and one toast at a time, in static fields shared by all callers.
 * showdialog dismisses any earlier dialog first, and showToast reuses the existing toast by
 * replacing its text and duration, so messages do not queue.
 */
package com.solrano.sqlt.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class Msg {

	private static ProgressDialog dialog = null;
	private static Toast mToast;
	public static ProgressDialog showdialog(Activity act, String msg) {
		return showdialog(act, msg, false);
	}

	public static ProgressDialog showdialog(Activity act, String msg, boolean cancelable) {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = new ProgressDialog(act);
		dialog.setMessage(msg);
		dialog.setIndeterminate(true);
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}
	
	public static void hideDialog() {
		// A dialog that exists but is not showing keeps its reference; the next showdialog
		// dismisses and replaces it.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public static void showTask(final Context context, final String content) {
		// Posting to the main looper lets background threads call this, whereas show and showLong
		// run on the calling thread.
		Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
            	showToast(context, content, Toast.LENGTH_SHORT);
            }
        });
	}
	
	public static void showTask(final Context context, int textId) {
		showTask(context, context.getString(textId));
	}
	
	public static void show(Context context, String content) {
		showToast(context, content, Toast.LENGTH_SHORT);
	}
	
	public static void show(Context context, int resId) {
		String content = context.getString(resId);
		showToast(context, content, Toast.LENGTH_SHORT);
	}

	public static void showLong(Context context, String content){
		showToast(context, content, Toast.LENGTH_LONG);
	}
	
	private static void showToast(Context context,String content,int duration){
		// The toast keeps the context from the first call until hideToast clears it.
		if (mToast == null) {
			mToast = Toast.makeText(context, content, duration);
        } else {
        	mToast.setText(content);
        	mToast.setDuration(duration);
        }
		mToast.show();
		
	}
	
	public static void hideToast(){
		try {
			if (mToast != null) {
				mToast.cancel();
				mToast = null;
			}
		} catch (Error e1) {
			e1.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
