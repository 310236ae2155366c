/*
 * Shows messages through one shared Toast and maps request exceptions to message text. Both show
 * methods reuse that Toast, so a new message replaces the one on screen instead of queuing.
 */
package com.solrano.forum.special.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.solrano.forum.pecial.act.R;
import com.solrano.forum.special.exception.IException;
import com.solrano.forum.special.exception.ServerException;
import com.solrano.forum.special.exception.TimeoutException;

public class ToastHelper {

	private static Toast toast = null;

	public static void showLongMsg(Context context, String msg) {
		// The Toast is created once with the first caller's context and duration; later calls only
		// change its text, so a long message after a short one keeps the short duration.
		if (toast == null) {
			toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
		}
		toast.setText(msg);
		toast.show();
	}

	/**
	 * 耗时较短的消息
	 * 
	 * @param context
	 * @param msg
	 */
	public static void showShortMsg(Context context, String msg) {
		if (toast == null) {
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		}
		toast.setText(msg);
		toast.show();
	}

	/**
	 * 取消显示提示
	 */
	public static void cancel() {
		if (toast != null) {
			toast.cancel();
		}
	}

	/**
	 * 显示错误请求信息
	 * 
	 * @param context
	 * @param ie
	 */
	public static void showErrorToast(Context context, IException ie) {
		// Server errors show the exception's own message, while timeouts and every other case show
		// fixed string resources.
		if (ie instanceof ServerException) {
			showShortMsg(context, ie.getMessage());
		} else if (ie instanceof TimeoutException) {
			showShortMsg(context, context.getString(R.string.comm_request_timeout));
		} else {
			showShortMsg(context, context.getString(R.string.comm_no_internet));
		}
	}

	public static Activity getRootContext(Activity activity) {
		// Follows the parent chain up to the outermost activity; an activity with no parent is
		// returned as it is.
		while (activity.getParent() != null) {
			activity = activity.getParent();
		}
		return activity;
	}

	public static void showErrorToast(Context context, IException ie,
			Activity mActivity) {
		// This overload shows a fixed server-error string read from mActivity instead of the
		// exception's message.
		if (ie instanceof ServerException) {
			showShortMsg(context,
					mActivity.getString(R.string.comm_sys_exception_by_server));
		} else if (ie instanceof TimeoutException) {
			showShortMsg(context, context.getString(R.string.comm_request_timeout));
		} else {
			showShortMsg(context, context.getString(R.string.comm_no_internet));
		}
	}

}
