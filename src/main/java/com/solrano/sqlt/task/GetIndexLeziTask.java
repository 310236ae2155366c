/*
 * Loads the list from IndexAdo.GetIndexLeziContent and passes it to the listener. When p is 1 and
 * no pull refresh is asked, it serves the "indexlz" cache file instead. doInBackground records in
 * isNeedCheckUpdateLocal whether result came from the network. dosaveCache uses that flag and the
 * "INDEX_ZHAOLE_LASTUPDATATIME" timestamp to decide whether to rewrite the file, so setParams must
 * set p, pagesize and ispullRefresh before the task runs.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.IndexAdo;
import com.solrano.lexunbbs.jsonbean.IndexLeziJsonBean;
import com.solrano.sqlt.util.CacheUtils;
import com.solrano.sqlt.util.SystemConfig;
import com.solrano.sqlt.util.SystemUtil;

public class GetIndexLeziTask extends BaseTaskThread {

	GetIndexLeziListener listener;

	private int p;
	private int pagesize;

	IndexLeziJsonBean result;
	private boolean ispullRefresh = false;
	/**
	 * 1200000 ms is 20 minutes. A cached result older than this is fetched again in dosaveCache
	 * and stored, while the user still sees the cached copy.
	 */
	private long TIME_GET_CIRCLE_MENU = 1200000;
	private boolean isNeedCheckUpdateLocal = false;

	public GetIndexLeziTask(Activity act) {
		super(act);

	}

	@Override
	protected void doInBackground() {
		super.doInBackground();
		if (ispullRefresh) {
			result = IndexAdo.GetIndexLeziContent(p, pagesize);
			isNeedCheckUpdateLocal = true;

		} else {
			if (p == 1) {
				// CacheKey
				CacheUtils cache = new CacheUtils(act, "/cache");
				result = cache.readObjectFromFile(IndexLeziJsonBean.class,
						"indexlz");
				// A cache hit needs a non-empty list; otherwise the network result is shown and
				// marked for saving.
				if (result != null && result.list != null
						&& result.list.size() > 0) {
					isNeedCheckUpdateLocal = false;
				} else {
					result = IndexAdo.GetIndexLeziContent(p, pagesize);
					isNeedCheckUpdateLocal = true;
				}
			} else {
				result = IndexAdo.GetIndexLeziContent(p, pagesize);
			}
		}

	}

	@Override
	protected void dosaveCache() {
		super.dosaveCache();
		if (p == 1) {// only the first page is cached
			long lasttime = SystemConfig.getLong(act,
					"INDEX_ZHAOLE_LASTUPDATATIME", 0);
			if (isNeedCheckUpdateLocal
					|| (System.currentTimeMillis() - lasttime > TIME_GET_CIRCLE_MENU)) {
				try {
					IndexLeziJsonBean cacheresult;
					if (!isNeedCheckUpdateLocal) {// data came from the cache, fetch fresh data to store
						cacheresult = IndexAdo
								.GetIndexLeziContent(p, pagesize);
					} else {
						cacheresult = result;
					}

					CacheUtils cache = new CacheUtils(act, "/cache");
					// Only a result of 1 with items is written, and only then is the timestamp
					// renewed, so an error answer keeps the previous file and leaves the next run
					// due for another refresh.
					if (cacheresult != null && cacheresult.result == 1) {
						if (cacheresult.list != null
								&& cacheresult.list.size() > 0) {
							cache.writeObjectToFile(cacheresult, "indexlz");
							SystemConfig.putLong(act,
									"INDEX_ZHAOLE_LASTUPDATATIME",
									System.currentTimeMillis());
						}
					}

				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}

		}
	}

	@Override
	protected void onPostExecute() {
		super.onPostExecute();
		if (result != null && listener != null) {
			listener.onOver(result);
		}
	}

	public GetIndexLeziTask setParams(int p, int pagesize,
			boolean ispullRefresh) {
		this.p = p;
		this.pagesize = pagesize;
		this.ispullRefresh = ispullRefresh;
		return this;
	}

	public GetIndexLeziTask setListener(GetIndexLeziListener listener) {
		this.listener = listener;
		return this;
	}

	public interface GetIndexLeziListener {
		public void onOver(IndexLeziJsonBean content);
	}

}
