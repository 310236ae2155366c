/*
 * Loads one page of a topic's details through TopicAdo.getTopicDetail and hands the bean to the
 * listener. Callers set topicid and bid, and optionally the four paging flags, before running the
 * task.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.TopicAdo;
import com.solrano.lexunbbs.jsonbean.TopicJsonBean;

/**
 * 分页加载帖子详情
 * 
 */
public class PageOverTask extends MyBaseTask {

	private int topicid;
	private int bid;
	/**
	 * isall, isa, npp and ipp are passed to the request unchanged, and each defaults to 1.
	 */
	private int isall = 1;
	private int isa = 1;
	private int npp = 1;
	private int ipp = 1;
	private TopicJsonBean result;
	private DetailLoadListener listener;

	public PageOverTask(Activity act) {
		super(act);
	}

	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if (listener != null) {
			Log.v("HXYTASK", "onPostExecute" + result);
			listener.onOver(result);
		}
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// Without a positive topicid and bid no request is made, so result stays null and the
			// listener receives null; for example, bid 0 skips the call.
			if (topicid > 0 && bid > 0) {
				result = TopicAdo.getTopicDetail(topicid, bid, isall, isa, npp, ipp);
				initBaseResult(result);
			}

		} catch (Error e) {

		} catch (Exception e) {
			// An Error from the request is dropped silently, while an Exception is printed. Either
			// way, onPostExecute still delivers whatever result holds.
			e.printStackTrace();
		}
		return null;
	}

	public PageOverTask setTopicid(int topicid) {
		this.topicid = topicid;
		return this;
	}

	public PageOverTask setBid(int bid) {
		this.bid = bid;
		return this;
	}

	public PageOverTask setIsall(int isall) {
		this.isall = isall;
		return this;
	}

	public PageOverTask setIsa(int isa) {
		this.isa = isa;
		return this;
	}

	public PageOverTask setNpp(int npp) {
		this.npp = npp;
		return this;
	}

	public PageOverTask setIpp(int ipp) {
		this.ipp = ipp;
		return this;
	}

	public PageOverTask setListener(DetailLoadListener _listener) {
		listener = _listener;
		return this;
	}

	public interface DetailLoadListener {
		void onOver(TopicJsonBean result);
	}
}
