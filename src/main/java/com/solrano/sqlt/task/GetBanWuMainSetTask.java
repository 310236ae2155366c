/*
 * Fetches the index settings of one board via BwEditAdo.showIndexInfo in the background. The bean
 * is also handed to the base class through initBaseResult, then passed to the listener on the main
 * thread. Set bid with setBid before running.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.TbidIndexJsonBean;

public class GetBanWuMainSetTask extends MyBaseTask {
	private Activity act;
	private TbidIndexJsonBean result;// 返回给prepost的结果
	private GetBanWuMainSetListener listener;
	private int bid;

	public GetBanWuMainSetTask(Activity act) {
		super(act);
		this.act = act;
	}

	/*
	 * 运行在MainThread
	 */
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if (listener != null) {
			// Logs the bean through string concatenation, which prints null when the fetch failed.
			Log.v("HXYTASK", "onPostExecute" + result);
			listener.onOver(result);
		}
	}

	/*
	 * 运行在MainThread
	 */
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/*
	 * 运行在threadBackground
	 */
	protected String doInBackground(String... params) {
		try {
			result = BwEditAdo.showIndexInfo(bid);
			// Runs only when showIndexInfo returns normally. A thrown Error or Exception skips it
			// and leaves result null for the listener.
			super.initBaseResult(result);
		} catch (Error ex) {

		} catch (Exception ex) {

		}
		return null;
	}

	public GetBanWuMainSetTask setBid(int _bid) {
		bid = _bid;
		return this;
	}

	public GetBanWuMainSetTask setListener(GetBanWuMainSetListener _listener) {
		listener = _listener;
		return this;
	}

	public interface GetBanWuMainSetListener {
		void onOver(TbidIndexJsonBean result);
	}

}
