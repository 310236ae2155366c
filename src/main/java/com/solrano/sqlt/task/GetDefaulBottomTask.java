/*
 * Provides the bottom topic list for a cnid, cache first. doInBackground reads the cached bean and
 * falls back to ClientAdo.getRecommendTopicList only when the cache is missing or empty. It
 * records that choice in isNeedCheckUpdateLocal. dosaveCache reads that flag, so it relies on
 * doInBackground having run first.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.ClientAdo;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;
import com.solrano.sqlt.util.CacheUtils;
import com.solrano.sqlt.util.SystemConfig;
import com.solrano.sqlt.util.SystemUtil;

public class GetDefaulBottomTask extends BaseTaskThread {
	
	private TopicListJsonBean result;
	GetDefaulBottomListener listener;
	/**
	 * 10 minutes expressed in milliseconds, 600000, is the age after which dosaveCache fetches
	 * again.
	 */
	private long TIME_GET_CIRCLE_MENU = 10 * 60 * 1000;
	int cnid;
	private boolean isNeedCheckUpdateLocal=false;

	public GetDefaulBottomTask(Activity act) {
		super(act);
	}

	@Override
	protected void doInBackground() {
		super.doInBackground();
		// 获取本地数据
		CacheUtils cache = new CacheUtils(act, "/cache");
		result = cache.readObjectFromFile(TopicListJsonBean.class,"DefaultNewBaseBOTTOMCache"+cnid);
		// An empty list counts the same as no cache. A network result replaces it, and the flag
		// tells dosaveCache to store that result.
		if (result == null || result.list == null || result.list.size() <= 0) {
			result = ClientAdo.getRecommendTopicList(cnid,1,3,0);
			isNeedCheckUpdateLocal=true;
		}else{
			isNeedCheckUpdateLocal=false;
		}
	}

	@Override
	protected void onPostExecute() {
		super.onPostExecute();
		// A null result produces no callback at all, rather than a call with null.
		if (result != null && listener != null) {
			listener.onOver(result);
		}
	}

	@Override
	protected void dosaveCache() {
		super.dosaveCache();
		// 判断是否需要2联网更新
		long lasttime = SystemConfig.getLong(act,
				"INDEX_DEFAULNEW_BOTTOM_LASTUPDATATIME", 0);
		// The first run reads a timestamp of 0, so the age is huge and a refresh happens. If the
		// last save was 5 minutes ago (300000 ms) and the cache was used, no fetch occurs.
		if (isNeedCheckUpdateLocal
				|| (System.currentTimeMillis() - lasttime) > TIME_GET_CIRCLE_MENU) {
			try {
				TopicListJsonBean cacheresult;
				// When the network was just queried in doInBackground, that result is stored
				// instead of fetching a second time.
				if(!isNeedCheckUpdateLocal){
					cacheresult =ClientAdo.getRecommendTopicList(cnid,1,3,0);// 联网
				}else{
					cacheresult=result;
				}
				
				if (cacheresult != null) {
					// Only a non-empty list is written, and the timestamp is updated only together
					// with the write.
					if(cacheresult .list != null && cacheresult.list.size() > 0){
					// 写入缓存
					CacheUtils cache = new CacheUtils(act,"/cache");
					cache.writeObjectToFile(cacheresult,"DefaultNewBaseBOTTOMCache"+cnid);
					// The timestamp key has no cnid in it, so one save resets the 10-minute window
					// for every cnid.
					SystemConfig.putLong(act,"INDEX_DEFAULNEW_BOTTOM_LASTUPDATATIME",System.currentTimeMillis());}

				}
			} catch (Exception ex) {
				SystemUtil.customerLog(ex);
			}
		}
	}
	public GetDefaulBottomTask setParams(int cnid) {
		this.cnid=cnid;
		return this;
	}
	
	public GetDefaulBottomTask setListener(GetDefaulBottomListener _listener) {
		listener = _listener;
		return this;
	}
	public interface GetDefaulBottomListener {
		void onOver(TopicListJsonBean result);
	}
}
