/*
 * Fetches a user's visitor list via UserAdo.GetMyVisitor and passes it to the listener. userid
 * comes from setparam. A failed call is printed, and onPostExecute still calls onOver with the
 * possibly null result, so a listener must be set.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.UserAdo;
import com.solrano.lexunbbs.jsonbean.MyVisitorJsonBean;

/**
 * 获取我的访客
 *
 */
public class GetMyVisitorTask extends MyBaseTask {
	private MyVisitorJsonBean result;
	private GetMyVisitorListener listener;
	private int userid;
	public  GetMyVisitorTask(Activity act){
		super(act);
	}
	public GetMyVisitorTask(Activity act, int taskid) {
		// taskid goes straight to MyBaseTask.
		super(act, taskid);
	}
	
	@Override
	protected String doInBackground(String... params) {
		try {
			result = UserAdo.GetMyVisitor(userid);
			initBaseResult(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		listener.onOver(this.result);
	}
	
	public GetMyVisitorTask setparam(int _userid){
		this.userid = _userid;
		return this;
	}
	
	
	public GetMyVisitorTask setListener(GetMyVisitorListener _listener){
		this.listener = _listener;
		return this;
	}
	
	public interface GetMyVisitorListener{
		public void onOver(MyVisitorJsonBean result);
	}

}
