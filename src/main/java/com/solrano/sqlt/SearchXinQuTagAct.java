/*
 * Lets the user search topics by a tag typed into a search box and shows the results in a
 * pull-to-refresh list that loads ten per page as the user scrolls to the bottom. onCreate runs
 * initView, initUpperPageData, initEvent and then initData. initEvent must come before initData
 * because the reply popup created in initData receives the listeners built in initEvent, and
 * initData starts the first read with the tag passed in the intent. Each new search, pull refresh
 * or error retry calls initListViewPage before read; that resets paging and bumps readGeneration
 * so replies to older reads are ignored. The shared flags isreading and isover gate read, so only
 * one request runs at a time and none runs after the last page.
 */
package com.solrano.sqlt;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;
import com.solrano.lexunspecalwindow.dialog.DialogUtil;
import com.solrano.sqlt.adapter.TopicAdapter;
import com.solrano.sqlt.task.PullToRefreshTask;
import com.solrano.sqlt.task.RecommendTopicTask;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.ReplyPopuWindow;
import com.solrano.sqlt.util.SqltConstants;
import com.solrano.sqlt.util.SystemUtil;

import java.util.List;

public class SearchXinQuTagAct extends BaseActivity {
	private PullToRefreshListView community_recommend_xingqu_tag_listview_id;
	private ListView listview;
	/**
	 * True while a page request is in flight; the scroll listener and read both check it so a
	 * second request is not started on top of a running one.
	 */
	private boolean isreading = false;
	/**
	 * Set by loadOver once the last page has arrived and cleared only by initListViewPage, so
	 * until a new search no further page is requested.
	 */
	private boolean isover = false;
	private int pageindex = 1;
	private int total = 0;
	private String keyword = "";
	private String lastKeyword = "";
	/**
	 * Each read captures this value and initListViewPage increments it; onOver drops any reply
	 * whose captured value no longer matches, so a late answer for an old keyword cannot append to
	 * the new list.
	 */
	private int readGeneration = 0;
	private ReplyPopuWindow replyPopuWindow;
	private ImageButton includ_search_bt_back_id;
	private AutoCompleteTextView search_head_results;
	private ImageButton phone_ace_ico_delete_enter_id;
	private Button flea_shoot_btn_search_id;
	/**
	 * Starts at 1 so the first onResume, which follows onCreate, only clears it; later resumes
	 * refresh the adapter and reload images.
	 */
	private int isFirstTime = 1;
	private TopicAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_recommend_xingqu_search_tag_main);
		this.backkeyExit=false;
		this.initLogin();
		initView();
		initUpperPageData();
		initEvent();
		initData();
	}

	@Override
	protected void initUpperPageData() {
		super.initUpperPageData();
		if(headtitle != null)
		    headtitle.setText(intent.getStringExtra("title"));
	}

	@Override
	protected void initView() {
		super.initView();
		includ_search_bt_back_id = (ImageButton)findViewById(R.id.includ_search_bt_back_id);
		search_head_results = (AutoCompleteTextView) findViewById(R.id.search_head_results);
		search_head_results.setHint("请输入你想要的标签");
		phone_ace_ico_delete_enter_id = (ImageButton)findViewById(R.id.phone_ace_ico_delete_enter_id);
		flea_shoot_btn_search_id = (Button)findViewById(R.id.flea_shoot_btn_search_id);
		community_recommend_xingqu_tag_listview_id = (PullToRefreshListView) findViewById(R.id.community_recommend_xingqu_tag_listview_id);
		community_recommend_xingqu_tag_listview_id
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Stamps the pull header with the current date and time in abbreviated
						// form before the reload starts.
						String label = DateUtils.formatDateTime(getApplicationContext(),System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						PullToRefreshTask task=new PullToRefreshTask(act);
						task.setContext(context).setPullToRefreshListView(community_recommend_xingqu_tag_listview_id);
						task.setListener(new PullToRefreshTask.PullToRefreshWork() {
							@Override
							public void onCompleted() {
							}
							@Override
							public void doWorking() {
								// read() changes views, so it runs on the UI thread.
								runOnUiThread(new Runnable() {
									public void run() {
										// Pull refresh discards all loaded pages and reloads page
										// 1; passing ispullRefresh as true skips the network check
										// and loading dialog that a normal first-page read shows.
										initListViewPage();
										read(true,false);
									}
								});
							}
						}).exec();
					}
				});
		listview = community_recommend_xingqu_tag_listview_id.getRefreshableView();
		setBottomView(listview);
	}
	@Override
	protected void initEvent() {
		super.initEvent();
		// After a reply is sent from the popup, the topic's reply count is raised locally and the
		// adapter redrawn, so the list shows the new count without a reload.
		sendFinishListener=new ReplyPopuWindow.SendFinishListener() {
			@Override
			public void sendFinish(TopicBean topicbean) {
				try {
					if(topicbean==null)return;
					if(adapter==null)return;
					topicbean.rlycount++;
					adapter.update();
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
			@Override
			public void sendFail(TopicBean topicbean) {
			}
		};
		onDismissListener = new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				try {
					SystemUtil.hideInputMethod(act);
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		};
		recommentOnClickListener = new TopicAdapter.RecommentOnClickListener() {
			@Override
			public void onclick(TopicBean topic) {
				try {
					// The reply popup opens only when initLogin().isLogin(1) returns true; it is
					// anchored at the bottom centre of animLinearlayoutNew and receives the tapped
					// topic.
					if(initLogin().isLogin(1)){
					    if(replyPopuWindow!=null)
				    	    replyPopuWindow.show(animLinearlayoutNew, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0,topic);		
					}
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}		
			}
		};
		search_head_results.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) 
			{
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) 
			{			
				if(phone_ace_ico_delete_enter_id!=null)
				{
					// The tag caches the button's last state, "1" shown and "0" hidden, so
					// visibility changes only when the text switches between empty and non-empty;
					// setTag stores an Integer whose toString gives those strings.
					Object tag=phone_ace_ico_delete_enter_id.getTag();
					if(s != null && !TextUtils.isEmpty(s.toString()))
					{				
						if(tag!=null && !TextUtils.isEmpty(tag.toString()) && "1".equals(tag.toString()))
					    	return;
						phone_ace_ico_delete_enter_id.setTag(1);
						phone_ace_ico_delete_enter_id.setVisibility(View.VISIBLE);
					}
					else
					{
						if(tag!=null && !TextUtils.isEmpty(tag.toString()) && "0".equals(tag.toString()))
						    return;
					    phone_ace_ico_delete_enter_id.setTag(0);
					    phone_ace_ico_delete_enter_id.setVisibility(View.INVISIBLE);		
					}
				}
			}			
		});
		setClickErrorLayoutListener(new ClickErrorLayout() {
			@Override
			public void onClick() {
				keyword = search_head_results.getText().toString();
				// With an empty box and a working network there is nothing to retry, so only the
				// error view is hidden; otherwise paging is reset and the current text is searched
				// again.
				if (TextUtils.isEmpty(keyword) && SystemUtil.isNetworkAvilable(context))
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
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					startLoadImgs(false);
					// When scrolling stops on the last row and no request is running, the next
					// page is asked for; read(false,true) marks it as load-more so a failed or
					// empty page rolls pageindex back.
					if(view.getLastVisiblePosition() == view.getCount() - 1){
						Log.v(HXY, "滚到了最底部,可以读取数据了");
						if(!isreading){
							pageindex++;
							read(false,true);
						}
					}
					break;
				default:
					break;
				}
			}
		});
		
		includ_search_bt_back_id.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				goback();
			}
		});
		phone_ace_ico_delete_enter_id.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				// Clearing the text also makes the text watcher hide this delete button again.
				search_head_results.setText("");
				SystemUtil.showInputMethod(SearchXinQuTagAct.this.act, search_head_results);
			}
		});
		flea_shoot_btn_search_id.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				keyword = search_head_results.getText().toString();
				if(TextUtils.isEmpty(keyword)){
					Msg.show(context, "请输入搜索关键词");
				}
				else {
					SystemUtil.hideInputMethod(SearchXinQuTagAct.this.act);
					// Pressing search again for the keyword already shown does nothing; a
					// different keyword resets paging first, so the adapter is rebuilt instead of
					// appended to.
					if (!keyword.equals(lastKeyword)) {
						initListViewPage();
						read();
					}
				}					
			}				
		});
	}
	private ReplyPopuWindow.SendFinishListener sendFinishListener;
	private PopupWindow.OnDismissListener onDismissListener;
	private TopicAdapter.RecommentOnClickListener recommentOnClickListener;
	@Override
	protected void initData() {
		try {
			super.initData();
			replyPopuWindow=new ReplyPopuWindow((BaseActivity)act);
			replyPopuWindow.setOutsideTouchable(true);
			replyPopuWindow.setFocusable(true);
			replyPopuWindow.setTouchable(true);
			replyPopuWindow.setOnDismissListener(onDismissListener);
			// The popup reports sent replies to sendFinishListener and hides the keyboard through
			// onDismissListener when it closes.
			replyPopuWindow.setSendFinishListener(sendFinishListener);
			replyPopuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// The tag from the intent is put in the box, which makes the text watcher show the
			// delete button, and is searched at once.
			keyword = intent.getStringExtra("tag");
			search_head_results.setText(keyword);
			read();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void read() {
		read(false,false);
	}
	
	/**
	 * ispullRefresh marks a reload started by pulling the list, and isLoadingNexts marks a page
	 * requested by scrolling to the bottom.
	 */
	public void read(final boolean ispullRefresh,final boolean isLoadingNexts) {
		if (!isreading && !isover) {
			// A first page that is not a pull refresh checks the network first and shows the
			// no-network error instead of a request; otherwise a loading dialog opens whose
			// noResult callback shows the network text as an error.
			if(pageindex==1 && !ispullRefresh){
				if(!SystemUtil.isNetworkAvilable(context)){
					isreading = false;
		    		showError(R.string.public_text_no_network, true);
		    		return;
				}
				final String note=getString(R.string.commuity_solrano_text_notwork);
				showLoading(new DialogUtil.LoadingNoResultListener() {
					@Override
					public void noResult() {
						try {
							showError(note,true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
	    	
	    	isreading = true;
	    	final int generation = readGeneration;
	    	hideError();
	    	RecommendTopicTask task=new RecommendTopicTask(act);
	    	// total comes from the first successful page and is sent with every later page
	    	// request.
	    	task.setTotal(total).setPageindex(pageindex).setPagesize(10).setTag(keyword).setType(SqltConstants.TYPE_TOPIC_XINGQU);
	    	task.setListener(new RecommendTopicTask.RecommendTopicTaskListener() {
				@Override
				public void onOver(TopicListJsonBean result) {
					try {
						if (generation != readGeneration) return;
						// Only a successful first page updates total, so later pages keep the
						// count the search started with.
						if (result != null && pageindex == 1) {
							if(result.result == 1){
								total = result.total;
							}
						}
						if(result!=null && result.result!=1){
							if (pageindex == 1) {
								listview.setVisibility(View.GONE);
								showError(result.msg, true);
							} else {
								hideBottomView();
								Msg.show(context, result.msg);
							}
							// A failed load-more rolls pageindex back and frees the reader, so the
							// next scroll to the bottom asks for the same page again.
							if(isLoadingNexts && pageindex > 1){
								isreading = false;
								pageindex--;
								hideBottomView();
								return;
							}
						}
						else {
							if (result != null) {
								// lastKeyword is only updated after a successful response and
								// initListViewPage clears it, so the search button skips a re-read
								// only when the keyword is the one whose results the list shows.
								lastKeyword = keyword;
								List<TopicBean> list = result.list;
								// An empty first page from a search shows the empty error view,
								// while an empty pull refresh just keeps the list.
								if (list.size() <= 0 && !ispullRefresh && pageindex == 1) {
									showError(null, true);
								} else {
									hideError();
								}
								// adapter is null after initListViewPage, so the first page
								// replaces the list and later pages are appended.
								if (adapter == null) {
									adapter = new TopicAdapter(act, listview);
									adapter.setList(list);
									adapter.setRecommentOnClickListener(recommentOnClickListener);
									listview.setAdapter(adapter);
								} else {
									adapter.add(list);
									adapter.update();
								}
								
								startLoadImgsDelay(200);
								
								// An empty next page means nothing more arrived, so pageindex is
								// rolled back without marking the list as finished.
								if (list.size() <= 0 && isLoadingNexts && pageindex > 1) {
									isreading = false;
									pageindex--;
									hideBottomView();
									listview.setVisibility(View.VISIBLE);
									return;
								}
								// With total 25 and pagesize 10 the page count is ceil(2.5) = 3,
								// so page 3 calls loadOver and pages 1 and 2 show the next-page
								// footer.
								if (pageindex >= Math.ceil((double) result.total / result.pagesize)) {
									loadOver();
								} else {
									showBottomNext(null);
								}
								if (result.total == 0) {
									hideBottomView();
									showError(null, true);
								}
								listview.setVisibility(View.VISIBLE);
							} else if (isLoadingNexts && pageindex > 1) {
								pageindex--;
							}
						}
						// When isover is set, isreading stays true as well, and both keep read
						// blocked until initListViewPage clears them.
						if (!isover) {
							isreading = false;
							hideBottomView();
						}
						// Non-pull reads close the loading dialog after 200 ms, matching the
						// dialog opened for first pages.
						if(!ispullRefresh)
					        hideLoading(200);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
	    	// The footer shows loading only while a later page is fetched; a first-page load hides
	    	// it.
	    	if (pageindex > 1) {
				showBottomNext(null);
			}
			else {
				hideBottomView();
	        }
	    	task.exec();
		}
	}
	
	private void loadOver() {
		isover = true;
		// The end-of-list footer appears only past page one, so a single-page result shows no
		// footer.
		if (pageindex > 1) {
			showBottomLast(null);
		}
	}
	/**重载listview需要的数据*/
	public void initListViewPage(){
		pageindex = 1;
		total = 0;
		isreading = false;
		adapter=null;
		isover=false;
		lastKeyword = "";
		readGeneration++;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(isFirstTime==1){
		    isFirstTime=0;	
		}
		else {
			startLoadImgs(true);
		}
	}
	
	private void startLoadImgs(boolean isRefreshListView){
		try{
			if(adapter != null){
				// Redraws the rows first and waits 500 ms before loading visible images, giving
				// the list time to lay out after the update.
				if(isRefreshListView){
					adapter.update();
					new Handler(new Handler.Callback() {
						public boolean handleMessage(Message msg) {
							try {
								adapter.startLoadLimitItems(listview);
							} catch(Exception e) {
								e.printStackTrace();
							}
							return false;
						}
					}).sendEmptyMessageDelayed(0, 500);
				}else{
					adapter.startLoadLimitItems(listview);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void startLoadImgsDelay(long delayMillis) {
		// Uses a Handler on the calling thread's looper, so the image load runs there after the
		// delay.
		new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				startLoadImgs(false);
				return false;
			}
		}).sendEmptyMessageDelayed(1, delayMillis);
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the reply popup with the activity; it is created in initData.
		replyPopuWindow.destroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		super.stopMedioPlayWhenOnpause();
	}
}
