/*
 * Fetches one page of circles through ForumAdo, choosing the call by typeid. The result goes to
 * initBaseResult. onPostExecute copies the server's total into the total field, stamps the
 * requested pagesize onto the result, and then calls the listener. Any Error or Exception in the
 * fetch is swallowed, leaving result null or partly handled.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.solrano.lexunbbs.ado.ForumAdo;
import com.solrano.lexunbbs.jsonbean.ForumJsonBean;

public class GetForumListTask extends MyBaseTask {

	private ForumJsonBean result;
	
	private int userid = 0; //用户id
	
	private int typeid = 1; //1为首页推荐，2为浏览历史，3为搜索结果，4分类浏览
	
	private int cid = 0;   // 分类id
	
	/**
	 * It has no setter, so every type 1 request passes 7.
	 */
	private int forumTypeId = 7;//论坛分类圈子和分类圈子的用户分类
	
	private String keyword;  //关键字
	
	private int pageindex = 1;
	
	private int pagesize = 20; 
	
	private int total = 0;
	
	private GetForumListListener listener;
	
	private Context context;
	
	public GetForumListTask(Activity act) {
		super(act);
	}
	
	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		// The total field now holds the count from the reply. It is the value the search and
		// category calls send if this instance is queried again, unless setTotal changes it.
		if(result!=null){
			total=result.total;
			result.pagesize=pagesize;
		}
		if(listener != null) {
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
		try {
			// Type 4 and any unlisted typeid both call getCircleClassForumList. Type 2 ignores the
			// paging values and uses userid and context instead.
			if(typeid==1)
				result =ForumAdo.getTop50ForumList(forumTypeId,pageindex,pagesize);
			else if(typeid==2)
				result =ForumAdo.getLastestVisitForum(userid,context);
			else if(typeid==3)
				result =ForumAdo.getSearchForumList(keyword, pageindex, pagesize, total);
			else if(typeid==4)
				result =ForumAdo.getCircleClassForumList(cid,pageindex,pagesize,total);
			else 
				result =ForumAdo.getCircleClassForumList(cid,pageindex,pagesize,total);
			initBaseResult(result);
		} catch (Error | Exception e) {
		}
			
		return null;
	}
	
	public  GetForumListTask setUserid(int userid){
		this.userid=userid;
		return this;
	}
	
	public GetForumListTask setType(int _typeid){
		typeid=_typeid;
		return this;
	}
	
	public GetForumListTask setCid(int cid){
		this.cid=cid;
		return this;
	}
	
	public GetForumListTask setKeyword(String _keyword) {
		this.keyword=_keyword;
		return this;
	}
	
	/**
	 * Only type 2 reads this; the field is null unless set here.
	 */
	public GetForumListTask setContext(Context _context) {
		this.context=_context;
		return this;
	}
	
	public GetForumListTask setPagesize(int _pagesize) {
		this.pagesize=_pagesize;
		return this;
	}

	public GetForumListTask setPage(int _page) {
		this.pageindex=_page;
		return this;
	}
	
	/**
	 * Sent only with the search (3) and category (4 and others) calls.
	 */
	public GetForumListTask setTotal(int total) {
		this.total=total;
		return this;
	}
	
	/**
	 * 获取监听器
	 */
	public interface GetForumListListener{
		/**获取后的运行方法
		 * @param forumResult 返回的结果
		 */
		void onOver(ForumJsonBean forumResult);
	}
	
	public GetForumListTask setListener(GetForumListListener _listener) {
		this.listener=_listener;
		return this;
	}
}
