/*
 * Supplies the recommended picture list for a cnid, cache first. The cached TopicListJsonBean is
 * read in doInBackground, and ClientAdo.getRecommendPicList is called only when the cache is
 * absent or its list is empty. isNeedCheckUpdateLocal passes that outcome to dosaveCache, which
 * stores the fresh data or, after 10 minutes, fetches again.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.ClientAdo;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;
import com.solrano.sqlt.util.CacheUtils;
import com.solrano.sqlt.util.SystemConfig;
import com.solrano.sqlt.util.SystemUtil;

public class GetDefaulNewTopTask extends BaseTaskThread {
	
	private TopicListJsonBean result;
	GetDefaulNewTopListener listener;
	/**
	 * 10 * 60 * 1000 = 600000 ms, the maximum age before dosaveCache goes to the network.
	 */
	private long TIME_GET_CIRCLE_MENU = 10 * 60 * 1000;
	int cnid;
	private boolean isNeedCheckUpdateLocal=false;

	public GetDefaulNewTopTask(Activity act) {
		super(act);
	}

	@Override
	protected void doInBackground() {//获取
		super.doInBackground();
		// 获取本地数据
		CacheUtils cache = new CacheUtils(act, "/cache");
		result = cache.readObjectFromFile(TopicListJsonBean.class,"DefaultNewBaseTopCache"+cnid);
		// A cached bean with an empty list counts as missing, so the network result is loaded and
		// flagged for writing.
		if (result == null || result.list == null || result.list.size() <= 0) {
			result = ClientAdo.getRecommendPicList(cnid);
			isNeedCheckUpdateLocal=true;
		}else{
			isNeedCheckUpdateLocal=false;
		}
	}

	@Override
	protected void onPostExecute() {
		super.onPostExecute();
		// When result is null the listener is not called.
		if (result != null && listener != null) {
			listener.onOver(result);
		}
	}

	@Override
	protected void dosaveCache() {
		super.dosaveCache();
		// 判断是否需要2联网更新
		long lasttime = SystemConfig.getLong(act,
				"INDEX_DEFAULNEW_POST_LASTUPDATATIME", 0);
		// A stored time of 0 always passes this check. A save 3 minutes ago (180000 ms) with a
		// cache hit skips the refresh.
		if (isNeedCheckUpdateLocal
				|| (System.currentTimeMillis() - lasttime) > TIME_GET_CIRCLE_MENU) {
			try {
				TopicListJsonBean cacheresult;
				if(!isNeedCheckUpdateLocal){
					cacheresult =ClientAdo.getRecommendPicList(cnid);// 联网
				}else{
					cacheresult=result;
				}
				
				// Here the result == 1 test is part of the outer check, so a bean without it is
				// neither written nor timestamped.
				if (cacheresult != null&&cacheresult.result == 1) {
					if(cacheresult .list != null && cacheresult.list.size() > 0){
					// 写入缓存
					CacheUtils cache = new CacheUtils(act,"/cache");
					cache.writeObjectToFile(cacheresult,"DefaultNewBaseTopCache"+cnid);
					// This key also lacks cnid, so one write delays the refresh for every cnid.
					SystemConfig.putLong(act,
							"INDEX_DEFAULNEW_POST_LASTUPDATATIME",
							System.currentTimeMillis());}

				}
			} catch (Exception ex) {
				SystemUtil.customerLog(ex);
			}
		}
	}
	public GetDefaulNewTopTask setParams(int cnid) {
		this.cnid=cnid;
		return this;
	}
	
	public GetDefaulNewTopTask setListener(GetDefaulNewTopListener _listener) {
		listener = _listener;
		return this;
	}
	public interface GetDefaulNewTopListener {
		void onOver(TopicListJsonBean result);
	}
}
