/*
 * Sets a board's logo through BwEditAdo.setBbsLogo from a board id, an optypes value and a
 * logofile string, then reports the response to an optional listener. The three values come from
 * setParams. doInBackground stores the response in a field and returns null, and onPostExecute
 * forwards that field.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

public class SetFroumLogoTask extends MyBaseTask {
	private int bid;
	private int optypes;
	private String logofile;
	private BaseJsonBean result;
	SetFroumLogoListener setFroumLogoListener;

	public SetFroumLogoTask(Activity act) {
		super(act);
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			result = BwEditAdo.setBbsLogo(bid, optypes, logofile);
		} catch (Error e) {
		} catch (Exception e) {
		}
		// A thrown Error or Exception leaves result as it was, null on a first run.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (setFroumLogoListener != null)
			setFroumLogoListener.onOver(this.result);
	}

	/**
	 * optypes and logofile are passed to setBbsLogo unchanged.
	 */
	public SetFroumLogoTask setParams(int bid, int optypes, String logofile) {
		this.bid = bid;
		this.optypes = optypes;
		this.logofile = logofile;
		return this;
	}

	public SetFroumLogoTask setListener(SetFroumLogoListener _listener) {
		this.setFroumLogoListener = _listener;
		return this;
	}

	public interface SetFroumLogoListener {
		void onOver(BaseJsonBean result);
	}

}
