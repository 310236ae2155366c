/*
 * Saves a board's say text through BwEditAdo.setBbsSay and passes the response to an optional
 * listener. setParams supplies the board id and the text. doInBackground stores the response in a
 * field and returns null, and onPostExecute forwards that field.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

public class SetFroumXuanyanTask extends MyBaseTask {
	private int bid;
	private String say;
	private BaseJsonBean result;
	SetFroumXuanyanListener setFroumXuanyanListener;

	public SetFroumXuanyanTask(Activity act) {
		super(act);
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// say has no default, so without setParams a null string is sent; failures are caught
			// and leave result unchanged.
			result = BwEditAdo.setBbsSay(bid, say);
		} catch (Error e) {
		} catch (Exception e) {
		}

		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (setFroumXuanyanListener != null)
			setFroumXuanyanListener.onOver(this.result);
	}

	public SetFroumXuanyanTask setParams(int bid, String say) {
		this.bid = bid;
		this.say = say;
		return this;
	}

	public SetFroumXuanyanTask setListener(SetFroumXuanyanListener _listener) {
		this.setFroumXuanyanListener = _listener;
		return this;
	}

	public interface SetFroumXuanyanListener {
		void onOver(BaseJsonBean result);
	}

}
