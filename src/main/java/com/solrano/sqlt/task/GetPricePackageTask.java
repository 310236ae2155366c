/*
 * Fetches the client configuration, described as price packages, for an sid through ClientAdo and
 * passes it to the listener if one is set. The only constructor requires a taskid for MyBaseTask,
 * and sid stays 0 unless setSid is called before running.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.ClientAdo;
import com.solrano.lexunbbs.jsonbean.ClientConfigJsonBean;

/**
 * 获取客户端配置（价格套餐）
 */
public class GetPricePackageTask extends MyBaseTask {
	private Activity act;
	private ClientConfigJsonBean result;
	private GetPricePackageListener listener = null;
	private int sid;
	public GetPricePackageTask(Activity act,int taskid) {
		super(act,taskid);
		this.act = act;
	}
	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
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
			result = ClientAdo.getClientConfig(sid);
			initBaseResult(result);
		} catch (Error e) {
		} catch (Exception e) {
		}
		// Errors and exceptions from the call are caught without logging, and onOver then receives
		// null on a first run.
		return null;
	}

	public GetPricePackageTask setSid(int _sid){
		this.sid = _sid;
		return this;
	}
	
	public GetPricePackageTask setListener(GetPricePackageListener _listener){
		this.listener = _listener;
		return this;
	}
	
	public interface GetPricePackageListener{
		public void onOver(ClientConfigJsonBean result);
	}

}
