/*
 * Loads the list from IndexAdo.GetIndexZtContent for the given p and pagesize and passes the
 * result to the listener. When p is 1 and no pull refresh is asked, it reads the "indexzt" cache
 * file instead. doInBackground sets isNeedCheckUpdateLocal to true for network data. dosaveCache
 * reads that flag with the "INDEX_ZHUANTI_LASTUPDATATIME" timestamp to decide whether to store a
 * copy.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.IndexAdo;
import com.solrano.lexunbbs.jsonbean.IndexZtJsonBean;
import com.solrano.sqlt.util.CacheUtils;
import com.solrano.sqlt.util.SystemConfig;
import com.solrano.sqlt.util.SystemUtil;

public class GetIndexZTContentTask extends BaseTaskThread {

	GetIndexZTContentListener listener;

	private int p;
	private int pagesize;

	IndexZtJsonBean result;
	private boolean ispullRefresh = false;
	private long TIME_GET_CIRCLE_MENU = 1200000;
	/**
	 * Left false when p is not 1 and no pull refresh is asked, which does no harm because
	 * dosaveCache handles only p of 1.
	 */
	private boolean isNeedCheckUpdateLocal = false;

	public GetIndexZTContentTask(Activity act) {
		super(act);
	}

	@Override
	protected void doInBackground() {
		super.doInBackground();
		// A pull refresh bypasses the cache and marks the result for saving, so when p is 1 the
		// file is rewritten right away.
		if (ispullRefresh) {
			result = IndexAdo.GetIndexZtContent(p, pagesize);
			isNeedCheckUpdateLocal = true;

		} else {
			if (p == 1) {
				// CacheKey
				CacheUtils cache = new CacheUtils(act, "/cache");
				result = cache.readObjectFromFile(IndexZtJsonBean.class,
						"indexzt");
				if (result != null && result.list != null
						&& result.list.size() > 0) {
					isNeedCheckUpdateLocal = false;
				} else {
					result = IndexAdo.GetIndexZtContent(p, pagesize);
					isNeedCheckUpdateLocal = true;
				}
			} else {
				result = IndexAdo.GetIndexZtContent(p, pagesize);

			}
		}

	}

	@Override
	protected void dosaveCache() {
		super.dosaveCache();
		if (p == 1) {// only the first page is cached
			long lasttime = SystemConfig.getLong(act,
					"INDEX_ZHUANTI_LASTUPDATATIME", 0);
			if (isNeedCheckUpdateLocal
					|| (System.currentTimeMillis() - lasttime > TIME_GET_CIRCLE_MENU)) {
				try {
					IndexZtJsonBean cacheresult;
					// Data shown from the cache is not saved again; a second fetch supplies fresh
					// content once the time check passes. For example, a timestamp 25 minutes old
					// triggers it and one 10 minutes old does not.
					if (!isNeedCheckUpdateLocal) {// data came from the cache, fetch fresh data to store
						cacheresult = IndexAdo.GetIndexZtContent(p, pagesize);
					} else {
						cacheresult = result;
					}

					if (cacheresult != null && cacheresult.result == 1) {
						if (cacheresult.list != null
								&& cacheresult.list.size() > 0) {
							CacheUtils cache = new CacheUtils(act, "/cache");
							cache.writeObjectToFile(cacheresult, "indexzt");
							SystemConfig.putLong(act,
									"INDEX_ZHUANTI_LASTUPDATATIME",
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

	public GetIndexZTContentTask setParams(int p,int pagesize,
			boolean ispullRefresh) {
		this.p = p;
		this.pagesize = pagesize;
		this.ispullRefresh = ispullRefresh;
		return this;
	}

	public GetIndexZTContentTask setListener(GetIndexZTContentListener listener) {
		this.listener = listener;
		return this;
	}

	public interface GetIndexZTContentListener {
		public void onOver(IndexZtJsonBean content);
	}

}
