/*
 * Sends the isgood value for reply rid under id through ReplyAdo.setRlyGood and passes the
 * response to an optional listener. setParams fills all three values. doInBackground stores the
 * response in a field and returns null, and onPostExecute forwards that field.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.ReplyAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

public class SetRlyGoodTask extends MyBaseTask {
	private int id;
	int isgood;
	long rid;

	private BaseJsonBean result;

	SetRlyGoodOverListener setRlyGoodOverListener;

	public SetRlyGoodTask(Activity act) {
		super(act);
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// The values go out in the order id, rid, isgood, matching setParams; rid is a long.
			result = ReplyAdo.setRlyGood(id, rid, isgood);
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (setRlyGoodOverListener != null)
			setRlyGoodOverListener.onOver(this.result);
	}

	public SetRlyGoodTask setParams(int id, long rid, int isgood) {
		this.id = id;
		this.rid = rid;
		this.isgood = isgood;
		return this;
	}

	public SetRlyGoodTask setListener(SetRlyGoodOverListener _listener) {
		this.setRlyGoodOverListener = _listener;
		return this;
	}

	public interface SetRlyGoodOverListener {
		void onOver(BaseJsonBean result);
	}

}
