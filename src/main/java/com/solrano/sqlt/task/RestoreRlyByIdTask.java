/*
 * Restores a deleted reply by id through BwEditAdo and reports the response to a listener.
 * setParams and setListener return this for chaining. doInBackground keeps the response in a field
 * and returns null, and onPostExecute hands that field to Onover.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

public class RestoreRlyByIdTask extends MyBaseTask {
	private int bid;
	int delid;
	private BaseJsonBean result;
	private RestoreRlyByIdListener restoreRlyByIdListener;

	public RestoreRlyByIdTask(Activity act) {
		super(act);
	}

	@Override
	protected String doInBackground(String... params) {
		result = BwEditAdo.restoreRlyById(bid,delid);
		return null;
	}

	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		restoreRlyByIdListener.Onover(this.result);
	}

	/**
	 * The id argument is stored in delid, which is the second value passed to restoreRlyById.
	 */
	public RestoreRlyByIdTask setParams(int bid,int id) {
		this.bid = bid;
		this.delid=id;
		return this;
	}

	public RestoreRlyByIdTask setListener(RestoreRlyByIdListener restoreRlyByIdListener) {
		this.restoreRlyByIdListener = restoreRlyByIdListener;
		return this;
	}
	
	
	public interface RestoreRlyByIdListener{
		public void Onover(BaseJsonBean result);
	}

}
