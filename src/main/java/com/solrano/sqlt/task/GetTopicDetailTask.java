/*
 * Loads the bean returned by TopicAdo.editContent for a topic id and gives it to the listener
 * together with a TopicBean, a list position and a MyListAct set by the caller. Those three values
 * are only carried through the task unchanged, so the listener receives them alongside the
 * content.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.content.Context;

import com.solrano.lexunbbs.ado.TopicAdo;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunbbs.jsonbean.TopicContentEditJsonBean;
import com.solrano.sqlt.MyListAct;

public class GetTopicDetailTask extends MyBaseTask {
	private TopicContentEditJsonBean result;
	private Context context;
	private Activity act;
	private GetTopicDetailListener listener;
	private TopicBean info;
	private int itemPos;
	private MyListAct myAct;

	public GetTopicDetailTask(Activity _act) {
		super(_act);
		this.act = _act;
		this.context = _act;
	}

	/**
	 * Defaults to 0 when setTopicid is not called; it is the only value passed to editContent.
	 */
	private int topicid;

	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if (listener != null) {
			listener.onOver(result, info, itemPos, myAct);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			result = TopicAdo.editContent(topicid);
			initBaseResult(result);
		} catch (Exception ea) {
			// The failure is only printed; result stays null on a first run, while info, itemPos
			// and myAct are still delivered.
			ea.printStackTrace();
		}

		return null;
	}

	public GetTopicDetailTask setMyAct(MyListAct _myAct) {
		myAct = _myAct;
		return this;
	}

	public GetTopicDetailTask setTopicid(int _topicid) {
		topicid = _topicid;
		return this;
	}

	public GetTopicDetailTask setTopicInfo(TopicBean _info) {
		info = _info;
		return this;
	}

	public GetTopicDetailTask setTopicItemPos(int _itemPos) {
		itemPos = _itemPos;
		return this;
	}

	public GetTopicDetailTask setListener(GetTopicDetailListener _listener) {
		listener = _listener;
		return this;
	}

	public interface GetTopicDetailListener {
		public void onOver(TopicContentEditJsonBean result, TopicBean info,
				int itemPos, MyListAct myAct);
	}
}
