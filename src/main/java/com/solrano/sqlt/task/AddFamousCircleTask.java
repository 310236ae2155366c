/*
 * Calls BwEditAdo.addCelebrity with the board id, user id, descr and actpath given to setParams,
 * and passes the reply to the listener in onPostExecute. The listener is invoked without a null
 * check, so setListener must be called before the task finishes. Exceptions from addCelebrity are
 * not caught in doInBackground.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

public class AddFamousCircleTask extends MyBaseTask {

	public AddFamousCircleTask(Activity act) {
		super(act);
	}

	private int bid;
	private int setuserid;
	private String descr = "";
	private String actpath = "";
	private BaseJsonBean result;

	@Override
	protected String doInBackground(String... params) {

		result = BwEditAdo.addCelebrity(bid, setuserid, descr, actpath);
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		deleteGuestListener.Onover(this.result);
	}

	public AddFamousCircleTask setParams(int bid, int setuserid, String descr,
			String actpath) {
		this.bid = bid;
		this.setuserid = setuserid;

		this.descr = descr;
		this.actpath = actpath;

		return this;
	}

	/**
	 * Although named deleteGuestListener, this field holds the AddFamousCircleListener that
	 * setListener stores.
	 */
	private AddFamousCircleListener deleteGuestListener;

	public AddFamousCircleTask setListener(
			AddFamousCircleListener deleteGuestListener) {
		this.deleteGuestListener = deleteGuestListener;

		return this;
	}

	public interface AddFamousCircleListener {
		public void Onover(BaseJsonBean result);
	}

}
