/*
 * Sends an action code for a topic through IndexAdo.OperationIndexZt and reports the outcome to a
 * listener. setparam must supply topicid and action before the task runs, since both default to 0.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.IndexAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

/**
 * 首页帖子操作
 */
public class IndexLeziOperationTask extends MyBaseTask {
	IndexLeziOperationListener listener;
	private int topicid;
	private int action;
	private BaseJsonBean result;

	public IndexLeziOperationTask(Activity act) {
		super(act);
	}

	@Override
	protected String doInBackground(String... params) {
		result = IndexAdo.OperationIndexZt(topicid, action);
		initBaseResult(result);
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The listener is skipped when no bean came back. It also gets action and topicid back, so
		// one handler can tell which request finished.
		if (this.result != null) {
			listener.onOver(this.result, action,topicid);
		}
	}

	public IndexLeziOperationTask setparam(int topicid, int action) {
		this.topicid = topicid;
		this.action = action;
		return this;
	}

	public IndexLeziOperationTask setListener(IndexLeziOperationListener listener) {
		this.listener = listener;
		return this;
	}

	public interface IndexLeziOperationListener {
		void onOver(BaseJsonBean result, int action, int topicid);
	}
}
