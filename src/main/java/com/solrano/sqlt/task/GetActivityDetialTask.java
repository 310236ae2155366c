/*
 * Fetches a subject's detail through ClientAdo.getSubjectDetail on the background step of
 * BaseTaskThread. It then hands the bean to the listener in onPostExecute. Set the subject id with
 * setsubjectid first.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.ClientAdo;
import com.solrano.lexunbbs.jsonbean.SubJectDetailJsonBean;

public class GetActivityDetialTask extends BaseTaskThread {
	GetActivityDetialListener listener;
	SubJectDetailJsonBean result;
	int subjectid;

	public GetActivityDetialTask(Activity act) {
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
		// Unlike the MyBaseTask subclasses, this has no try/catch, so any exception from the call
		// leaves this method.
		result = ClientAdo.getSubjectDetail(subjectid);
		super.doInBackground();
	}

	@Override
	protected void dosaveCache() {
		// Only delegates to the base class; this task writes no cache of its own.
		super.dosaveCache();

	}

	public GetActivityDetialTask setsubjectid(int id) {
		subjectid = id;
		return this;

	}

	public GetActivityDetialTask setListener(GetActivityDetialListener _listener) {
		listener = _listener;
		return this;
	}

	public interface GetActivityDetialListener {
		void onover(SubJectDetailJsonBean result);
	}

}
