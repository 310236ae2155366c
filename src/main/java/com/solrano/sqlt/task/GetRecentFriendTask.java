/*
 * Fetches the bean returned by TopicAdo.getRecent in doInBackground, keeps it in the result field
 * and hands it to an optional listener in onPostExecute. The String returned by doInBackground is
 * always null, so the field is the only way the data reaches the listener.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.TopicAdo;
import com.solrano.lexunbbs.jsonbean.OutboxInfoJsonBean;

public class GetRecentFriendTask extends MyBaseTask {
	private GetRecentFriendListener listener;
	private OutboxInfoJsonBean result;
	private Activity act;

	public GetRecentFriendTask(Activity act) {
		super(act);
		this.act = act;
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
		// Any Error or Exception is swallowed, so result keeps its earlier value, which is null on
		// a first run, and the listener then receives that.
		try {
			result = TopicAdo.getRecent();
		} catch (Error | Exception ex) {
		}
		return null;
	}

	public GetRecentFriendTask setListener(GetRecentFriendListener _listener) {
		listener = _listener;
		return this;
	}

	public interface GetRecentFriendListener {
		public void onOver(OutboxInfoJsonBean result);
	}
}
