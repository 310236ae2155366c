/*
 * Runnable that uploads a LocationBean and, only when the upload succeeds, writes that location to
 * the message cache under the key _lexunclient, so the cache holds the last location that was sent
 * successfully.
 */
package com.solrano.message.location.task;

import android.content.Context;

import com.solrano.message.location.bean.LocationBean;
import com.solrano.message.util.MessageCacheUtils;

public class SendLocationTask implements Runnable {
	
	private MessageCacheUtils cacheUtils;
	private LocationBean location;
	private Context context;
	
	
	
	public SendLocationTask(Context c) {
		this.context = c;
		cacheUtils = new MessageCacheUtils(c);
	}



	public LocationBean getLocation() {
		return location;
	}



	public void setLocation(LocationBean location) {
		this.location = location;
	}



	@Override
	public void run() {
		// Set the location before running; with none, nothing happens.
		if (context != null && location != null) {
			NearLocationAdo ado = new NearLocationAdo(context);
			if (ado.doUpLocation(location.longitude, location.latitude)) {
				// 记录当前位置
				cacheUtils.writeObjectToFile(location, "_lexunclient");
			}
		}
	}

}
