/*
 * Loads one list for UserBean.userid through GetMyVisitorTask and shows result.visitmy in a
 * pull-to-refresh list backed by MyVisitorAdapter. onCreateView finds the list, initEvent wires
 * pull-to-refresh and takes the inner ListView, and initData resets state and starts the first
 * read. Within this class read runs from initData and from the refresh work. The request sends
 * only the user id, so pageindex is reset and may be incremented but never reaches the task.
 * isreading and adapter are shared between read and its asynchronous onOver callback.
 */
package com.solrano.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.jsonbean.MyVisitorJsonBean;
import com.solrano.sqlt.R;
import com.solrano.sqlt.adapter.MyVisitorAdapter;
import com.solrano.sqlt.task.GetMyVisitorTask;
import com.solrano.sqlt.task.PullToRefreshTask;
import com.solrano.sqlt.util.SystemUtil;

import java.util.Random;

/**
 * 我的访客
 * 
 */
public class MyVisitorFragmet extends BaseFragment {
	private PullToRefreshListView pulltorefreshListView;
	private ListView listview;
	private MyVisitorAdapter adapter;

	private int pageindex; // 当前显示的页码
	private int total; // 记录数
	private boolean isreading = false; // 标记任务是否执行中
	private boolean isover = false; // 标记数据是否取完
	private PullToRefreshListView.OnRefreshListener<ListView> onrefreshListener; // listview
	// 刷新接口
	GetMyVisitorTask task;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(inflater, R.layout.luntan_mydynamic_pageitem);
		pulltorefreshListView = (PullToRefreshListView) mainview
				.findViewById(R.id.phone_ace_list_main_home_id);

		// initEvent has to run before initData, since read's callback uses listview, which
		// initEvent assigns.
		initView();
		initEvent();
		initData();
		return mainview;
	}

	@Override
	protected void initView() {
		super.initView();
	}

	private void initData() {
		initListViewPage();
		// Shows a fixed text in the error view until the first result arrives.
		showError("\u6b63\u5728\u52a0\u8f7d", true);
		read(false, false);
	}

	@Override
	public void initEvent() {
		// A pull resets state and calls read with ispullRefresh set; because adapter is then null,
		// the result builds a new adapter instead of appending.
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
	}

	/**
	 * 初始化listview页码分页数据
	 * 
	 */
	public void initListViewPage() {
		// Starts at 0; this class never sends it with the request.
		pageindex = 0;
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
		if (isreading && isover) {
			return;
		}
		// Without network, read clears isreading, shows a fixed text in the error view and starts
		// no task.
		if (!SystemUtil.isNetworkAvilable(getActivity())) {
			isreading = false;
			isreading = false;
			showError("\u60a8\u7684\u7f51\u7edc\u6709\u95ee\u9898", true);
			return;
		}
		if (ispullRefresh) {
			initListViewPage();
		}
		if (isLoadingNexts)
			pageindex = pageindex + 1;

		isreading = true;
		task = new GetMyVisitorTask(getActivity(), new Random()
				.nextInt());
		task.setparam(UserBean.userid).setListener(
				new GetMyVisitorTask.GetMyVisitorListener() {
					@Override
					public void onOver(MyVisitorJsonBean result) {
						// A null result hides the list and shows the error view with no message.
						if (result == null) {
							listview.setVisibility(View.GONE);
							showError(null, true);
							isreading = false;
						} else if (result != null && result.result == 1
								&& result.visitmy == null) {
							// An ok status with no visitmy list shows the empty state instead of
							// the list.
							listview.setVisibility(View.GONE);
							showError(null, true);
							isreading = false;
						} else if (result.result == 0) {
							// Status 0 shows the server's message.
							showError(result.msg, true);
							isreading = false;
						} else if (result != null && result.result == 1
								&& result.visitmy != null) {
							// The error view is hidden and the list shown before the try, so both
							// stay that way even if building the adapter throws.
							hideError();
							listview.setVisibility(View.VISIBLE);
							total = result.total;
							try {
								// The first result builds the adapter unless the activity is
								// finishing; later results go through addlist and updata.
								if (adapter == null
										&& !getActivity().isFinishing()
										&& getActivity() != null) {
									adapter = new MyVisitorAdapter(
											getActivity(), result.visitmy);
									listview.setAdapter(adapter);
								} else if (adapter != null) {
									adapter.addlist(result.visitmy);
									adapter.updata();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							// Placed after the catch, so isreading is reset even when filling the
							// list fails.
							isreading = false;
						}
					}
				}).exec();
	}

}
