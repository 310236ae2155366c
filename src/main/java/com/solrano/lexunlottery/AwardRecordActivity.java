/*
 * Shows a paged list of award-log entries for one activity, plus a grid of merchant ads that is
 * filled once. onCreate runs initView, initData and initEvent in that order. initData picks the
 * activity id and calls read, whose task fetches one page in onTaskDo and appends it to the shared
 * list in onTaskOver. Scrolling to the bottom calls read for the next page. Pull-to-refresh
 * fetches page 1, replaces the list and resets page to 2. The isreading flag keeps loads from
 * overlapping, and every load ends by posting REFESH_DATA so the empty view matches the list.
 */
package com.solrano.lexunlottery;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.clientaward.ado.RewardAdo;
import com.solrano.clientaward.bean.AwardLogBean;
import com.solrano.clientaward.bean.MerchantBean;
import com.solrano.clientaward.jsonbean.AwardLogJsonBean;
import com.solrano.lexunlottery.adapter.AdAdapter;
import com.solrano.lexunlottery.adapter.AwardAllAdpter;
import com.solrano.lexunlottery.task.CommonTask;
import com.solrano.lexunlottery.task.OnTaskListener;
import com.solrano.lexunlottery.task.PullToRefreshTask;
import com.solrano.lexunlottery.util.SystemUtil;
import com.solrano.lexunlottery.view.Msg;
import com.solrano.lexunspecalwindow.customerview.BottomLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AwardRecordActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Backing list for awardAdpter: read appends to it, refresh clears and refills it, and the
	 * handler checks its size to decide on the empty view.
	 */
	List<AwardLogBean> list = new ArrayList<AwardLogBean>();
	final int PAGE_SIZE = 15;
	/**
	 * Next page to request; read increments it only when a page returns at least one entry.
	 */
	int page = 1;
	/**
	 * The initial 12 is always replaced in initData before any request is made.
	 */
	int activity_id = 12;
	ListView awardListView;
	BottomLinearLayout bottomview;
	/**
	 * Once set, later reads ignore whatever ad list their response carries.
	 */
	boolean is_initAD=false;
	List<MerchantBean> ad_list=new ArrayList<MerchantBean>();
	AdAdapter adAdapter;
	AwardAllAdpter awardAdpter;
	PullToRefreshListView pullToRefreshListView;
	/**
	 * Set in onTaskStart and cleared when a task finishes; the refresh path only clears it.
	 */
	boolean isreading = false;
	LinearLayout id_empty_list_ly;
	GridView ad_gridView;
	LinearLayout ad_layout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lottery_list_awards_all);
		// Repeated here because the call in BaseActivity.onCreate runs before setContentView, so
		// the sliding view cannot be found there yet.
		setScrollFinish();
		// Order matters: initData and initEvent use awardListView and ad_gridView, which initView
		// assigns.
		initView();
		initData();
		initEvent();
	}

	@Override
	public void initView() {
		findViewById(R.id.lottery_head_id_back).setOnClickListener(this);
		((TextView) findViewById(R.id.id_head_text)).setText("获奖名单");

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lottery_list_id_awards);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						
						// UI线程后台操作类
						PullToRefreshTask mTask = new PullToRefreshTask(AwardRecordActivity.this);
						mTask.setContext(AwardRecordActivity.this).setPullToRefreshListView(pullToRefreshListView);
						// 添加操作
						mTask.setListener(new PullToRefreshTask.PullToRefreshWork() {
									
									// Stays null unless the response has result 1 and a non-null
									// list; onCompleted then keeps the current entries.
									List<AwardLogBean> tmplist;
									@Override
									public void onCompleted() {
										// 完成之后操作，改变ListView参数，以便加载
										isreading=false;
										if(tmplist!=null)
										{
											// Page 1 has just been loaded, so the next bottom
											// scroll asks for page 2; clearing before addAll keeps
											// refreshed entries from being duplicated.
											page=2;
											list.clear();
											list.addAll(tmplist);
											awardAdpter.notifyDataSetChanged();
										}
										// Posted even when the refresh failed, so the empty view
										// still reflects the list.
										handle.sendEmptyMessage(REFESH_DATA);
									};

									@Override
									public void doWorking() {
										// 完成后台操作方法
										Log.e(TAG, "doWorking========================");
										
										Log.v(TAG, "onTaskDo   page:"+page);
										AwardLogJsonBean awardLogJsonBean = RewardAdo
												.getAwardLog(activity_id, 1, PAGE_SIZE,1);
										Log.v(TAG, "page:"+page+"--size:"+PAGE_SIZE+"--result:"+(awardLogJsonBean==null?"null":awardLogJsonBean.result+"msg:"+awardLogJsonBean.msg));
										if (awardLogJsonBean != null && awardLogJsonBean.result==1) {
											if (awardLogJsonBean.list != null) {
												tmplist=awardLogJsonBean.list;
											}
										}
									};
								}).exec();//执行后台操作
					}
				});
		awardListView = pullToRefreshListView.getRefreshableView();
		// May be null if the footer could not be inflated; read passes it to SystemUtil to show
		// and hide the loading row.
		bottomview = setBottomView(awardListView);
		ad_gridView=(GridView)findViewById(R.id.gridview_ad);
		ad_layout=(LinearLayout)findViewById(R.id.id_layout_ad);
	}

	@Override
	public void initData() {
		// A missing extra gives -1 and falls back to 9; an explicit 0 is kept.
		activity_id = getIntent().getIntExtra("activity_id", -1);
		if (activity_id < 0) {
			activity_id = 9;
		}
		awardAdpter = new AwardAllAdpter(this, list, null);
		awardListView.setAdapter(awardAdpter);

		// false makes read show the footer loading row and, when done, hide it and the Msg dialog.
		read(false);
		
		adAdapter=new AdAdapter(AwardRecordActivity.this,ad_list,null);
		ad_gridView.setAdapter(adAdapter);
	}

	@Override
	public void initEvent() {
		awardListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {// 当滚动到了底部的时候
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 项索引是从0开始的，
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						Log.v(TAG, "滚到了最底部,可以读取数据了");
						if (!isreading)//读数据
							read(false);
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lottery_head_id_back:
			finish();
			break;
		}
	}

	/**
	 * Inflates the loading footer, puts it in its "next" state and attaches it. Any failure is
	 * swallowed and null is returned.
	 */
	protected BottomLinearLayout setBottomView(ListView listview) {
		BottomLinearLayout view = null;
		LayoutInflater inflater;
		if (listview != null) {
			try {
				inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				view = (BottomLinearLayout) inflater.inflate(
						R.layout.flea_market_loading, null);
				view.showBottomNext(null);
				listview.addFooterView(view);
			} catch (Exception e) {
			}
		}
		return view;
	}

	/**
	 * Does nothing while a load is running, so repeated bottom scrolls start at most one request.
	 */
	public void read(boolean ispullRefresh) {
		if (!isreading) {
			if(page==1) {
			}
			Log.v(TAG, "read   page:"+page);
			if (!ispullRefresh)
				SystemUtil.showListViewBottom(awardListView, bottomview);
			new CommonTask().setListener(new OnTaskListener() {
				// Starts as an empty list so the size log in onTaskOver still works when the fetch
				// fails.
				List<AwardLogBean> tmplist=new ArrayList<AwardLogBean>();
				List<MerchantBean> ad_tempList;

				@Override
				public void onTaskStart() {
					isreading = true;
				}

				@Override
				public void onTaskOver(Object val) {
					Log.v(TAG, "onTaskOver   page:"+page+"--tmplist size:"+tmplist.size());
					isreading = false;
					if(tmplist!=null)
					{
						// Appended, so page n follows page n-1 in the list.
						list.addAll(tmplist);
							
						awardAdpter.notifyDataSetChanged();
					}
					if (!ispullRefresh) {
						Msg.hideDialog();
						SystemUtil.hideListViewBottom(awardListView,
								bottomview);
					}
					if(!is_initAD)
					{
						is_initAD=true;
						// The ad grid is shown only if the first completed response carried
						// merchants; otherwise it stays hidden.
						if(ad_tempList!=null && ad_tempList.size()>0)
						{
							ad_layout.setVisibility(View.VISIBLE);
							ad_list.addAll(ad_tempList);
							adAdapter.notifyDataSetChanged();
						}else{
							ad_layout.setVisibility(View.GONE);
						}
					}
					handle.sendEmptyMessage(REFESH_DATA);
				}

				@Override
				public void onTaskDo() {
					Log.v(TAG, "onTaskDo   page:"+page);
					AwardLogJsonBean awardLogJsonBean = RewardAdo
							.getAwardLog(activity_id, page, PAGE_SIZE,1);
					Log.v(TAG, "page:"+page+"--size:"+PAGE_SIZE+"--result:"+(awardLogJsonBean==null?"null":awardLogJsonBean.result+"msg:"+awardLogJsonBean.msg));
					if (awardLogJsonBean != null && awardLogJsonBean.result==1) {
						if (awardLogJsonBean.list != null) {
							tmplist=awardLogJsonBean.list;
							// An empty page leaves page unchanged, so the next bottom scroll asks
							// for the same page again.
							if(tmplist.size()>0)
								page++;
						}
					}
					Log.v(TAG, "awardLogJsonBean.mlist:   "+(awardLogJsonBean==null?null:awardLogJsonBean.mlist));
					// Left null when there was no response at all.
					ad_tempList = awardLogJsonBean==null?null:awardLogJsonBean.mlist;
				}
			}).execute();
		}
	}

	final int REFESH_DATA = 10;
	/**
	 * Built with the no-argument constructor, so it uses the looper of the thread that creates the
	 * activity.
	 */
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == REFESH_DATA) {// 刷新数据
				showEmptyLayout(list.size() == 0, "获奖记录为空");
			}
		}
	};

	/**
	 * Looks up the empty container once and caches it; any exception is printed and ignored.
	 */
	public void showEmptyLayout(boolean isshow, String text) {
		try {
			if (id_empty_list_ly == null)
				id_empty_list_ly = ((LinearLayout) findViewById(R.id.id_empty_list_ly));
			if (id_empty_list_ly != null && isshow) {
				id_empty_list_ly.setVisibility(View.VISIBLE);
				TextView tips=(TextView) id_empty_list_ly.findViewById(R.id.no_wlan_layout_text_tip_id);
				tips.setText(text);
			} else {
				id_empty_list_ly.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
