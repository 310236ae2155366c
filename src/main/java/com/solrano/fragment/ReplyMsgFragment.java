/*
 * Loads a list for UserBean.userid through GetReplyMsgTask and shows result.list in a
 * pull-to-refresh list backed by ReplyMsgAdapter. onCreateView inflates its own layout into v,
 * points the base class's error_layout at a view inside it, wires pull-to-refresh, resets state
 * and starts the first read. A pull repeats the reset and the read. The request carries only the
 * user id, and read never changes pageindex, so each read asks for the same list. isreading and
 * adapter are shared between read and its asynchronous onOver callback.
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
import com.solrano.lexunbbs.jsonbean.ReplyMsgJsonBean;
import com.solrano.lexunspecalwindow.customerview.SpecialLinearLayout;
import com.solrano.sqlt.R;
import com.solrano.sqlt.adapter.ReplyMsgAdapter;
import com.solrano.sqlt.task.GetReplyMsgTask;
import com.solrano.sqlt.task.PullToRefreshTask;
import com.solrano.sqlt.util.SystemUtil;

import java.util.Random;

/**
 * 回复消息
 * 
 */
public class ReplyMsgFragment extends BaseFragment {
	private PullToRefreshListView pulltorefreshListView;
	private ListView listview;
	private ReplyMsgAdapter adapter;

	private int pageindex; // 当前显示的页码
	private int total; // 记录数
	private boolean isreading = false; // 标记任务是否执行中
	private boolean isover = false; // 标记数据是否取完
	private PullToRefreshListView.OnRefreshListener<ListView> onrefreshListener; // listview
	// 刷新接口
	GetReplyMsgTask task;
	View v;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// All setup sits in one try; on an exception the trace is printed and v is returned in
		// whatever state setup reached.
		try {
			v = inflater.inflate(R.layout.luntan_solrano_xiaoxi_page_item, null);

			pulltorefreshListView = (PullToRefreshListView) v
					.findViewById(R.id.phone_ace_list_main_home_id);

			// initView reads v, so it follows the inflate; initEvent assigns listview, which
			// read's callback uses, so it runs before initData.
			initView();
			initEvent();
			initData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}

	@Override
	protected void initView() {
		super.initView();
		// Points the base class's error_layout at the tips view in this fragment's own layout.
		error_layout = (SpecialLinearLayout) v
				.findViewById(R.id.solrano_tips_no_wlan_no_data_layout);

	}

	private void initData() {
		initListViewPage();
		showError("\u6b63\u5728\u52a0\u8f7d", true);
		read(false, false);
	}

	@Override
	public void initEvent() {
		// A pull resets state and calls read with ispullRefresh set; with adapter null, the result
		// builds a new adapter instead of being appended.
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
		// Starts at 0; read never changes it or sends it, and isLoadingNexts has no effect here.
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
			showError("\u60a8\u7684\u7f51\u7edc\u6709\u95ee\u9898", true);
			return;
		}
		if (ispullRefresh) {
			initListViewPage();
		}
		isreading = true;
		task = new GetReplyMsgTask(getActivity(), new Random().nextInt());
		task.setparam(UserBean.userid).setListener(
				new GetReplyMsgTask.GetReplyMsgListener() {
					@Override
					public void onOver(ReplyMsgJsonBean result) {

						// A null result hides the list and shows the error view with no message.
						if (result == null) {
							listview.setVisibility(View.GONE);
							showError(null, true);
							isreading = false;
						} else if (result != null && result.result == 1
								&& result.list == null) {
							// An ok status with no list shows the empty state in place of the
							// list.
							listview.setVisibility(View.GONE);
							showError(null, true);
							isreading = false;
						} else if (result != null && result.result == 0) {
							// Status 0 shows the server's message.
							showError(result.msg, true);
							isreading = false;
						} else if (result != null && result.result == 1
								&& result.list != null) {
							hideError();
							listview.setVisibility(View.VISIBLE);
							// The first result builds the adapter inside try; if that throws,
							// adapter stays null and the next result tries again. Later results
							// are added with addlist and redrawn with updata.
							if (adapter == null) {
								try {
									adapter = new ReplyMsgAdapter(getActivity(),
											result.list);
									listview.setAdapter(adapter);
								} catch (Exception e) {
									e.printStackTrace();
								}

							} else {
								adapter.addlist(result.list);
								adapter.updata();
							}
							isreading = false;
						}
					}
				}).exec();
	}

}
