/*
 * Sends a BzEditAdo.setToZt request for a forum, topic and ztid with an isdel flag, then passes
 * the reply to a listener. Call setparam first, since every field defaults to 0. Set the listener
 * before the task finishes, because onPostExecute calls it directly.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BzEditAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

public class TopicRuZhuanTask extends MyBaseTask{
	private int bid;
	private int topicid;
	private int ztid;
	private int isdel;
	private BaseJsonBean result;
	private TopicRuZhuantaskListener listener ;
	public TopicRuZhuanTask(Activity act) {
		super(act);
	}
	@Override
	protected String doInBackground(String... params) {
		// There is no try block here, so an exception from setToZt or initBaseResult is not caught
		// in this class.
		result = BzEditAdo.setToZt(bid, topicid, ztid, isdel);
		// Logs whether the reply was null before initBaseResult gets it.
		System.out.println("resulet是不是空"+(result!=null));
		initBaseResult(result);
		return null;
	}
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		listener.onOver(this.result);
	}
	public TopicRuZhuanTask setparam(int bid, int topicid,int ztid, int isdel){
		this.bid = bid;
		this.topicid = topicid;
		this.ztid = ztid;
		this.isdel = isdel;
		return this;
	}
	public TopicRuZhuanTask setListener(TopicRuZhuantaskListener listener){
		this.listener = listener;
		return this;
	}
	
	public interface TopicRuZhuantaskListener{
		public void onOver(BaseJsonBean result);
	}

}
