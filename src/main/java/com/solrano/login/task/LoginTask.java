/*
 * Runs a login off the UI thread using the credentials given to setParams and an optional force
 * flag. doInBackground stores RegLoginOperate.Login's reply in the public bean field. The listener
 * hears onTaskStart after the superclass's pre-execute step and receives that bean after its
 * post-execute step.
 */
package com.solrano.login.task;

import android.app.Activity;

import com.solrano.common.task.Task;
import com.solrano.loginlib.bean.json.LoginJsonBean;
import com.solrano.loginlib.data.RegLoginOperate;

public class LoginTask extends Task {
	
	public LoginJsonBean bean;
	private String userid;
	private String password;
	private String lxt;
	
	public boolean force = false;
	private OnTaskOverListener listener;

	public LoginTask(Activity act) {
		super(act);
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

	@Override
	protected String doInBackground(String... params) {
		RegLoginOperate reglogin = new RegLoginOperate(null);
		bean = reglogin.Login(userid, password, lxt,force);
		return null;
	}

	public LoginTask setParams(String _userid, String _password, String _lxt) {
		userid = _userid;
		password = _password;
		lxt = _lxt;
		return this;
	}
	/**
	 * Must be called before execute, because doInBackground reads force on the worker thread; it
	 * returns void, so it cannot be chained.
	 */
	public void setForce(boolean force) {
		this.force = force;
	}
	public LoginTask setListener(OnTaskOverListener _listener) {
		listener = _listener;
		return this;
	}
}
