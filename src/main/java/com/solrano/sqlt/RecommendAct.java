/*
 * Shows one list that combines featured topics and menu entries for the app's channel id. read
 * opens the loading dialog and starts GetJingPingTask. Its callback wraps each non-null TopicBean,
 * then each non-null RecommendMenuBean, in a RecommendListItemBean, so topics come before menu
 * entries. It then sets a new RecommendListAdapter on the list.
 */
package com.solrano.sqlt;

import android.os.Bundle;
import android.widget.ListView;

import com.solrano.lexunbbs.bean.RecommendMenuBean;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.sqlt.adapter.RecommendListAdapter;
import com.solrano.sqlt.bean.RecommendListItemBean;
import com.solrano.sqlt.task.GetJingPingTask;
import com.solrano.sqlt.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 精品列表
 */
public class RecommendAct extends BaseActivity {
	private ListView community_recommend_first_listview_id ;
	private RecommendListAdapter adp ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.community_recommend_main);/**设置所需布局*/
		backkeyExit=false;
			initLogin();
			initView();/**初化各控件*/
			initEvent();
			// initView must run before initData, because read's callback writes to the list view
			// found there.
			initData();
	} 
	@Override
	protected void initView() {
		super.initView();
		community_recommend_first_listview_id = (ListView)findViewById(R.id.community_recommend_first_listview_id);
	}
	@Override
	protected void initEvent() {
		super.initEvent();
	}
	@Override
	protected void initData() {
		try{
			super.initData();
			if(headtitle!=null){
				headtitle.setText("精品");
			}
			read() ;
		}catch(Exception e){
			e.printStackTrace() ;
		}
	}
	
	/**
	 * Each call builds a new adapter instead of appending, so calling it again reloads the whole
	 * list.
	 */
	private void read (){
		try{
			showLoading();
			
			GetJingPingTask task = new GetJingPingTask(act) ;
			task.setParams(SystemUtil.getChannelid(act)) ;
			task.setListener(new GetJingPingTask.GetRecommendListListener(){

				@Override
				public void onOver(List<TopicBean> topicList,List<RecommendMenuBean> menulist) {
					try{
						List<RecommendListItemBean> list = new ArrayList<RecommendListItemBean>();
						// A null or empty list from the task adds no rows. An empty combined list
						// still gets an adapter.
						if(topicList != null && topicList.size() > 0){
							for(TopicBean bean : topicList){
								if(bean != null)
								list.add(new RecommendListItemBean(bean)) ;
							}
						}
						if(menulist != null && menulist.size() > 0){
							for(RecommendMenuBean bean : menulist){
								if(bean != null){
									RecommendListItemBean itembean = new RecommendListItemBean(bean);
									list.add(itembean) ;
								}
							}
						}
						adp = new RecommendListAdapter(act) ;
						adp.setList(list) ;
						community_recommend_first_listview_id.setAdapter(adp);
						
						hideLoading() ;
					}catch(Exception e){
						e.printStackTrace() ;
						hideLoading() ;
						String msg = "很抱歉，加载数据失败" ;
						showError(msg, true);
					}
				}
			}) ;
			task.exec() ;
		}catch (Exception e){
			e.printStackTrace() ;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
