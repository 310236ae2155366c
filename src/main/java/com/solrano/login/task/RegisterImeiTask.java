/*
 * Performs an automatic login tied to the device. doInBackground first fills Phone.IMEI through
 * LoginHelper when it is empty, then stores RegLoginOperate.AutoLogin's reply in bean. The
 * listener hears onTaskStart and then receives that bean, each after the superclass's matching
 * step.
 */
package com.solrano.login.task;

import android.app.Activity;
import android.text.TextUtils;

import com.solrano.common.com.Phone;
import com.solrano.common.task.Task;
import com.solrano.login.utils.LoginHelper;
import com.solrano.loginlib.bean.json.LoginJsonBean;
import com.solrano.loginlib.data.RegLoginOperate;

/**
 * 自动登陆
 * 
 */
public class RegisterImeiTask extends Task {

	public LoginJsonBean bean;

	private OnTaskOverListener listener;

	/**
	 * Kept so initImei can be given the activity from the worker thread.
	 */
	Activity ctx;

	public RegisterImeiTask(Activity act) {
		super(act);
		ctx = act;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (listener != null)
			listener.onTaskStart();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (listener != null)
			listener.onTaskOver(bean);
	}

	@Override
	protected String doInBackground(String... params) {
		if (TextUtils.isEmpty(Phone.IMEI))
			LoginHelper.initImei(ctx);
		RegLoginOperate reglogin = new RegLoginOperate(null);
		bean = reglogin.AutoLogin();
		return null;
	}

	public RegisterImeiTask setListener(OnTaskOverListener _listener) {
		listener = _listener;
		return this;
	}
}
