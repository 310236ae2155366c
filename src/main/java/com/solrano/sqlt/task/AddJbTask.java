/*
 * Calls BwEditAdo.addGuest, the same call AddGuestTask uses, with the board id, user id and memo
 * from setParams. The constructor forwards an extra id to MyBaseTask. Errors and exceptions are
 * swallowed, and the listener is called only if set, so it may receive null.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

/**
 * 加入精帮
 */
public class AddJbTask extends MyBaseTask {

	private int bid;
	private int setuserid;
	private String memo;
	private BaseJsonBean result;

	public AddJbTask(Activity act, int id) {
		super(act, id);
	}

	@Override
	protected String doInBackground(String... p) {
		try {

			// 加入精帮
			result = BwEditAdo.addGuest(bid, setuserid, memo);

		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if (addJbJbListener != null) {
			addJbJbListener.onOver(result);
		}
	}

	AddJbJbListener addJbJbListener;

	public AddJbTask setParams(int bid, int setuserid, String memo) {
		this.bid = bid;
		this.setuserid = setuserid;
		this.memo = memo;

		return this;
	}

	public AddJbTask setListener(AddJbJbListener _listener) {
		this.addJbJbListener = _listener;
		return this;
	}

	public interface AddJbJbListener {
		void onOver(BaseJsonBean result);
	}

}
