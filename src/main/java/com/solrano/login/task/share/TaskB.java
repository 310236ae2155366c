/*
 * Swaps Task's dialog for a WaittingDialog and lets callers set its message, creating the dialog
 * first when needed.
 */
package com.solrano.login.task.share;

import android.app.Activity;

import com.solrano.login.dialog.WaittingDialog;

public class TaskB extends Task {

	public TaskB(Activity act) {
		super(act);
	}

	public TaskB(Activity act, boolean isShowDialog) {
		super(act);
		setDialogShow(isShowDialog);
	}

	@Override
	protected void initDialog() {
		if (mDialog == null) {
			mDialog = new WaittingDialog(mAct);
		}
	}

	public TaskB setCustomMessage(CharSequence message) {
		// The cast below relies on initDialog having made a WaittingDialog; a different Dialog
		// already in mDialog would fail the cast.
		initDialog();
		((WaittingDialog) mDialog).setCustomMessage(message);
		return this;
	}

	public TaskB setCustomMessage(int resId) {
		initDialog();
		((WaittingDialog) mDialog).setCustomMessage(resId);
		return this;
	}
}
