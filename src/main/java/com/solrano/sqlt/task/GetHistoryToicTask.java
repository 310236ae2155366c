/*
 * Loads a stored topic list from DBTopic with arguments 0 and 4 in the background, and hands it to
 * the listener set through setListener when that list is not null.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.content.Context;

import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunbbs.db.DBTopic;

import java.util.List;

public class GetHistoryToicTask extends MyBaseTask {

	/**
	 * Set by doInBackground and read by onPostExecute; when it is null the listener is not called.
	 */
	List<TopicBean> result;

	GetHistoryToicListener listener;
	private Context context;

	public GetHistoryToicTask(Activity act) {
		super(act);
		this.context = act;
	}

	@Override
	protected String doInBackground(String... params) {

		result = new DBTopic(context).get(0, 4);
		return null;
	}

	@Override
	protected void onPostExecute(String resul) {
		super.onPostExecute(resul);
		if (result != null) {
			listener.onOver(result);
		}

	}

	public GetHistoryToicTask setListener(GetHistoryToicListener listener) {
		this.listener = listener;
		return this;
	}

	public interface GetHistoryToicListener {
		public void onOver(List<TopicBean> list);
	}
}
