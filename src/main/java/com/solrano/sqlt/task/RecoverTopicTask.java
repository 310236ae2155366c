/*
 * Restores a deleted topic through BwEditAdo and reports the response to a listener. Callers set
 * the three ids with setParams and the listener with setListener, both chainable. doInBackground
 * stores the response in the result field and returns null, so onPostExecute reads that field
 * rather than its own argument.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

public class RecoverTopicTask extends MyBaseTask {
	private int bid;
	int delbid;
	int delid;
	private BaseJsonBean result;
	private RecoverTopicListener recoverTopicListener;

	public RecoverTopicTask(Activity act) {
		super(act);
	}

	@Override
	protected String doInBackground(String... params) {
		// The ids go out in the order bid, delid, delbid, the same order setParams takes them.
		result = BwEditAdo.restoreTopicById(bid,delid,delbid);
		return null;
	}

	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// this.result is the field filled by doInBackground; the parameter named result is the
		// null that doInBackground returned.
		recoverTopicListener.Onover(this.result);
	}

	public RecoverTopicTask setParams(int bid,int delid,int delbid) {
		this.bid = bid;
		this.delid=delid;
		this.delbid=delbid;
		return this;
	}

	public RecoverTopicTask setListener(RecoverTopicListener recoverTopicListener) {
		this.recoverTopicListener = recoverTopicListener;
		return this;
	}
	
	
	public interface RecoverTopicListener{
		public void Onover(BaseJsonBean result);
	}

}
