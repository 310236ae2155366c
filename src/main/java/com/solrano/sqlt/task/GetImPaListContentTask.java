/*
 * Fetches a topic list through ForumAdo.getImPamakTopicList, building the query arguments from
 * type. When p is 1 and no pull refresh is asked, it serves the cached copy instead if one is
 * stored. doInBackground fills result and sets isNeedCheckUpdateLocal. dosaveCache reads that flag
 * and a per-type timestamp to decide whether to rewrite the per-type cache file, and onPostExecute
 * passes result to the listener. setParams must run before the task starts, because every field it
 * sets feeds both the fetch and the cache key.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.ForumAdo;
import com.solrano.lexunbbs.jsonbean.ForumTopicJsonBean;
import com.solrano.sqlt.util.CacheUtils;
import com.solrano.sqlt.util.SystemConfig;
import com.solrano.sqlt.util.SystemUtil;

public class GetImPaListContentTask extends BaseTaskThread {
	GetImPaListContentListener listener;

	private int p;
	private int pagesize;
	int bid;
	int type;
	int total;

	ForumTopicJsonBean result;
	private boolean ispullRefresh = false;
	/**
	 * 1200000 ms is 20 minutes. Once that long has passed since the stored timestamp for this
	 * type, dosaveCache refreshes the cache even when the data shown came from it.
	 */
	private long TIME_GET_CIRCLE_MENU = 1200000;
	/**
	 * True when result came from the network and can be cached as is; false when it was read from
	 * the cache file.
	 */
	private boolean isNeedCheckUpdateLocal = false;

	public GetImPaListContentTask(Activity act) {
		super(act);
	}

	@Override
	protected void doInBackground() {
		super.doInBackground();
		// A pull refresh goes straight to the network and never reads the cache.
		if (ispullRefresh) {
			if (type == 0) {
				result = ForumAdo.getImPamakTopicList(bid, p, pagesize, total,
						0, 0);
			} else if (type == 5) {
				result = ForumAdo
						.getImPamakTopicList(bid, p, pagesize, total, 5, 0);
			} else {
				// Any type other than 0 and 5 is sent with 0 as the fifth argument and type offset
				// by 30729 as the last, so type 3 gives 30732.
				result = ForumAdo.getImPamakTopicList(bid, p, pagesize, total,
						0, 30729 + type);
			}
			isNeedCheckUpdateLocal = true;

		} else {
			if (p == 1) {
				// CacheKey
				CacheUtils cache = new CacheUtils(act, "/cache");
				// The key includes type, so each type keeps its own file; for example, type 5
				// reads "IMPAMAKPAGECACHE5".
				result = cache.readObjectFromFile(ForumTopicJsonBean.class,
						"IMPAMAKPAGECACHE" + type);

				// A cache hit needs a non-empty topiclist; a missing or empty file falls through
				// to the network and marks the result for saving.
				if (result != null && result.topiclist != null
						&& result.topiclist.size() > 0) {
					isNeedCheckUpdateLocal = false;
				} else {
					if (type == 0) {
						result = ForumAdo.getImPamakTopicList(bid, p, pagesize,
								total, 0, 0);
					} else if (type == 5) {
						result = ForumAdo.getImPamakTopicList(bid, p, pagesize,
								total, 5, 0);
					} else {
						result = ForumAdo.getImPamakTopicList(bid, p, pagesize,
								total, 0, 30729 + type);
					}
					isNeedCheckUpdateLocal = true;
				}
			} else {
				if (type == 0) {
					result = ForumAdo.getImPamakTopicList(bid, p, pagesize,
							total, 0, 0);
				} else if (type == 5) {
					result = ForumAdo.getImPamakTopicList(bid, p, pagesize,
							total, 5, 0);

				} else {
					result = ForumAdo.getImPamakTopicList(bid, p, pagesize,
							total, 0, 30729 + type);
				}
			}
		}
	}

	@Override
	protected void dosaveCache() {
		super.dosaveCache();
		long lasttime = SystemConfig.getLong(act, "IMPAMAKCACHE_UPDATA" + type,
				0);
		if (isNeedCheckUpdateLocal
				|| (System.currentTimeMillis() - lasttime > TIME_GET_CIRCLE_MENU)) {
			if (p == 1) {// only the first page is cached
				try {
					ForumTopicJsonBean cacheresult = null;
					if (!isNeedCheckUpdateLocal) {// data came from the cache, fetch fresh data to store
						if (type == 0) {
							cacheresult = ForumAdo.getImPamakTopicList(bid, p,
									pagesize, total, 0, 0);
						} else if (type == 5) {

							cacheresult = ForumAdo.getImPamakTopicList(bid, p,
									pagesize, total, 5, 0);
						} else {

							cacheresult = ForumAdo.getImPamakTopicList(bid, p,
									pagesize, total, 0, 30729 + type);
						}
					} else {
						cacheresult = result;
					}
					// Only an answer with result 1 and at least one topic is written. An error or
					// empty answer therefore leaves the earlier file and its timestamp in place,
					// and the 20-minute check keeps measuring from the last stored copy.
					if (cacheresult != null && cacheresult.result == 1) {
						if (cacheresult.topiclist != null
								&& cacheresult.topiclist.size() > 0) {
							CacheUtils cache = new CacheUtils(act, "/cache");
							cache.writeObjectToFile(cacheresult,
									"IMPAMAKPAGECACHE" + type);
							SystemConfig.putLong(act, "IMPAMAKCACHE_UPDATA"
									+ type, System.currentTimeMillis());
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
			listener.onOver(result);
		}
	}

	public GetImPaListContentTask setParams(int p, int pagesize, int bid,
			boolean ispullRefresh, int type, int total) {
		this.p = p;
		this.pagesize = pagesize;
		this.bid = bid;
		this.type = type;
		this.ispullRefresh = ispullRefresh;
		this.total = total;
		return this;
	}

	public GetImPaListContentTask setListener(GetImPaListContentListener listener) {
		this.listener = listener;
		return this;
	}

	public interface GetImPaListContentListener {
		public void onOver(ForumTopicJsonBean obj);
	}
}
