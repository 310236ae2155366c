/*
 * Calls TopicAdo.addFavorite with the topic id and title from setParams, runs the reply through
 * initBaseResult and delivers it to the listener, if set, in onPostExecute. Errors and exceptions
 * are swallowed, so the listener can receive null.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.TopicAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

public class AddFavTask extends MyBaseTask {

	public AddFavTask(Activity act) {
		super(act);
	}

	private int topicid = 0;
	private BaseJsonBean result;
	private String title = "";

	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if (listener != null) {
			// Logs the reply under the tag HXYTASK before handing it to the listener.
			Log.v("HXYTASK", "onPostExecute" + result);
			listener.onOver(result);
		}
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... p) {
		try {
			result = TopicAdo.addFavorite(topicid, title);
			// Runs only when addFavorite returned without throwing.
			initBaseResult(result);
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	public AddFavTask setParams(int _topicid, String _title) {
		this.topicid = _topicid;
		this.title = _title;
		return this;
	}

	private AddFavListener listener;

	public AddFavTask setListener(AddFavListener _listener) {
		this.listener = _listener;
		return this;
	}

	public interface AddFavListener {
		void onOver(BaseJsonBean result);
	}

}
