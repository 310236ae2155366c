/*
 * Fetches the user's favourite forum list through ForumAdo and passes it to the listener, if one
 * is set, once doInBackground has stored it in result. It takes no parameters.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.ForumAdo;
import com.solrano.lexunbbs.jsonbean.FavforumJsonBean;

/**
 * 获取收藏的论坛列表
 *
 */
public class GetMyForumTask extends MyBaseTask {
	private Activity act;
	private FavforumJsonBean result;
	private GetMyForumListener listener = null;
	public GetMyForumTask(Activity act) {
		super(act);
		this.act = act;
	}
	
	
	
	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if(listener!=null){
			// Logged under the "HXYTASK" tag only when a listener exists, just before delivery.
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
		result = ForumAdo.getFavForumList();
		initBaseResult(result);
		return null;
	}
	
	
	public GetMyForumTask setListener(GetMyForumListener _listener){
		this.listener = _listener;
		return this;
	}
	
	public interface GetMyForumListener{
		public void onOver(FavforumJsonBean result);
	}

}
