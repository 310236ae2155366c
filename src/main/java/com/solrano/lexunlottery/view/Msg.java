/*
 * Keeps one shared static ProgressDialog, so at most one loading dialog is on screen; showing a
 * new one first dismisses the old one.
 */
package com.solrano.lexunlottery.view;

import android.app.Activity;
import android.app.ProgressDialog;

/** 加载对话框，同一时间只显示一个 */
public class Msg {

	/**
	 * Static, so it keeps a reference to the Activity it was built from until hideDialog clears
	 * it.
	 */
	private static ProgressDialog dialog;

	public static void showdialog(Activity act, String text) {
		hideDialog();
		dialog = new ProgressDialog(act);
		dialog.setMessage(text);
		dialog.setCancelable(true);
		dialog.show();
	}

	public static void hideDialog() {
		if (dialog != null) {
			try {
				// Any exception from dismiss is swallowed, so the reference below is still
				// cleared.
				dialog.dismiss();
			} catch (Exception e) {
			}
			dialog = null;
		}
	}
}
