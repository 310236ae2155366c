/*
 * Registers an account off the UI thread from the username, nick and password given to setParams.
 * The RegJsonBean reply is stored in bean for the listener after the superclass's post-execute
 * step; onTaskStart is never called here.
 */
package com.solrano.login.task;

import android.app.Activity;

import com.solrano.common.task.Task;
import com.solrano.loginlib.bean.json.RegJsonBean;
import com.solrano.loginlib.data.RegLoginOperate;

public class RegisterTask extends Task {
	
	
	public RegJsonBean bean;
	private String username;
	private String nick;
	private String password;
	private OnTaskOverListener listener;

	public RegisterTask(Activity act) {
		super(act);
	}
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (listener != null) 
			listener.onTaskOver(bean);
	}
	
	@Override
	protected String doInBackground(String... params) {
		RegLoginOperate reglogin = new RegLoginOperate(null);
		// A fixed loopback address is sent as the client IP.
		String ip = "127.0.0.1";
		bean = reglogin.Regist(password, nick, username, ip);
		return null;
	}

	public void setParams(String _username, String _nick, String _password) {
		username = _username;
		nick = _nick;
		password = _password;
	}

	public void setListener(OnTaskOverListener _listener) {
		listener = _listener;
	}
}
