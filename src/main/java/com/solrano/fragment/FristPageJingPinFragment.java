/*
 * Shows a paged list of posts in a pull-to-refresh list, with a swipeable carousel header built
 * from the top items returned by each load. onCreateView wires the views and listeners, then
 * starts the first load. read(ispullRefresh, isLoadingNexts) is the one path for the first page,
 * pull-to-refresh and next-page loads. The fields isreading, isover, pageindex and adapter hold
 * the paging state shared by the scroll listener, the refresh task and the task callback;
 * initListViewPage resets them before any reload from page 1.
 */
package com.solrano.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPostListView;
import com.solrano.lexunbbs.bean.IndexContentBean;
import com.solrano.lexunbbs.bean.IndexTopcontentBean;
import com.solrano.lexunbbs.jsonbean.IndexContentJsonBean;
import com.solrano.lexunbbs.jsonbean.IndexTopcontentJsonBean;
import com.solrano.sqlt.BaseActivity;
import com.solrano.sqlt.DetailAct;
import com.solrano.sqlt.R;
import com.solrano.sqlt.adapter.FristPageJingPinAdapter;
import com.solrano.sqlt.task.GetIndexContentTask;
import com.solrano.sqlt.task.PullToRefreshTask;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SystemUtil;
import com.solrano.sqlt.view.MyChildPostViewpager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

 public class FristPageJingPinFragment extends BaseFragment{
	 private FristPageJingPinAdapter adapter;
	 private PullToRefreshPostListView community_recommend_first_listview_id;
	 private ListView listview;
	 private boolean isShowImg=true;
	 private View postlayout;
	 /**
	  * Carousel pages, one inflated view per top item, rebuilt by setPostHead and indexed directly
	  * by MyAdapter.
	  */
	 List<View> data;
	 LayoutInflater minflater;
	 
	 private int typeid=4;
	 /**是否在请求中**/
	 private boolean isreading=false;
	 
	 /**是否加载完**/
	 private boolean isover=false;
	 /**当前页**/
	 private int pageindex=1;
	 /**帖子总数**/
	 private int total=0;
	 
	  
	 /**
	  * Order matters: setContentView supplies mainview for initView, initView finds listview
	  * before initEvent attaches the scroll listener to it, and initData starts the first load
	  * last.
	  */
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
	 		Bundle savedInstanceState) {
	 	setContentView(inflater, R.layout.community_recommend_huati_quwei_main);
	 	minflater = inflater;
	 	// isShowImg decides whether setPostHead requests carousel images at all.
	 	isShowImg =	SystemUtil.checkIsShowImgs(act, isShowImg);
	 	initView();
	 	initEvent();
	 	initData();
	 	
	 	return mainview;
	 }

	@Override
	protected void initView(){
		super.initView();
		
		community_recommend_first_listview_id = (PullToRefreshPostListView) mainview.findViewById(R.id.community_recommend_huati_quwei_listview_id);
		community_recommend_first_listview_id.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
	            @Override
	            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
	                String label = DateUtils.formatDateTime(act, System.currentTimeMillis(),
	                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
	                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
	                
	                // The refresh work runs through PullToRefreshTask, which is given the list
	                // view; the label set above records when this pull started.
	                PullToRefreshTask task = new PullToRefreshTask(act);
	            		task
	            		.setContext(context)
	            		.setPullToRefreshListView(community_recommend_first_listview_id);
	            		task.setListener(new PullToRefreshTask.PullToRefreshWork() {
	            	
	            		@Override
	            		public void onCompleted() {
	            			
	            		}
	            		
	            		@Override
	            		public void doWorking() {
	            			// Pull to refresh restarts from page 1; ispullRefresh keeps the
	            			// full-screen loading message from showing over the pulled list.
	            			// read() changes views, so it runs on the UI thread.
	            			act.runOnUiThread(new Runnable() {
	            				public void run() {
	            					initListViewPage();
	            					read(true,false);
	            				}
	            			});
	            		}
	            	}).exec();			
	            }
	    });
		
		// Header, adapter and scroll listener all go on this inner ListView, not on the
		// pull-to-refresh wrapper.
		listview = community_recommend_first_listview_id.getRefreshableView();
		setBottomView(listview);
	}
	
	/**
	 * Rebuilds the carousel header from top.list; null or empty input leaves any existing header
	 * in place. The previous header is removed first so repeated loads don't stack headers, then
	 * one page view is inflated per item and the new header is added at the end.
	 */
	public void setPostHead(ListView listview,final IndexTopcontentJsonBean top){
		
		if(top==null || top.list==null || top.list.size()<=0){
			return;
		}
		
		final List<IndexTopcontentBean> list = top.list;
		View necessary = postlayout;
   	 try {
   		 listview.removeHeaderView(necessary);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		data = new ArrayList<View>();
		
		for (IndexTopcontentBean bean : list) {
			View view = minflater.inflate(R.layout.test_post_page, null);
			TextView tv = (TextView)view.findViewById(R.id.fristpage_jingpin_top_title);
			ImageView img = (ImageView)view.findViewById(R.id.fristpage_jingpin_top_img);
			tv.setText(bean.title);
			if(isShowImg){
				ImageLoader.getInstance().displayImage(bean.imgurl, img);
			}
			data.add(view);
		}
		
		postlayout = minflater.inflate(R.layout.forum_item_page_post, null);
   	 	LinearLayout index_post_tag = (LinearLayout)postlayout.findViewById(R.id.index_post_tag);
   	 	MyChildPostViewpager post = (MyChildPostViewpager)postlayout.findViewById(R.id.index_page_post);
   	 	// One indicator dot per item, switching between the focused and normal drawables.
   	 	post.setOvalLayout(list.size(), context,index_post_tag, R.layout.mtfsy_ad_bottom_item,R.id.lxsqxg_mtcfsy_ad_item_v,R.drawable.xiaoyuan_foc, R.drawable.xiaoyuan_nor);
   	/**设置根据屏幕比例显示轮播图**/
   	 int maxwidth= SystemUtil.getDeviceInfo(act)[0];
   	 // The height keeps an 8:3 ratio to the screen width, e.g. 1080 px wide gives 1080*3/8 = 405
   	 // px; the width of -1 is MATCH_PARENT.
   	 int height=maxwidth*3/8;
   	 android.widget.RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, height);
	 post.setLayoutParams( lp);
   	 post.setAdapter(new MyAdapter());
   	 
	 post.setOnclickPageListener(new MyChildPostViewpager.OnclickPageListener() {
			
			@Override
			public void Onclick(int pos) {
				try {
					IndexTopcontentBean bean = list.get(pos);
					if (bean.typeid == 2) {//专题页
						SystemUtil.toZhuantiPage(act, bean.topicid);
					}else if(bean.typeid == 6 || bean.typeid == 7){//活动页面
						if(initLogin().isLogin(1)){
							SystemUtil.toHuodongPage(act, bean.topicid, bean.typeid==6?1:2);
						}
					}else{
						if(list.get(pos).topicid<=0&&!TextUtils.isEmpty(list.get(pos).url)){
							SystemUtil.openWebSiteVPostUser(act, list.get(pos).url);
							return;
						}
						Intent intent = new Intent(act, DetailAct.class);
						intent.putExtra("topicid", list.get(pos).topicid);
						act.startActivity(intent);
					}
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
	 	});
   	 
   	listview.addHeaderView(postlayout);
	}

	 /**
	  * Redraws the current rows without reloading them.
	  */
	 public void updata() {
		 if(adapter!=null){
			 adapter.notifyDataSetChanged();
		 }
	 }

	@Override
	protected void initEvent() {
		super.initEvent();
		// Tapping the error layout retries from page 1, just as a pull-to-refresh does.
		clickerrorLayout = new BaseActivity.ClickErrorLayout() {
			
			@Override
			public void onClick() {
				initListViewPage();
				read(true, false);
			}
		}; 
		
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 判断不滑动的地方是否到了底部，如果是则下一页
					if (view.getLastVisiblePosition() == view.getCount() - 1&&!isreading) {//最后一个且没在读取
						pageindex=pageindex+1;
						read(false,true);
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
				default:
					break;
				}				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
	}
	
	
	
	private void initData() {
		initListViewPage();
		read();
	}
	
 /**
  * Plain load: not a pull-to-refresh and not a next page, so page 1 shows the loading message.
  */
 public void read() {
 	read(false,false);
 }
	
	private android.os.Handler.Callback h = new android.os.Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				
				break;
			case 0:
				
				break;
			}
			return false;
		}
	};
	
	

	/**
	 * Sends message 1 to callback h after the given delay in milliseconds.
	 */
	private void startLoadImgsDelay(long time) {
		new Handler(h).sendEmptyMessageDelayed(1, time);
	}
	/**
	 * Clearing adapter makes the next successful read create and set a new adapter, so old rows
	 * are replaced instead of appended.
	 */
	public void initListViewPage(){
		pageindex=1;total=0;isreading=false;adapter=null;isover=false;
	}
	/**
	 * Loads page pageindex with 20 posts per request. It returns at once while a request is
	 * running or after the last page, so overlapping scroll events can't start a second request.
	 * isLoadingNexts marks a scroll-triggered page so that a failed or empty result can roll
	 * pageindex back.
	 */
	private void read(final boolean ispullRefresh, final boolean isLoadingNexts){
		if(isreading||isover){
			return;
		}
		hideError();
		if(pageindex==1&&!ispullRefresh){
			showError("正在加载",true);
		}
		// Set before the task starts and cleared in the callback, so the whole request counts as
		// busy.
		isreading=true;
		GetIndexContentTask task = new GetIndexContentTask(act);
		task.setParams(pageindex, 20,ispullRefresh);
		task.setListener(new GetIndexContentTask.GetIndexContentListener() {
			
			@Override
			public void onOver(IndexContentJsonBean result,IndexTopcontentJsonBean resulttop) {
				try {
					hideError();
					
					System.out.println("精品界面 "+(result!=null?result.result:null));
					// A top list arriving with any page rebuilds the carousel header.
					if(resulttop!=null){
						setPostHead(listview,resulttop);
					}
					// total is taken only from a successful first page.
					if(result!=null&&pageindex==1&&result.result==1){
						total=result.total;
					}
					
					// On error, page 1 hides the list and shows the error layout, while later
					// pages only show a toast. A scroll-triggered page steps the index back one,
					// so the next scroll retries the same page.
					if(result!=null&&result.result!=1){//出错
						if(pageindex==1){
							listview.setVisibility(View.GONE);
							showError(result.msg, true);
						}else{
							hideBottomView();
							Msg.show(context, result.msg);
						}
				
						if(isLoadingNexts&&pageindex>1){//上拉加载
							isreading=false;pageindex--;
							hideBottomView();
							return;
						}
						
					}else {
						if(result!=null){
							List<IndexContentBean> list = result.list;
							
							if(list.size()<=0&&!ispullRefresh&&pageindex==1){
								showError(null, true);
							}else{
								hideError();
							}
							
							// The first result after a reset creates the adapter; later pages
							// append to it.
							if(adapter==null){
								adapter = new FristPageJingPinAdapter(act, FristPageJingPinFragment.this, list);
								listview.setAdapter(adapter);
							}else{
								adapter.add(list);
							}
							startLoadImgsDelay(200);
							
							
							// An empty next page undoes the increment, so pageindex stays on the
							// last page that had rows.
							if(list.size()<=0&&isLoadingNexts&&pageindex>1){//上拉加载
								isreading=false;pageindex--;
								hideBottomView();
								listview.setVisibility(View.VISIBLE);
								return;
							}
							
							// Last-page check: with total 45 and pagesize 20, ceil(2.25) = 3, so
							// page 3 calls loadOver, while pages 1 and 2 show the next-page
							// footer.
							if(pageindex>=Math.ceil((double)result.total/result.pagesize)){//没有下一页
								loadOver();
								if(pageindex==1){
									/**底部不想看试的隐藏**/
									hideBottomView();
								}
							}else{
								showBottomNext(null);
							}
							
							listview.setVisibility(View.VISIBLE);
							
						}
					}

					
					
					/**底部不显示**/
					if(!isover){
						// While more pages remain, the request is marked finished here; after
						// loadOver, isover already blocks further reads.
						isreading=false;
						hideBottomView();
					}
					
					// Pull-to-refresh skips hideLoading, since it never shows the loading message.
					if(!ispullRefresh){
						hideLoading(200);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		// Before the request runs, later pages show the next-page footer and page 1 hides it.
		if(pageindex>1){
			showBottomNext(null);
		}else{
			hideBottomView();
		}
		task.start();
	}
	
	/**
	 * Only initListViewPage clears isover again.
	 */
	private void loadOver(){
		isover=true;
		showBottomLast(null);
	}
	 
	 
	 /** 适配器类 **/
		public class MyAdapter extends PagerAdapter {
			/**
			 * The pager adds and removes these same stored views rather than creating new ones.
			 */
			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(data.get(position));
			}
			/**
			 * Each page's key is its own view, so isViewFromObject compares by identity.
			 */
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(data.get(position));
				return data.get(position);
			}
			@Override
			public int getCount() {
				return data.size();
			}
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return (view == object);
			}

		}

}
