/*
 * Calls BwEditAdo.addGuest with the board id, user id and memo from setParams, then passes the
 * reply to the listener in onPostExecute. The listener is called without a null check, and
 * exceptions are not caught here. memo has no default, so it is null until setParams runs.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

/**
 * 加入嘉宾
 */
public class AddGuestTask extends MyBaseTask {

	private int bid;
	private int setuserid;
	private String memo;
	private BaseJsonBean result;

	public AddGuestTask(Activity act) {
		super(act);
	}

	@Override
	protected String doInBackground(String... params) {
		
		result = BwEditAdo.addGuest(bid, setuserid, memo);
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		addGuestListener.Onover(this.result);
	}

	public AddGuestTask setParams(int bid, int setuserid, String memo) {
		this.bid = bid;
		this.setuserid = setuserid;

		this.memo = memo;

		return this;
	}

	private AddGuestListener addGuestListener;

	public AddGuestTask setListener(AddGuestListener addGuestListener) {
		this.addGuestListener = addGuestListener;

		return this;
	}

	public interface AddGuestListener {
		public void Onover(BaseJsonBean result);
	}

}
