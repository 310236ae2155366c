/*
 * Lists topics matching a keyword typed into the search box, by the ID kind chosen in a type
 * popup, and lets the user recover a listed topic. The search button, type popup, error-layout
 * retry and pull-to-refresh all reset paging through initListViewPage and then call read, and
 * scrolling to the bottom loads the next page. read sends a GetRecoverTopicListTask whose callback
 * builds or extends the adapter, moves pageindex, and sets isreading and isover. These flags and
 * readGeneration are shared across every trigger. Tapping a row runs RecoverTopicTask through
 * recoverTopic and removes the row on success.
 */
package com.solrano.sqlt;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;
import com.solrano.lexunspecalwindow.dialog.DialogUtil;
import com.solrano.sqlt.adapter.RecoverTopicAdapter;
import com.solrano.sqlt.task.GetRecoverTopicListTask;
import com.solrano.sqlt.task.PullToRefreshTask;
import com.solrano.sqlt.task.RecoverTopicTask;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SystemConfig;
import com.solrano.sqlt.util.SystemUtil;
import com.solrano.sqlt.view.RecoverTopicTypePopuWindow;

import java.util.List;

public class RecoverTopicAct extends BaseActivity {

	//listview控件
	private PullToRefreshListView community_recommend_xingqu_tag_listview_id;
	//列表view控件
	private ListView listview;
	//适配器
	private RecoverTopicAdapter adapter;

	//是否正在加载ListView数据
	private boolean isreading = false;
	//是否全部加载完成
	private boolean isover = false;
	//ListView page页码
	private int pageindex = 1;
	//总贴數
	private int total = 0;

	/****************搜索**************************/
	//搜索按钮
	private Button flea_shoot_btn_search_id;
	//搜索输入框
	private EditText search_head_results;
	//当前搜索关键词
	private String keyword = "";
	/**
	 * Keyword of the last search that returned a successful page. The search button skips the
	 * request when the text matches it; a new search or a type change clears it, so the same text
	 * can be searched again after a failed search or under the new type.
	 */
	private String lastKeyword = "";
	/**
	 * Incremented by initListViewPage; each request captures the value, and its callback returns
	 * early if it has changed, so a reply to a search that was reset in the meantime cannot add
	 * its rows to the new list.
	 */
	private int readGeneration = 0;

