/*
 * Fetches the bean returned by UserAdo.getUserCircle for the type set by settype. It delivers the
 * bean to an optional listener through its lowercase onover callback.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.UserAdo;
import com.solrano.lexunbbs.jsonbean.UserCircleJsonBean;

public class GetUserFroumTask extends BaseTaskThread {
	GetUserFroumListener listener;
	int page, pagesize, subjectid, total;
	/**
	 * Defaults to 0 when settype is not called.
	 */
	int type;
	UserCircleJsonBean result;

	public GetUserFroumTask(Activity act) {
		super(act);
	}

	@Override
	protected void onPostExecute() {
		super.onPostExecute();
		if (listener != null) {
			listener.onover(result);
		}
	}

	@Override
	protected void doInBackground() {
		// The fetch runs before super.doInBackground and is not wrapped in a try block.
		result = UserAdo.getUserCircle(type);
		super.doInBackground();
	}

	@Override
	protected void dosaveCache() {
		super.dosaveCache();
	}

	public GetUserFroumTask settype(int type) {
		this.type = type;
		return this;
	}

	public GetUserFroumTask setListener(GetUserFroumListener listener) {
		this.listener = listener;
		return this;
	}

	public interface GetUserFroumListener {
		public void onover(UserCircleJsonBean result);
	}
}
