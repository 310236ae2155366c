/*
 * Loads one list for UserBean.userid through GetMyVisitToTask and shows result.myvisit in a
 * pull-to-refresh list backed by MyVisitToAdapter. onCreateView finds the list, initEvent wires
 * pull-to-refresh and takes the inner ListView, and initData resets state and starts the first
 * read. Within this class read is called from initData and from the refresh work. The request
 * carries only the user id, so pageindex is reset and may be incremented but is never sent.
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
import com.solrano.lexunbbs.jsonbean.MyVisitortoJsonBean;
import com.solrano.sqlt.R;
import com.solrano.sqlt.adapter.MyVisitToAdapter;
import com.solrano.sqlt.task.GetMyVisitToTask;
import com.solrano.sqlt.task.PullToRefreshTask;
import com.solrano.sqlt.util.SystemUtil;

import java.util.Random;

/**
 * 我的访问
 * 
 */
public class MyVisitToFragment extends BaseFragment {
	private PullToRefreshListView pulltorefreshListView;
	private ListView listview;
	private MyVisitToAdapter adapter;

	private int pageindex; // 当前显示的页码
	private int total; // 记录数
	private boolean isreading = false; // 标记任务是否执行中
	private boolean isover = false; // 标记数据是否取完
	private PullToRefreshListView.OnRefreshListener<ListView> onrefreshListener; // listview
	// 刷新接口
	GetMyVisitToTask task;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(inflater, R.layout.luntan_mydynamic_pageitem);
		pulltorefreshListView = (PullToRefreshListView) mainview
				.findViewById(R.id.phone_ace_list_main_home_id);

		// initEvent must come before initData, because the callback started by read uses listview,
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

	private void initData() {
		initListViewPage();
		// Puts a fixed text in the error view while the first request runs.
		showError("\u6b63\u5728\u52a0\u8f7d", true);
		read(false, false);
	}

	@Override
	public void initEvent() {
		// Refreshing resets state and calls read with ispullRefresh set; adapter is null
		// afterwards, so the new result replaces the list rather than being appended to it.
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
		// Starts at 0 here; nothing in this class passes it to the request.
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
		task = new GetMyVisitToTask(getActivity(), new Random()
				.nextInt());
		task.setparam(UserBean.userid).setListener(
				new GetMyVisitToTask.GetMyVisitToListener() {
					@Override
					public void onOver(MyVisitortoJsonBean result) {
						// A null result hides the list and shows the error view with no message.
						if (result == null) {
							listview.setVisibility(View.GONE);
							showError(null, true);
							isreading = false;
						} else if (result != null && result.result == 1
								&& result.myvisit == null) {
							// An ok status with no myvisit list shows the empty state in place of
							// the list.
							listview.setVisibility(View.GONE);
							showError(null, true);
							isreading = false;
						} else if (result.result == 0) {
							// Status 0 shows the message the server sent.
							showError(result.msg, true);
							isreading = false;
						} else if (result != null && result.result == 1
								&& result.myvisit != null) {
							// The list updates run inside try, and isreading is cleared after the
							// catch, so it is reset even when filling the list throws.
							try {
								hideError();
								listview.setVisibility(View.VISIBLE);
								showBottomNext(null);
								total = result.total;

								// The first result builds the adapter unless the activity is
								// finishing; later results are added with addlist and redrawn with
								// updata.
								if (adapter == null
										&& !getActivity().isFinishing()
										&& getActivity() != null) {
									adapter = new MyVisitToAdapter(
											getActivity(), result.myvisit);
									listview.setAdapter(adapter);
								} else if (adapter != null) {
									adapter.addlist(result.myvisit);
									adapter.updata();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							isreading = false;
						}
					}
				}).exec();
	}

}
