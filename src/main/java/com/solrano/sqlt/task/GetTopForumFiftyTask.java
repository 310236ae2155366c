/*
 * Supplies the forum list from a disk cache, falling back to ForumAdo.getTop50ForumList when the
 * cache has no items, and keeps that cache fresh. doInBackground sets isNeedCheckUpdateLocal when
 * it had to fetch. dosaveCache then writes that result, or refetches once the stored timestamp is
 * more than two hours old. onPostExecute passes only non-null results to the listener.
 * getFiftyForumImgUrl, isTimeToUpdate and isHaveCache read the same cache file and timestamp key.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.ForumAdo;
import com.solrano.lexunbbs.bean.ForumBean;
import com.solrano.lexunbbs.jsonbean.ForumJsonBean;
import com.solrano.sqlt.util.CacheUtils;
import com.solrano.sqlt.util.SystemConfig;
import com.solrano.sqlt.util.SystemUtil;

public class GetTopForumFiftyTask extends BaseTaskThread {
	private ForumJsonBean result;
	/**
	 * 1000*60*60*2 = 7,200,000 ms, that is two hours.
	 */
	private long TIME_GET_CIRCLE_MENU = 1000 * 60 * 60* 2;
	private boolean isNeedCheckUpdateLocal = false;

	public GetTopForumFiftyTask(Activity _act) {
		super(_act);
	}

	@Override
	protected void doInBackground() {
		super.doInBackground();
		CacheUtils cache = new CacheUtils(act, "/cache");
		result =cache.readObjectFromFile(ForumJsonBean.class, "ForumTopFiftyCache");
		if (result != null && result.list != null && result.list.size() > 0) {
			isNeedCheckUpdateLocal = false;
		}else{
			result = ForumAdo.getTop50ForumList(7, 1, 50);
			isNeedCheckUpdateLocal = true;
		}
	}

	GetTopForumFiftyListener listener;

	@Override
	protected void onPostExecute() {
		super.onPostExecute();
		// A null result is not delivered, so the listener is not called when both the cache read
		// and the fetch produced nothing.
		if (result != null && listener != null) {
			listener.onOver(result);
		}
	}

	@Override
	protected void dosaveCache() {
		super.dosaveCache();
		// store freshly loaded data, or reload and store it once the cache is stale
		if(isNeedCheckUpdateLocal || isTimeToUpdate()){
			try {
				ForumJsonBean cacheresult;
				if(!isNeedCheckUpdateLocal)
					cacheresult = ForumAdo.getTop50ForumList(7, 1, 50);
				else
					cacheresult = result;
				
				if (cacheresult != null && cacheresult.list != null
						&& cacheresult.list.size() > 0) {
					CacheUtils cache = new CacheUtils(act, "/cache");
					cache.writeObjectToFile(cacheresult, "ForumTopFiftyCache");
					SystemConfig.putLong(act, "FORUM_TOP_FIFTY_LASTUPDATATIME",
							System.currentTimeMillis());
				}
			} catch (Exception e) {
				SystemUtil.customerLog(e);
			}
		}
	}

	/**
	 * Looks up bid in the cached list and returns that entry's logofile2. It returns null for bid
	 * of 0 or below, no cache, no match, or any thrown error.
	 */
	public String getFiftyForumImgUrl(int bid){
		String url =null;
		if(bid>0){
			try {
				CacheUtils cache = new CacheUtils(act, "/cache");
				ForumJsonBean result =cache.readObjectFromFile(ForumJsonBean.class, "ForumTopFiftyCache");
				if (result != null && result.list != null && result.list.size() > 0) {
					for(ForumBean bean : result.list){
						if(bean.bid == bid){
							url = bean.logofile2;
							break;
						}
					}
				}
			} catch (Throwable e) {
				SystemUtil.customerLog(e);
			}
		}
		return url;
	}
	
	public boolean isTimeToUpdate() {
		long lasttime = SystemConfig.getLong(act,
				"FORUM_TOP_FIFTY_LASTUPDATATIME", 0);
		return (System.currentTimeMillis() - lasttime > TIME_GET_CIRCLE_MENU);
	}

	/**
	 * True once any cache write has stored a timestamp, since the key defaults to 0.
	 */
	public boolean isHaveCache() {
		long lasttime = SystemConfig.getLong(act,
				"FORUM_TOP_FIFTY_LASTUPDATATIME", 0);
		return lasttime > 0;
	}

	public GetTopForumFiftyTask setListener(GetTopForumFiftyListener _listener) {
		listener = _listener;
		return this;
	}

	public interface GetTopForumFiftyListener {
		public void onOver(ForumJsonBean result);
	}
}
