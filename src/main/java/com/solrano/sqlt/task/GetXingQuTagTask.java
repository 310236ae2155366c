/*
 * Fetches one page of interest tags for a typeid through RecommendAdo and hands the parsed bean to
 * a listener. Callers chain the setters and then run the task. doInBackground fills result, and
 * onPostExecute copies the paging values before it calls the listener.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.RecommendAdo;
import com.solrano.lexunbbs.jsonbean.InterestTagJsonBean;

/**
 * 获取兴趣标签列表
 * 
 */
public class GetXingQuTagTask extends MyBaseTask {

	private int page = 1;
	private int typeid;
	private int pagesize = 10;
	private int total;
	/**
	 * Set in doInBackground; it stays null if the request throws, and the listener then receives
	 * null.
	 */
	private InterestTagJsonBean result;
	private GetXingQuTagTaskListener listener;
	private Activity act;

	public GetXingQuTagTask(Activity _act) {
		super(_act);
		act = _act;
	}

	public interface GetXingQuTagTaskListener {
		void onOver(InterestTagJsonBean result);
	}

	public GetXingQuTagTask setPageindex(int page) {
		this.page = page;
		return this;
	}

	public GetXingQuTagTask setTypeid(int typeid) {
		this.typeid = typeid;
		return this;
	}

	public GetXingQuTagTask setPagesize(int pagesize) {
		this.pagesize = pagesize;
		return this;
	}

	public GetXingQuTagTask setTotal(int total) {
		this.total = total;
		return this;
	}

	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if (result != null) {
			// Keeps the server's total in this task and stamps the requested page size onto the
			// bean, so a listener sees, for example, pagesize 10 next to the returned total.
			total = result.total;
			result.pagesize = pagesize;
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
	protected String doInBackground(String... params) {
		try {
			result = RecommendAdo.getInterestTagList(typeid, page, pagesize,
					total);
			initBaseResult(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public GetXingQuTagTask setListener(GetXingQuTagTaskListener _listener) {
		listener = _listener;
		return this;
	}
}
