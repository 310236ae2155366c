/*
 * Reports a share to the backend through ShareAdo in the background. The caller sets the context,
 * type id, title and url with the chained setters before starting the task. The result is then
 * given to the optional listener on completion.
 */
package com.solrano.share.task;

import android.app.Activity;
import android.content.Context;

import com.solrano.common.task.Task;
import com.solrano.share.ado.ShareAdo;

public class ShareTask extends Task {
	private Context context;
	private int typeid;
	private String title;
	private String url;
	private String result;
	private OnShareOverListener listener;
	public ShareTask(Activity activity) {
		super(activity);
	}
	public ShareTask setContext(Context _context){
		context = _context;
		return this;
	}
	public ShareTask setTypeid(int _typeid){
		typeid = _typeid;
		return this;
	}
	public ShareTask setTitle(String _title){
		title = _title;
		return this;
	}
	public ShareTask setUrl(String _url){
		url = _url;
		return this;
	}
	public ShareTask setListener(OnShareOverListener _listener){
		listener = _listener;
		return this;
	}
	@Override
	protected void onPostExecute(String _result)
	{
		super.onPostExecute(_result);
		if(listener!=null){
			// Passes the field filled in doInBackground, not the _result parameter.
			listener.onShareOver(result);
		}
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}
	@Override
	protected String doInBackground(String... params)
	{
		// ShareAdo is built from the context set by setContext, so that setter must be called
		// before the task runs.
		ShareAdo ado = new ShareAdo(context);
		// The result is kept in a field, and the method returns null, so the onPostExecute
		// parameter is always null.
		result = ado.ShareAdd(typeid, title, url);
		return null;
	}
	public interface OnShareOverListener{
		void onShareOver(String result);
	}
}
