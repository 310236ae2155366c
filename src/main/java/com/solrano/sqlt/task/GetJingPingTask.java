/*
 * Gathers a recommendation menu and a topic list and hands both to the listener in onPostExecute.
 * Each comes from local DB tables when fresh enough and from the server otherwise: the menu is
 * refetched once a day has passed, and the topics once an hour has passed or when the stored list
 * is empty. With no network, the stored topics are used whatever their age. Server answers are
 * written back through DBRecommendMenu and DBTopic and passed to initBaseResult. Exceptions are
 * caught and printed, so the listener can receive null for either list.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.ClientAdo;
import com.solrano.lexunbbs.ado.RecommendAdo;
import com.solrano.lexunbbs.bean.RecommendMenuBean;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunbbs.db.DBRecommendMenu;
import com.solrano.lexunbbs.db.DBTopic;
import com.solrano.lexunbbs.jsonbean.RecommendMenuJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;
import com.solrano.sqlt.util.SystemUtil;

import java.util.List;

public class GetJingPingTask extends MyBaseTask {

	private int cd;

	private List<TopicBean> topicList;
	private List<RecommendMenuBean> menulist;
	/**
	 * 1000 * 60 * 60 * 24 ms is one day; the topic limit on the next line, 1000 * 60 * 60, is one
	 * hour.
	 */
	private long TIME_GET_RECOMMEND_MENU = 1000 * 60 * 60 * 24;
	private long TIME_GET_RECOMMEND_TOPIC = 1000 * 60 * 60;
	private Activity act;

	public GetJingPingTask(Activity act) {
		super(act);
		this.act = act;
	}

	public GetJingPingTask setParams(int cd) {
		this.cd = cd;
		return this;
	}

	private GetRecommendListListener listener;

	@Override
	protected void onPostExecute(String resul) {
		super.onPostExecute(resul);
		if (listener != null) {
			listener.onOver(topicList, menulist);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected String doInBackground(String... params) {
		try {
			boolean isnetwork = SystemUtil.isNetworkAvilable(mContext);
			// refresh the menu from the server when the local copy is missing or expired
			long lastTime = new DBRecommendMenu(act).getLastUpdateTimme();
			// A stored time of 0 or less counts as never loaded.
			if (lastTime <= 0
					|| (System.currentTimeMillis() - lastTime > TIME_GET_RECOMMEND_MENU)) {
				RecommendMenuJsonBean mjb = ClientAdo.getRecommedList(cd);
				// An unreadable answer (null bean) or a null menu list leaves menulist unset, and
				// the topics are still loaded below.
				if (mjb != null && mjb.menulist != null) {
					menulist = mjb.menulist;
					if (menulist.size() > 0) {
						// An empty server menu is still passed to the listener but is not written
						// to the table.
						new DBRecommendMenu(act).insert(menulist);
					}
					initBaseResult(mjb);
				}
			} else {
				List<RecommendMenuBean> list = new DBRecommendMenu(act)
						.getList();
				if (list != null && list.size() > 0) {
					menulist = list;
				} else {
					RecommendMenuJsonBean mjb = ClientAdo.getRecommedList(cd);
					menulist = mjb.menulist;
					if (menulist.size() > 0) {
						new DBRecommendMenu(act).insert(menulist);
					}
					initBaseResult(mjb);
				}
			}
			int innertype = 1;
			// The keys -1 and innertype 1 are the same ones used for getLastUpdateTimme and
			// insertAll below, so reads and writes refer to the same stored list.
			List<TopicBean> list = new DBTopic(mContext).get(-1, innertype);
			if (!isnetwork) {// offline: use whatever is stored locally
				if (list != null && list.size() > 0) {
					topicList = list;
				} else {
					topicList = null;
				}
			} else {

				long lasttime = new DBTopic(mContext).getLastUpdateTimme(-1,
						innertype);
				// reload topics when the local copy is missing, expired or empty
				if (lasttime <= 0
						|| (System.currentTimeMillis() - lasttime > TIME_GET_RECOMMEND_TOPIC)
						|| list.size() <= 0) {
					TopicListJsonBean result = RecommendAdo
							.getLinkContentList(1, 1, 10, 0);
					topicList = result.list;
					if (result != null && result.list != null
							&& result.list.size() > 0) {
						new DBTopic(mContext).insertAll(-1, innertype,
								result.list);
					}
					initBaseResult(result);
				} else {
					topicList = list;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public GetJingPingTask setListener(GetRecommendListListener listener) {
		this.listener = listener;
		return this;
	}

	public interface GetRecommendListListener {
		public void onOver(List<TopicBean> topicList,
				List<RecommendMenuBean> menulist);
	}
}
