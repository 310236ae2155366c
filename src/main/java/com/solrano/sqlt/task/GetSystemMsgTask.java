/*
 * Fetches one page of system messages with UserAdo.GetSystemMsg, using the page from setparam, and
 * passes the bean to the listener when done.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.content.Context;

import com.solrano.lexunbbs.ado.UserAdo;
import com.solrano.lexunbbs.jsonbean.SystemMsgJsonBean;

public class GetSystemMsgTask extends MyBaseTask {
	GetSystemMsgListener listener;
	SystemMsgJsonBean result;
	/**
	 * Defaults to 0 when setparam is not called.
	 */
	int page;
	private Context context;
	public GetSystemMsgTask (Context context) {
		super(context);
		this.context = context;
	}
	
	public GetSystemMsgTask(Activity act) {
		super(act);
	}

	public GetSystemMsgTask(Activity act, int taskid) {
		super(act, taskid);
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			result = UserAdo.GetSystemMsg(page);
			initBaseResult(result);
		} catch (Exception ea) {
			ea.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Called without a null check, so a listener must be set before the task runs; after a
		// failed first run it receives null.
		listener.onOver(this.result);
	}
	
	public GetSystemMsgTask setparam(int page){
		this.page = page;
		return this;
	}
	public GetSystemMsgTask setListener(GetSystemMsgListener listener){
		this.listener = listener;
		return this;
	}
	public interface GetSystemMsgListener{
		public void onOver(SystemMsgJsonBean result);
	}

}
