/*
 * Fetches the default settings of one board by its id through BwEditAdo. The result goes to
 * initBaseResult, and then to the listener after the base class's onPostExecute.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.TbidInfoJsonBean;

/**
 * 获取圈子默认配置
 *
 */
public class GetForumSetDataTask extends MyBaseTask {

	private TbidInfoJsonBean result;
	private int bid;
	private GetForumSetDataListener listener;
	private Activity act = null;
	
	public GetForumSetDataTask(Activity act) {
		super(act);
		this.act = act;
	}
	
	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		// The listener is called even when the fetch threw, so the result it receives may be null.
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
		try {
			result = BwEditAdo.shwoBbsItem(bid);
			// Any Error or Exception is swallowed, leaving result null when the fetch itself
			// threw.
			initBaseResult(result);
		} catch (Error | Exception e) {
		}
		return null;
	}
	
	/**
	 * The id defaults to 0 when this is never called.
	 */
	public GetForumSetDataTask setBid(int _bid) {
		this.bid = _bid;
		return this;
	}
	
	/**
	 * 获取监听器
	 */
	public interface GetForumSetDataListener{
		/**获取后的运行方法
		 * @param infoResult 返回的结果
		 */
		void onOver(TbidInfoJsonBean infoResult);
	}
	
	public GetForumSetDataTask setListener(GetForumSetDataListener _listener) {
		this.listener = _listener;
		return this;
	}
}
