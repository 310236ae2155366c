/*
 * Helpers for the lottery screens: a connectivity check through ConnectivityManager, and two
 * wrappers that show or hide a BottomLinearLayout footer. Each wrapper does nothing when either
 * the list or the footer is null.
 */
package com.solrano.lexunlottery.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import com.solrano.lexunspecalwindow.customerview.BottomLinearLayout;

/** 系统相关工具 */
public class SystemUtil {

	/** 是否有可用网络 */
	public static boolean isNetworkAvilable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network must be both active and connected. One that exists but is still connecting
		// counts as unavailable.
		return info != null && info.isConnected();
	}

	/** 列表底部显示“加载中” */
	public static void showListViewBottom(ListView listView, BottomLinearLayout bottom) {
		if (listView != null && bottom != null) {
			bottom.showBottomNext(null);
		}
	}

	/** 隐藏列表底部 */
	public static void hideListViewBottom(ListView listView, BottomLinearLayout bottom) {
		if (listView != null && bottom != null) {
			bottom.hideBottom();
		}
	}
}
