/*
 * Fetches the paged moderator points log of one board through BwEditAdo.showBBSRankLog in the
 * background. The bean goes to the listener on the main thread. Set bid, page and pagesize with
 * setParams before execution.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.TbidRankLogListJsonBean;

/**
 * 版主积分记录
 */
public class FroumIntegralTask  extends MyBaseTask {
	private TbidRankLogListJsonBean result;
	FroumIntegralListener froumIntegralListener;
	private int bid;
	private int page;
	private int pagesize;
	public FroumIntegralTask(Activity act) {
		super(act);
	}

	


	@Override
	protected String doInBackground(String... params) {
		try {
			// A thrown Error or Exception is ignored, so the listener gets null for a failed or
			// interrupted request.
			result=BwEditAdo.showBBSRankLog(bid,page,pagesize);
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(froumIntegralListener!=null){
			// this.result refers to the bean field; the String parameter shadows the name.
			froumIntegralListener.onOver(this.result);
		}
	}

	public interface FroumIntegralListener {
		void onOver(TbidRankLogListJsonBean result);
	}

	public FroumIntegralTask setParams(int bid ,int page,int pagesize) {
		this.bid =bid;
		this.page=page;
		this.pagesize=pagesize;
		return this;
	}

	public FroumIntegralTask setListener(FroumIntegralListener _listener) {
		froumIntegralListener = _listener;
		return this;
	}

}
