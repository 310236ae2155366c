/*
 * Loads one page of the board's blocked-user list with BwEditAdo.showBbsBlack in the background.
 * It then passes the TbidBlackUserIdJsonBean to the listener on the main thread. setParams
 * supplies bid, page and pagesize.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.TbidBlackUserIdJsonBean;

/***
 * 屏蔽名单的线程
 */
public class GetBbsBlackTask  extends MyBaseTask {
	private TbidBlackUserIdJsonBean result;
	GetBbsBlackListener getBbsBlackListener;
	private int bid;
	private int page;
	private int pagesize;
	public GetBbsBlackTask(Activity act) {
		super(act);
	}
	
	
	@Override
	protected String doInBackground(String... params) {
		try {
			// Any Error or Exception is dropped, so the listener sees null when the request fails.
			result=BwEditAdo.showBbsBlack(bid,page,pagesize);
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(getBbsBlackListener!=null){
			// this.result is the bean; the parameter named result is the base class's String
			// result.
			getBbsBlackListener.onOver(this.result);
		}
	}

	public interface GetBbsBlackListener {
		void onOver(TbidBlackUserIdJsonBean result);
	}

	public GetBbsBlackTask setParams(int bid ,int page,int pagesize) {
		this.bid =bid;
		this.page=page;
		this.pagesize=pagesize;
		return this;
	}

	public GetBbsBlackTask setListener(GetBbsBlackListener _listener) {
		getBbsBlackListener = _listener;
		return this;
	}

}
