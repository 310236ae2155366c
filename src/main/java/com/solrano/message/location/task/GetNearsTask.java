/*
 * Runnable that fetches nearby users and hands the result to a Handler. Callers build it with a
 * Context, set the coordinates, sex filter, userLxt and handler through the setters, then run it,
 * since run only reads those fields.
 */
package com.solrano.message.location.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.solrano.message.location.bean.UserBaseLocationBean;
import com.solrano.message.util.StringUtils;

public class GetNearsTask implements Runnable {
	
	private String userLxt;
	private String sex;
	private String longitude;
	private String latitude;
	
	private Handler handler;
	private Context context;
	
	
	public GetNearsTask(Context c) {
		this.context = c;
	}
	
	public void setUserLxt(String userLxt) {
		this.userLxt = userLxt;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	@Override
	public void run() {
		// Nothing is fetched unless a context exists and userLxt is non-empty; userLxt only gates
		// the call and is not sent.
		if (context != null && !StringUtils.isEmpty(userLxt)) {
			NearLocationAdo ado = new NearLocationAdo(context);
			UserBaseLocationBean bean = ado.getNearUsers(longitude, latitude, sex);
			if (handler != null) {
				Message message = new Message();
				// obj may be null when the body was empty or unparsable.
				message.obj = bean;
				handler.sendMessage(message);
			}
		}
	}

}
