/*
 * Shows the dynamic entries of friends followed by the user in UserBean.userid, in a
 * pull-to-refresh list that loads one page per GetMyFocusFriendDynamicTask request. read uses
 * isreading to keep requests from overlapping and stops paging once isover is set; its callback
 * creates the adapter on the first page and appends to it afterwards. Scrolling to the last row
 * asks for the next page, pull-to-refresh restarts from page one, and the latest task is cancelled
 * when the fragment is destroyed.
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
import com.solrano.sqlt.task.GetMyFocusFriendDynamicTask;
import com.solrano.sqlt.task.GetMyFriendDynamicTask;
import com.solrano.sqlt.task.PullToRefreshTask;
import com.solrano.sqlt.util.SystemUtil;

import java.util.Random;

/**
 * 关注好友的动态
 */
public class MyFocusFriendDynamicFragment extends BaseFragment{
	private PullToRefreshListView pulltorefreshListView;
	private ListView listview;
	private PullToRefreshBase.OnRefreshListener<ListView> onrefreshListener;
	private MyFriendDynamicAdapter adapter;
	private int total;
	private int pageindex;
	private boolean isreading=false;
	private boolean isover=false;
	/**
	 * Latest request, kept so onDestroy can cancel it; each read replaces it.
	 */
	GetMyFocusFriendDynamicTask task;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(inflater, R.layout.luntan_mydynamic_pageitem);
		pulltorefreshListView = (PullToRefreshListView) mainview.findViewById(R.id.phone_ace_list_main_home_id);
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
		showError("正在加载", true);
		read(false, false);
		
	}

	@Override
	public void initEvent() {
		onrefreshListener=new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				PullToRefreshTask pul = new PullToRefreshTask(getActivity());
				pul.setContext(getActivity()).setPullToRefreshListView(pulltorefreshListView);
				pul.setListener(new PullToRefreshTask.PullToRefreshWork() {
					
					@Override
					public void onCompleted() {
						
						
					}
					
					@Override
					public void doWorking() {
						// read(true, ...) resets the page state again itself, so a refresh always
						// starts from page one.
						initListViewPage();
						read(true, false);
						
					}
				}).exec();
			}

		};
		pulltorefreshListView.setOnRefreshListener(onrefreshListener);
		listview=pulltorefreshListView.getRefreshableView();
		setBottomView(listview);
		
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
					switch (scrollState) {
			            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
							// Reaching the last row asks read for the next page; read does the
							// increment itself and ignores the call while a request is running or
							// paging is over.
							if (view.getLastVisiblePosition() == view.getCount() - 1) {
								read(false,true);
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
	
	public void initListViewPage() {
		pageindex = 1;
		total = 0;
		isreading = false;
		adapter = null;
		isover = false;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(task!=null){
			task.cancel(true);
		}
	}
	/**
	 * 读取我的好友动态
	 */
	public void read(boolean ispullRefresh,boolean isLoadingNexts) {
		if(!isreading&&!isover){
			// Without a network nothing is requested and the error layout is shown.
			if (!SystemUtil.isNetworkAvilable(getActivity())){
				isreading=false;	
				showError("您的网络有问题", true);
				return;
			}
			if (ispullRefresh)
				initListViewPage();
			// Next-page reads advance the index here; an empty result moves it back.
			if (isLoadingNexts) {
				pageindex=pageindex+1;
			}
			isreading=true;
			task = new GetMyFocusFriendDynamicTask(getActivity(), new Random().nextInt());
			task.setparam(UserBean.userid, pageindex).setListener(new GetMyFriendDynamicTask.GetMyFriendDynamicListener() {

				@Override
				public void onOver(FocusFriendDynamicJsonBean result) {
					if (result == null) {
						listview.setVisibility(View.GONE);
						showError(null, true);
						isreading = false;
					} else {
						// Success with no list: on page one the list is hidden and the empty error
						// shown; on a later scroll-triggered page paging ends and the index
						// returns to the last page that had data.
						if (result.result==1&&result.list==null) {
							if(pageindex==1){
								listview.setVisibility(View.GONE);
								showError(null, true);
								isreading=false;
								return ;
							}else{
								if((isLoadingNexts)&&(pageindex>1)){
									showBottomLast(null);
									isover=true;
									isreading=false;
									pageindex--;
									return;
								}
								
							}
							
						}
						if (result.result == 0) {
							showError(result.msg, true);
							isreading = false;
							return;
						}else if (result.result == 1&&result.total!=0) {

							hideError();
							listview.setVisibility(View.VISIBLE);
							showBottomNext(null);
							total = result.total;
							// The page number is taken from the response, so the local index
							// follows the page actually returned.
							pageindex = result.p;
							
							// A total below one page's size means everything fits on page one,
							// e.g. total 8 with pagesize 10, so the next-page footer is hidden
							// again.
							if (total<result.pagesize) {
								hideBottomView();
							}
							if (adapter == null) {
								// The adapter is only built while the activity is alive; otherwise
								// it stays null and the next result tries again.
								if(getActivity()!=null&&!getActivity().isFinishing()){
									adapter = new MyFriendDynamicAdapter(getActivity(),result.list);
									listview.setAdapter(adapter);
								}
								
								
							} else if(adapter!=null){
							
								// Later pages are appended to the existing adapter, which is then
								// redrawn.
								adapter.addlist(result.list);
								adapter.updata();
							}

							isreading = false;
						}
					}
					
				}

			}).exec();

		}
	}

}
