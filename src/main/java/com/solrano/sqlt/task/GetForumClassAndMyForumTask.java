/*
 * Fetches the circle categories and, when the user is logged in, the followed circles in the same
 * background run. Each result goes to its own listener, categories first. Only the category result
 * is passed to initBaseResult.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.ForumAdo;
import com.solrano.lexunbbs.jsonbean.CircleClassJsonBean;
import com.solrano.lexunbbs.jsonbean.FavforumJsonBean;

/**
 * 获取圈子分类和已经关注
 *
 */
public class GetForumClassAndMyForumTask extends MyBaseTask {

	private CircleClassJsonBean result;
	private FavforumJsonBean myResult;
	
	private GetForumClassListener listener;
	private GetMyFavForumListListener myListener;
	/** 是否登录 */
	private boolean isLogin = true;

	private Activity act = null;
	
	public GetForumClassAndMyForumTask(Activity act) {
		super(act);
		this.act = act;
	}
	
	/**
	 * Set this before the task runs: it decides both whether the followed list is fetched and
	 * whether myListener is called.
	 */
	public GetForumClassAndMyForumTask setIsLogin(boolean isLogin) {
		this.isLogin = isLogin;
		return this;
	}

	@Override
	protected void onPostExecute(String _result) {
 
		super.onPostExecute(_result);
		if(listener != null) {
			Log.v("HXYTASK", "onPostExecute" + result);
			listener.onOver(result);
		}
		// With isLogin false, myListener is never called, even if it was set.
		if (myListener != null && isLogin) {
			Log.v("HXYTASK", "onPostExecute" + myResult);
			myListener.onOver(myResult);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// If this call throws, the followed-list fetch is skipped, and myListener still
			// receives null while isLogin is true.
			result = ForumAdo.getCircleClass(act);
			initBaseResult(result);
			if(isLogin) {
				myResult = ForumAdo.getFavForumList();
			}
		} catch (Error | Exception e) {
		}
		return null;
	}
	
	/**
	 * 获取分类监听器
	 */
	public interface GetForumClassListener{
		/**获取后的运行方法
		 * @param classResult 返回的结果
		 */
		void onOver(CircleClassJsonBean classResult);
	}
	
	/**
	 * 获取我的关注监听器
	 */
	public interface GetMyFavForumListListener{
		/**获取后的运行方法
		 * @param favResult 返回的结果
		 */
		void onOver(FavforumJsonBean favResult);
	}

	public GetForumClassAndMyForumTask setListener(GetForumClassListener _listener) {
		this.listener = _listener;
		return this;
	}

	public GetForumClassAndMyForumTask setMyListener(GetMyFavForumListListener _listener) {
		this.myListener = _listener;
		return this;
	}
}
