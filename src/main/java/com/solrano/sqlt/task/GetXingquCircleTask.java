/*
 * Loads the hot circle list, using the copy serialized under "indexforum" in the cache directory
 * and falling back to ClientAdo.getHotCircle when that copy is missing or empty. doInBackground
 * picks the source and sets isNeedCheckUpdateLocal. dosaveCache reads that flag and result, so it
 * relies on doInBackground having run first. onPostExecute passes result to the listener.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.ClientAdo;
import com.solrano.lexunbbs.jsonbean.XinqquCircleJsonBean;
import com.solrano.sqlt.util.CacheUtils;
import com.solrano.sqlt.util.SystemConfig;
import com.solrano.sqlt.util.SystemUtil;

public class GetXingquCircleTask extends BaseTaskThread{

	/**
	 * 2 * 60 * 60 * 1000 = 7,200,000 ms, so a cache saved within the last two hours is not fetched
	 * again in dosaveCache.
	 */
	private long TIME_GET_CIRCLE_MENU = 2 * 60 * 60 * 1000;
	private boolean isNeedCheckUpdateLocal = false;
	private GetXingquCircleListener listener;
	private XinqquCircleJsonBean result;

	public GetXingquCircleTask(Activity act) {
		super(act);
	}

	@Override
	protected void onPostExecute() {
		if (listener != null) {
			Log.v("HXYTASK", "onPostExecute" + result);
			listener.onOver(result);
		}
	}

	@Override
	protected void dosaveCache() {
		super.dosaveCache();
		final long lasttime = SystemConfig.getLong(act,
				"INDEX_LASTUPDATATIME", 0);
		// A stored time of 0 (never saved) passes the age test. When the local copy was empty, the
		// bean just fetched is written instead of fetching a second time. Otherwise a stale cache
		// triggers a new fetch, and that result only replaces the file for later runs.
		if (isNeedCheckUpdateLocal || System.currentTimeMillis() - lasttime > TIME_GET_CIRCLE_MENU) {
			try {
				XinqquCircleJsonBean cacheresult = null;
				if(!isNeedCheckUpdateLocal){
					cacheresult = ClientAdo.getHotCircle();
				}else{
					cacheresult = result;
				}
				// Only a successful (result 1), non-empty list is written, and the timestamp moves
				// only with a write, so a failed refresh is tried again on the next run.
				if (cacheresult != null && cacheresult.circlehotlist != null && cacheresult.circlehotlist.size()>0
						&& cacheresult.result == 1) {
					CacheUtils cache = new CacheUtils(act, "/cache");
					cache.writeObjectToFile(cacheresult, "indexforum");
					SystemConfig.putLong(act,
							"INDEX_LASTUPDATATIME",
							System.currentTimeMillis());
				}
			} catch (Exception e) {
				SystemUtil.customerLog(e);
			}
		}
	}

	@Override
	protected void doInBackground() {
		CacheUtils cache = new CacheUtils(act, "/cache");
		result = cache.readObjectFromFile(XinqquCircleJsonBean.class, "indexforum");
		// A usable cached list is delivered as it is, even when it is older than two hours;
		// dosaveCache does the refreshing.
		if (result != null && result.circlehotlist != null && result.circlehotlist.size()>0){
			isNeedCheckUpdateLocal = false;
		} else {
			result = ClientAdo.getHotCircle();
			isNeedCheckUpdateLocal = true;
		}
	}

	public interface GetXingquCircleListener {
		void onOver(XinqquCircleJsonBean result);
	}

	public GetXingquCircleTask setListener(GetXingquCircleListener _listener) {
		listener = _listener;
		return this;
	}

}
