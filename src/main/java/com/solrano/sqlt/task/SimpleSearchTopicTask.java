/*
 * Searches forums by keyword and hands the matches to a listener, with names that start with the
 * keyword moved to the front. The setters fill in the key and type and return the task so calls
 * can be chained. doInBackground fills the result field, and onPostExecute passes that result and
 * the key to the listener, unless stopResult has cleared the listener. If the key is empty, the
 * type is not 1, the call fails or the reply has no items, result keeps its old value, which is
 * null on a new task.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.text.TextUtils;

import com.solrano.common.task.Task;
import com.solrano.lexunbbs.ado.ForumAdo;
import com.solrano.lexunbbs.bean.ForumBean;
import com.solrano.lexunbbs.jsonbean.ForumJsonBean;

import java.util.ArrayList;
import java.util.List;

//根据关键字搜索版块
public class SimpleSearchTopicTask extends Task{

	private Activity act;
	private String searchKey = "";
	private int searchType = 1;//搜索类型 1:版块名
	/**
	 * pSize is both the page size asked of the server and the cap on how many items are copied.
	 */
	private int pSize = 100;
	private List<ForumBean> result;
	private SimpleSearchTopicTaskListener listener;
	
	public SimpleSearchTopicTask(Activity a) {
		super(a);
	}
	
	public SimpleSearchTopicTask setSearchKey(String _searchKey){
		searchKey = _searchKey;
		return this;
	}

	public SimpleSearchTopicTask setSearchType(int _searchType){
		searchType = _searchType;
		return this;
	}
	
	/**
	 * With the listener cleared, onPostExecute skips the callback, so a caller can drop a search
	 * it no longer needs without cancelling it.
	 */
	public void stopResult(){
		listener = null;
	}
	
	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if (listener != null) {
			listener.onOver(result,searchKey);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		try{
			if(!TextUtils.isEmpty(searchKey) && searchType > 0){
				ForumJsonBean forumBean;
				switch (searchType) {
				case 1:
					forumBean = ForumAdo.getSearchForumList(searchKey, 1, pSize, 0);
					// A list is built only when result is 1 and at least one item came back.
					if(forumBean != null && forumBean.result == 1 && forumBean.list.size() >0){
						result = new ArrayList<ForumBean>();
							// 以关键字开头的版块排到前面
							for (int i = 0; i < pSize && i < forumBean.list.size(); i++) {
								ForumBean fb = forumBean.list.get(i);
								if (fb != null && !TextUtils.isEmpty(fb.bname) && fb.bname.startsWith(searchKey)) {
									// Prefix matches go in at index 0, so they come out in reverse
									// server order: items A, Bx, By with key "B" become By, Bx, A.
									result.add(0, fb);
								}else{
									result.add(fb);
								}
						}
					}
					break;

				default:
					break;
				}
			}
		} catch(Exception e) {
			// Exceptions are only printed, and the listener is still called with whatever result
			// holds.
			e.printStackTrace();
		}
		return null;
	}

	public SimpleSearchTopicTask setListener(SimpleSearchTopicTaskListener _listener) {
		listener = _listener;
		return this;
	}

	public interface SimpleSearchTopicTaskListener {
		public void onOver(List<ForumBean> result , String sk);
	}
}
