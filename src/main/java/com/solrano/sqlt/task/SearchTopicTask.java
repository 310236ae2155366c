/*
 * Runs a paged topic search within one board and hands the resulting list to an optional listener.
 * Chained setters fill the search key, board id, page index, page size and total. doInBackground
 * queries TopicAdo only when bid is positive. onPostExecute then copies the returned total back
 * into the task and writes the page size onto the result before calling onOver.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.solrano.lexunbbs.ado.TopicAdo;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;

public class SearchTopicTask extends MyBaseTask {
	private String searchKey = "";

	private int bid = 0;

	private int pageindex = 1;

	private int pagesize = 10;

	private int total = 0;

	private boolean islogin = false;

	private TopicListJsonBean result;

	private SearchTopicListener listener;

	private Context context;

	public SearchTopicTask(Activity act) {
		super(act);
	}

	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		// A null result is still passed to the listener and leaves total unchanged. That happens
		// when bid is 0 or below, or when the query threw on a first run.
		if (result != null) {
			total = result.total;
			// The requested size is written onto the bean so the listener sees it, for example 10
			// by default.
			result.pagesize=pagesize;
		}
		if (listener != null) {
			Log.v("HXYTASK", "onPostExecute" + result);
			listener.onOver(result);
		}
	}

	protected void onPreExecute() {
		super.onPreExecute();		
	}

	@Override
	protected String doInBackground(String... p) {
		try {
			// With the default bid of 0 no query runs and result stays null.
			if (bid > 0) {
				// The current total goes out with the paging values; it is 0 unless setTotal
				// supplied one.
				result = TopicAdo.getSearchTopicList(searchKey, bid, pageindex, pagesize, total);
				initBaseResult(result);

			}
		} catch (Error e) {
		} catch (Exception e) {

		} catch (Throwable e) {

		}

		return null;
	}

	public SearchTopicTask setBid(int bid) {
		this.bid = bid;
		return this;
	}
	
	public SearchTopicTask setSearchKey(String sk){
		this.searchKey = sk;
		return this;
	}
	
	public SearchTopicTask setPageindex(int pageindex){
		this.pageindex = pageindex;
		return this;
	}
	
	public SearchTopicTask setPagesize(int pagesize){
		this.pagesize = pagesize;
		return this;
	}
	
	public SearchTopicTask setTotal(int total){
		this.total = total;
		return this;
	}

	public SearchTopicTask setContext(Context _context) {
		this.context = _context;
		return this;
	}

	public SearchTopicTask setListener(SearchTopicListener _listener) {
		this.listener = _listener;
		return this;
	}

	public interface SearchTopicListener {
		void onOver(TopicListJsonBean result);
	}

}
