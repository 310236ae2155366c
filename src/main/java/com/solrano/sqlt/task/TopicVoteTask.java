/*
 * Submits a vote on a topic's options through TopicAdo.doVote and passes the reply to a listener.
 * setParams gives the topic, the comma-separated option ids and the forum id. doInBackground
 * stores the reply in result and calls initBaseResult. onPostExecute forwards result to the
 * listener when one is set.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.TopicAdo;
import com.solrano.lexunbbs.jsonbean.TopicVoteJsonBean;

public class TopicVoteTask extends MyBaseTask {

	private int topicid;
	private String itemids;// 选项id  多个用,隔开
	private int forumid;// 版块ID

	private TopicVoteJsonBean result;
	private TopicVoteListener listener;

	public TopicVoteTask(Activity act) {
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
		try{
			// doVote takes forumid before itemids, which is not the order setParams uses.
			result =TopicAdo.doVote(topicid, forumid, itemids);
			initBaseResult(result);
		}catch (Error | Exception e){
		}
		// A failed vote is ignored here, and the listener gets result as it was before the
		// failure, which is null if doVote threw on a new task.
		return null;
	}

	public TopicVoteTask setParams(int _topicid, String _itemids, int _forumid) {
		topicid = _topicid;
		itemids = _itemids;
		forumid = _forumid;
		return this;
	}

	public TopicVoteTask setListener(TopicVoteListener _listener) {
		listener = _listener;
		return this;
	}

	public interface TopicVoteListener {
		public void onOver(TopicVoteJsonBean result);
	}
}
