/*
 * Fetches one page of friends' dynamics for a user through UserAdo.GetFriendDynamic and declares
 * the listener that GetMyFocusFriendDynamicTask also uses. setparam must supply userid and page
 * before running. A failed call is printed and leaves result without a new bean, and onPostExecute
 * still calls onOver with it, so a listener must be set.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.UserAdo;
import com.solrano.lexunbbs.jsonbean.FocusFriendDynamicJsonBean;

/**
 * 获取好友动态
 *
 */
public class GetMyFriendDynamicTask extends MyBaseTask {
	private FocusFriendDynamicJsonBean result;
	private GetMyFriendDynamicListener listener;
	private int userid;
	private int page;
	public  GetMyFriendDynamicTask(Activity act){
		super(act);
	}
	public GetMyFriendDynamicTask(Activity act, int taskid) {
		super(act, taskid);
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			result = UserAdo.GetFriendDynamic(userid, page);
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
	
	public GetMyFriendDynamicTask setparam(int _userid,int _page){
		this.userid = _userid;
		this.page = _page;
		return this;
	}
	
	
	public GetMyFriendDynamicTask setListener(GetMyFriendDynamicListener _listener){
		this.listener = _listener;
		return this;
	}
	
	/**
	 * Shared callback: it receives the bean from both this task and GetMyFocusFriendDynamicTask.
	 */
	public interface GetMyFriendDynamicListener{
		public void onOver(FocusFriendDynamicJsonBean result);
	}

}
