/*
 * Loads a page of topics from the board's recycle bin through BwEditAdo.restoreTopicList in the
 * background. The matches use searchstr and seatchtype. The list is then handed to the listener on
 * the main thread. setParams sets the query and paging, and setListener must be called before
 * completion.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;

/**
 *  查看回收站的帖子
 */
public class GetDeltedTopicTask extends MyBaseTask {

	 private TopicListJsonBean result;
	 private GetDeltedTopicListener getDeltedTopicListener;
	 private String searchstr;
	 private int bid;
	 private int seatchtype;
	 int page, pagesize, total;

	 public GetDeltedTopicTask(Activity act) {
			super(act);
		}

	@Override
	protected String doInBackground(String... params) {
		// No try/catch here, so an exception thrown by the call leaves doInBackground instead of
		// yielding null.
		result =BwEditAdo.restoreTopicList(searchstr, seatchtype, bid, page, pagesize);	
		return null;
		
	}
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	    // The listener is called without a null check, so a task run without setListener fails
	    // here.
	    getDeltedTopicListener.Onover(this.result);
	}
	/**
	 * total is stored but is not among the arguments passed to restoreTopicList.
	 */
	public GetDeltedTopicTask setParams(String searchstr, int seatchtype, int bid,int page,int pagesize,int total) {
		this.searchstr=searchstr;
		this.seatchtype=seatchtype;
		this.bid=bid;
		this.page = page;
		this.pagesize = pagesize;
		this.total = total;
		return this;

	}
	public GetDeltedTopicTask setListener(GetDeltedTopicListener getDeltedTopicListener) {
		this.getDeltedTopicListener=getDeltedTopicListener;
		return this;
	}
	 public interface GetDeltedTopicListener {
			void Onover(TopicListJsonBean result);
		}

}
