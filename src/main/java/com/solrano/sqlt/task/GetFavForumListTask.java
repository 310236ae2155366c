/*
 * Fetches the list of circles the user follows through ForumAdo and passes it to initBaseResult.
 * The listener is called afterwards with that result.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.ForumAdo;
import com.solrano.lexunbbs.jsonbean.FavforumJsonBean;

/**
 * 获取已经关注的圈子列表
 *
 */
public class GetFavForumListTask extends MyBaseTask {

	private FavforumJsonBean result;
	
	private GetFavForumListListener listener;
	

	private Activity act = null;
	
	public GetFavForumListTask(Activity _act) {
		super(_act);
		this.act = _act;
	
	}

	
	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		// Called after the base class's onPostExecute, and also when the fetch failed, in which
		// case the result may be null.
		if(listener != null) {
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
		try {
			result = ForumAdo.getFavForumList();
			// If either call throws, the error is swallowed and result may stay null.
			initBaseResult(result);
		} catch (Error | Exception e) {
		}
		return null;
	}
	
	/**
	 * 获取监听器
	 */
	public interface GetFavForumListListener{
		/**获取后的运行方法
		 * @param favResult 返回的结果
		 */
		void onOver(FavforumJsonBean favResult);
	}

	public GetFavForumListTask setListener(GetFavForumListListener _listener) {
		this.listener = _listener;
		return this;
	}
}
