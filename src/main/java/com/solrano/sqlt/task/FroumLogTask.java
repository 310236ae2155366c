/*
 * Loads a paged management log for one board in the background via BwEditAdo.showBbsLog. It then
 * passes the TbLogJsonBean to the listener on the main thread. setParams takes bid, userid,
 * subtypes, page and pagesize in the same order the call uses.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.TbLogJsonBean;

/**
 * 管理日志
 */
public class FroumLogTask  extends MyBaseTask {
	private TbLogJsonBean result;
	FroumLogListener froumLogListener;
	private int bid;
	int subtypes,userid;
	private int page;
	private int pagesize;
	public FroumLogTask(Activity act) {
		super(act);
	}

	


	@Override
	protected String doInBackground(String... params) {
		try {
			// Failures are swallowed, so result stays null and onOver receives null.
			result=BwEditAdo.showBbsLog(bid,userid,subtypes,page,pagesize);
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(froumLogListener!=null){
			// The bean field is passed, not the shadowing String parameter.
			froumLogListener.onOver(this.result);
		}
	}

	public interface FroumLogListener {
		void onOver(TbLogJsonBean result);
	}

	public FroumLogTask setParams(int bid ,int userid,int subtypes,int page,int pagesize) {
		this.bid =bid;
		this.userid=userid;
		this.subtypes=subtypes;
		this.page=page;
		this.pagesize=pagesize;
		return this;
	}

	public FroumLogTask setListener(FroumLogListener _listener) {
		froumLogListener = _listener;
		return this;
	}

}
