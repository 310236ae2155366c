/*
 * Shows a paged list of system messages, fetched with GetSystemMsgTask into a list inside a
 * pull-to-refresh view. onCreateView finds the views, then initEvent wires the pull-to-refresh and
 * scroll-to-bottom listeners, and initData resets paging and fetches page 1. Every fetch goes
 * through read, which the flags isreading and isover guard. Its callback shows an error, marks the
 * last page, or builds or extends the adapter. pageindex, total, adapter and isover are shared
 * paging state that initListViewPage resets.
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
import com.solrano.lexunbbs.jsonbean.SystemMsgJsonBean;
import com.solrano.lexunspecalwindow.customerview.SpecialLinearLayout;
import com.solrano.sqlt.R;
import com.solrano.sqlt.adapter.SystemMsgAdapter;
import com.solrano.sqlt.task.GetSystemMsgTask;
import com.solrano.sqlt.task.PullToRefreshTask;
import com.solrano.sqlt.util.SystemUtil;

public class SystemMsgFragment extends BaseFragment{
	View v;
	
	private	ListView	listview;
	private	SystemMsgAdapter adapter;
	
	private	PullToRefreshBase.OnRefreshListener<ListView> onrefreshListener;
	private	PullToRefreshListView pulltorefreshListView;
	
	private	int pageindex;
	private	int total;
	private boolean	isreading=false;
	
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
	try{
		// The layout is inflated without a parent, and any exception during setup is only printed,
		// so v is returned even when a later step throws.
		v=inflater.inflate(	R.layout.luntan_solrano_xiaoxi_page_item,	null);
		pulltorefreshListView=(PullToRefreshListView)v.findViewById(R.id.phone_ace_list_main_home_id);
		initView();
		// initEvent must run after pulltorefreshListView is found, because it registers listeners
		// on that view and takes its inner ListView.
		initEvent();
		initData();
	
	}catch(Exception	e){
		
		e.printStackTrace();
		
	}
		return v;
	}
	
	
	
	
	protected void	initView(){
		super.initView();
		error_layout=(SpecialLinearLayout)v.findViewById(R.id.solrano_tips_no_wlan_no_data_layout);
	}
	
	
	
	private	void	initData(){
		initListViewPage();
		showError("正在加载",true);
		read(false, false);
	}
	
	
	
	
	public	void	initEvent(){
			onrefreshListener	=	new	PullToRefreshBase.OnRefreshListener<ListView>(){

				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					 
					PullToRefreshTask task=new PullToRefreshTask(getActivity());
					task.setContext(getActivity()).setPullToRefreshListView(pulltorefreshListView);
					task.setListener(new PullToRefreshTask.PullToRefreshWork() {
						@Override
						public void onCompleted() {
							
						}
						@Override
						public void doWorking() {
							
							// A pull resets paging here, and read(true, false) resets it again, so
							// the refresh starts from page 1 with a new adapter.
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
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					
				}
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					switch (scrollState) {     
			        // 当不滚动时     
			        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:     
			            // 判断滚动到底部  
			            if (view.getLastVisiblePosition() == view.getCount() - 1) {     
			            	 // Fires only when the scroll stops with the last row visible. A
			            	 // repeated call is blocked while isreading or isover is true.
			            	 read(false, true);
			            }     
			            break;     
			        default:     
			            break;     
			        }
				}
			});
		

			
	}

	
	public	void	initListViewPage(){
		pageindex=1;
		total=0;
		isreading	=false;
		// Dropping the adapter makes the next successful read create a fresh SystemMsgAdapter
		// instead of appending to the old rows.
		adapter=null;
		isover=false;
	}
	
	
	GetSystemMsgTask	task;
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the most recent fetch is held in task, so only that one is cancelled.
		if(task	!=null){
			task.cancel(true);
		}
	};
	
	
	private	boolean	isover=false;
	public	void	read(final	boolean	ispullRefresh,	final	boolean	isLoadingNexts){
		// Either flag skips the call: a fetch in progress, or the last page already reached.
		if(isreading	||	isover){
			return;
		}
		
		// With no network the call returns before pageindex changes, so a later retry asks for the
		// same page.
		if(	!SystemUtil.isNetworkAvilable(getActivity())	)	{
			isreading=false;
			showError("您的网络有问题", true);
			return;
		}
		
		if(ispullRefresh){
			initListViewPage();
		}
		if(isLoadingNexts){
			// A load-more asks for the next page, for example 2 after 1, and the callback may
			// later overwrite it with the page the server reports.
			pageindex+=1;
		}
		
		isreading	=	true;
		task	=	new GetSystemMsgTask(getActivity());
		task.setparam(pageindex);
		task.setListener(new GetSystemMsgTask.GetSystemMsgListener() {
			
			@Override
			public void onOver(SystemMsgJsonBean	result) {
				
				// A null result, or a successful result with no list, hides the list and shows the
				// error view without a message.
				if(result	==	null){	
					listview.setVisibility(ListView.GONE);
					showError(null, true);
					isreading=false;
					return;
				}
				if(	result!=null	&&	result.result==1	&&	result.list==null){
					listview.setVisibility(ListView.GONE);
					showError(null, true);
					isreading=false;
					return;
				}
				
				
				// An empty result for a load-more call past page 1 ends paging here. The page counter
				// goes back, e.g. from 3 to 2, and no rows are appended.
				if(isLoadingNexts	&&	pageindex>1	&&	result.list!=null	&&	result.list.size()==0){
					showBottomLast(null);
					isover=true;
					isreading=false;
					pageindex-=1;
					return;
				}
				
				// result 0 shows the server's msg and leaves the current rows as they are.
				if(result.result	==	0){
					showError(result.msg,	true);
					isreading=false;
					return;
				}else{
					if(	result!=null	&&	result.result==1	&&	result.list!=null){
						showBottomNext(null);
						hideError();
						listview.setVisibility(ListView.VISIBLE);
						total=result.total;
						// The server's page number p becomes the current page, so the next
						// load-more asks for p + 1.
						pageindex=result.p;
						// When total is below one page, for example total 8 with pagesize 10,
						// there is nothing more to load, so the footer is hidden.
						if(total	< result.pagesize){
							hideBottomView();
						}
						// The first page after a reset builds the adapter, and later pages are
						// appended before updata is called on it.
						if(adapter	==	null){
							try {
								adapter=new SystemMsgAdapter(getActivity(),	result.list);
								listview.setAdapter(adapter);
							} catch (Exception e) {
								e.printStackTrace();
							}	
						}else{
							adapter.addlist(result.list);
							adapter.updata();
						}
						isreading=false;
					}
				}
				
				
			}
		}).exec();
	}
	
	
}
