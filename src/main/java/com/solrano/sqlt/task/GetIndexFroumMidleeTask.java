/*
 * Reads the "indexmidlleforum" cache file on every run, and calls IndexAdo.GetIndexFroumMidlle(1)
 * only when that file holds no non-empty list. dosaveCache refreshes the file when the data came
 * from the network, or when 20 minutes have passed since "INDEX_FORUM_TOP_LASTUPDATATIME".
 * onPostExecute passes result to the listener.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.IndexAdo;
import com.solrano.lexunbbs.jsonbean.IndexFroumMidlleJsonBean;
import com.solrano.sqlt.util.CacheUtils;
import com.solrano.sqlt.util.SystemConfig;
import com.solrano.sqlt.util.SystemUtil;

public class GetIndexFroumMidleeTask extends BaseTaskThread {
	private GetIndexFroumMidleeListener listener;
	private IndexFroumMidlleJsonBean result;
	/**
	 * 1000 * 60 * 20 ms is 20 minutes.
	 */
	private long TIME_GET_CIRCLE_MENU = 1000 * 60 * 20;
	private boolean isNeedCheckUpdateLocal = false;

	public GetIndexFroumMidleeTask(Activity act) {
		super(act);
	}

	@Override
	protected void onPostExecute() {
		// Unlike the other index tasks, this one calls the listener even when result is null.
		if (listener != null) {
			Log.v("HXYTASK", "onPostExecute" + result);
			listener.onOver(result);
		}
	}

	@Override
	protected void dosaveCache() {
		super.dosaveCache();
		long lasttime = SystemConfig.getLong(act,
				"INDEX_FORUM_TOP_LASTUPDATATIME", 0);
		if (isNeedCheckUpdateLocal
				|| (System.currentTimeMillis() - lasttime > TIME_GET_CIRCLE_MENU)) {

			try {
				IndexFroumMidlleJsonBean cacheresult;
				if (!isNeedCheckUpdateLocal) {// data came from the cache, fetch fresh data to store
					cacheresult = IndexAdo.GetIndexFroumMidlle(1);
				} else {
					cacheresult = result;
				}

				CacheUtils cache = new CacheUtils(act, "/cache");
				// A null or empty list is not written; it is handed to deletCache under the same
				// key instead.
				if (cacheresult != null && cacheresult.list != null && cacheresult.list.size() > 0) {
					cache.writeObjectToFile(cacheresult, "indexmidlleforum");
				}else{
					cache.deletCache(cacheresult, "indexmidlleforum");
				}

				// The timestamp is stored after either branch, so a fetch that returned nothing
				// still puts off the next timed refresh by 20 minutes.
				SystemConfig.putLong(act, "INDEX_FORUM_TOP_LASTUPDATATIME",
						System.currentTimeMillis());

			} catch (Exception e) {
				SystemUtil.customerLog(e);
			}

		}
	}

	@Override
	protected void doInBackground() {

		CacheUtils cache = new CacheUtils(act, "/cache");
		result = cache.readObjectFromFile(IndexFroumMidlleJsonBean.class,
				"indexmidlleforum");
		if (result != null && result.list != null && result.list.size() > 0) {
			isNeedCheckUpdateLocal = false;
		} else {
			result = IndexAdo.GetIndexFroumMidlle(1);
			isNeedCheckUpdateLocal = true;
		}
	}

	public GetIndexFroumMidleeTask setListener(GetIndexFroumMidleeListener listener) {
		this.listener = listener;
		return this;
	}

	public interface GetIndexFroumMidleeListener {
		public void onOver(IndexFroumMidlleJsonBean obj);
	}

}
