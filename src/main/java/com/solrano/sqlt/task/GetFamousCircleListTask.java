/*
 * Fetches one page of either the famous-member list or the online list for a board id through
 * BwEditAdo. It passes the result to initBaseResult, then hands it to the listener after the base
 * class's onPostExecute. The setters are meant to be chained before the task runs.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.TbidOnlineJsonBean;

/**
 * 网络获取名圈或在线列表
 *
 */
public class GetFamousCircleListTask extends MyBaseTask {
	
	/** 名圈 */
	public static final int TYPE_FAMOUS = 0;
	/** 在线 */
	public static final int TYPE_ONLINE = 1;
	
	private TbidOnlineJsonBean result;
	private int bid;
	/** 页码 */
	private int pageindex = 1;
	/** 每页数量 */
	private int pagesize = 10;
	/** 类型 */
	private int type;
	private GetFamousCircleListListener listener;
	private Activity act = null;
	
	public GetFamousCircleListTask(Activity act) {
		super(act);
		this.act = act;
	}
	
	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		// The listener runs even when the fetch failed, so it must handle a null result.
		if(listener != null) {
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
		// Any Error or Exception is swallowed. result then keeps whatever was assigned before the
		// throw, which is null if the fetch itself threw.
		try {
			// Any type other than TYPE_ONLINE, including the default 0, selects the famous-member
			// list.
			if(type == TYPE_ONLINE) {
				result = BwEditAdo.showBBsOnLine(bid, pageindex, pagesize);
			} else {
				result = BwEditAdo.showCircleCelebrity(bid, pageindex, pagesize);
			}
			initBaseResult(result);
		} catch (Error | Exception e) {
		}
		return null;
	}
	
	public GetFamousCircleListTask setBid(int _bid) {
		this.bid = _bid;
		return this;
	}
	
	public GetFamousCircleListTask setPagesize(int _pagesize) {
		this.pagesize = _pagesize;
		return this;
	}
	
	public GetFamousCircleListTask setPage(int _page) {
		this.pageindex = _page;
		return this;
	}
	
	public GetFamousCircleListTask setType(int _type) {
		this.type = _type;
		return this;
	}
	
	/**
	 * 获取监听器
	 */
	public interface GetFamousCircleListListener{
		/**获取后的运行方法
		 * @param onlineResult 返回的结果
		 */
		void onOver(TbidOnlineJsonBean onlineResult);
	}
	
	public GetFamousCircleListTask setListener(GetFamousCircleListListener _listener) {
		this.listener = _listener;
		return this;
	}
}
