/*
 * Adds a waiting dialog to BaseTask. execute starts the AsyncTask, then shows the dialog if it is
 * enabled and the activity is not finishing. onPostExecute hides it after BaseTask's end-of-run
 * work. Setting a TaskStateListener turns the dialog off.
 */
package com.solrano.login.task.share;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import com.solrano.login.dialog.WaittingDialog2;

public class Task extends BaseTask {

	protected Dialog mDialog;

	protected boolean mIsDialogShow = true;

	public Task(Activity act) {
		super(act);
	}

	public Task(Activity act, boolean isDialogShow) {
		super(act);
		setDialogShow(isDialogShow);
	}

	/**
	 * Creates the dialog only once; subclasses override this to supply another dialog type.
	 */
	protected void initDialog() {
		if (mDialog == null) {
			mDialog = new WaittingDialog2(mAct);
		}
	}

	public void execute() {
		try {
			super.execute("");
		} catch (Exception e) {

		}
		if (mIsDialogShow) {
			Log.e("execute  showDialog", "showDialog.........");
			showDialog();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (mIsDialogShow)
			hideDialog();
	}

	public Task setDialogShow(boolean isDialogShow) {
		mIsDialogShow = isDialogShow;
		return this;
	}

	public boolean isDialogShow() {
		return mIsDialogShow;
	}

	public Task setOnTaskStateListener(
			TaskStateListener taskBeginListener) {
		super.setOnTaskStateListener(taskBeginListener);
		setDialogShow(false);
		return this;
	}

	public void showDialog() {
		if (isDialogShow() && mAct != null
				&& !mAct.isFinishing()) {
			initDialog();
			mDialog.show();
			Log.e("showDialog", "showDialog.........");
			Log.e("showDialog", "showDialog.........");
		}
	}

	public void hideDialog() {
		// Failures while dismissing are printed rather than passed to the caller.
		try {
			if (isDialogShow() && mDialog != null && mDialog.isShowing())
				mDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
