/*
 * Shows a paged list of the user's own entries for one event, fetched 20 per page through
 * GetActivityListTask and shown with the picture adapter when typeid is 1, otherwise with the
 * record adapter. onCreate runs initView, which wires pull-to-refresh. It then runs initData,
 * which reads the intent extras and loads page 1, and initEvent, which wires the error-layout
 * retry and scroll-to-bottom paging. All loads go through the private read, which shares
 * pageindex, total, isreading, isover and the two adapters. initListViewPage resets that state
 * before any fresh first-page load.
 */
package com.solrano.sqlt;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPostListView;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunbbs.bean.UserCircleBean;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;
import com.solrano.lexunspecalwindow.dialog.DialogUtil;
import com.solrano.sendtopic.send.SendSizeBroadcastReciver;
import com.solrano.sqlt.adapter.LtHuoDongPicAdaptater;
import com.solrano.sqlt.adapter.LtHuodongRecordAdapter;
import com.solrano.sqlt.task.GetActivityListTask;
import com.solrano.sqlt.task.PullToRefreshTask;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SystemUtil;

import java.util.List;

/**
 * @Description 去发表活动我的作品列表界面
 */

public class LtHuodongMyListActivity extends BaseActivity {

	/**
	 * Pull-to-refresh wrapper; listview is its inner refreshable ListView.
	 */
	private PullToRefreshPostListView community_recommend_first_listview_id;
	List<UserCircleBean> huodongfroumlist;
	private ListView listview;
	/**
	 * True while a request is in flight; read returns at once while it is set, so overlapping
	 * requests are never started.
	 */
	private boolean isreading = false;
	/**
	 * Set by loadOver once the last page has arrived; read then does nothing until
	 * initListViewPage clears it.
	 */
	private boolean isover = false;
	/**
	 * Starts at 1, is raised by the scroll listener and is stepped back when a next-page request
	 * fails or returns no rows.
	 */
	private int pageindex = 1;// 请求数据的页码
	/**
	 * Taken from a successful first page and sent back with every later page request.
	 */
	private int total = 0;

