/*
 * Loads one page of recommended topic subjects for a type id, reading page 1 from a disk cache
 * when it has items and refreshing that cache afterwards. doInBackground chooses between cache and
 * network and sets isNeedCheckUpdateLocal to record a fresh network result. dosaveCache reads that
 * flag and result, so it expects doInBackground to have run first. onPostExecute passes result,
 * possibly null, to the listener.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.RecommendAdo;
import com.solrano.lexunbbs.jsonbean.HotSubjectJsonBean;
import com.solrano.sqlt.util.CacheUtils;
import com.solrano.sqlt.util.SystemConfig;
import com.solrano.sqlt.util.SystemUtil;

public class GetRecommendForumTopicTask extends BaseTaskThread {
	private GetRecommendForumTopicTaskListener listener;
	private HotSubjectJsonBean result;
	private int typeid;
	private int page = 1;
	private int pagesize = 10;
	private int total;
	private boolean ispullRefresh = false;
	/**
	 * Cache lifetime in milliseconds: 1000*60*20 = 1,200,000, that is 20 minutes.
	 */
	private long TIME_GET_CIRCLE_MENU = 1000 * 60 * 20;
	/**
	 * True when result was just fetched from the network and can be cached as is; false when it
	 * came from the cache.
	 */
	private boolean isNeedCheckUpdateLocal = false;

	public GetRecommendForumTopicTask(Activity _act) {
		super(_act);
	}

	public GetRecommendForumTopicTask setIspullRefresh(boolean ispullRefresh){
		this.ispullRefresh = ispullRefresh;
		return this;
	}
	public GetRecommendForumTopicTask setTypeid(int typeid) {
		this.typeid = typeid;
		return this;
	}

	public GetRecommendForumTopicTask setPageindex(int page) {
		this.page = page;
		return this;
	}

	public GetRecommendForumTopicTask setPagesize(int pagesize) {
		this.pagesize = pagesize;
		return this;
	}

	public GetRecommendForumTopicTask setTotal(int total) {
		this.total = total;
		return this;
	}

	@Override
	protected void onPostExecute() {
		super.onPostExecute();
		if (listener != null) {
			Log.v("HXYTASK", "onPostExecute" + result);
			listener.onOver(result);
		}
	}

	@Override
	protected void dosaveCache() {
		super.dosaveCache();
		
		// only the first page is cached; refresh it when freshly loaded or when the cache is stale
		if(page == 1){
			long lasttime = SystemConfig.getLong(act, "INDEX_HUATI_LASTUPDATATIME", 0);
			// Example: a cache written 25 minutes ago gives 1,500,000 ms, above 1,200,000, so a
			// new copy is fetched even though result came from the cache; a missing timestamp
			// defaults to 0 and always counts as stale.
			if(isNeedCheckUpdateLocal || System.currentTimeMillis() - lasttime > TIME_GET_CIRCLE_MENU ){
				try {
					HotSubjectJsonBean cacheresult;
					if(!isNeedCheckUpdateLocal)
						cacheresult = RecommendAdo.getTopicSubjectList(typeid, page, pagesize,total);
					else
						cacheresult = result;
					
					// Only a response with result code 1 and at least one item is written, so an
					// empty or failed fetch never replaces the cached copy or moves the timestamp.
					if (cacheresult != null && cacheresult.result == 1 && cacheresult.list != null
							&& cacheresult.list.size() > 0) {
						CacheUtils cache = new CacheUtils(act, "/cache");
						cache.writeObjectToFile(cacheresult, "indexht");
						SystemConfig.putLong(act, "INDEX_HUATI_LASTUPDATATIME",System.currentTimeMillis());
					}
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		}
	}

	@Override
	protected void doInBackground() {
		super.doInBackground();
		
		// A pull refresh always goes to the network, and its result is marked for caching.
		if(ispullRefresh){
			result = RecommendAdo.getTopicSubjectList(typeid, page,
					pagesize,total);
			isNeedCheckUpdateLocal = true;
		}else{
			if(page == 1){
				CacheUtils cache = new CacheUtils(act, "/cache");
				result = cache.readObjectFromFile(HotSubjectJsonBean.class, "indexht");
				if (result != null && result.list != null && result.list.size() > 0) {
					isNeedCheckUpdateLocal = false;
				}else{
					result = RecommendAdo.getTopicSubjectList(typeid, page, pagesize,total);
					isNeedCheckUpdateLocal = true;
				}
			}
			else
				result = RecommendAdo.getTopicSubjectList(typeid, page, pagesize,total);
		}
	}

	public GetRecommendForumTopicTask setListener(GetRecommendForumTopicTaskListener _listener) {
		listener = _listener;
		return this;
	}

	public interface GetRecommendForumTopicTaskListener {
		public void onOver(HotSubjectJsonBean result);
	}
}
