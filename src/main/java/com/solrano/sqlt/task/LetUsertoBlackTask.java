/*
 * Adds a user to a blacklist by sending the six values from setparam to BzEditAdo.addBlackUser,
 * then hands the response bean to the listener. Values not set through setparam are sent as 0 or
 * null.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BzEditAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

/**
 * 将用户加入黑名单
 */
public class LetUsertoBlackTask extends MyBaseTask {
	private int bid;
	private int topicid;
	private int blackuserid;
	private int days;
	private long blackstone;
	private String memo;
	private BaseJsonBean result;
	private LetUsertoBlackListener listener;

	public LetUsertoBlackTask(Activity act) {
		super(act);
	}
	

	@Override
	protected String doInBackground(String... params) {
		result = BzEditAdo.addBlackUser(bid, topicid, blackuserid,days, blackstone,memo);
		initBaseResult(result);
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Passes the bean field rather than the String argument, which doInBackground returns as
		// null.
		listener.onOver(this.result);
	}

	public LetUsertoBlackTask setparam(int bid,int topicid,int blackuserid,int days, long blackstone,String memo) {
		this.bid = bid;
		this.topicid = topicid;
		this.blackuserid = blackuserid;
		this.days = days;
		this.blackstone = blackstone;
		this.memo = memo;
		return this;
	}
	public LetUsertoBlackTask setListener(LetUsertoBlackListener listener) {
		this.listener = listener;
		return this;
	}

	public interface LetUsertoBlackListener {
		void onOver(BaseJsonBean result);
	}
}
