/*
 * Fetches a page of good replies, the fun-topic list, for a typeid through RecommendAdo and hands
 * it to the listener. page defaults to 1 and pagesize to 10. total can be passed in through
 * setTotal and is sent with the request; after each run it is replaced by the total carried in the
 * returned bean.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.RecommendAdo;
import com.solrano.lexunbbs.jsonbean.GoodRlyJsonBean;

/**
 *  获取趣味话题（优质回复）列表
 **/
public class GetQuWeiTopicTask extends MyBaseTask{
	private GoodRlyJsonBean result;
	private Activity act;
	private GetQuWeiTopicTaskListener listener;
	private int page=1;//页数
	private int pagesize=10;//每页条数
	private int total;
	private int typeid;

	public GetQuWeiTopicTask(Activity _act) {
		super(_act);
		this.act=_act;
	}
	
	public GetQuWeiTopicTask setPageindex(int page){
		this.page=page;
		return this;
	}
	
	public GetQuWeiTopicTask setTypeid(int typeid){
		this.typeid=typeid;
		return this;
	}
	
	public GetQuWeiTopicTask setPagesize(int pagesize){
		this.pagesize=pagesize;
		return this;
	}
	
	public GetQuWeiTopicTask setTotal(int total){
		this.total=total;
		return this;
	}
	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if (result!= null) {
			// If the same object runs again, its request sends this returned total.
			total = result.total;
			// The requested page size is copied into the bean, replacing the value it arrived
			// with. For example, a request for 20 per page yields result.pagesize 20.
			result.pagesize = pagesize;
		}
		
		if(listener!=null){
			Log.v("HXYTASK", "onPostExecute"+result);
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
			result = RecommendAdo.getGoodRly(typeid, page, pagesize, total);
            initBaseResult(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public GetQuWeiTopicTask setListener(GetQuWeiTopicTaskListener _listener){
		this.listener = _listener;
		return this;
	}
	
	public interface GetQuWeiTopicTaskListener{
		public void onOver(GoodRlyJsonBean result);
	}
}
