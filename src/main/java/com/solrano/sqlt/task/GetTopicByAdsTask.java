/*
 * Sends a province, city and area string to ForumAdo.getBidByArea. It passes the resulting bean to
 * initBaseResult and then to an optional listener.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.solrano.lexunbbs.ado.ForumAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

public class GetTopicByAdsTask extends MyBaseTask {
	private Context context;
	private BaseJsonBean result;

	/**
	 * All three default to empty strings when setParams is not called.
	 */
	private String provinceAdr = "";
	private String cityAdr = "";
	private String arearAdr = "";
	private GetTopicByAdsListener listener;

	public GetTopicByAdsTask(Activity act) {
		super(act);
	}

	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if (listener != null) {
			Log.v("HXYTASK", "onPostExecute" + result);
			listener.onOver(result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		// Errors and exceptions are swallowed, leaving result null on a first run and skipping
		// initBaseResult.
		try {
			result = ForumAdo.getBidByArea(provinceAdr, cityAdr, arearAdr);
			initBaseResult(result);
		} catch (Error | Exception ex) {
		}
		return null;
	}

	public GetTopicByAdsTask setContext(Context _context) {
		context = _context;
		return this;
	}

	/**
	 * The three values are passed to getBidByArea in this same order.
	 */
	public GetTopicByAdsTask setParams(String _provinceAdr, String _cityAdr,
			String _arearAdr) {
		provinceAdr = _provinceAdr;
		cityAdr = _cityAdr;
		arearAdr = _arearAdr;

		return this;
	}

	public GetTopicByAdsTask setListener(GetTopicByAdsListener _listener) {
		listener = _listener;
		return this;
	}

	public interface GetTopicByAdsListener {
		public void onOver(BaseJsonBean result);
	}
}
