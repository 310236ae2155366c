/*
 * Sends a titled message to one receiver through TopicAdo and reports the response to an optional
 * listener. setparams fills the receiver id, title and content. doInBackground stores the response
 * in a field and returns null, and onPostExecute forwards that field only when a listener is set.
 * An Error or Exception from the send is caught, so the listener may receive null.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.TopicAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

public class SendSingMesTask extends MyBaseTask {
	int receiverid;
	String posttitle;
	String postcontent;

	private BaseJsonBean result;

	private SendSingMesListener listener;
    private Activity act;
	public SendSingMesTask(Activity act) {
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
			result = TopicAdo.sendSingMes(receiverid, posttitle, postcontent);
		} catch (Error e) {
		} catch (Exception e) {
		} 

		return null;
	}

	/**
	 * recviverid is copied into receiverid, the first value passed to sendSingMes.
	 */
	public SendSingMesTask setparams(int recviverid,String title,String content) {
		receiverid = recviverid;
		posttitle = title;
		postcontent = content;
		return this;
	}
	

	public SendSingMesTask setListener(SendSingMesListener _listener) {
		this.listener = _listener;
		return this;
	}

	public interface SendSingMesListener {
		void onOver(BaseJsonBean result);
	}

}
