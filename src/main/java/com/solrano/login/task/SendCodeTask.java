/*
 * Asks FindPasswordOperate to send a validation code for the first execute argument and logs the
 * reply's error type and message. The listener receives the reply after the superclass's
 * post-execute step, with onTaskStart called beforehand.
 */
package com.solrano.login.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.common.task.Task;
import com.solrano.loginlib.bean.json.BaseJsonBean;
import com.solrano.loginlib.data.FindPasswordOperate;

public class SendCodeTask extends Task {

	private OnTaskListener listener;
	private BaseJsonBean bean = null;
	Activity act = null;

	public SendCodeTask(Activity act) {
		super(act);
		this.act = act;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (listener != null)
			listener.onTaskOver(bean);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (listener != null)
			listener.onTaskStart();
	}

	/**
	 * params must hold at least one element and SendValidateCode must return non-null, since both
	 * are dereferenced before returning.
	 */
	@Override
	protected String doInBackground(String... params) {
		Log.e("findback task",params[0]);
		FindPasswordOperate fpAdo = new FindPasswordOperate(act);
		bean = fpAdo.SendValidateCode(params[0]);
		Log.e("findback task  ","  errcode:"+bean.errortype+"   msg:"+bean.msg);
		return params[0];
	}

	public SendCodeTask setListener(OnTaskListener _listener) {
		listener = _listener;
		return this;
	}
}
