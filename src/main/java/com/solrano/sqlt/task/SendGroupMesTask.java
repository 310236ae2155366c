/*
 * Sends a titled message to a group through TopicAdo and reports the response to an optional
 * listener. setparams fills the group id, title and content. doInBackground stores the response in
 * a field and returns null, and onPostExecute passes that field on only when a listener was set.
 * An Error or Exception from the send is caught, so the listener may receive null.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.TopicAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

public class SendGroupMesTask extends MyBaseTask {
	int groupid;
	String posttitle;
	String postcontent;

	private BaseJsonBean result;

	private SendGroupMesListener listener;
    private Activity act;
	public SendGroupMesTask(Activity act) {
		super(act);
		this.act  = act;
	}

	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if (listener != null) {
			Log.v("HXYTASK", "onPostExecute" + result);
			listener.onOver(result);
		}
	}

	protected void onPreExecute() {
		super.onPreExecute();		
	}

	@Override
	protected String doInBackground(String... p) {
		try {
			result = TopicAdo.sendGroupMes(groupid, posttitle, postcontent);
		} catch (Error e) {
		} catch (Exception e) {
		} 

		return null;
	}

	/**
	 * The first argument, named recviverid, is stored as the group id sent by sendGroupMes.
	 */
	public SendGroupMesTask setparams(int recviverid,String title,String content) {
		groupid = recviverid;
		posttitle = title;
		postcontent = content;
		return this;
	}
	

	public SendGroupMesTask setListener(SendGroupMesListener _listener) {
		this.listener = _listener;
		return this;
	}

	public interface SendGroupMesListener {
		void onOver(BaseJsonBean result);
	}

}
