/*
 * Lists online users of the board whose id is stored under SystemConfig key SHARE_FORNUM_ID, ten
 * per page, with pull-to-refresh and load-more on scroll. read is the single entry point.
 * isreading and isover gate it, and page tracks the page requested. The GetFamousCircleListTask
 * callback creates or appends to the OnLineNumberAdapter, and rolls page back when a next page
 * fails or comes back empty. Pull refresh and the error-layout retry both call initListViewPage
 * first, so paging restarts at page 1 with a new adapter. Board managers also get a group-message
 * button, and a delete listener removes a user through DeleteFamousCircleTask.
 */
package com.solrano.sqlt;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.SwipeListView;
import com.solrano.lexunbbs.bean.TbidOnlineBean;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.TbidOnlineJsonBean;
import com.solrano.lexunspecalwindow.customerview.AnimLinearlayoutNew;
import com.solrano.lexunspecalwindow.dialog.DialogUtil;
import com.solrano.sqlt.adapter.FamousCircleAdapter;
import com.solrano.sqlt.adapter.OnLineNumberAdapter;
import com.solrano.sqlt.task.DeleteFamousCircleTask;
import com.solrano.sqlt.task.GetFamousCircleListTask;
import com.solrano.sqlt.task.PullToRefreshTask;
import com.solrano.sqlt.task.SendGroupMsgTask;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SystemConfig;
import com.solrano.sqlt.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class OnLineNumberAct extends BaseActivity {
	private final String TAG = "FamousCircleAct";
	private PullToRefreshListView pullToRefreshListView;
	private SwipeListView listview;
	private OnLineNumberAdapter adapter =null ;
	private Button community_head_btn_add_id ;
	private AnimLinearlayoutNew animLinearlayoutNew ;
	/**
	 * This is 1-based. It is raised before a load-more request and lowered again when that request
	 * fails or returns nothing, so after such a request it names the last page actually shown.
	 */
	private int page = 1;		//当前页
	private int pagesize = 10;	//每页大小
	private int bid;			//版块id
	private TopicBean currentEditTopicBean;
	
	private FamousCircleAdapter.DeleteFamousItemListener deleteFamousItemListener;
	
	/**
	 * isreading blocks overlapping requests. isover is set by loadOver once the last page is in,
	 * and it blocks further reads until initListViewPage clears it.
	 */
	private boolean isreading = false;
	private boolean isover = false;
	private int displayheight ;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.community_famous_circle_main);/**设置所需布局*/
		backkeyExit=false;
		initLogin();
		initView();/**初化各control*/
		initUpperPageData();
		initEvent();
		initData();
	} 
	@Override
	protected void initView() {
		super.initView();
		community_head_btn_add_id = (Button) this.findViewById(R.id.community_head_btn_add_id) ;
		animLinearlayoutNew = (AnimLinearlayoutNew) findViewById(R.id.solrano_special_window_slidingwindow) ;
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.phone_mine_collect_list_id);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Labels the pull header with the current date and time, in abbreviated form, as
				// the last update.
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				PullToRefreshTask task = new PullToRefreshTask(act);
				task.setContext(context).setPullToRefreshListView(pullToRefreshListView);
				task.setListener(new PullToRefreshTask.PullToRefreshWork() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void doWorking() {
						// Resetting here makes the refresh start again at page 1. Because
						// ispullRefresh is true, read skips the network check and the loading
						// dialog, leaving the pull header as the only indicator.
						initListViewPage();
						read(true, false);
					}
				}).exec();
			}
		});
		// The refreshable view is a SwipeListView, which lets the delete listener call hiddenRight
		// on it.
		listview = (SwipeListView) pullToRefreshListView.getRefreshableView();
		setBottomView(listview) ;
	}
	@Override
	protected void initData() {
		super.initData();
		// bid defaults to 0 when the key is absent. deleteFamous does nothing while bid is 0.
		bid = SystemConfig.getInt(act, "SHARE_FORNUM_ID",0);
		if(headtitle!=null){
			headtitle.setText("在线人数");
		}
		// The button shows when either the owner flag or the permission level on BanWuManageAct is
		// positive. INVISIBLE keeps its space in the header.
		if(BanWuManageAct.isquanzhu > 0 || BanWuManageAct.quanxian > 0){//圈主或者吧务显示群发按钮
			community_head_btn_add_id.setVisibility(View.VISIBLE) ;
		}else{//普通用户不显示群发按钮
			community_head_btn_add_id.setVisibility(View.INVISIBLE) ;
		}
		community_head_btn_add_id.setText("群发");
		read();
	}
	
	/**
	 * Resets paging to the first page. Nulling the adapter makes the next successful result build
	 * a new adapter instead of appending, which is how a refresh replaces the old rows.
	 */
	private void initListViewPage(){
		page=1;
		adapter =null ;
		isreading=false;
		isover=false;
	}
	
	/**
	 * Sends content to board bid, and the loading dialog stays open until Onover. A null result or
	 * a result <= 0 shows the server message or a default failure text. A positive result shows
	 * the server message or a default success text.
	 */
	private void sendGroupMsg(String content){
		try{
			showLoading();
			SendGroupMsgTask task = new SendGroupMsgTask(act);
			task.setParams(bid,content) ;
			task.setListener(new SendGroupMsgTask.SendGroupMsgListener(){

				@Override
				public void Onover(BaseJsonBean result) {
					hideLoading();
					if(result == null){
						Msg.show(act,"很抱歉群发失败，请重发") ;
					}else if(result.result <= 0){
						result.msg = TextUtils.isEmpty(result.msg)?"很抱歉群发失败，请重发":result.msg ;
						Msg.show(act,result.msg) ;
					}else{
						result.msg = TextUtils.isEmpty(result.msg)?"群发成功":result.msg ;
						Msg.show(act,result.msg) ;
					}
				}
			});
			task.exec() ;
		}catch(Exception e){
			SystemUtil.customerLog(e);
		}
	}
	
	@Override
	protected void initEvent() {
		super.initEvent();
		community_head_btn_add_id.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					final DialogBoxHaveEdit dialog = new DialogBoxHaveEdit(act);
					dialog.setListener(new DialogBoxHaveEdit.OnDialogBoxButtonClick(){

						@Override
						public void onOk(String input) {
							// Empty input only shows a toast and leaves the dialog open so the
							// user can type again.
							if(TextUtils.isEmpty(input)){
								Msg.show(act,"内容不能为空") ;
							}else{
								dialog.dialogMiss();
								sendGroupMsg(input) ;
							}
						}

						@Override
						public void onCancel() {
							dialog.dialogMiss();
						}
						
					}) ;
					dialog.setTitle("群发内容") ;
				}catch(Exception e){
					SystemUtil.customerLog(e);
				}
				
			}
		});
		
		deleteFamousItemListener	= new FamousCircleAdapter.DeleteFamousItemListener(){

			@Override
			public void onclick(TbidOnlineBean famousBean) {
				try{
					// Deletion runs only for a non-null bean and a logged-in user. hiddenRight is
					// called right after the request is started, before its result arrives.
					if(famousBean != null && initLogin().isLogin()){
						deleteFamous(famousBean) ;
						listview.hiddenRight() ;
					}
				}catch(Exception e){
					e.printStackTrace() ;
				}
			}
		} ;
		
		setClickErrorLayoutListener(new ClickErrorLayout(){

			@Override
			public void onClick() {
				try{
					// The retry resets paging so read passes its isreading/isover guard and starts
					// again from page 1.
					initListViewPage();
					read();
				}catch(Exception e){
					e.printStackTrace() ;
				}
			}
		}) ;
		
		/**添加滚动事件*/
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					startLoadImgs(false);
					// 判断滚动到底部
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						Log.v(HXY, "滚到了最底部,可以读取数据了");
						
						//加载下一页的数据
						if(!isreading){
							page++;
							read(false,true);
						}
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
	 * Lets onResume skip the image refresh on the first resume, which follows onCreate while the
	 * first read is already under way.
	 */
	private int isFirstTime = 1 ;  
	@Override
	protected void onResume() {
		super.onResume();
		if(isFirstTime == 1){
			isFirstTime = 0 ;
		}else{
			//加载图标
			this.startLoadImgs(true);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("销毁");
	}
	public void read(){
		try{
			read(false,false);
		}catch(Exception e){
			e.printStackTrace() ;
		}
	}
	
	public void read(final boolean ispullRefresh,final boolean isLoadingNexts){
		//防止重复下载,和去重
		if(isreading||isover){
			return;
		}
	
		//判断是否为第一页的数据，用于控制是否出现 正加载中...
		if(page == 1&&ispullRefresh!=true){
			if(!SystemUtil.isNetworkAvilable(context)){
				isreading=false;
				showError(R.string.public_text_no_network,true);
				return;
			}
			final String note=getString(R.string.commuity_solrano_text_notwork);
			showLoading(new DialogUtil.LoadingNoResultListener(){
				@Override
				public void noResult() {
						try{
							showError(note,true);
						}catch(Exception e){
							e.printStackTrace() ;
						}
					}

			});
		}
		
		//正在加载
		isreading = true;
		hideError();
		
		GetFamousCircleListTask task = new GetFamousCircleListTask(act) ;
		task.setType(1).setBid(bid).setPage(page).setPagesize(pagesize);
		task.setListener(new GetFamousCircleListTask.GetFamousCircleListListener(){

			@Override
			public void onOver(TbidOnlineJsonBean result) {
				try{
					//返回列表为空时,手动置为空列表
					if(result != null && result.list == null){
						// A success with no list is treated as an empty page, so the size checks
						// below do not hit a null list.
						result.list = new ArrayList<TbidOnlineBean>();
					}
					//result=0 没有数据  或错误 出现的提示
					if(result!=null&&result.result==1){
						List<TbidOnlineBean> list = result.list;
						if (adapter == null) {
							adapter = new OnLineNumberAdapter(act);
							adapter.setList(list) ;
							listview.setAdapter(adapter) ;
							System.out.println((listview.getVisibility() == View.VISIBLE)) ;
							pullToRefreshListView.setVisibility(View.VISIBLE);
							listview.setVisibility(View.VISIBLE);
						} else {
							adapter.add(list) ;
							adapter.update() ;
						}
						// 延时200毫秒用于显示出正在加载图片
						startLoadImgsDelay(200);
						
						// An empty first page shows the server message as the error and returns
						// early. isreading then stays true until the error-layout retry or a pull
						// refresh resets it.
						if(page == 1 && result.list.size() <= 0){
							if(ispullRefresh!=true){
								hideLoading();
							}
							showError(result.msg,true);
							return;
						}else if(list.size() <= 0 && isLoadingNexts && page > 1){
							isreading = false;
							page--;
							showBottomLast("没有更多") ;
							pullToRefreshListView.setVisibility(View.VISIBLE);
							listview.setVisibility(View.VISIBLE);
							return;
						}
						// Uses the total and pagesize from the response. For example, total 25 and
						// pagesize 10 give ceil(2.5) = 3, so loading page 3 calls loadOver, while
						// a total of 20 reaches it at page 2.
						if(page >= Math.ceil((double)result.total/result.pagesize)){
							loadOver() ;
						}
						pullToRefreshListView.setVisibility(View.VISIBLE);
						listview.setVisibility(View.VISIBLE);	
					}else if(result != null){
						// A non-success result shows its message in the error layout on page 1,
						// and as a toast on later pages.
						if(page == 1){
							showError(result.msg,true);
						}else{
							Msg.show(context, result.msg);
						}
						
						if(isLoadingNexts && page > 1){
							isreading = false;
							page--;
							showBottomLast("没有更多") ;
							return ;
						}
					}else if(isLoadingNexts && page > 1){
						page--;
					}
					// Once loadOver has run, isreading stays true and the footer is not hidden, so
					// both guards block further reads.
					if(!isover){
						isreading = false;
						hideBottomView() ;
					}
					// A pull refresh never opened the loading dialog, so only other reads close it
					// here.
					if(ispullRefresh!=true){
						hideLoading();
					}
				}catch(Exception e){
					e.printStackTrace() ;
				}
			}
		}) ;
		// Before the request starts, a list that already has rows shows the loading-next footer. A
		// missing or empty adapter hides the footer.
		if(adapter!=null&&adapter.getCount()>0){
			showBottomNext(null);
		}else {
			hideBottomView();
		}
		
		task.exec();
	}
	//表示已加载完全部数据
	public void loadOver(){
		// With a single page no footer is shown. From page 2 on, the last-page footer marks the
		// end.
		isover = true;
		if(page > 1){
			showBottomLast(null) ;
		}
	}
	
	
	/**
	 * 加载异步图片
	 * 
	 * @param isRefreshListView true为先刷新列表再延迟加载图片，false为直接加载图片
	 */
	private void startLoadImgs(boolean isRefreshListView) {
		try {
			if (this.adapter != null) {
				
				// With isRefreshListView set, the adapter is redrawn first and visible items load
				// 500 ms later so the rebuilt rows exist. Otherwise visible items load at once.
				if (isRefreshListView) {
					this.adapter.update();
					// 进行延迟刷新，使imageview刷新成功
					new Handler(new Handler.Callback() {

						@Override
						public boolean handleMessage(Message message) {
							try {
								if (adapter != null)
									adapter.startLoadLimitItems(listview);

							} catch (Exception e) {
								e.printStackTrace();
							}
							return false;
						}
					}).sendEmptyMessageDelayed(0, 500);
				} else {
					// 刷新imageview，显示图片
					this.adapter.startLoadLimitItems(listview);
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 延迟刷新图片
	 * @param delay 延迟刷新时间
	 */
	private void startLoadImgsDelay(long delay) {
		// The Handler is bound to the calling thread's looper, so startLoadImgs(false) runs on
		// that thread after delay ms.
		new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {
				startLoadImgs(false);
				return false;
			}
		}).sendEmptyMessageDelayed(1, delay);
	}
	private void deleteFamous(final TbidOnlineBean bean){
		// Requires a positive bid. bean.rid is sent as the user to remove.
		if(bean!= null && bid > 0){
			final int setuserid = bean.rid ;
			showLoading();
			DeleteFamousCircleTask task = new DeleteFamousCircleTask(act) ;
			task.setParams(bid,setuserid) ;
			task.setListener(new DeleteFamousCircleTask.DeleteFamousCircleListener(){

				@Override
				public void Onover(BaseJsonBean result) {
					try{
						hideLoading();
						// On success the row is removed from the adapter instead of reloading the
						// page, and images reload after 200 ms for the shifted rows.
						if(result != null && result.result > 0){
							String msg = TextUtils.isEmpty(result.msg)?"成功删除":result.msg;
							Msg.show(act, msg)  ;
							if(adapter!=null){
								adapter.deleteItem(bean);
								startLoadImgsDelay(200);
							}
						}else{
							// The failure text falls back to a default when the result is null or
							// has no message.
							String msg = result != null && !TextUtils.isEmpty(result.msg)?result.msg:"很抱歉删除失败";
							Msg.show(act, msg)  ;
						}
					}catch(Exception e){
						SystemUtil.customerLog(e);
					}
				}
				
			}) ;
			task.exec() ;
		}
	}
}
