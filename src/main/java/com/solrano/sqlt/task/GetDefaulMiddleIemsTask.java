/*
 * Supplies the forum menu for a cnid from the local cache when possible. A missing cache, or one
 * with an empty clientmenulist, triggers ClientAdo.getForumMenuList, and isNeedCheckUpdateLocal is
 * set to true. dosaveCache then either stores that fresh result or, after 10 minutes, fetches and
 * stores a new one. The flag carries the decision from doInBackground to dosaveCache.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.ClientAdo;
import com.solrano.lexunbbs.jsonbean.ForumMenuJsonBean;
import com.solrano.sqlt.util.CacheUtils;
import com.solrano.sqlt.util.SystemConfig;
import com.solrano.sqlt.util.SystemUtil;

public class GetDefaulMiddleIemsTask extends BaseTaskThread {
	
	private ForumMenuJsonBean result;
	GetDefaulMiddleIemsListener listener;
	/**
	 * 600000 ms, meaning the cache counts as stale once more than 10 minutes have passed since the
	 * last save.
	 */
	private long TIME_GET_CIRCLE_MENU = 10 * 60 * 1000;
	int cnid;
	private boolean isNeedCheckUpdateLocal=false;

	public GetDefaulMiddleIemsTask(Activity act) {
		super(act);
	}

	@Override
	protected void doInBackground() {
		super.doInBackground();
		// 获取本地数据
		CacheUtils cache = new CacheUtils(act, "/cache");
		result = cache.readObjectFromFile(ForumMenuJsonBean.class,"DefaultNewBaseMIddleCache"+cnid);
		// An empty clientmenulist is treated as a cache miss, so the network result is used and
		// marked for saving.
		if (result == null || result.clientmenulist == null || result.clientmenulist.size() <= 0) {
			result = ClientAdo.getForumMenuList(cnid);
			isNeedCheckUpdateLocal=true;
		}else{
			isNeedCheckUpdateLocal=false;
		}
	}

	@Override
	protected void onPostExecute() {
		super.onPostExecute();
		// The listener is skipped when result is null.
		if (result != null && listener != null) {
			listener.onOver(result);
		}
	}

	@Override
	protected void dosaveCache() {
		super.dosaveCache();
		// 判断是否需要2联网更新
		long lasttime = SystemConfig.getLong(act,
				"INDEX_DEFAULNEW_MIDDLE_LASTUPDATATIME", 0);
		// With a saved time of 0 the check always passes. With a save 12 minutes ago (720000 >
		// 600000), a cache hit still triggers a fresh fetch.
		if (isNeedCheckUpdateLocal
				|| (System.currentTimeMillis() - lasttime) > TIME_GET_CIRCLE_MENU) {
			try {
				ForumMenuJsonBean cacheresult;
				if(!isNeedCheckUpdateLocal){
					// The network is only queried here when doInBackground used the cache;
					// otherwise its own fetch is reused.
					cacheresult =ClientAdo.getForumMenuList(cnid);// 联网
				}else{
					cacheresult=result;
				}
				
				if (cacheresult != null) {
					// Besides a non-empty menu, the bean's result field must equal 1 before
					// anything is written or the timestamp is moved.
					if(cacheresult .clientmenulist != null&&cacheresult.result==1 && cacheresult.clientmenulist.size() > 0){
					// 写入缓存
					CacheUtils cache = new CacheUtils(act,"/cache");
					cache.writeObjectToFile(cacheresult,"DefaultNewBaseMIddleCache"+cnid);
					// The timestamp key is shared by all cnid values, so saving one cnid postpones
					// refreshes for the others.
					SystemConfig.putLong(act,"INDEX_DEFAULNEW_MIDDLE_LASTUPDATATIME",System.currentTimeMillis());}

				}
			} catch (Exception ex) {
				SystemUtil.customerLog(ex);
			}
		}
	}
	public GetDefaulMiddleIemsTask setParams(int cnid) {
		this.cnid=cnid;
		return this;
	}
	
	public GetDefaulMiddleIemsTask setListener(GetDefaulMiddleIemsListener _listener) {
		listener = _listener;
		return this;
	}
	public interface GetDefaulMiddleIemsListener {
		void onOver(ForumMenuJsonBean result);
	}
}
