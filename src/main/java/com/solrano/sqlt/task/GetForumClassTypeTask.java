/*
 * Loads the forum category-type list cache-first. doInBackground reads the "ForumClassTypeCache"
 * file and falls back to ForumAdo only when that file has no entries. onPostExecute passes any
 * non-null result to the listener. dosaveCache writes network data back to the file and stamps
 * FORUM_CLASS_TYPE_LASTUPDATATIME. When the cached file was used, dosaveCache refetches only once
 * that stamp is over two hours old.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.ForumAdo;
import com.solrano.lexunbbs.jsonbean.ForumClassTypeListJsonBean;
import com.solrano.sqlt.util.CacheUtils;
import com.solrano.sqlt.util.SystemConfig;
import com.solrano.sqlt.util.SystemUtil;

public class GetForumClassTypeTask extends BaseTaskThread{

	private ForumClassTypeListJsonBean result;
	//更新时间间隔
	private long TIME_GET_CIRCLE_MENU = 2 * 60 * 60 * 1000;
	
	/**
	 * True only when result came from the network, so dosaveCache writes that same result instead
	 * of fetching again.
	 */
	private boolean isNeedCheckUpdateLocal = false;
	
	public GetForumClassTypeTask(Activity _act) {
		super(_act);
	}
	
	@Override
	protected void doInBackground() {
		super.doInBackground();
		CacheUtils cache;
		cache = new CacheUtils(act, "/cache");
		result = cache.readObjectFromFile(ForumClassTypeListJsonBean.class, "ForumClassTypeCache");
		// A cached file with a null or empty list counts as missing.
		if(result!=null&&result.bbsclasslist!=null&&result.bbsclasslist.size()>0){
			isNeedCheckUpdateLocal = false;
		}else{
			result = ForumAdo.getForumTypeClass();
			isNeedCheckUpdateLocal = true;
		}
	}
	
	@Override
	protected void onPostExecute() {
		super.onPostExecute();
		// A null result, such as a failed fetch with no cache, never reaches the listener.
		if(result!=null&&listener != null) {
			listener.onOver(result);
		}
	}

	@Override
	protected void dosaveCache() {
		super.dosaveCache();
		// isTimeToUpdate is consulted only when the file was used, through short-circuit
		// evaluation.
		if(isNeedCheckUpdateLocal || isTimeToUpdate()) {
			try {
				ForumClassTypeListJsonBean cacheresult;
				if(isNeedCheckUpdateLocal) {
					cacheresult = result;
				} else {
					cacheresult = ForumAdo.getForumTypeClass();
				}
				// Only a non-empty list is written, and only then is the timestamp moved, so a bad
				// reply leaves the old cache in place.
				if(cacheresult != null && cacheresult.bbsclasslist != null && cacheresult.bbsclasslist.size() > 0){
					new CacheUtils(act, "/cache").writeObjectToFile(cacheresult, "ForumClassTypeCache");
					SystemConfig.putLong(act, "FORUM_CLASS_TYPE_LASTUPDATATIME", System.currentTimeMillis());
				}
			} catch (Exception e) {
				SystemUtil.customerLog(e);
			}
		}
	}
	
	public boolean isHaveCache() {
		long lastupdateTime = SystemConfig.getLong(act, "FORUM_CLASS_TYPE_LASTUPDATATIME", 0);
		// The timestamp is set only after a successful write, so a value above 0 means a file was
		// saved at least once.
		if(lastupdateTime > 0){
			return true;
		}else {
			return false;
		}
		
	}
	
	public boolean isTimeToUpdate() {
		long lastupdateTime = SystemConfig.getLong(act, "FORUM_CLASS_TYPE_LASTUPDATATIME", 0);
		// With no timestamp, now - 0 exceeds 7,200,000 ms, so this returns true.
		if(System.currentTimeMillis() - lastupdateTime > TIME_GET_CIRCLE_MENU){
			return true;
		}else {
			return false;
		}
		
	}
	
	GetForumClassTypeListener listener;
	/**
	 * 获取分类监听器
	 */
	public interface GetForumClassTypeListener{
		/**获取后的运行方法
		 * @param typeResult 返回的结果
		 */
		void onOver(ForumClassTypeListJsonBean typeResult);
	}
	
	public GetForumClassTypeTask setListener(GetForumClassTypeListener _listener) {
		this.listener = _listener;
		return this;
	}

}
