/*
 * Loads topic lists for one channel's circle home page, chosen by typeid. Type 1 reads recommended
 * posts, type 2 fetches a page straight from the network, and type 3 reads hot topics. Types 1 and
 * 3 use DBTopic rows stored under inner types 2 and 3. When rows exist they are returned, and
 * updateLocal runs afterwards on a new thread; when none exist, updateLocal runs at once.
 * updateLocal fetches through ClientAdo only when that list's per-channel timestamp is over two
 * hours old, then stores the rows and the timestamp. Any other typeid leaves result null, so the
 * listener receives null.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.ClientAdo;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunbbs.db.DBTopic;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;
import com.solrano.sqlt.BaseActivity;
import com.solrano.sqlt.util.CacheUtils;
import com.solrano.sqlt.util.SystemConfig;
import com.solrano.sqlt.util.SystemUtil;

import java.util.List;
import java.util.Random;

/**
 * 获取圈子首页贴子列表
 */
public class GetFPToicListTask extends MyBaseTask {

	private int typeid = 0;  // 1为从缓存读取推荐贴，2为从网络读取，3为从缓存读取热门话题
	
	private int argumentid;
	
	private String argumentvalue = "";
	
	/**
	 * total is sent with the network requests and, for hot topics, also written to the database.
	 */
	private int page, pagesize, total;
	
	private int cnid;
	
	private TopicListJsonBean result;
	
	private boolean isNeedCheckUpdateLocal = false;
	
	private final long TIME_GET_POST = 2 * 60 * 60 * 1000;  //推荐贴更新时间间隔
	
	private final long TIME_GET_HOT_TOPIC = 2 * 60 * 60 * 1000;  //热门话题更新时间间隔
	
	private GetFPToicListListener listener;
	
	private BaseActivity bact;
	
	public GetFPToicListTask(Activity act) {
		super(act);
		// The long sum is narrowed to int, so only its low 32 bits reach the inherited mTaskType.
		mTaskType = (int)(new Random().nextInt() + System.currentTimeMillis());
		cnid = SystemUtil.getChannelid(act);
		// bact stays null when the activity is not a BaseActivity; only typeid 1 uses it, to build
		// the CacheUtils.
		if(act instanceof BaseActivity) {
			bact = (BaseActivity)act;
		}
	}
	
	public GetFPToicListTask setCnid(int cnid) {
		this.cnid = cnid;
		return this;
	}
	
	public GetFPToicListTask setTypeid(int type){
		this.typeid=type;
		return this;
	}
	
	/**设置参数
	 * @param page 页码
	 * @param pagesize 每页条数
	 * @param total 总条数
	 */
	public GetFPToicListTask setParams(int page, int pagesize, int total){
		// This overload leaves argumentid and argumentvalue unchanged; the paging values feed
		// typeid 2 and the hot-topic fetch.
		this.page=page;
		this.pagesize=pagesize;
		this.total=total;
		return this;
	}
	
	/**设置参数
	 * @param page 页码
	 * @param pagesize 每页条数
	 * @param total 总条数
	 */
	public GetFPToicListTask setParams(int argumentid, String argumentvalue, int page, int pagesize, int total){
		// argumentid and argumentvalue reach only the typeid 2 network call.
		this.argumentid = argumentid;
		this.argumentvalue = argumentvalue;
		this.page=page;
		this.pagesize=pagesize;
		this.total=total;
		return this;
	}

	@Override
	protected void onPostExecute(String _result) {
		if (listener != null) {
			Log.v("HXYTASK", "onPostExecute" + result);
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
		if(typeid==1){
			int innertype=2;
			
			CacheUtils cache;
			cache=new CacheUtils(bact, "/cache");
			// The value read from this file survives only when DBTopic has no rows and updateLocal
			// skips the fetch because the last one is under two hours old; otherwise it is
			// replaced below.
			result = cache.readObjectFromFile(TopicListJsonBean.class, "DefaultNewBaseTopCache" + cnid);
			
			List<TopicBean> list=new DBTopic(mContext).get( cnid,innertype);
			
			if(list!=null&&list.size()>0){
				result = new TopicListJsonBean();
				result.errortype=0;
				result.result=1;
				result.list =list;
				// Marks that onPostExecute must start a background refresh.
				isNeedCheckUpdateLocal=true;
			} else
				updateLocal();
		}else if(typeid==2){
			// Type 2 never reads or writes local storage and never sets the refresh flag.
			result =ClientAdo.getTopicList( cnid,  argumentid,  argumentvalue,  page,  pagesize, total);
			initBaseResult(result);
		}else if(typeid == 3){
			int innertype = 3;
			
			List<TopicBean> list=new DBTopic(mContext).get(cnid, innertype);
			
			if(list!=null&&list.size()>0){
				result = new TopicListJsonBean();
				result.errortype=0;
				result.result=1;
				result.list =list;
				if(list != null && list.size() > 0) {
					// Reads the overall count back from the first stored row, since updateLocal
					// passed result.total to insertAll.
					result.total = list.get(0).total;
				}
				isNeedCheckUpdateLocal=true;
			} else {
				updateLocal();
			}
		}
		return null;
	}

	
	private void updateLocal(){
		try {
			if(typeid==1){
				int innertype=2;
				long lasttime = SystemConfig.getLong(mContext, "CIRCLE_LIST_POST_LAST_RECORD_TIME_" + cnid, 0);
				// For cnid 5 the key is CIRCLE_LIST_POST_LAST_RECORD_TIME_5; a value of 0 means
				// never fetched.
				if(lasttime <= 0 || (System.currentTimeMillis() - lasttime) > TIME_GET_POST){
					result =ClientAdo.getRecommendPicList( cnid);
					initBaseResult(result);
					if(result != null && result.result == 1){
						// The timestamp advances only on result == 1, so a failed fetch is retried
						// next time.
						SystemConfig.putLong(mContext, "CIRCLE_LIST_POST_LAST_RECORD_TIME_" + cnid, System.currentTimeMillis());
					}
					if(result != null && result.list != null && result.list.size() > 0) {
						new DBTopic(mContext).insertAll(cnid, innertype, result.list);
					}
				}
			}else if(typeid == 3) {
				int innertype = 3;
				new DBTopic(mContext).get(cnid, innertype);
				// Hot topics use their own key, so they age separately from the recommended posts.
				long lasttime = SystemConfig.getLong(mContext, "CIRCLE_LIST_BOTTOM_TOPICS_LAST_RECORD_TIME_" + cnid, 0);
				if(lasttime <= 0 || (System.currentTimeMillis() - lasttime) > TIME_GET_HOT_TOPIC){
					// Uses the page, pagesize and total given through setParams.
					result =ClientAdo.getRecommendTopicList(cnid,  page,  pagesize, total);
					initBaseResult(result);
					if(result != null && result.result == 1){
						SystemConfig.putLong(mContext, "CIRCLE_LIST_BOTTOM_TOPICS_LAST_RECORD_TIME_" + cnid, System.currentTimeMillis());
					}
					if(result != null && result.list != null && result.list.size() > 0) {
						new DBTopic(mContext).insertAll(cnid, innertype, result.list, result.total);
					}
				}
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}
	
	/**
	 * 获取监听器
	 */
	public interface GetFPToicListListener{
		/**获取后的运行方法
		 * @param topicResult 返回的结果
		 */
		void onOver(TopicListJsonBean topicResult);
	}
	
	public GetFPToicListTask setListener(GetFPToicListListener _listener) {
		this.listener=_listener;
		return this;
	}

}
