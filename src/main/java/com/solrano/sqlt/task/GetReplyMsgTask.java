/*
 * Fetches reply messages for the user id set by setparam through UserAdo.GetReplyMsg. It passes
 * the bean to initBaseResult and hands it to the listener once finished.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.UserAdo;
import com.solrano.lexunbbs.jsonbean.ReplyMsgJsonBean;

public class GetReplyMsgTask extends MyBaseTask {
	private GetReplyMsgListener listener;
	private ReplyMsgJsonBean result;
	private int userid;

	public GetReplyMsgTask(Activity act) {
		super(act);
	}

	public GetReplyMsgTask(Activity act, int taskid) {
		super(act, taskid);
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			result = UserAdo.GetReplyMsg(userid);
			initBaseResult(result);
		} catch (Exception ea) {
			// The failure is only printed; result stays null on a first run and the listener
			// receives that.
			ea.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The listener is called without a null check, so setListener must be called before the
		// task runs.
		listener.onOver(this.result);
	}

	public GetReplyMsgTask setparam(int userid) {
		this.userid = userid;
		return this;
	}

	public GetReplyMsgTask setListener(GetReplyMsgListener listener) {
		this.listener = listener;
		return this;
	}

	public interface GetReplyMsgListener {
		public void onOver(ReplyMsgJsonBean result);
	}

}
