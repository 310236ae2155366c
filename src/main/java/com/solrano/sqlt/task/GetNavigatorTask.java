/*
 * Fetches forum navigation for a category id, board id and board name through ForumAdo and
 * delivers it to the listener if one is set. setParams fills cid, bid and bname, which otherwise
 * stay 0, 0 and an empty string.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.ForumAdo;
import com.solrano.lexunbbs.jsonbean.ForumJsonBean;

/**
 * 获取论坛导航
 *
 */
public class GetNavigatorTask extends MyBaseTask {
	private ForumJsonBean result;
	private GetNavigatorListener listener = null;
	private int cid = 0;
	private int bid = 0;
	private String bname = "";
	public GetNavigatorTask(Activity act) {
		super(act);
	}
	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if(listener!=null){
			Log.v("HXYTASK", "onPostExecute"+result);
			listener.onOver(result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			result = ForumAdo.getNavigator(cid, bid,bname);
			initBaseResult(result);
		} catch (Error e) {
		} catch (Exception e) {
		}
		// Both Error and Exception are caught without logging, so a failure shows up only as a
		// null result in onOver on a first run.
		return null;
	}

	public GetNavigatorTask setParams(int _cid,int _bid,String _bname){
		this.cid = _cid;
		this.bid = _bid;
		this.bname = _bname;
		return this;
	}
	public GetNavigatorTask setListener(GetNavigatorListener _listener){
		this.listener = _listener;
		return this;
	}
	
	public interface GetNavigatorListener{
		public void onOver(ForumJsonBean result);
	}

}
