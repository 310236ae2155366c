/*
 * Calls BwEditAdo.addUnion with the bid, abid, abname and seqno given to setParams, and hands the
 * reply to the listener in onPostExecute. The listener is called without a null check, so
 * setListener must run first. Exceptions from addUnion are not caught.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

public class AddUnionTask extends MyBaseTask {

	public AddUnionTask(Activity act) {
		super(act);
	}

	private int bid;
	int abid;
	/**
	 * setParams does not assign this field, and the shown code never reads it.
	 */
	int delid;
	String abname;
	int seqno;
	private BaseJsonBean result;

	@Override
	protected String doInBackground(String... params) {

		result = BwEditAdo.addUnion(bid, abid, abname, seqno);
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		addUnionListener.Onover(this.result);
	}

	public AddUnionTask setParams(int bid, int abid, String abname, int seqno) {
		this.bid = bid;
		this.abid = abid;
		this.abname = abname;
		this.seqno = seqno;

		return this;
	}

	private AddUnionListener addUnionListener;

	public AddUnionTask setListener(AddUnionListener addUnionListener) {
		this.addUnionListener = addUnionListener;

		return this;
	}

	public interface AddUnionListener {
		public void Onover(BaseJsonBean result);
	}

}
