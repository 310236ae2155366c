/*
 * Fetches a share address string from ShareUtil.getSoftShareAddress and hands it to an optional
 * listener. The call uses the application context and a shareType set through setShareType, which
 * defaults to 0. This task extends Task directly, not MyBaseTask. doInBackground keeps the string
 * in a field and returns null, and onPostExecute forwards it.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.common.share.ShareUtil;
import com.solrano.common.task.Task;

public class ShareAppTask extends Task {
	private int shareType;

	private String result;

	private ShareAppTaskListener listener;

	private Activity act;

	public ShareAppTask(Activity act) {
		super(act);
		this.act = act;
	}

	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if (listener != null) {
			Log.v("HXYTASK", "onPostExecute" + result);
			listener.onOver(result);
		}
	}

	public ShareAppTask setShareType(int shareType) {
		this.shareType = shareType;
		return this;
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... p) {
		try {
			// The application context comes from the activity given to the constructor. A thrown
			// Exception is printed and leaves result null.
			result = ShareUtil.getSoftShareAddress(this.act.getApplicationContext(), this.shareType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public ShareAppTask setListener(ShareAppTaskListener _listener) {
		this.listener = _listener;
		return this;
	}

	public interface ShareAppTaskListener {
		void onOver(String result);
	}

}
