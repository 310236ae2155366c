/*
 * In the background step, this looks for solrano_error.log in the directory that
 * SystemUtil.errorMessageSavePath returns for the stored context. If the file exists, it uploads
 * it through ErrorAdo.post and keeps the response. On the main thread, onPostExecute passes that
 * response and the file's absolute path to the listener. When the file is absent, both values stay
 * null.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.solrano.common.task.Task;
import com.solrano.sqlt.frame.reporterror.ErrorAdo;
import com.solrano.sqlt.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.sqlt.util.SystemUtil;

import java.io.File;

public class ErrormsgTask extends Task {
	private BaseJsonBean result;// 返回给prepost的结果
	private OnPostErrorMessageOverListener listener;
	private Application app;
	private String filepath;
	private Context context;
	private String ErrorFileName = "solrano_error.log";

	public ErrormsgTask(Activity act) {
		super(act);
	}

	// 运行在MainThread
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if (listener != null) {
			Log.v("HXYTASK", "onPostExecute" + result);
			// filepath goes back with the result so the listener knows which local file the upload
			// response refers to.
			listener.onOver(result, filepath);
		}
	}

	// 运行在MainThread
	protected void onPreExecute() {
		super.onPreExecute();
	}

	// 运行在threadBackground
	protected String doInBackground(String... params) {
		// The directory comes from the context set through setContext, so call setContext before
		// the task runs.
		File file = new File(SystemUtil.errorMessageSavePath(context),
				ErrorFileName);
		if (file.exists()) {
			filepath = file.getAbsolutePath();
			// ErrorAdo.post gets a one-element array holding only the path, and null as its second
			// argument.
			result = ErrorAdo.post(new String[] { filepath }, null);
		}
		return null;
	}

	public interface OnPostErrorMessageOverListener {
		void onOver(BaseJsonBean result, String filepath);

	}

	public ErrormsgTask setListener(
			OnPostErrorMessageOverListener _listener) {
		listener = _listener;
		return this;
	}

	public ErrormsgTask setApp(Application _app) {
		app = _app;
		return this;
	}

	public ErrormsgTask setContext(Context _context) {
		context = _context;
		return this;
	}
}
