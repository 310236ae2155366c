/*
 * Loads two index lists, a paged content list and a top list, from IndexAdo or from the "indexjp"
 * and "indexjptop" cache files. doInBackground chooses between network and cache and records the
 * source in isNeedCheckUpdateLocal. dosaveCache reads that flag and a stored timestamp to decide
 * whether to rewrite the files. onPostExecute passes both lists to the listener when the content
 * list is not null.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.IndexAdo;
import com.solrano.lexunbbs.jsonbean.IndexContentJsonBean;
import com.solrano.lexunbbs.jsonbean.IndexTopcontentJsonBean;
import com.solrano.sqlt.util.CacheUtils;
import com.solrano.sqlt.util.SystemConfig;
import com.solrano.sqlt.util.SystemUtil;

public class GetIndexContentTask extends BaseTaskThread {

	GetIndexContentListener listener;

	private int p;
	private int pagesize;

	IndexTopcontentJsonBean resulttop;
	IndexContentJsonBean result;
	private boolean ispullRefresh = false;
	private long TIME_GET_CIRCLE_MENU = 1200000;
	private boolean isNeedCheckUpdateLocal = false;

	public GetIndexContentTask(Activity act) {
		super(act);
	}

	@Override
	protected void doInBackground() {
		super.doInBackground();
		if (ispullRefresh) {
			result = IndexAdo.GetIndexContent(p, pagesize);
			// The top list is fetched only alongside page content here and on a cache miss. When p
			// is not 1 and no pull refresh is asked, resulttop is never set by this method, so the
			// listener can receive it as null.
			resulttop = IndexAdo.GetIndexTopContent();
			isNeedCheckUpdateLocal = true;

		} else {
			if (p == 1) {
				// CacheKey
				CacheUtils cache = new CacheUtils(act, "/cache");
				result = cache.readObjectFromFile(IndexContentJsonBean.class,
						"indexjp");
				resulttop = cache.readObjectFromFile(
						IndexTopcontentJsonBean.class, "indexjptop");
				// Only the content list decides a cache hit; the cached top list is used as read,
				// even if it is null or empty.
				if (result != null && result.list != null
						&& result.list.size() > 0) {
					isNeedCheckUpdateLocal = false;
				} else {
					result = IndexAdo.GetIndexContent(p, pagesize);
					resulttop = IndexAdo.GetIndexTopContent();
					isNeedCheckUpdateLocal = true;
				}
			} else {
				result = IndexAdo.GetIndexContent(p, pagesize);
			}
		}

	}

	@Override
	protected void dosaveCache() {
		super.dosaveCache();
		if (p == 1) {// only the first page is cached
			long lasttime = SystemConfig.getLong(act,
					"INDEX_JINGPIN_LASTUPDATATIME", 0);
			if (isNeedCheckUpdateLocal
					|| (System.currentTimeMillis() - lasttime > TIME_GET_CIRCLE_MENU)) {
				try {
					IndexContentJsonBean cacheresult;
					IndexTopcontentJsonBean cacheresulttop;
					if (!isNeedCheckUpdateLocal) {// data came from the cache, fetch fresh data to store
						cacheresult = IndexAdo.GetIndexContent(p, pagesize);
						cacheresulttop = IndexAdo.GetIndexTopContent();
					} else {
						cacheresult = result;
						cacheresulttop = resulttop;
					}
					CacheUtils cache = new CacheUtils(act, "/cache");
					// A top answer with result 1 but no items goes to deletCache instead of being
					// written, so an empty top list replaces the stored one. A result other than 1
					// leaves the top file alone.
					if (cacheresulttop != null && cacheresulttop.result == 1) {
						if (cacheresulttop.list != null
								&& cacheresulttop.list.size() > 0) {
							if (cacheresulttop.list != null
									&& cacheresulttop.list.size() > 0) {
								cache.writeObjectToFile(cacheresulttop,
										"indexjptop");
							}
						} else {
							cache.deletCache(IndexTopcontentJsonBean.class,
									"indexjptop");
						}

					}
					// The timestamp is renewed only when the content list is written. If a timed
					// refetch fails, the next run with a cached page finds the time still over 20
					// minutes old and fetches again.
					if (cacheresult != null && cacheresult.result == 1) {
						if (cacheresult.list != null
								&& cacheresult.list.size() > 0) {
							cache.writeObjectToFile(cacheresult, "indexjp");
							SystemConfig.putLong(act,
									"INDEX_JINGPIN_LASTUPDATATIME",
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
		if (result != null && listener != null) {
			listener.onOver(result, resulttop);
		}
	}

	public GetIndexContentTask setParams(int p, int pagesize, boolean ispullRefresh) {
		this.p = p;
		this.pagesize = pagesize;
		this.ispullRefresh = ispullRefresh;
		return this;
	}

	public GetIndexContentTask setListener(GetIndexContentListener listener) {
		this.listener = listener;
		return this;
	}

	public interface GetIndexContentListener {
		public void onOver(IndexContentJsonBean content,IndexTopcontentJsonBean topcontent);
	}
}
