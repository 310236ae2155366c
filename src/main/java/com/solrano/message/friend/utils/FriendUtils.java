/*
 * Static helpers that hide or show the soft keyboard through InputMethodManager, and that show a
 * MyDialogNoBtn prompt which closes itself after a delay.
 */
package com.solrano.message.friend.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.solrano.message.view.MyDialogNoBtn;

/**
 * 好友界面的公用方法：软键盘的显示与隐藏，半透明提示框
 */
public class FriendUtils {

	/**
	 * 隐藏当前界面获得焦点的控件弹出的软键盘
	 */
	public static void hideInputMethod(Activity act) {
		View focus = act.getCurrentFocus();
		// Falls back to the decor view when nothing has focus, so there is still a window token to
		// hide the keyboard from.
		hideInputMethod(act, focus != null ? focus : act.getWindow().getDecorView());
	}

	/**
	 * 隐藏view弹出的软键盘
	 */
	public static void hideInputMethod(Context context, View view) {
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 让view获得焦点并弹出软键盘
	 */
	public static void showInputMethod(Context context, View view) {
		if (view == null) {
			return;
		}
		// showSoftInput works on the focused view, so focus is requested first.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * 在屏幕中间的半透明框里显示一张图和一段文字，delay毫秒后自动关闭
	 * @param widthScale 框宽与屏幕宽之比
	 */
	public static void showBlackDialog(Context context, float widthScale, long delay, int headImgId, String text) {
		// Skips the dialog when the activity is finishing, since adding a window to an activity
		// that is going away can fail.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		MyDialogNoBtn dialog = new MyDialogNoBtn(context, widthScale, 0, headImgId, text);
		dialog.setDelay(delay);
		dialog.show();
	}
}
