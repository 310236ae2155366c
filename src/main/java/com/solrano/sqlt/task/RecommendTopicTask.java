/*
 * Fetches one page of recommended topics from one of four RecommendAdo lists chosen by type, then
 * stamps paging data onto the bean and gives it to the listener. Before running, callers set type
 * and the key that list needs, plus page, pagesize and total.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.RecommendAdo;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;
import com.solrano.sqlt.util.SqltConstants;

/**
 * 获取推荐帖子列表
 */
public class RecommendTopicTask extends MyBaseTask {

	private int page = 1;
	private int type;
	private int subjectid;
	private int typeid;
	private String tag = "";
	private int pagesize = 10;
	private int total = 0;
	private TopicListJsonBean result;
	private RecommendTopicTaskListener listener;
	private Activity act;

	public RecommendTopicTask(Activity _act) {
		super(_act);
		act = _act;
	}

	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if (result != null) {
			// Keeps the returned total in the task and writes the requested page size onto the
			// bean, for example pagesize 10, so the listener sees both.
			total = result.total;
			result.pagesize = pagesize;
		}
		if (listener != null) {
			Log.v("HXYTASK", "onPostExecute" + result);
			listener.onOver(result);
		}
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			try {
				// A type of 0 or less, which is the default, makes no request and leaves result
				// null. A positive type that matches none of the four constants also leaves result
				// null, though initBaseResult still runs.
				if (type > 0) {
					// getLinkContentList and getHotImgList take typeid, getSubjectTopicList takes
					// subjectid, and getInterestTagTopicList takes tag. All four also pass page,
					// pagesize and total.
					if (type == SqltConstants.TYPE_TOPIC_LIST) {
						result = RecommendAdo.getLinkContentList(typeid, page, pagesize,total);
					} else if (type == SqltConstants.TYPE_RETU_LIST) {
						result = RecommendAdo.getHotImgList(typeid, page, pagesize,total);
					} else if (type ==SqltConstants.TYPE_TOPIC_HUATI ) {
						result = RecommendAdo.getSubjectTopicList(subjectid, page, pagesize,total);
					} else if (type == SqltConstants.TYPE_TOPIC_XINGQU) {
						result = RecommendAdo.getInterestTagTopicList(tag, page, pagesize,total);
					}
					initBaseResult(result);
				}
			} catch (Error e) {
				// Errors and Exceptions from a request are printed, and the outer catch drops any
				// other Throwable. The listener still runs, and result stays null when the call
				// threw.
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {

		}
		return null;
	}

	public RecommendTopicTask setType(int type) {
		this.type = type;
		return this;
	}
	
	public RecommendTopicTask setSubjectid(int subjectid) {
		this.subjectid = subjectid;
		return this;
	}

	public RecommendTopicTask setTypeid(int typeid) {
		this.typeid = typeid;
		return this;
	}

	public RecommendTopicTask setTag(String tag) {
		this.tag = tag;
		return this;
	}

	public RecommendTopicTask setPageindex(int page) {
		this.page = page;
		return this;
	}

	public RecommendTopicTask setPagesize(int pagesize) {
		this.pagesize = pagesize;
		return this;
	}
	
	public RecommendTopicTask setTotal(int total) {
		this.total = total;
		return this;
	}

	public RecommendTopicTask setListener(RecommendTopicTaskListener _listener) {
		listener = _listener;
		return this;
	}

	public interface RecommendTopicTaskListener {
		void onOver(TopicListJsonBean result);
	}

}
