/*
 * Fetches the friend group types through TopicAdo and hands them to the listener after the base
 * class's onPostExecute.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.TopicAdo;
import com.solrano.lexunbbs.jsonbean.FriTypeInfoJsonBean;

public class GetFriendGroupTask extends MyBaseTask {

	private FriTypeInfoJsonBean result;
	private GetFriendGroupListener listener;
	private Activity act = null;
	
	public GetFriendGroupTask(Activity act) {
		super(act);
		this.act = act;
	}
	
	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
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
			// Unlike the other tasks here, this result is not passed to initBaseResult. Any Error
			// or Exception is swallowed, so the listener may get null.
			result = TopicAdo.getFriendGroup();
		} catch (Error | Exception e) {
		}
		return null;
	}
	
	/**
	 * 获取监听器
	 */
	public interface GetFriendGroupListener{
		/**获取后的运行方法
		 * @param groupResult 返回的结果
		 */
		void onOver(FriTypeInfoJsonBean groupResult);
	}
	
	public GetFriendGroupTask setListener(GetFriendGroupListener _listener) {
		this.listener = _listener;
		return this;
	}
}
