/*
 * Shows the signed-in user's reply notifications in a pull-to-refresh list. onCreate runs
 * initView, initEvent and initData in that order, so the list view and refresh listener exist
 * before the first read. Each read starts a GetReplyMsgTask for UserBean.userid. Its callback
 * either builds the adapter from the first successful result or appends to the existing one. A
 * pull refresh clears the paging fields and the adapter, so the next result replaces the list
 * instead of extending it.
 */
package com.solrano.sqlt;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.jsonbean.ReplyMsgJsonBean;
import com.solrano.sqlt.adapter.ReplyMsgAdapter;
import com.solrano.sqlt.task.GetReplyMsgTask;
import com.solrano.sqlt.task.PullToRefreshTask;
import com.solrano.sqlt.util.SystemUtil;

import java.util.Random;

/**
 * 回帖通知列表
 */
public class MyTopicReplyMsgAct extends BaseActivity {
	private PullToRefreshBase.OnRefreshListener<ListView> onrefreshListener;
	
	private PullToRefreshListView pulltorefreshListView;
	private ListView listview;
	private ReplyMsgAdapter adapter;
	
	private int pageindex;//当前页
	private int total;//总的条数
	
	//是否正在读取
	private boolean isreading = false;
	//是否加载完了
	private boolean isover = false;
	
	/**
	 * Holds only the most recently started request, so onDestroy can cancel it. Each read
	 * overwrites it.
	 */
	private GetReplyMsgTask task;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.luntan_solrano_xiaoxi_page_reply_item);/**设置所需布局*/
		backkeyExit=false;
		super.initLogin();
		initView();/**初始化View控件*/
		initUpperPageData();
		initEvent();
		initData();
	} 
	@Override
	protected void initView() {
		super.initView();
		pulltorefreshListView = (PullToRefreshListView) this.findViewById(R.id.phone_ace_list_main_home_id);
	}
	@Override
	protected void initUpperPageData() {
		super.initUpperPageData();
		
	}
	@Override
	protected void initData() {
		super.initData();
		headtitle.setText("回帖通知");
		initListViewPage();
		//首次显示loading
		showError("正在加载",true);
		read(false, false);
	}
	@Override
	protected void initEvent() {
		super.initEvent();
		onrefreshListener=new PullToRefreshBase.OnRefreshListener<ListView>(){
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				PullToRefreshTask task=new PullToRefreshTask(act);
				task.setContext(act)
				.setPullToRefreshListView(pulltorefreshListView);
		
				task.setListener(new PullToRefreshTask.PullToRefreshWork(){
					@Override
					public void onCompleted() {
						
					}
		
					@Override
					public void doWorking() {
						initListViewPage();
						read(true, false);
					}
				})
				.exec();
			}
			
		};
		//列表设置下拉刷新 
		pulltorefreshListView.setOnRefreshListener(onrefreshListener);
		//取得实际的列表view
		listview = pulltorefreshListView.getRefreshableView();
		
	}
	
	/**
	 * 初始化列表相关参数 
	 */
	public void initListViewPage(){
		// Returns the paging state to its first-load values. With adapter null, the next
		// successful reply creates a fresh ReplyMsgAdapter rather than calling addlist on the old
		// rows.
		this.pageindex=0;
		this.total=0;
		this.isreading=false;
		this.adapter=null;
		this.isover=false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(task!=null){
			// Cancels the last request started by read, if there is one.
			task.cancel(true);
		}
	}
	
	public void read(boolean ispullRefresh,boolean isLoadingNexts){
		//正在读取且已加载完时不再读取
		if(isreading&&isover){
			return;
		}
		
		// When offline no task is started, and isreading is cleared so a later pull can try again.
		if (!SystemUtil.isNetworkAvilable(act)) {
			isreading = false;
			showError("您的网络有问题", true);
		} else {
			if (ispullRefresh){
				initListViewPage();
			}
			
			//设置正在加载过了
			isreading=true;
			
			// The task gets a random int alongside the activity. The user id set below is the only
			// request parameter given here.
			task=new GetReplyMsgTask(act,new Random().nextInt());
			task.setparam(UserBean.userid)
			.setListener(new GetReplyMsgTask.GetReplyMsgListener(){
	
				@Override
				public void onOver(ReplyMsgJsonBean result) {
					// A null result and a success with a null list are handled the same way: both
					// hide the list and call showError(null, true).
					if(result==null){
						listview.setVisibility(View.GONE);
						showError(null,true);
						isreading=false;  //加载完毕
					}else if(result!=null&&result.result==1&&result.list==null){
						listview.setVisibility(View.GONE);
						showError(null,true);
						isreading=false;  //加载完毕
					}else if(result!=null&&result.result==0){//有错误
						showError(result.msg,true);
						isreading=false;  //加载完毕
					}else if(result!=null&&result.result==1&&result.list!=null){
						hideError();
						listview.setVisibility(View.VISIBLE);
						
						// The first successful reply wraps result.list in a new adapter. Later
						// replies append to it and call updata to redraw.
						if (adapter == null) {
							// A constructor failure is only printed, which leaves adapter null, so
							// the next success tries to build it again.
							try {
								adapter = new ReplyMsgAdapter(
										act, result.list);
								listview.setAdapter(adapter);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else{
							adapter.addlist(result.list);
							adapter.updata();
						}
						isreading=false;  //加载完毕
				   }
				}});
			task.exec();
		}
	}
	
}
