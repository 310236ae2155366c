/*
 * Shows spinner and progress-bar dialogs and short toasts through static helpers. Only the spinner
 * dialog is kept in the shared infoDialog field, which dismissDialog closes and clears.
 */
package com.solrano.forum.special.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * 作用：加载框与提示框管理
 * 
 */
public class PrintAlertUtil {

	public static ProgressDialog infoDialog;// 加载页面

	public static ProgressDialog showDialog(Context context, String strContent) {
		if (context != null) {
			// Each call replaces infoDialog, so dismissDialog closes only the most recent spinner.
			infoDialog = new ProgressDialog(context);
			infoDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			infoDialog.setIndeterminate(true);
			infoDialog.setMessage(strContent);
			infoDialog.show();
			return infoDialog;
		}
		return null;
	}

	public static ProgressDialog showDialog(Activity context,
			String strContent, int max) {
		if (context != null) {
			// This dialog is held in a local variable, not infoDialog, so the caller must keep the
			// returned dialog to update or dismiss it.
			ProgressDialog infoDialog = new ProgressDialog(context);
			infoDialog.setMessage(strContent);
			infoDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			infoDialog.setMax(max);
			infoDialog.setProgress(0);
			infoDialog.show();
			return infoDialog;
		}
		return null;
	}

	public static void dismissDialog() {
		if (infoDialog != null) {
			infoDialog.dismiss();
		}
		infoDialog = null;
	}

	public static void showToast(Activity ac, String content) {
		Toast.makeText(ac, content, Toast.LENGTH_SHORT).show();
	}

}
