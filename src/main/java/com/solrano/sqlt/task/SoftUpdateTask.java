/*
 * Checks for a newer app version through Common.CheckUpdate and reports the reply to a listener.
 * setParams supplies the ids and version values. doInBackground stores the reply in result and
 * passes it to initBaseResult. onPostExecute then forwards result to the listener if one is set.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.solrano.lexunbbs.ado.Common;
import com.solrano.lexunbbs.jsonbean.SoftUpdateJsonBean;
import com.solrano.sqlt.util.Msg;

public class SoftUpdateTask extends MyBaseTask {
	/**
	 * This is the default sid, kept when setParams is never called.
	 */
	private int sid = 856;
	private int version;
	private String scode = "";
	private int force;
	private String cd = "";

	private SoftUpdateJsonBean result;
	private Context context;
	private OnCheckSoftUpdateOverListener listener;

	public SoftUpdateTask(Activity act) {
		super(act);
		context = act;
	}

	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if (listener != null) {
			Log.v("HXYTASK", "onPostExecute" + result);
			listener.onOver(result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		try{
			result = Common.CheckUpdate(sid, version, scode, force, cd);
			initBaseResult(result);
		}catch (Error | Exception e){
			// Both Error and Exception end here. The message (unable to update for now) goes to
			// Msg.showTask, and the listener still gets result, which is null if CheckUpdate threw
			// on a new task.
			Msg.showTask(context, "暂时无法更新");
		}
		return null;
	}

	public SoftUpdateTask setParams(int _sid, int _version, String _ver, int _force, String _cd) {
		sid = _sid;
		version = _version;
		scode = _ver;
		force = _force;
		cd = _cd;
		return this;
	}

	public SoftUpdateTask setListener(OnCheckSoftUpdateOverListener _listener) {
		listener = _listener;
		return this;
	}

	public interface OnCheckSoftUpdateOverListener {
		public void onOver(SoftUpdateJsonBean result);
	}
}
