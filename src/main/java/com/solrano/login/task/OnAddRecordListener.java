/*
 * Callback receiving a page number together with a login result bean.
 */
package com.solrano.login.task;

import com.solrano.loginlib.bean.json.LoginJsonBean;

public interface OnAddRecordListener {
	public void onTaskOver(int page,LoginJsonBean resultObj);
}
