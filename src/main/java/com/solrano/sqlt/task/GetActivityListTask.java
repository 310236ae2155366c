/*
 * Loads a paged topic list for an activity subject through TopicAdo.getActivityTopicList in the
 * background. The list goes to the listener in onPostExecute. Parameters come from setParmars,
 * which returns void, so it cannot be chained like setListener.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.TopicAdo;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;

public class GetActivityListTask extends BaseTaskThread {
	GetActivityListListener listener;
	TopicListJsonBean result;
	int p, pagesize, total, type, subjectid;

	public GetActivityListTask(Activity act) {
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
		// The argument order differs from setParmars. The call takes type and subjectid first,
		// then p, pagesize and total.
		result = TopicAdo.getActivityTopicList(type, subjectid, p, pagesize,
				total);
		super.doInBackground();
	}

	public void setParmars(int p, int pagesize, int total, int type,
			int subjectid) {
		this.p = p;
		this.pagesize = pagesize;
		this.total = total;
		this.type = type;
		this.subjectid = subjectid;
	}

	@Override
	protected void dosaveCache() {
		super.dosaveCache();
	}

	public GetActivityListTask setListener(GetActivityListListener _listener) {
		listener = _listener;
		return this;
	}

	public interface GetActivityListListener {
		void onover(TopicListJsonBean result);
	}

}
