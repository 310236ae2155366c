/*
 * Loads the "more" menu list. It uses the DBMoreMenu copy when that copy is under twelve hours old
 * and non-empty; otherwise it fetches from ClientAdo and inserts the fetched menus into the
 * database. doInBackground leaves the bean in result, and onPostExecute passes it to the listener
 * when one is set.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.ClientAdo;
import com.solrano.lexunbbs.bean.MoreMenuBean;
import com.solrano.lexunbbs.db.DBMoreMenu;
import com.solrano.lexunbbs.jsonbean.MoreMenuJsonBean;

import java.util.List;

/**
 * 获得更多菜单列表
 *
 */
public class GetMoreListTask extends MyBaseTask {
	private Activity act;
	private MoreMenuJsonBean result;
	private GetMoreListListener listener = null;
	public GetMoreListTask(Activity act) {
		super(act);
		this.act = act;
	}
	
	
	
	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if(listener!=null){
			listener.onOver(result);
		}
	}

	//缓存有效期
    private long max_limit_time = 1000*60*60*12;
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			long lastTime = new DBMoreMenu(act).getLastUpdateTimme();
			// Fetch when no save time exists (lastTime <= 0) or the save is older than twelve
			// hours. For example, a list saved at 1,000,000 is refetched once now exceeds
			// 44,200,000.
			if (lastTime <=0 || System.currentTimeMillis()>max_limit_time+lastTime) {
				result = ClientAdo.getMoreList();
				// Only a non-empty fetched list is written to the database.
				if (result.menulist.size()>0) {
					new DBMoreMenu(act).insert(result.menulist);
				}
				initBaseResult(result);
			} else {
				/*
             * 如果可以取到数据，才把result置此，否则置成ClientAdo.getMoreList()
             */
				List<MoreMenuBean> list = new DBMoreMenu(act).getList();
				if (list!=null&&list.size()>0) {
					// The database path builds the bean by hand with result 1 and does not call
					// initBaseResult.
					result = new MoreMenuJsonBean();
					result.result = 1;
					result.menulist = list;
				} else {
					result = ClientAdo.getMoreList();
					if (result.menulist.size()>0) {
						new DBMoreMenu(act).insert(result.menulist);
					}
					initBaseResult(result);
				}
			}
			
		} catch (Exception e) {
			// Any failure is only printed, and the listener still receives whatever result holds,
			// possibly null.
			e.printStackTrace();
		}
		return null;
	}
	
	
	public GetMoreListTask setListener(GetMoreListListener _listener){
		this.listener = _listener;
		return this;
	}
	
	public interface GetMoreListListener{
		public void onOver(MoreMenuJsonBean result);
	}

}
