/*
 * Loads one page of replies to a topic through ReplyAdo.getReplyList and hands it to a listener.
 * The setters fix the topic, forum, page, size, order and the islouzhu flag, and return the task
 * for chaining. doInBackground stores the reply in result and calls initBaseResult. onPostExecute
 * then forwards result to the listener if one is set.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.ReplyAdo;
import com.solrano.lexunbbs.jsonbean.TopicRlyJsonBean;

public class TopicReplyTask extends MyBaseTask {

	private int topicid;
	private int bid;
	private int rlyrid;
	private int ordertype;//  0:楼层值正序（默认） 1:时间倒序,  -1:时间正序
	private int islouzhu;
	/**
	 * pageindex has no default, so a caller that skips setPageindex asks for page 0.
	 */
	private int pageindex;
	private int pagesize = 10;
	
	/**
	 * prevpage, prevkeyid and rlyrid go with every request, but no setter changes them, so each is
	 * sent as 0.
	 */
	private int prevpage = 0;
	private int prevkeyid = 0;
	
	private TopicRlyJsonBean result;
	private TopicReplyLoadOver listener;

	public TopicReplyTask(Activity act) {
		super(act);
		rlyrid = 0;
		islouzhu = 0;
		
		prevpage = 0;
		prevkeyid = 0;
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
		try{
			result = ReplyAdo.getReplyList(topicid, bid, pageindex, pagesize, ordertype, rlyrid, islouzhu, prevpage, prevkeyid);
			initBaseResult(result);
		}catch (Error | Exception e){
		}
		// Any Error or Exception is silently dropped, and the listener then gets result as it
		// stood, which is null if getReplyList threw on a new task.
		return null;
	}

	public TopicReplyTask setPagesize(int pagesize) {
		this.pagesize = pagesize;
		return this;
	}

	public TopicReplyTask setBid(int bid) {
		this.bid = bid;
		return this;
	}

	public TopicReplyTask setTopicid(int topicid) {
		this.topicid = topicid;
		return this;
	}

	public TopicReplyTask setOrdertype(int ordertype) {
		this.ordertype = ordertype;
		return this;
	}

	public TopicReplyTask setPageindex(int pageindex) {
		this.pageindex = pageindex;
		return this;
	}
	
	public TopicReplyTask setIslouzhu(int islouzhu) {
		this.islouzhu =islouzhu;
		return this;
	}
	
	public TopicReplyTask setListener(TopicReplyLoadOver _listener) {
		listener = _listener;
		return this;
	}


	public interface TopicReplyLoadOver {
		public void onOver(TopicRlyJsonBean result);
	}
}
