/*
 * Loads a page of forum topics, picking a ForumAdo call by classify, ztid, parentid and orders. On
 * page 1 for a logged-in user, it also attaches that user's profile to the reply. The setters
 * configure the request and return the task for chaining. doInBackground fills result, and
 * onPostExecute records its total and stamps pagesize onto it before calling the listener. Nothing
 * is loaded when bid is not positive.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.ForumAdo;
import com.solrano.lexunbbs.ado.UserAdo;
import com.solrano.lexunbbs.jsonbean.ForumTopicJsonBean;
import com.solrano.lexunbbs.jsonbean.UserJsonBean;
import com.solrano.login.utils.LoginHelper;

public class TopicTask extends MyBaseTask {

	/**
	 * A value given to setUserid is replaced by the logged-in id whenever the profile is fetched.
	 */
	private int userid = 0;
	private int bid = 0;
	private int classify = 1;//0:全部，1:热门,2分类
	private int ztid = 0;
	private int parentid = 0;
	private int orders = 0;//0:不做排序,1:回复量升序,2:回复量降序,3:发帖时间升序(活动) ,4:发帖时间降序  ,5:最后回复时间升序 ,6:最后回复时间降序
	private int pageindex = 1;
	private int pagesize = 10;
	/**
	 * total is passed to every list call; it comes from setTotal or from the last finished load of
	 * this task.
	 */
	private int total = 0;

	private ForumTopicJsonBean result;
	/**
	 * setIslogin stores this flag, but the login check below asks LoginHelper instead.
	 */
	private boolean islogin = false;
	private TopicLoadListener listener;
	private Activity act;

	public TopicTask(Activity _act) {
		super(_act);
		act = _act;
	}

	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if(result != null){
			total = result.total;
			result.pagesize=pagesize;
		}
		if(listener != null){
			Log.v("HXYTASK", "onPostExecute" + result);
			listener.onOver(result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		super.doInBackground(params);
		try{
			if(bid > 0){
				// For classify 1 the hot list is loaded. For classify 2, ztid wins over parentid,
				// which wins over orders; for example ztid 0 and parentid 5 calls
				// getForumSubClassTopicList with 5. Any other classify leaves result untouched.
				if(classify == 1){
					// 版块话题列表，热门
					result = ForumAdo.getForumTopicList(bid, pageindex, pagesize, total);
				}else if (classify == 2){
					// 话题列表
					if (ztid > 0) {
						result = ForumAdo.getForumZtTopicList(bid, pageindex, pagesize, total, ztid);
					} else if (parentid > 0) {
						result = ForumAdo.getForumSubClassTopicList(bid, pageindex, pagesize, total, parentid);
					} else {
						// Only orders 4, 7 and 9 load anything here; any other value leaves result
						// unset.
						if (orders == 4 || orders == 7 ||orders == 9){
							result = ForumAdo.getForumTopicList(bid, pageindex, pagesize, total, orders, act);
						}
					}
				}

				LoginHelper lh = new LoginHelper(act);
				// The profile is fetched only on page 1, with a positive result and a logged-in
				// user. If result is still null at this point, the NullPointerException lands in
				// the catch below and initBaseResult is skipped.
				if (result.result > 0 && pageindex ==1 && lh.isLogin()) {
					// The user info call below uses the logged-in user's id.
					userid = lh.getUserid();
					UserJsonBean jbean = UserAdo.getUserInfo(userid);
					// The profile is attached only when the user lookup returns result 1.
					if (jbean != null && jbean.result == 1) {
						result.userBean = jbean.user;
					}
				}
				initBaseResult(result);
			}
		}catch(Error e){
			// Errors and Exceptions print their trace and any other Throwable is dropped; in every
			// case the listener later gets result as it stands.
			e.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}catch (Throwable t){

		}
		return null;
	}

	public TopicTask setBid(int bid) {
		this.bid = bid;
		return this;
	}

	public TopicTask setUserid(int userid) {
		this.userid = userid;
		return this;
	}

	public TopicTask setClassify(int classify) {
		this.classify =classify;
		return this;
	}

	public TopicTask setZtid(int ztid) {
		this.ztid = ztid;
		return this;
	}

	public TopicTask setParentid(int parentid) {
		this.parentid = parentid;
		return this;
	}

	public TopicTask setOrders(int orders) {
		this.orders = orders;
		return this;
	}


	public TopicTask setPageindex(int pageindex) {
		this.pageindex = pageindex;
		return this;
	}

	public TopicTask setPagesize(int pagesize) {
		this.pagesize = pagesize;
		return this;
	}

	public TopicTask setTotal(int total) {
		this.total = total;
		return this;
	}

	public TopicTask setIslogin(boolean islogin) {
		this.islogin = islogin;
		return this;
	}

	public TopicTask setListener(TopicLoadListener _listener) {
		listener = _listener;
		return this;
	}

	public interface TopicLoadListener {
		public void onOver(ForumTopicJsonBean result);
	}
}
