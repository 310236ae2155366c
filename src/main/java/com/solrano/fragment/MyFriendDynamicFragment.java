/*
 * Loads a list for UserBean.userid page by page through GetMyFriendDynamicTask and shows it in a
 * pull-to-refresh list backed by MyFriendDynamicAdapter. onCreateView finds the list, initEvent
 * wires pull-to-refresh and an idle-scroll listener, and initData resets paging and starts the
 * first read. The fields pageindex, isreading, isover and adapter are shared by read, its
 * asynchronous onOver callback and initListViewPage. isreading blocks overlapping requests, and
 * isover stops paging after an empty later page. A null adapter means the next page replaces the
 * list instead of being appended.
 */
package com.solrano.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.jsonbean.FocusFriendDynamicJsonBean;
import com.solrano.sqlt.R;
import com.solrano.sqlt.adapter.MyFriendDynamicAdapter;
import com.solrano.sqlt.task.GetMyFriendDynamicTask;
import com.solrano.sqlt.task.PullToRefreshTask;
import com.solrano.sqlt.util.SystemUtil;

import java.util.Random;

/**
 * 我的好友动态
 * 
 */
public class MyFriendDynamicFragment extends BaseFragment {
	private PullToRefreshListView pulltorefreshListView;
	private ListView listview;
	/**
	 * Null after every reset; the next successful page then builds a new adapter, while later
	 * pages are appended to this one.
	 */
	private MyFriendDynamicAdapter adapter;

	private int pageindex; // 当前显示的页码
	private int total; // 记录数
	private boolean isreading = false; // 标记任务是否执行中
	private boolean isover = false; // 标记数据是否取完
	private PullToRefreshListView.OnRefreshListener<ListView> onrefreshListener; // listview
																					// 刷新接口

	GetMyFriendDynamicTask task;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The lookup below reads mainview, so it has to follow setContentView.
		setContentView(inflater, R.layout.luntan_mydynamic_pageitem);
		pulltorefreshListView = (PullToRefreshListView) mainview
				.findViewById(R.id.phone_ace_list_main_home_id);

		// initEvent must run before initData, because the callback started by read uses listview,
		// which initEvent assigns.
		initView();
		initEvent();
		initData();
		return mainview;
	}

	@Override
	protected void initView() {
		super.initView();
	}

	/**
	 * Resets paging to page 1, puts a fixed text in the error view while the first page loads, and
	 * requests that page as neither a refresh nor a next page.
	 */
	private void initData() {
		initListViewPage();
		showError("\u6b63\u5728\u52a0\u8f7d", true);
		read(false, false);
	}

	@Override
	public void initEvent() {
		// Pull-to-refresh hands the reload to PullToRefreshTask; its doWorking resets paging and
		// calls read with ispullRefresh set, so page 1 is fetched again into a new adapter.
		onrefreshListener = new PullToRefreshListView.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				PullToRefreshTask task = new PullToRefreshTask(getActivity());
				task.setContext(getActivity());
				task.setPullToRefreshListView(pulltorefreshListView);
				task.setListener(
						new PullToRefreshTask.PullToRefreshWork() {
							@Override
							public void onCompleted() {
							}
							@Override
							public void doWorking() {
								initListViewPage();
								read(true, false);
							}
						}).exec();
			}
		};
		pulltorefreshListView.setOnRefreshListener(onrefreshListener);

		listview = pulltorefreshListView.getRefreshableView();
		// read later switches this list's footer through showBottomNext, showBottomLast and
		// hideBottomView.
		setBottomView(listview);
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Asks for the next page only when scrolling stops with the last row on
					// screen; with 20 rows the last visible position must be 19.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						read(false, true);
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

	/**
	 * 初始化listview页码分页数据
	 * 
	 */
	public void initListViewPage() {
		// A page still loading belongs to the list being reset, so its result is dropped.
		if (task != null)
			task.cancel(true);
		// Page numbers start at 1 here, so the first read asks for page 1 and the first next-page
		// load asks for page 2.
		pageindex = 1;
		total = 0;
		isreading = false;
		adapter = null;
		isover = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (task != null)
			task.cancel(true);
	}

	/**
	 * 读取数据
	 * 
	 * @param ispullRefresh
	 *            :是否是下拉刷新
	 * @param isLoadingNexts
	 *            :是否是下页刷新
	 */
	public void read(boolean ispullRefresh, boolean isLoadingNexts) {
		// This returns early when a load is running or the data is exhausted, so a
		// second scroll during a load starts no other request.
		if (isreading || isover) {
			return;
		}
		// The network check comes before the page increment, so a next-page attempt without
		// network leaves pageindex as it was and the same page is asked for on the next scroll.
		if (!SystemUtil.isNetworkAvilable(getActivity())) {
			isreading = false;
			isreading = false;
			showError("\u60a8\u7684\u7f51\u7edc\u6709\u95ee\u9898", true);
			return;
		}
		// A refresh resets to page 1; a next-page load adds one, for example from 2 to 3.
		if (ispullRefresh) {
			initListViewPage();
		}
		if (isLoadingNexts)
			pageindex = pageindex + 1;

		isreading = true;
		task = new GetMyFriendDynamicTask(getActivity(), new Random()
				.nextInt());
		task.setparam(UserBean.userid, pageindex)
				.setListener(
						new GetMyFriendDynamicTask.GetMyFriendDynamicListener() {
							@Override
							public void onOver(FocusFriendDynamicJsonBean result) {
								// A null result hides the list and clears isreading but leaves
								// isover false, so a later scroll or refresh tries again.
								if (result == null) {
									listview.setVisibility(View.GONE);
									showError(null, true);
									isreading = false;
									return;
								} else if (result != null && result.result == 1
										&& result.list == null) {
									// An ok status with no list on page 1 means there is nothing
									// to show, so the empty state replaces the list.
									if (pageindex == 1) {
										listview.setVisibility(View.GONE);
										showError(null, true);
										isreading = false;
										return;
									} else {
										// On a later page the data is used up: the footer shows
										// its last state, isover makes read return early from now
										// on, and pageindex falls back to the last page shown, so
										// a request for page 4 leaves it at 3.
										if (isLoadingNexts && pageindex > 1) {
											showBottomLast(null);
											isover = true;
											isreading = false;
											pageindex = pageindex - 1;
											return;
										}
									}
								}
								if (result.result == 0) {
									showError(result.msg, true);
									isreading = false;
								} else if (result != null && result.result == 1
										&& result.total != 0) {
									hideError();
									listview.setVisibility(View.VISIBLE);
									showBottomNext(null);
									// pageindex takes the page number the server reports, so the
									// next increment counts from that page.
									total = result.total;
									pageindex = result.p;
									// For example, a total of 8 with a pagesize of 20 fits on one
									// page, so the footer is hidden.
									if (total < result.pagesize) // 取完数据就隐藏刷新组件
										hideBottomView();
									// The first page builds the adapter only while the activity is
									// alive; later pages are added with addlist and redrawn with
									// updata.
									if (adapter == null
											&& getActivity() != null
											&& !getActivity().isFinishing()) {
										adapter = new MyFriendDynamicAdapter(
												getActivity(), result.list);
										listview.setAdapter(adapter);
									} else if (adapter != null) {
										adapter.addlist(result.list);
										adapter.updata();
									}
									isreading = false;
								}
							}
						}).exec();
	}

}
