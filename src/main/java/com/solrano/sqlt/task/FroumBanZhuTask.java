/*
 * Loads board manager data on a background thread and passes the TbidManagerJsonBean to the
 * listener on the main thread. typeid, set through setParams, chooses which BwEditAdo call runs.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.TbidManagerJsonBean;

public class FroumBanZhuTask extends MyBaseTask {
	private TbidManagerJsonBean result;
	FroumBanZhuListener froumBanZhuListener;
	private int bid;
	private int page;
	private int pagesize;
	private int typeid;//typeid=1:showTbidManager   =2:showListManSp  
	public FroumBanZhuTask(Activity act) {
		super(act);
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// With typeid 1, the call is paged by page and pagesize. With typeid 2, only bid is
			// sent. Any other typeid makes no call and leaves result null.
			if(typeid==1){
				result=BwEditAdo.showTbidManager(bid,page,pagesize);
			}
			if(typeid==2){
				result=BwEditAdo.showListManSp(bid);
			}
		} catch (Error e) {
		} catch (Exception e) {
		}
		// Errors and exceptions are swallowed above, so the only sign of failure is a null bean in
		// onOver.
		return null;
	}


	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(froumBanZhuListener!=null){
			froumBanZhuListener.onOver(this.result);
		}
	}

	public interface FroumBanZhuListener {
		void onOver(TbidManagerJsonBean result);
	}

	public FroumBanZhuTask setParams(int bid ,int page,int pagesize,int typeid) {
		this.bid =bid;
		this.page=page;
		this.pagesize=pagesize;
		this.typeid=typeid;
		return this;
	}

	public FroumBanZhuTask setListener(FroumBanZhuListener _listener) {
		froumBanZhuListener = _listener;
		return this;
	}

}
