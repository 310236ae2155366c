/*
 * Sends a text value say for a board through BwEditAdo.modifyBzSign and reports the response to an
 * optional listener. setParams supplies the board id and text. doInBackground stores the response
 * in a field and returns null, and onPostExecute forwards that field.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

public class SetBzSignTask extends MyBaseTask {
	private int bid;
	private String say;
	private BaseJsonBean result;
	SetBzSignListener setBzSignListener;

	public SetBzSignTask(Activity act) {
		super(act);
	}

	@Override
	protected String doInBackground(String... params) {
		try{
		// Error and Exception are both caught, so on a first run result stays null and the
		// listener still fires with null.
		result = BwEditAdo.modifyBzSign(bid, say);
		}
		catch(Error e){}
		catch(Exception e){}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (setBzSignListener!=null)
			setBzSignListener.onOver(this.result);
	}

	public SetBzSignTask setParams(int bid, String say) {
		this.bid = bid;
		this.say = say;
		return this;
	}

	public SetBzSignTask setListener(SetBzSignListener _listener) {
		this.setBzSignListener = _listener;
		return this;
	}

	public interface SetBzSignListener {
		void onOver(BaseJsonBean result);
	}

}
