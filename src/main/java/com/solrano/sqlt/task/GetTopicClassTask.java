/*
 * Fetches the class list of one forum with ForumAdo.getForumClassList and hands it to an optional
 * listener.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.ForumAdo;
import com.solrano.lexunbbs.jsonbean.TopicClassJsonBean;

public class GetTopicClassTask extends MyBaseTask {
	private GetTopicClassListener listener;
	private TopicClassJsonBean result;
	private int forumid = 0 ;
	public GetTopicClassTask(Activity act) {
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
		// With forumid 0, the default, or any negative value, no request is made and the listener
		// receives null on a first run.
		if(forumid>0){
			// Errors and exceptions are swallowed, and initBaseResult is then skipped.
			try{
				result = ForumAdo.getForumClassList(forumid);
				initBaseResult(result);
			}catch (Error|Exception ex){
			}
		}
		return  null;

	}

	public GetTopicClassTask setForumid(int _forumid) {
		forumid = _forumid;
		return this;
	}

	public GetTopicClassTask setListener(GetTopicClassListener _listener) {
		listener = _listener;
		return this;
	}

	public interface GetTopicClassListener {
		public void onOver(TopicClassJsonBean result);
	}
}
