/*
 * Sends text to the online users of a board through BwEditAdo.sendMsgToOnlineUser and reports the
 * response to a listener. setParams supplies the board id and the content, which defaults to an
 * empty string. onPostExecute forwards the field that doInBackground filled, since doInBackground
 * itself returns null.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

public class SendGroupMsgTask extends MyBaseTask {
	private int bid;
	private String content = "";
	private BaseJsonBean result;
	/**
	 * Holds the SendGroupMsgListener given to setListener; onPostExecute calls its Onover.
	 */
	private SendGroupMsgListener deleteGuestListener;

	public SendGroupMsgTask(Activity act) {
		super(act);
	}

	@Override
	protected String doInBackground(String... params) {
		result = BwEditAdo.sendMsgToOnlineUser(bid, content);
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		deleteGuestListener.Onover(this.result);
	}

	public SendGroupMsgTask setParams(int bid, String content) {
		this.bid = bid;
		this.content = content;
		return this;
	}

	public SendGroupMsgTask setListener(SendGroupMsgListener deleteGuestListener) {
		this.deleteGuestListener = deleteGuestListener;
		return this;
	}

	public interface SendGroupMsgListener {
		public void Onover(BaseJsonBean result);
	}

}
