/*
 * Sets a board's textnum value through BwEditAdo.setBbsWords and passes the response to an
 * optional listener. setParams supplies the board id and the number. doInBackground stores the
 * response in a field and returns null, and onPostExecute forwards that field.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

public class SetFroumZishuTask extends MyBaseTask {
	private int bid;
	private int textnum;
	private BaseJsonBean result;
	SetFroumZishuListener setFroumZishuListener;

	public SetFroumZishuTask(Activity act) {
		super(act);
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// Without setParams both bid and textnum are sent as 0; a caught failure leaves result
			// null on a first run.
			result = BwEditAdo.setBbsWords(bid, textnum);
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (setFroumZishuListener != null)
			setFroumZishuListener.onOver(this.result);
	}

	public SetFroumZishuTask setParams(int bid, int textnum) {
		this.bid = bid;
		this.textnum = textnum;
		return this;
	}

	public SetFroumZishuTask setListener(SetFroumZishuListener _listener) {
		this.setFroumZishuListener = _listener;
		return this;
	}

	public interface SetFroumZishuListener {
		void onOver(BaseJsonBean result);
	}

}