	/**
	 * At most one of the two adapters is ever created, chosen by typeid; null means the next
	 * result creates a new adapter and replaces the list contents instead of appending.
	 */
	private LtHuodongRecordAdapter ltHuodongRecordAdapter;
	private LtHuoDongPicAdaptater ltHuoDongPicAdaptater;
	/**
	 * Read from the "subjectid" extra (0 when absent) and sent with each request.
	 */
	private int subjectid;
	/**
	 * Read from the "subtypeid" extra; the value 1 selects the picture adapter.
	 */
	private int typeid;
	LayoutInflater minflater;
	private SendSizeBroadcastReciver sendSizeReciver = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sqlt_huodong_my_list_page);
		backkeyExit = false;
		// initView must run first because initData's first read and initEvent's listeners both use
		// the list views it looks up.
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

    
	/**
	 * @Description 初始化界面
	 */
	protected void initView() {
		super.initView();
		community_recommend_first_listview_id = (PullToRefreshPostListView) findViewById(R.id.community_recommend_huati_quwei_listview_id);

		community_recommend_first_listview_id
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The current date and time, abbreviated, become the header's last-updated
						// label.
						String label = DateUtils.formatDateTime(act,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						PullToRefreshTask task = new PullToRefreshTask(act);
						task.setContext(context).setPullToRefreshListView(
								community_recommend_first_listview_id);
						task.setListener(new PullToRefreshTask.PullToRefreshWork() {

							@Override
							public void onCompleted() {

							}

							@Override
							public void doWorking() {
								// Resets paging, then reads with ispullRefresh true, which skips
								// the network check and loading dialog and keeps the list visible
								// on an empty result.
								initListViewPage();
								read(true, false);

							}
						}).exec();
					}
				});
		listview = community_recommend_first_listview_id.getRefreshableView();
		listview.setSelector(R.drawable.transparent);
		setBottomView(listview);
		headtitle.setText("我的作品");
	}
	
	/**
	 * @Description 初始化数据
	 */
	protected void initData() {
		super.initData();
		/**
		 * 获取传递过来的参数 
		 */
		Intent intent = getIntent();
		subjectid = intent.getIntExtra("subjectid", 0);
		typeid = intent.getIntExtra("subtypeid", 0);
		initListViewPage();
		// First load; pageindex is 1, so the network check and loading dialog apply.
		read();
	}

	/**
	 * 从bbs获取列表数据
	 */
	public void read() {
		read(false, false);
	}

	/**
	 * 界面数据请求事件定义
	 */
	protected void initEvent() {
		super.initEvent();
		error_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retrying from the error layout always restarts from page 1.
				initListViewPage();
				read();
			}
		});
		// 设置listview
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			// 在滑动中时,在第一个和最后一个时,都会调用这个方法,在静止后也会调用这个方法
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Fires when scrolling stops with the last row visible, e.g. count 21 and last
					// visible position 20.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						if (!isreading) {
							// The page number is raised before the read; the result handler lowers
							// it again if that page fails or comes back empty.
							pageindex++;
							read(false, true);
						}
					}
					break;
				}
			}

		});

	}

	/**
	 * 初始化默认加载页
	 */
	public void initListViewPage() {
		pageindex = 1;
		total = 0;
		isreading = false;
		ltHuodongRecordAdapter = null;
		ltHuoDongPicAdaptater = null;
		isover=false;

	}

	private void read(final boolean ispullRefresh, final boolean isLoadingNexts) {
		if (isreading)
			return;
		if (isover)
			return;
		// Only a plain first-page load checks the network and shows the loading dialog; the
		// dialog's noResult callback swaps the list for the error view.
		if ((pageindex == 1) && !ispullRefresh) {
			if (!SystemUtil.isNetworkAvilable(context)) {
				isreading = false;
				showError("网络错误", true);
				return;
			}
			final String note = getString(R.string.commuity_solrano_text_notwork);
			showLoading(new DialogUtil.LoadingNoResultListener() {

				@Override
				public void noResult() {
					try {
						showError(note, true);
						community_recommend_first_listview_id
								.setVisibility(View.GONE);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		}
		isreading = true;
		hideError();
		community_recommend_first_listview_id.setVisibility(View.VISIBLE);
		GetActivityListTask task = new GetActivityListTask(act);
		// Requests page pageindex, 20 rows per page, with the known total and subjectid.
		task.setParmars(pageindex, 20, total, 2,subjectid);
		task.setListener(new GetActivityListTask.GetActivityListListener() {
			

			@Override
			public void onover(TopicListJsonBean result) {
				try {
					hideError();
					community_recommend_first_listview_id
							.setVisibility(View.VISIBLE);
					// total is recorded only from a successful first page, so later pages do not
					// change it.
					if (result != null && (pageindex == 1)
							&& result.result == 1) {
						total = result.total;
					}
					// A server error replaces the whole screen with the message on page 1 but only
					// shows a toast on later pages.
					if (result != null && result.result != 1) {
						if (pageindex == 1) {
							listview.setVisibility(View.GONE);
							showError(result.msg, true);
							community_recommend_first_listview_id
									.setVisibility(View.GONE);

						} else {
							hideBottomView();
							Msg.show(context, result.msg);
						}
						// For a failed next-page load, the page number is stepped back so the same
						// page is requested again next time.
						if (isLoadingNexts && (pageindex > 1)) {
							isreading = false;
							pageindex--;
							hideBottomView();
							return;
						}
					} else {
						if (result != null) {
							List<TopicBean> list = result.list;
							// An empty first page (not from pull-to-refresh) shows the empty error
							// view; empty later pages keep the list showing.
							if (list.size() <= 0) {
								if (!ispullRefresh
										&& (pageindex == 1)) {
									showError(null, true);
									community_recommend_first_listview_id
											.setVisibility(View.GONE);
								} else {
									hideError();
									community_recommend_first_listview_id
											.setVisibility(View.VISIBLE);
								}
							} else {
								hideError();
								community_recommend_first_listview_id
										.setVisibility(View.VISIBLE);
							}
							if(typeid==1)
							{
								if (ltHuoDongPicAdaptater == null) {
									ltHuoDongPicAdaptater = new LtHuoDongPicAdaptater(
											act, list);
									listview.setAdapter(ltHuoDongPicAdaptater);
								} else {
									ltHuoDongPicAdaptater.add(list);
								}
							}
							else
							{
								if (ltHuodongRecordAdapter == null) {
									ltHuodongRecordAdapter = new LtHuodongRecordAdapter(
											act, list);
									listview.setAdapter(ltHuodongRecordAdapter);
								} else {
									ltHuodongRecordAdapter.add(list);
								}
							}
							

							// 如果请求下页时，未读到数据则减一页
							if (list.size() <= 0 && isLoadingNexts
									&& pageindex > 1) {
								isreading = false;
								pageindex--;
								hideBottomView();
								listview.setVisibility(View.VISIBLE);
								return;
							} else {
								// Last-page test, e.g. total 45 and pagesize 20 give ceil(2.25) =
								// 3, so page 3 ends loading. Page 1 never counts as the last page.
								if (pageindex >= Math.ceil((double) result.total
										/ result.pagesize)&& pageindex!= 1) {
									loadOver();
								} else {
									showBottomNext(null);
								}
							}

							listview.setVisibility(View.VISIBLE);
						} else if (pageindex > 1) {
							pageindex--;
						} else {
							showError(getString(R.string.commuity_solrano_text_notwork), true);
							community_recommend_first_listview_id
									.setVisibility(View.GONE);
						}
					}
					// Once isover is set, isreading stays true as well, which also blocks reads
					// until initListViewPage resets both.
					if (!isover) {
						isreading = false;
						hideBottomView();
					}

					// Pull-to-refresh uses its header indicator rather than the loading dialog, so
					// there is nothing to hide.
					if (!ispullRefresh) {
						hideLoading(200);
					}
					
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		// The footer shows the next-page state while a later page is loading and is hidden for
		// page 1.
		if (pageindex > 1) {
			showBottomNext(null);
		} else {
			hideBottomView();
		}
		task.start();
	}
	

	/**
	 * Marks the list complete and switches the footer to its last-page view.
	 */
	private void loadOver() {
		isover = true;
		showBottomLast(null);
	}
}
