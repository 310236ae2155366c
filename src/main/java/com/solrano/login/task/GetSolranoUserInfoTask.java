/*
 * Fetches a user's info off the UI thread. setparam stores the id, doInBackground asks
 * UserInfoOperate for that id, and onPostExecute hands the bean to the listener before calling the
 * superclass's onPostExecute.
 */
package com.solrano.login.task;

import android.app.Activity;
import android.content.Context;

import com.solrano.common.task.Task;
import com.solrano.loginlib.bean.json.UserInfoJsonBean;
import com.solrano.loginlib.data.UserInfoOperate;

/**
 * 
 * 获取用户信息
 *
 */
public class GetSolranoUserInfoTask extends Task {

	public Context context;

	GetSolranoUserInfoListener listener;

	UserInfoJsonBean result;

	public int userid;

	public GetSolranoUserInfoTask(Activity act) {
		super(act);
		context = act;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			UserInfoOperate operate = new UserInfoOperate(context);
			result = operate.GetUserInfo(userid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		// this.result is the fetched bean and stays null if GetUserInfo threw. The String
		// parameter is doInBackground's return, which is always null here.
		if (listener != null)
			listener.Onover(this.result);
		super.onPostExecute(result);
	}

	public GetSolranoUserInfoTask setparam(int userid) {
		this.userid = userid;
		return this;
	}

	public GetSolranoUserInfoTask setListener(GetSolranoUserInfoListener _listener) {
		listener = _listener;
		return this;
	}

	public interface GetSolranoUserInfoListener {
		public void Onover(UserInfoJsonBean info);
	}
}
