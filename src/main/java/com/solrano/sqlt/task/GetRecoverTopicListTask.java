/*
 * Fetches the topic list returned by BwEditAdo.restoreTopicList for the search string, search
 * type, board id, page index and page size given to setParams. It passes the bean to
 * initBaseResult and then to an optional listener in onPostExecute.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;

public class GetRecoverTopicListTask extends MyBaseTask {
	private GetRecoverTopicListListener listener;
	private TopicListJsonBean result;
	private String searchstr;
	private int seatchtype;
	private int bid;
	private int pageindex = 1;
	private int pagesize = 10;
	private Activity act;

	public GetRecoverTopicListTask(Activity act) {
		super(act);
		this.act = act;
	}

	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if (listener != null) {
			Log.v("HXYTASK", "onPostExecute" + result);
			listener.onOver(result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		// Errors and exceptions are swallowed; result then keeps its earlier value, null on a
		// first run, and initBaseResult is skipped if the call threw.
		try {
			result = BwEditAdo.restoreTopicList(searchstr,seatchtype,bid,pageindex,pagesize);
			initBaseResult(result);
		} catch (Error | Exception ex) {
		}
		return null;
	}

	/**
	 * Without this call, pageindex and pagesize stay at 1 and 10, searchstr stays null and the
	 * other ints stay 0.
	 */
	public GetRecoverTopicListTask setParams(String searchstr, 
			int seatchtype,int bid,int pageindex,int pagesize) {
		this.bid = bid;
		this.searchstr = searchstr;
		this.seatchtype = seatchtype;
		this.pageindex = pageindex;
		this.pagesize = pagesize;
		return this;
	}
	
	public GetRecoverTopicListTask setListener(GetRecoverTopicListListener _listener) {
		listener = _listener;
		return this;
	}

	public interface GetRecoverTopicListListener {
		public void onOver(TopicListJsonBean result);
	}
}
