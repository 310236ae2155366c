/*
 * Fetches a user's info bean by user id through UserAdo.getUserInfo and hands it to the listener,
 * which receives null if no bean came back. Call setUserid first, because the id otherwise
 * defaults to 0.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.solrano.lexunbbs.ado.UserAdo;
import com.solrano.lexunbbs.jsonbean.UserJsonBean;

public class ReadSignatureTask extends MyBaseTask {

	private int userid;
	private UserJsonBean result;
	private ReadSignatureListener listener;
	private Context context;

	public ReadSignatureTask(Activity act) {
		super(act);
	}

	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		// The bean is logged under the tag HXYTASK before delivery. With no listener set, the
		// result is dropped.
		if (listener != null) {
			Log.v("HXYTASK", "onPostExecute" + result);
			listener.onOver(result);
		}
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		result = UserAdo.getUserInfo(userid);
		initBaseResult(result);
		return null;
	}

	public ReadSignatureTask setUserid(int _userid) {
		this.userid = _userid;
		return this;
	}

	public ReadSignatureTask setListener(ReadSignatureListener _listener) {
		listener = _listener;
		return this;
	}

	public interface ReadSignatureListener {
		void onOver(UserJsonBean result);
	}

}
