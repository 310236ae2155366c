/*
 * Sends a stone amount for a topic through TopicAdo.Rawadtopic and passes the response bean to the
 * listener. setParams supplies topicid and stone before the task runs.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.TopicAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

/**
 * 给帖子打赏
 */
public class RawadTopicTask extends MyBaseTask {
	private int topicid;
	private long stone;
	private BaseJsonBean result;
	RawadTopicListener setFroumLogoListener;

	public RawadTopicTask(Activity act) {
		super(act);

	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// Any Error or Exception from the call is dropped, so result stays null for the
			// listener.
			result = TopicAdo.Rawadtopic(topicid,stone);
		} catch (Error e) {

		} catch (Exception e) {

		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The listener is optional; setListener stores it in setFroumLogoListener.
		if (setFroumLogoListener != null) {
			setFroumLogoListener.onOver(this.result);
		}
	}

	public interface RawadTopicListener {
		void onOver(BaseJsonBean result);
	}

	public RawadTopicTask setParams(int topicid,long stone) {
		this.topicid = topicid;
		this.stone = stone;
		return this;
	}

	public RawadTopicTask setListener(RawadTopicListener _listener) {
		this.setFroumLogoListener = _listener;
		return this;
	}

}
