/*
 * Removes a partner entry from a board in the background and passes the reply to a listener.
 * setParams stores the board id and item number, doInBackground calls BwEditAdo.deleteUnion, and
 * onPostExecute forwards the stored reply.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

/******************************************************************
 * DESCRIPTION：删除合作伙伴
 *****************************************************************/
public class DeletUnionTask extends MyBaseTask{

	DeletUnionListener deletUnionListener;
	private BaseJsonBean result;
	private int bid;
	private int itemno;

	public DeletUnionTask(Activity act) {
		super(act);
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// Errors and exceptions are discarded without logging, and no initBaseResult call
			// follows, so the listener gets either the raw reply or null.
			result = BwEditAdo.deleteUnion(bid, itemno);
		} catch (Error | Exception e) {}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Forwards the field this.result, not the String parameter.
		if (deletUnionListener != null)
			deletUnionListener.onOver(this.result);
	}

	public DeletUnionTask setParams(int bid, int itemno) {
		this.bid = bid;
        this.itemno = itemno;
        return this;
    }

	public DeletUnionTask setListener(DeletUnionListener _listener) {
		this.deletUnionListener  = _listener;
		return this;
	}

	public interface DeletUnionListener {
		public void onOver(BaseJsonBean result);
	}

}
