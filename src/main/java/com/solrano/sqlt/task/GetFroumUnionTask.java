/*
 * Fetches the union list for one board through BwEditAdo and passes it to the listener once the
 * task finishes.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.TbidAlignJsonBean;

/**
 * 列表版版联
 *
 */
public class GetFroumUnionTask extends MyBaseTask {
	private TbidAlignJsonBean result;
	private int bid;

	GetFroumUnionListener getFroumUnionListener;
	
	public GetFroumUnionTask(Activity act) {
		super(act);
	}
	
	@Override
	protected String doInBackground(String... params) {
		try {
			// Any Error or Exception is swallowed, leaving result null when the call throws.
			result=BwEditAdo.showUnion(bid);
		} catch (Error | Exception e) {
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(getFroumUnionListener!=null)
			getFroumUnionListener.onOver(this.result);
		
	}
	
	/**传递参数
	 * @param bid 版
	 */
	public GetFroumUnionTask setParams(int bid){
		// The board id defaults to 0 when this is never called before the task runs.
		this.bid=bid;
		return this;
	}
	
	
	/**获取列表版版联用于数据请求完成后添加动作
	 *
	 */
	public static interface GetFroumUnionListener {
		/** 添加动作 
		  * @param result 获取的结果，请做相应判断
		  * */
		void onOver(TbidAlignJsonBean result);
	}

	public GetFroumUnionTask setListener(GetFroumUnionListener _listener) {
		this.getFroumUnionListener = _listener;
		return this;
	}
}
