/*
 * Sends a question award for one reply of a topic through ReplyAdo.doQuestionAward and returns the
 * reply result bean to an optional listener. setParams takes the topic id, the reply id and the
 * score, with the last two as long. doInBackground stores the response and passes it to
 * initBaseResult. onPostExecute then forwards it.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.solrano.lexunbbs.ado.ReplyAdo;
import com.solrano.lexunbbs.jsonbean.TopicRlyResultJsonBean;

public class SetBaseTask extends MyBaseTask {
	private int topicid = 0;

	private long rlyid = 0;

	private long score = 0;

	private TopicRlyResultJsonBean result;

	private SetBaseListener listener;

	private Context context;

	public SetBaseTask(Activity act) {
		super(act);
	}

	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if (listener != null) {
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
			// Without setParams all three values are sent as 0. If doQuestionAward throws,
			// initBaseResult is skipped and result keeps its earlier value, which is null on a
			// first run.
			result = ReplyAdo.doQuestionAward(topicid, rlyid, score);
			initBaseResult(result);
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	public SetBaseTask setContext(Context _context) {
		this.context = _context;
		return this;
	}

	public SetBaseTask setParams(int _topicid, long _rlyid, long _score) {
		this.topicid = _topicid;
		this.rlyid = _rlyid;
		this.score = _score;
		return this;
	}

	public SetBaseTask setListener(SetBaseListener _listener) {
		this.listener = _listener;
		return this;
	}

	public interface SetBaseListener {
		void onOver(TopicRlyResultJsonBean result);
	}

}
