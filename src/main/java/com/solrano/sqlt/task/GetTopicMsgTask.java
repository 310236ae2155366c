/*
 * Asks UserAdo.existsNewRly for a status bean and passes it to initBaseResult, then to an optional
 * listener; the task takes no parameters. The returned String is always null, so the bean travels
 * only in the field.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.UserAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

public class GetTopicMsgTask extends MyBaseTask {
	private GetTopicMsgListener listener;
	private BaseJsonBean result;

	public GetTopicMsgTask(Activity act) {
		super(act);
	}

	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if (listener != null) {
			Log.v("HXYTASK", "onPostExecute" + result);

			listener.onOver(result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
			// Errors and exceptions are swallowed, so after a failed first run the listener gets
			// null.
			try {
				result = UserAdo.existsNewRly();
				initBaseResult(result);
			} catch (Error | Exception ex) {
			}
		return null;

	}

	public GetTopicMsgTask setListener(GetTopicMsgListener _listener) {
		listener = _listener;
		return this;
	}

	public interface GetTopicMsgListener {
		public void onOver(BaseJsonBean result);
	}
}
