/*
 * Takes a user off a blacklist through BzEditAdo in one of two ways, chosen by t, and passes the
 * response bean to the listener. Callers set bid, topicid and blackuserid with setparam, and the
 * mode with settype, before running the task.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BzEditAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

/**
 * 将用户移出黑名单
 */
public class LetUserRemoveBlackTask extends MyBaseTask {
	private int bid;
	private int topicid;
	private int blackuserid;
	private BaseJsonBean result;
	private LetUserRemoveBlackListener listener;
	private int t;// 2: 解禁; 其他: 删除黑名单记录
	public LetUserRemoveBlackTask(Activity act) {
		super(act);
	}

	@Override
	protected String doInBackground(String... params) {
		// t defaults to 0, so the delete call runs unless settype(2) was called. The release call
		// does not send topicid.
		if(t == 2){
			result = BzEditAdo.relaseBlackUser(bid,blackuserid);
		}else{
			result = BzEditAdo.deleteBlackUser(bid, topicid, blackuserid);
		}
		initBaseResult(result);
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The listener gets the bean field, not the String argument, which doInBackground returns
		// as null.
		listener.onOver(this.result);
	}

	public LetUserRemoveBlackTask setparam(int bid,int topicid,int blackuserid) {
		this.bid = bid;
		this.topicid = topicid;
		this.blackuserid = blackuserid;
		return this;
	}
	public LetUserRemoveBlackTask setListener(LetUserRemoveBlackListener listener) {
		this.listener = listener;
		return this;
	}

	public interface LetUserRemoveBlackListener {
		void onOver(BaseJsonBean result);
	}
	//设置移出方式
	public LetUserRemoveBlackTask settype(int t){
		this.t = t;
		return this;
	}
}
