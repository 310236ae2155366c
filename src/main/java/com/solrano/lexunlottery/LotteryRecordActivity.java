/*
 * Shows a paged list of award log entries for one activity id. Entries come from
 * RewardAdo.getAwardLog in background tasks and are added to the list field that feeds the
 * AwardAdpter. onCreate runs initView, initData and initEvent in that order: views and the list
 * footer are built first, then the adapter is bound and the first page is requested, then the
 * scroll listener loads the next page when the list rests at its bottom. Pull-to-refresh fetches
 * page 1 again and replaces the list. Both load paths share the page counter and the isreading
 * flag.
 */
package com.solrano.lexunlottery;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.clientaward.ado.RewardAdo;
import com.solrano.clientaward.bean.AwardLogBean;
import com.solrano.clientaward.jsonbean.AwardLogJsonBean;
import com.solrano.lexunlottery.adapter.AwardAdpter;
import com.solrano.lexunlottery.task.CommonTask;
import com.solrano.lexunlottery.task.OnTaskListener;
import com.solrano.lexunlottery.task.PullToRefreshTask;
import com.solrano.lexunlottery.util.SystemUtil;
import com.solrano.lexunlottery.view.Msg;
import com.solrano.lexunspecalwindow.customerview.BottomLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class LotteryRecordActivity extends BaseActivity implements View.OnClickListener {

	AwardAdpter awardAdpter;
	ListView awardListView;
	
	//列表底部显示“加载更多”的区域
    BottomLinearLayout bottomview;
    
    LinearLayout	id_empty_list_ly;

	 
	PullToRefreshListView pullToRefreshListView;
	 
	public LotteryRecordActivity() {
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.lottery_list_awards);
		
		setScrollFinish();
		// initView must run before initData, because initData binds the adapter to awardListView,
		// which initView assigns.
		initView();
		initData();
		initEvent();
	}
	
	@Override
	public void initView() {
		
		findViewById(R.id.lottery_head_id_back).setOnClickListener(this);
		
		// Set a listener to be invoked when the list should be refreshed.
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lottery_list_id_awards);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Do work to refresh the list here.
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label); 
				PullToRefreshTask task = new PullToRefreshTask(LotteryRecordActivity.this);
				task.setContext(LotteryRecordActivity.this)
					.setPullToRefreshListView(pullToRefreshListView);
				task.setListener(new PullToRefreshTask.PullToRefreshWork() {
					// doWorking sets this on the background thread and onCompleted reads it after
					// the task ends; it stays null when the request fails or result is not 1.
					List<AwardLogBean> tmplist;
					@Override
					public void onCompleted() {
						isreading = false;
						if(tmplist != null){
							// Page 1 was just reloaded, so the next scroll load asks for page 2; a
							// refresh that got no list leaves list and page unchanged.
							page = 2;
							list.clear();
							list.addAll(tmplist);
							awardAdpter.notifyDataSetChanged();
						}
					}
					@Override
					public void doWorking() {
						Log.e(TAG, "doWorking========================");
						Log.v(TAG, "onTaskDo   page:"+page);
						// A refresh always asks for page 1, whatever the current page value is.
						AwardLogJsonBean awardLogJsonBean = RewardAdo.getAwardLog(activity_id, 1, PAGE_SIZE, 0);
						// This logs awardLogJsonBean only when the request returned one.
						if (awardLogJsonBean != null) Log.v(TAG, "page:"+page+"--size:"+PAGE_SIZE+"--result:"+awardLogJsonBean.result+"msg:"+awardLogJsonBean.msg);
						if (awardLogJsonBean != null && awardLogJsonBean.result == 1) {
							if(awardLogJsonBean.list != null){
								tmplist = awardLogJsonBean.list;
							}
						}
					}
				}).exec();
				
			}
		});
		 
		// The footer and adapter go on the inner ListView returned here, not on the
		// pull-to-refresh wrapper.
		awardListView = pullToRefreshListView.getRefreshableView();
		
        //生成列表视图之后，才有实例化
        bottomview = setBottomView(awardListView);
	}

	@Override
	public void initData() {
		// A missing extra gives -1, and any negative id falls back to 9, the same as the field's
		// default.
		activity_id= getIntent().getIntExtra("activity_id", -1);
		if(activity_id<0){
			activity_id = 9;
		}
		
		// The adapter is given the list field; both load paths change that list and then call
		// notifyDataSetChanged.
		awardAdpter = new AwardAdpter(this,list,null);
		awardListView.setAdapter(awardAdpter);
		
		read(false);
	}
	
	
	
	@Override
	public void initEvent() {
		awardListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch(scrollState){
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					//滚动到了底部
					if(view.getLastVisiblePosition()==view.getCount()-1)
					{
						Log.v(TAG, "滚到了最底部,可以读取数据了");
						// Skips a new load while one is still running.
						if(!isreading) {
							read(false);
				     	}
					}
					break;
				  default:
					  break;
			}
			}
		});
		
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.lottery_head_id_back){
			finish();
		}
	}
	
	/**
	 * 
	* @MethodsName: setBottomView 
	* @Description: 设置底部显示的区域
	* @Param: 
	* @Return: 
	 */
	protected BottomLinearLayout setBottomView(ListView listview){
		// Returns null when listview is null or when inflating or adding the footer throws,
		// because the exception is swallowed; read then passes that null bottomview to SystemUtil.
		BottomLinearLayout layout=null;
		try{
			if(listview!=null){
				LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    	layout= (BottomLinearLayout)inflater.inflate(R.layout.flea_market_loading, null);
				layout.showBottomNext(null);
				listview.addFooterView(layout);
			}
		}catch (Exception e) {
		}
		return layout;
	}
	
	final int PAGE_SIZE = 15;
	/**
	 * Next page to request: read moves it on only after a non-empty page, and a refresh sets it to
	 * 2.
	 */
	int page = 1;
	int activity_id = 9;
	/**
	 * Set true in onTaskStart and false when either load path finishes.
	 */
	boolean isreading =false;//是否在读取数据
	List<AwardLogBean> list = new ArrayList<AwardLogBean>();
	
	final	int	REFESH_DATA = 10;
	
	/**
	 * 
	* @MethodsName: read 
	* @Description: 读取数据
	* @Param: true 表示不显示加载对话框和底部加载区域;false 表示显示
	* @Return: void
	 */
	public void read(boolean b){
		if(!isreading){
			// The loading dialog appears only for the first page and only when b is false.
			if(page == 1){
				if(!b){
					Msg.showdialog(LotteryRecordActivity.this, "正在加载中...");
				}
			}
			Log.v(TAG, "read   page:"+page);
			if(!b){
				SystemUtil.showListViewBottom(awardListView, bottomview);
			}
			new CommonTask().setListener(new OnTaskListener() {
				
				// Starts empty, so onTaskOver adds nothing when the request fails or result is not
				// 1.
				List<AwardLogBean> tmplist = new ArrayList<AwardLogBean>();
				
				@Override
				public void onTaskStart() {
					isreading = true;
				}
				
				@Override
				public void onTaskOver(Object val) {
					Log.v(TAG, "onTaskOver   page:"+page+"--tmplist size:"+tmplist.size());
					isreading = false;
					if(tmplist != null){
						list.addAll(tmplist);
						awardAdpter.notifyDataSetChanged();
					}
        			if(!b){
        				Msg.hideDialog();
        				SystemUtil.hideListViewBottom(awardListView, bottomview);
					}
				}
				
				@Override
				public void onTaskDo() {
					Log.v(TAG, "onTaskDo   page:"+page);
					AwardLogJsonBean awardLogJsonBean = RewardAdo.getAwardLog(activity_id, page, PAGE_SIZE, 0);
					// This logs awardLogJsonBean only when the request returned one.
					if (awardLogJsonBean != null) Log.v(TAG, "page:"+page+"--size:"+PAGE_SIZE+"--result:"+awardLogJsonBean.result+"msg:"+awardLogJsonBean.msg);
					if (awardLogJsonBean != null && awardLogJsonBean.result == 1) {
						if(awardLogJsonBean.list != null){
							tmplist = awardLogJsonBean.list;
							// The page number moves on only when rows came back. Example: page 1
							// returns 15 rows, so page becomes 2; page 2 then returns 0 rows, so
							// page stays 2 and the next bottom scroll asks for page 2 again.
							if(tmplist.size()>0){
								page++;
							}
						}
					}
				}
			}).execute();
		}
	}

	
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Shows the empty-list tip when list has no entries and hides it otherwise.
			if(msg.what == REFESH_DATA){
				//处理数据
				showEmptyLayout(list.size() == 0, "抽奖记录为空");
			}
		}
	};
	
	/**
	 * Looks up the empty container once and keeps it; shows it with text when isshow is true,
	 * otherwise hides it, and prints any exception.
	 */
	public void showEmptyLayout(boolean isshow, String text) {
		try {
			if(id_empty_list_ly == null) {
				id_empty_list_ly = (LinearLayout) findViewById(R.id.id_empty_list_ly);	
			}
			if(id_empty_list_ly != null && isshow) {
				id_empty_list_ly.setVisibility(View.VISIBLE);
				TextView tips = (TextView) id_empty_list_ly.findViewById(R.id.no_wlan_layout_text_tip_id);
				tips.setText(text);
			}else {
				id_empty_list_ly.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
