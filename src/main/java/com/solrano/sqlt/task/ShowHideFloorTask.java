/*
 * Loads more replies for a topic through ReplyAdo.showMoreRlyList and hands the result bean to an
 * optional listener. Chained setters give the topic id, reply id and board id. doInBackground
 * queries only when bid is positive and passes the result to initBaseResult. onPostExecute
 * forwards the field.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.ReplyAdo;
import com.solrano.lexunbbs.jsonbean.TopicRlyMoreJsonBean;

public class ShowHideFloorTask extends MyBaseTask {
	private int topicid = 0;

	private long rlyid = 0;

	private int bid = 0;

	private TopicRlyMoreJsonBean result;

	private ShowHideFloorTaskListener listener;

	public ShowHideFloorTask(Activity act) {
		super(act);
	}

	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if (listener != null) {
			Log.v("HXYTASK", "onPostExecute" + result);
			listener.onOver(result);
		}
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... p) {
		try {
			// bid must be set above 0 for any query; topicid and rlyid default to 0 and are sent
			// as they are.
			if (bid > 0) {
				result = ReplyAdo.showMoreRlyList(topicid, rlyid, bid);
				initBaseResult(result);
			}
		} catch (Error e) {
		} catch (Exception e) {
		} catch (Throwable e) {

		}
		return null;
	}

	public ShowHideFloorTask setTopicid(int topicid) {
		this.topicid = topicid;
		return this;
	}

	public ShowHideFloorTask setRlyid(long rlyid) {
		this.rlyid = rlyid;
		return this;
	}

	public ShowHideFloorTask setBid(int bid) {
		this.bid = bid;
		return this;
	}

	public ShowHideFloorTask setListener(ShowHideFloorTaskListener _listener) {
		this.listener = _listener;
		return this;
	}

	public interface ShowHideFloorTaskListener {
		void onOver(TopicRlyMoreJsonBean result);
	}

}