	/**************搜索类型切换*******************/
	//搜索类型切换按钮
	private Button community_btn_search_other_id;
	//类型
	private int selctType = 1;
	//版块id
	private int bid;
	private int isFirstTime = 1;
	/***************类型选择弹窗********************/
	private RecoverTopicTypePopuWindow recoverTopicTypePopuWindow;
	/**
	 * Built in initEvent and handed to the popup in initData, so initEvent must run first.
	 */
	private RecoverTopicTypePopuWindow.RecoverTopicTypePopuWindowlListener listener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_recover_topic_main);
		backkeyExit = false;
		initLogin();
		// Order matters: initView finds the views that initEvent attaches listeners to, and
		// initEvent builds the popup listener that initData passes to the popup. initData then
		// overwrites the title set from the intent by initUpperPageData.
		initView();
		initUpperPageData();
		initEvent();
		initData();
	}
	
	/**  版头参数 **/
	@Override
	protected void initUpperPageData() {
		super.initUpperPageData();
		if (headtitle != null)
			headtitle.setText(intent.getStringExtra("title"));
	}
	
	/** 控件 **/
	@Override
	protected void initView() {
		super.initView();
		community_btn_search_other_id = (Button) this.findViewById(R.id.community_btn_search_other_id);
		search_head_results = (EditText) this.findViewById(R.id.search_head_results);
		search_head_results.setHint("按帖子ID查找");
		community_btn_search_other_id.setText("帖子ID");
		flea_shoot_btn_search_id = (Button) this.findViewById(R.id.flea_shoot_btn_search_id);
		//listview
		community_recommend_xingqu_tag_listview_id = (PullToRefreshListView) this
				.findViewById(R.id.community_recommend_xingqu_tag_listview_id);
		// A pull resets paging and re-reads page 1 with ispullRefresh true, so read skips its
		// network check and loading dialog and leaves hiding the dialog to the non-refresh path.
		community_recommend_xingqu_tag_listview_id.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Do work to refresh the list here.
				PullToRefreshTask task = new PullToRefreshTask(RecoverTopicAct.this.act);
				task.setContext(context).setPullToRefreshListView(community_recommend_xingqu_tag_listview_id);
				task.setListener(new PullToRefreshTask.PullToRefreshWork() {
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
		});
		// 列表view
		listview = community_recommend_xingqu_tag_listview_id.getRefreshableView();
		setBottomView(listview);
	}

	/** 事件 **/
	@Override
	protected void initEvent() {
		super.initEvent();
		
		// Assigned before any read can create the adapter, so the adapter built in read always
		// receives a non-null listener.
		recoverTopicListener = new RecoverTopicAdapter.RecoverTopicListener() {
			
			@Override
			public void onclick(TopicBean topic) {
				try {
					recoverTopic(topic);
					
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		};
		
		//搜索类型切换事件
		community_btn_search_other_id.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				try {
					// The popup is created inside initData's try block, so it stays null if that
					// block threw.
					if(recoverTopicTypePopuWindow !=null)
					{
						recoverTopicTypePopuWindow.show(community_btn_search_other_id, selctType);
					}
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		});
		//选择搜索类型
		listener = new RecoverTopicTypePopuWindow.RecoverTopicTypePopuWindowlListener() {
			
			@Override
			public void onclick(int type) {
				try {
					lastKeyword = "";
					selctType = type;
					if(adapter !=null)
					{
						// Only empties the rows; the adapter reference is kept, so if the text is
						// empty and no new search runs, a later read appends to this same adapter.
						adapter.clearListView();
					}
					//帖子ID
					if(selctType == 1)
					{
						search_head_results.setHint("按帖子ID查找");
						community_btn_search_other_id.setText("帖子ID");
					}
					//用户ID
					else if(selctType == 2)
					{
						search_head_results.setHint("按用户ID查找");
						community_btn_search_other_id.setText("用户ID");
					}
					//删除者ID
					else if(selctType == 3)
					{
						search_head_results.setHint("按删除者ID查找");
						community_btn_search_other_id.setText("删除者ID");
					}
					// Switching type re-runs the search with the current text only when it is
					// non-empty; empty text leaves the list cleared.
					keyword = search_head_results.getText().toString();
				
					if(!TextUtils.isEmpty(keyword)){
						initListViewPage();
						read();
					}
					
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		};
		// 请求出错
		setClickErrorLayoutListener(new ClickErrorLayout() {
			@Override
			public void onClick() {
				keyword = search_head_results.getText().toString();
				// With no text and a working network there is nothing to retry, so only the error
				// is hidden; otherwise a fresh page-1 read runs, which shows the no-network error
				// again if still offline.
				if(TextUtils.isEmpty(keyword) && SystemUtil.isNetworkAvilable(context))
				{
					hideError();
				}
				else
				{
					initListViewPage();
					read();
				}
			}
		});
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 当视图滚动停止时
					// 如果滚到了最后，自动加载读取新的数据
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						Log.v(HXY, "滚到了最底部,可以读取数据了");
						if (!isreading) {
							// The page is advanced before the call; read rolls it back when the
							// next-page reply is an error, an empty list, or null.
							pageindex++;
							// 读取加载数据
							read(false, true);
						}
					}
					break;
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		flea_shoot_btn_search_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				keyword = search_head_results.getText().toString();
				if (TextUtils.isEmpty(keyword)) {
					Msg.show(context, "请输入搜索关键词");
				} else {
					SystemUtil.hideInputMethod(act);
					//查询的是否是上一次
					if(!keyword.equals(lastKeyword))
					{
						initListViewPage();
						read();
					}
				}
			}
		});
	}

	/** 数据 **/
	@Override
	protected void initData() {
		try {
			super.initData();
			if (headtitle != null)
				headtitle.setText("恢复帖子");
			// The stored section id, default 0, is sent both as a list query parameter and as the
			// first recover parameter.
			bid = SystemConfig.getInt(act, "SHARE_FORNUM_ID",0);
			recoverTopicTypePopuWindow = new RecoverTopicTypePopuWindow(act,
					community_btn_search_other_id, listener);
			recoverTopicTypePopuWindow.setOutsideTouchable(true);
			recoverTopicTypePopuWindow.setFocusable(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 方法 **/
	public void read() {
		// A plain request: neither a pull refresh nor a next-page load, so page 1 gets the network
		// check and loading dialog.
		read(false, false);
	}

	/**
	 * 加载页面数据的方法
	 * 
	 * @param ispullRefresh
	 *            是否是下拉
	 * @param isLoadingNexts
	 *            是否加载下一页
	 */
	public void read(boolean ispullRefresh, boolean isLoadingNexts) {
		// 如果不是正在读取数据
		if (!isreading && !isover) {
			// The network check and loading dialog apply only to a first page not started by a
			// pull. When offline it returns before isreading is set and before any request is
			// sent.
			if (pageindex == 1 && !ispullRefresh) {
				if (SystemUtil.isNetworkAvilable(context) == false) {
					// 关闭加载动画
					isreading = false;
					showError(R.string.public_text_no_network, true);
					return;
				} else {
					final String note = getString(R.string.commuity_solrano_text_notwork);
					showLoading(new DialogUtil.LoadingNoResultListener() {
						@Override
						public void noResult() {
							try {
								// 请求网络结束
								showError(note, true);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}
			// 返回正在加载的标志
			isreading = true;
			// Captured per request and compared in the callback against readGeneration.
			final int generation = readGeneration;
			// 请求网络
			hideError();
			GetRecoverTopicListTask task = new GetRecoverTopicListTask(act);
			
			// Requests 10 rows per page, but the end-of-list check uses the pagesize the server
			// returns.
			task.setParams(keyword, selctType,bid, pageindex, 10);
		
			task.setListener(new GetRecoverTopicListTask.GetRecoverTopicListListener() {
				@Override
				public void onOver(TopicListJsonBean result) {
					try {
						if (generation != readGeneration) return;
						// 处理返回页数
						if (result != null && pageindex == 1 && result.result == 1) {
							total = result.total;
						}

						// A non-1 result on page 1 hides the list and shows the server message in
						// the error layout; on later pages it is shown as a toast. A failed
						// next-page load then undoes the page increment and returns early,
						// skipping hideLoading.
						if (result != null && result.result != 1) {
							if (pageindex == 1) {
								listview.setVisibility(View.GONE);
								//请求列表出错
								showError(result.msg, true);
							} else {
								hideBottomView();
								Msg.show(context, result.msg);
							}
							// 是加载下一页请求并且错误，重置参数
							if (isLoadingNexts && pageindex > 1) {
								isreading = false;
								pageindex--;
								hideBottomView();
								return;
							}
						} else if (result != null) {
							// Recorded only on success, so a failed search with the same text can
							// be retried from the search button.
							lastKeyword = keyword;
							List<TopicBean> list = result.list;
							if (list.size() <= 0 && !ispullRefresh && pageindex == 1) {
								//搜索到的list的大小为空
								showError(null, true);
							} else {
								hideError();
							}
							//// 如果adapter 为空设置新的数据
							if (adapter == null) {
								adapter = new RecoverTopicAdapter(act);
								adapter.setList(list);
								adapter.setRecoverTopicListener(recoverTopicListener);
								listview.setAdapter(adapter);
							} else {
								// ///// 如果adapter不为空 添加数据
								adapter.add(list);
								adapter.update();
							}
							// ///// 判断加载下一页的时候数据是否为空 为空则重置参数
							if (list.size() <= 0 && isLoadingNexts && pageindex > 1) {
								isreading = false;
								pageindex--;
								hideBottomView();
								listview.setVisibility(View.VISIBLE);
								return;
							}
							// 加载完毕
							if (pageindex >= Math.ceil((double) result.total / (double) result.pagesize)) {
								loadOver();
							} else {
								showBottomNext(null);
							}
							// A zero total hides the footer and shows the empty state, even for a
							// pull refresh, where the empty check above is skipped.
							if(result.total == 0)
							{
								hideBottomView();
								showError(null, true);
							}
							listview.setVisibility(View.VISIBLE);
						} else if (isLoadingNexts && pageindex > 1) {
							pageindex--;
						}
						// After loadOver, isreading is left set and the last-page footer stays
						// visible; read is already blocked by isover until initListViewPage.
						if (!isover) {
							isreading = false;
							hideBottomView();
						}
						// Pull refreshes never opened the loading dialog, so only other reads
						// close it.
						if (!ispullRefresh) {
							hideLoading(200);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			// During a next-page request the footer shows the loading-next state; page-1 requests
			// hide it.
			if (pageindex > 1) {
				showBottomNext(null);
			} else {
				hideBottomView();
			}
			// 加载数据
			task.exec();
		}
	}

	/**
	 * 加载完毕
	 */
	private void loadOver() {
		// Blocks further reads until initListViewPage. The last-page footer is shown only when
		// more than one page was loaded.
		isover = true;
		// 判断总页数是否大于第一页
		if (pageindex > 1) {
			showBottomLast(null);
		}
	}

	/** 初始化加载 **/
	public void initListViewPage() {
		pageindex = 1;
		total = 0;
		isreading = false;
		adapter = null;
		isover = false;
		lastKeyword = "";
		// Invalidates callbacks of any request still in flight.
		readGeneration++;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private RecoverTopicAdapter.RecoverTopicListener recoverTopicListener;
	// 恢复帖子任务
	private void recoverTopic(final TopicBean topicBean){
		// A null topic gives a failure toast and sends no request.
		if(null == topicBean){
			Msg.show(act, "恢复帖子失败");
			return;
		}
		RecoverTopicTask task = new RecoverTopicTask(act);
		showLoading();
		// Sends the configured section id, the topic id, and the topic's own section id.
		task.setParams(bid, topicBean.id, topicBean.bid);
		task.setListener(new RecoverTopicTask.RecoverTopicListener() {

			@Override
			public void Onover(BaseJsonBean result) {
				try {
					hideLoading();
					// Any result above 0 counts as success. The server message is shown, or a
					// default text when it is empty, and the row is removed from the current
					// adapter.
					if(null != result && result.result > 0){
						String msg = TextUtils.isEmpty(result.msg)?"成功删除":result.msg;			
						Msg.show(act, msg);
						if(null != adapter){
							adapter.deleteItem(topicBean);
						}
						
					}else{
						// On a null result or failure, the server message is used when present,
						// otherwise a default text.
						String err = null != result && !TextUtils.isEmpty(result.msg)?result.msg:"很抱歉恢复失败";
						Msg.show(act, err);
					}
					
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
				
			}
		});
		task.exec();
	
	}
}
