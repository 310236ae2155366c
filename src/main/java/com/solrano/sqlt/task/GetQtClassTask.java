/*
 * Fetches hot-topic classes for a board and topic through TopicAdo and passes them to the
 * listener. setparam supplies bid and topicid. onPostExecute skips the callback when result is
 * null, so a failed fetch produces no onOver call at all.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.TopicAdo;
import com.solrano.lexunbbs.jsonbean.QtClassJsonBean;

/**
 * 获取热点话题分类
 *
 */
public class GetQtClassTask extends MyBaseTask {
	private QtClassJsonBean result;
	private GetQtClassListener listener;
	private int bid;
	private int topicid;
	public  GetQtClassTask(Activity act){
		super(act);
	}
	
	@Override
	protected String doInBackground(String... params) {
		try {
            result =TopicAdo.getQtClassList(bid,topicid);
            initBaseResult(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Only result is checked here; a non-null result still needs a listener set.
		if (this.result != null)
			listener.onOver(this.result);
	}
	
	public GetQtClassTask setparam(int _bid,int _topicid){
		this.bid = _bid;
		this.topicid = _topicid;
		return this;
	}
	
	
	public GetQtClassTask setListener(GetQtClassListener _listener){
		this.listener = _listener;
		return this;
	}
	
	public interface GetQtClassListener{
		public void onOver(QtClassJsonBean result);
	}

}
