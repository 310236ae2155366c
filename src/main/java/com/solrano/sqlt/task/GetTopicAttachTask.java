/*
 * Fetches the file list of a topic with TopicAdo.getTopicAllFile for the two ids set by setParams.
 * It passes the bean to initBaseResult and then to an optional listener.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.TopicAdo;
import com.solrano.lexunbbs.jsonbean.FileListAllJsonBean;

public class GetTopicAttachTask extends MyBaseTask {
	private int id,bid;
	private GetTopicAttachListener listener;
	private FileListAllJsonBean result;
	public GetTopicAttachTask(Activity act) {
		super(act);
	}
	/**
	 * bid comes first and id second, the same order in which getTopicAllFile receives them.
	 */
	public GetTopicAttachTask setParams(int bid, int id) {
		this.bid = bid;
		this.id = id;
		return this;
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
		// There is no try block here, so an exception from the call is not caught in this method.
		result = TopicAdo.getTopicAllFile(bid, id);
		initBaseResult(result);
		return null;
	}
	public GetTopicAttachTask setListener (GetTopicAttachListener _listener){
		listener = _listener;
		return this;
	}
		
	public interface GetTopicAttachListener {
		public void onOver(FileListAllJsonBean result);
	}
}
