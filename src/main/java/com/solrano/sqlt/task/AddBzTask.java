/*
 * Calls a BwEditAdo method with the board id and user id stored by setParams, then passes the
 * reply to the listener, if one is set, in onPostExecute. type chooses the call: 1 uses addBz and
 * 2 uses addTempBz. Any other type, or any Error or Exception thrown by the call, leaves result
 * null, and the listener receives that null.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

/**
 * 加入版主团
 */
public class AddBzTask extends MyBaseTask {

	private int bid;
	private int setuserid;
	private BaseJsonBean result;
	// 1=版主 2=临时版主
	private int type;

	public AddBzTask(Activity act) {
		super(act);
	}

	@Override
	protected String doInBackground(String... p) {
		try {

			// setParams must run before the task executes, or type keeps its default 0 and no call
			// is made.
			if (type == 1) {
				// 版主
				result = BwEditAdo.addBz(bid, setuserid);
			} else {
				if (type == 2) {
					// 临时版主
					result = BwEditAdo.addTempBz(bid, setuserid);
				}
			}

		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if (addBzListener != null) {
			addBzListener.onOver(result);
		}
	}

	AddBzListener addBzListener;

	public AddBzTask setParams(int bid, int setuserid, int type) {
		this.bid = bid;
		this.setuserid = setuserid;
		this.type = type;

		return this;
	}

	public AddBzTask setListener(AddBzListener _listener) {
		this.addBzListener = _listener;
		return this;
	}

	public interface AddBzListener {
		void onOver(BaseJsonBean result);
	}

}
