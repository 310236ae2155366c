/*
 * Loads the circle home-page menu for one channel id. If DBForumMenu already holds rows for that
 * channel, those rows are used; otherwise updateLocal fetches the menu through ClientAdo.
 * doInBackground fills the shared result field, and onPostExecute hands it to the listener. When
 * stored rows were served, onPostExecute then starts a separate thread that runs updateLocal to
 * refresh the database for later loads.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.ClientAdo;
import com.solrano.lexunbbs.bean.ForumMenuBean;
import com.solrano.lexunbbs.db.DBForumMenu;
import com.solrano.lexunbbs.jsonbean.ForumMenuJsonBean;
import com.solrano.sqlt.util.SystemConfig;
import com.solrano.sqlt.util.SystemUtil;

import java.util.List;

/**
 * 获取圈子首页菜单列表
 */
public class GetFPMenuListTask extends MyBaseTask {

	private ForumMenuJsonBean result;
	
	/**
	 * 2 * 60 * 60 * 1000 = 7,200,000 ms, so a menu stored 3 hours ago (10,800,000 ms) counts as
	 * stale.
	 */
	private long TIME_GET_Forum_MENU = 2 * 60 * 60 * 1000; //菜单更新时间间隔
	
	/**
	 * Set only when the menu came from the database, so onPostExecute knows a refresh is still
	 * due.
	 */
	private boolean isNeedCheckUpdateLocal = false;
	
	private int cnid;
	
	
	private GetFPMenuListener listener;
	
	public GetFPMenuListTask(Activity act) {
		super(act);
		// Defaults to the activity's channel id; setCnid can replace it before the task runs.
		cnid = SystemUtil.getChannelid(act);
		
	}
	
	public GetFPMenuListTask setCnid(int cnid) {
		this.cnid = cnid;
		return this;
	}
	
	@Override
	protected void onPostExecute(String _result) {
		if(listener != null) {
			Log.v("HXYTASK", "onPostExecute" + result);
			// The listener gets the stored menu first; the refresh below only updates the database
			// and timestamp used by later loads.
			listener.onOver(result);
		}
		if(isNeedCheckUpdateLocal){
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						updateLocal();
					} catch (Exception e) {
						SystemUtil.customerLog(e);
					}
				}
			}).start();
		}
		
		super.onPostExecute(_result);
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		List<ForumMenuBean> list =new DBForumMenu(mContext).getList(cnid); 
		// An empty or null list is treated as no menu, so the fetch below runs at once instead.
		if(list!=null&&list.size()>0){
			result = new ForumMenuJsonBean();
			result.errortype=0;
			result.result=1;
			result.clientmenulist =list;
			isNeedCheckUpdateLocal=true;
		}else
			updateLocal();
		return null;
	}
	
	
	private void updateLocal(){
		try {
			long lasttime = SystemConfig.getLong(mContext, "CIRCLE_LIST_MENU_LAST_RECORD_TIME_" + cnid, 0);
			// A lasttime of 0 means this channel was never fetched.
			if(lasttime <= 0 || (System.currentTimeMillis() - lasttime) > TIME_GET_Forum_MENU){
				result = ClientAdo.getForumMenuList(cnid);
				initBaseResult(result);
				if(result != null && result.result == 1){
					// The timestamp advances only when result == 1, so a failed fetch is retried
					// on the next load.
					SystemConfig.putLong(mContext, "CIRCLE_LIST_MENU_LAST_RECORD_TIME_" + cnid, System.currentTimeMillis());
				}
				// Rows are stored only when the list is non-empty, so an empty reply leaves the
				// old menu in place.
				if(result != null && result.clientmenulist != null && result.clientmenulist.size() > 0) {
					new DBForumMenu(mContext).insert(cnid, result.clientmenulist);
				}
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}
	
	/**
	 * 获取监听器
	 */
	public interface GetFPMenuListener{
		/**获取后的运行方法
		 * @param menuResult 返回的结果
		 */
		void onOver(ForumMenuJsonBean menuResult);
	}
	
	public GetFPMenuListTask setListener(GetFPMenuListener _listener) {
		this.listener=_listener;
		return this;
	}

}
