/*
 * Fetches the list returned by ForumAdo.getZtList for one forum id and hands it to an optional
 * listener.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.ForumAdo;
import com.solrano.lexunbbs.jsonbean.ZtJsonBean;

public class GetTopicZitTask extends MyBaseTask {
	private GetTopicZitListener listener;
	private ZtJsonBean result;
	private int forumid = 0 ;
	public GetTopicZitTask(Activity act) {
		super(act);
	}

	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if(listener!=null){
			Log.v("HXYTASK", "onPostExecute"+result);
			
			listener.onOver(result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected String doInBackground(String... params) {
		// forumid defaults to 0, and any value of 0 or below skips the request, so the listener
		// receives null on a first run.
		if(forumid>0){
			// Errors and exceptions are swallowed, and initBaseResult is then skipped.
			try{
				result = ForumAdo.getZtList(forumid);
				initBaseResult(result);
			}catch (Error|Exception ex){
			}
		}
		return  null;

	}

	public GetTopicZitTask setForumid(int _forumid) {
		forumid = _forumid;
		return this;
	}

	public GetTopicZitTask setListener(GetTopicZitListener _listener) {
		listener = _listener;
		return this;
	}

	public interface GetTopicZitListener {
		public void onOver(ZtJsonBean result);
	}
}
