/*
 * Base AsyncTask tying a run to a TaskStateListener and a list of back views. onPreExecute calls
 * taskBegin and hides the views; onPostExecute reports taskEnd with the well-done flag, drops the
 * listener, shows the views again and empties the list. Subclasses set the flag during the run and
 * must call super in these hooks for this to happen. execute() starts the task with one
 * empty-string argument.
 */
package com.solrano.login.task.share;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.solrano.login.utils.CMessage;

import java.util.ArrayList;
import java.util.List;

public class BaseTask extends AsyncTask<String, Integer, String> {

	public Activity mAct;
	protected Context mContext;

	private TaskStateListener mTaskStateListener;

	/**
	 * Views hidden only for one run and emptied when it ends.
	 */
	private List<View> mBackViewList = new ArrayList<View>(3);

	private boolean mIsWellDone = false;

	public BaseTask() {
	}

	public BaseTask(Activity act) {
		mAct = act;
		mContext = mAct;
	}

	public BaseTask(Context context) {
		mContext = context;
	}

	/**
	 * Any exception from starting, such as AsyncTask's IllegalStateException on a second execute,
	 * is swallowed, so the caller gets no signal.
	 */
	public void execute() {
		try {
			super.execute("");
		} catch (Exception e) {

		}
	}

	public void ShowMsg(String msg) {
		if (mAct != null)
			CMessage.ShowTask(mAct, msg);
	}

	protected void Finish() {
		if (mAct != null)
			mAct.finish();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPreExecute() {
		if (mTaskStateListener != null) {
			mTaskStateListener.taskBegin();
		}
		inVisibleBackView();
	}

	@Override
	protected String doInBackground(String... params) {
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
	}

	@Override
	protected void onPostExecute(String result) {
		if (mTaskStateListener != null) {
			mTaskStateListener.taskEnd(isWellDone());
			// Cleared so the listener is told only once and not kept afterwards.
			mTaskStateListener = null;
		}

		visibleBackView();
	}

	public BaseTask setOnTaskStateListener(
			TaskStateListener taskBeginListener) {
		this.mTaskStateListener = taskBeginListener;
		return this;
	}

	public TaskStateListener getTaskStateListener() {
		return mTaskStateListener;
	}

	private void inVisibleBackView() {
		for (View view : mBackViewList) {
			view.setVisibility(View.INVISIBLE);
		}
	}

	private void visibleBackView() {
		for (View back : mBackViewList) {
			back.setVisibility(View.VISIBLE);
			back.invalidate();
		}

		clearBackViewList();
	}

	private void clearBackViewList() {
		mBackViewList.clear();
	}

	public BaseTask addBackView(View backView) {
		mBackViewList.add(backView);
		return this;
	}

	public void addBackViewAfterClear(View backView) {
		mBackViewList.clear();
		mBackViewList.add(backView);
	}

	public void setIsWellDone(boolean isWellDone) {
		this.mIsWellDone = isWellDone;
	}

	public boolean isWellDone() {
		return mIsWellDone;
	}

	public static interface TaskStateListener {
		void taskBegin();

		void taskEnd(boolean isWellDone);
	}
}
