/*
 * Runs an OnTaskListener through AsyncTask: onTaskStart before the work, onTaskDo on the
 * background thread, then onTaskOver(null). The result is always null. setListener returns this,
 * so it can be chained before execute.
 */
package com.solrano.lexunlottery.task;

import android.os.AsyncTask;

public class CommonTask extends AsyncTask<Void, Void, String[]>{
	
	private OnTaskListener listener;
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(listener!=null){
			listener.onTaskStart();
		}
	}
	
	@Override
	protected void onPostExecute(String[] result) {
		if(listener!=null){
			listener.onTaskOver(null);
		}
		super.onPostExecute(result);
	}
	
	public CommonTask setListener(OnTaskListener _listener){
		listener = _listener;
		return this;
	}

	@Override
	protected String[] doInBackground(Void... params) {
		if(listener!=null){
			listener.onTaskDo();
		}
		return null;
	}
	
}
