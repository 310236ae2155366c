/*
 * Shows a paged list of one user's topics, picking the list kind (posts, replies, favorites,
 * browsing history, or choosing a favorite as a link) from the "typeid" intent extra. read() sends
 * GetMyTopicTask for the current page; its reply builds MyTopicAdapter on the first page and
 * appends on later ones, while scrolling to the bottom asks for the next page and pull-to-refresh
 * starts again at page 1. The fields page, isreading and isover are shared by read(), the scroll
 * listener and loadOver() and keep requests one at a time. Delete and edit callbacks are passed to
 * the adapter, and a broadcast receiver plus onActivityResult keep the shown rows in step with
 * edits made elsewhere. onCreate must run initView before initUpperPageData, which uses the list
 * and header views, and initEvent before initData, so the listeners exist when the first reply
 * builds the adapter.
 */
package com.solrano.sqlt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.SwipeListView;
import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicContentEditJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;
import com.solrano.lexunspecalwindow.customerview.AnimLinearlayoutNew;
import com.solrano.lexunspecalwindow.dialog.DialogUtil;
import com.solrano.lexunspecalwindow.dialog.DialogUtil.LoadingNoResultListener;
import com.solrano.sendtopic.WriteTopicActivity;
import com.solrano.sqlt.DialogBox.OnDialogBoxButtonClick;
import com.solrano.sqlt.adapter.MyTopicAdapter;
import com.solrano.sqlt.adapter.MyTopicAdapter.DeleteFavoriteListener;
import com.solrano.sqlt.adapter.MyTopicAdapter.DeleteHistroyListener;
import com.solrano.sqlt.adapter.MyTopicAdapter.StartEditTopicListener;
import com.solrano.sqlt.task.DeletMyTopicTask.DeleteTopicListener;
import com.solrano.sqlt.task.DeleteFavoriteTask;
import com.solrano.sqlt.task.DeleteFavoriteTask.DeleteFavoriteOverListener;
import com.solrano.sqlt.task.DeleteHistroyTask;
import com.solrano.sqlt.task.DeleteHistroyTask.DeleteHistroyOverListener;
import com.solrano.sqlt.task.GetMyTopicTask;
import com.solrano.sqlt.task.GetMyTopicTask.GetMyTopicListener;
import com.solrano.sqlt.task.GetTopicDetailTask;
import com.solrano.sqlt.task.GetTopicDetailTask.GetTopicDetailListener;
import com.solrano.sqlt.task.PullToRefreshTask;
import com.solrano.sqlt.task.PullToRefreshTask.PullToRefreshWork;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SystemConfig;
import com.solrano.sqlt.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title:     MyListAct
 * @Descripton: 我的发帖1、回帖2、收藏3、浏览历史4列表，5为从收藏中选择链接
 */
public class MyListAct extends BaseActivity{
	/**
	 * Matched against the incoming action in myReceiver; initBroad registers the same string as a
	 * literal, so the two must be changed together.
	 */
	private static final String ACTION = "com.solrano.sqlt.deleoredit";
	private final String TAG = "MyListAct";
	
	private SwipeListView listview;
	private MyTopicAdapter topicadapter=null;
	private PullToRefreshListView pullToRefreshListView;
	private ImageButton phone_act_head_title_link_finsh_id;
	private TextView phone_act_head_title_yjqc_id;
	private View newmsg;
	private AnimLinearlayoutNew animLinearlayoutNew;
	
	private DeleteFavoriteListener deleteFavoriteListener;
	private DeleteHistroyListener deleteHistroyListener;
	private DeleteTopicListener deleteListener;
	private StartEditTopicListener startEditTopicListener;
	private int displayheight;
	
	/**
	 * read() does nothing while this is zero or negative, so the list loads only when the intent
	 * or UserBean supplies a positive id.
	 */
	private int userid=0;
	private boolean ismyself;
	/**
	 * Also 2 for replies and 5 for choosing a favorite as a link; initUpperPageData replaces this
	 * with the intent extra, whose default 0 matches no title branch.
	 */
	private int typeid=1;  // 1 我的主题  3我的收藏 4浏览历史
	/**
	 * One-based page sent to the server; raised before a scroll load and lowered again when that
	 * page comes back empty or fails.
	 */
	private int page=1;
	private int pagesize=10;
	/**
	 * Set just before a request and cleared in its reply, so a second scroll or retry cannot start
	 * an overlapping load.
	 */
	private boolean isreading=false;
	/**
	 * Set by loadOver once the last page has arrived; read() stops requesting until
	 * initListViewPage clears it.
	 */
	private boolean isover=false;
	/**
	 * Lets onResume skip the call that follows onCreate and refresh the adapter only when the user
	 * comes back to this screen.
	 */
	private int firstTimeIn=0;
	
	/**
	 * From API 33 the receiver is registered as not exported, so only broadcasts sent from inside
	 * this app reach it.
	 */
	private void initBroad() {
		IntentFilter filter = new IntentFilter();
	    filter.addAction("com.solrano.sqlt.deleoredit");
	    filter.setPriority(Integer.MAX_VALUE);
	    if (Build.VERSION.SDK_INT >= 33) {
	        registerReceiver(myReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
	    } else {
	        registerReceiver(myReceiver, filter);
	    }
	}
	/**
	 * The "deleoredit" extra picks the change: 1 rewrites a row's title and content, 2 removes it,
	 * and the default 0 does nothing.
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {

	    @Override
	    public void onReceive(Context context, Intent intent) {
	        if (intent.getAction().equals(ACTION)) {
	            System.out.println("接受到了广播");
	            int statu = intent.getIntExtra("deleoredit", 0);
	            // topicadapter stays null until the first page returns; a broadcast before that
	            // is ignored, as the list is then loaded fresh from the server.
	            if (topicadapter == null) return;
	            if (statu == 1) {
	                // 编辑
	                int cid = intent.getIntExtra("topcid", 0);
	                String title = intent.getStringExtra("topictitle");
	                String content = intent.getStringExtra("topiccontent");
	                // editforcid returns the edited row's position, which is used to scroll that
	                // row back into view.
	                int pos = topicadapter.editforcid(cid, title, content);
	                listview.setSelection(pos);
	            } else if (statu == 2) {
	                // 删除
	                int cid = intent.getIntExtra("topcid", 0);
	                topicadapter.removeforcid(cid);
	            }
	        }
	    }
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_ace_new_list);
		backkeyExit=false;
		// initView must come first, because initUpperPageData calls methods on listview and the
		// header views it finds.
		initView();
		initUpperPageData();
		// initEvent creates the delete and edit listeners before initData's read(), so the first
		// reply can hand them to the new adapter.
		initEvent();
		initData();
		initBroad();
	}

	@Override
	protected void initView() {
		super.initView();
		phone_act_head_title_link_finsh_id=(ImageButton)findViewById(R.id.phone_act_head_title_link_finsh_id);
		phone_act_head_title_yjqc_id=(TextView)findViewById(R.id.phone_act_head_title_yjqc_id);
		animLinearlayoutNew=(AnimLinearlayoutNew)findViewById(R.id.solrano_special_window_slidingwindow);
		pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.phone_mine_collect_list_id);
		pullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Stamps the pull header with the time of this refresh, using abbreviated
						// date and time.
						String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME|
								DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						// The task runs doWorking to start the reload; onCompleted is left empty
						// because read() itself resets the views.
						PullToRefreshTask task = new PullToRefreshTask(act);
						task.setContext(context)
							.setPullToRefreshListView(pullToRefreshListView);
						task.setListener(new PullToRefreshWork(){
								
								@Override
								public void onCompleted() {
								}

								@Override
								public void doWorking() {
									// A pull refresh restarts at page 1 and drops the adapter, so
									// the reply builds a new adapter instead of appending to the
									// old list. read() changes views, so it runs on the UI thread.
									runOnUiThread(new Runnable() {
										public void run() {
											initListViewPage();
											read(true,false);
										}
									});
								}});
						task.exec();
					}
		});
		// The real list sits inside the pull-to-refresh wrapper; setBottomView attaches the footer
		// that showBottomNext and showBottomLast later change.
		listview=(SwipeListView)pullToRefreshListView.getRefreshableView();
		setBottomView(listview);
	}
	@Override
	protected void initUpperPageData() {
		super.initUpperPageData();
		
		// With no "userid" extra the list belongs to the logged-in user.
		userid=intent.getIntExtra("userid", UserBean.userid);
		ismyself=intent.getBooleanExtra("ismyself", false);
		typeid=intent.getIntExtra("typeid", 0);
		
		Log.v(TAG, "userid:"+userid+"   ismyself:"+ismyself+"  typeid:"+typeid);
		
		String title="";
		// The "mine" or "theirs" prefix applies to types 1 and 2; types 3, 4 and 5 replace the
		// whole title.
		title=ismyself?"我的":"Ta的";
		if(typeid==1)
			title+="发帖";
		else if(typeid==2)
			title+="回帖";
		else if(typeid==3)
		{
			// ischildmove is static, so it affects every AnimLinearlayoutNew; onDestroy sets it
			// back to false and calls setBansroll(true).
			AnimLinearlayoutNew.ischildmove=true;
			listview.setBansroll(false);
			title="我收藏的帖子";
		}
		else if(typeid==4){
			AnimLinearlayoutNew.ischildmove=true;
			listview.setBansroll(false);
			title="浏览历史";
			// Only the history list shows the clear-all button, and only the link picker (205)
			// shows the finish button.
			phone_act_head_title_yjqc_id.setVisibility(View.VISIBLE);
		}
		else if(typeid==5){
			title="从收藏中选择";
			phone_act_head_title_link_finsh_id.setVisibility(View.VISIBLE);
		}
		
		if(!TextUtils.isEmpty(title))
			headtitle.setText(title);
	}
	@Override
	protected void initData() {
		super.initData();
		read();
	}
	
	/**
	 * Resets paging so the next read() asks for page 1 and, with the adapter dropped, builds a
	 * fresh one instead of appending.
	 */
	private void initListViewPage(){
		page=1;
		topicadapter=null;
		isreading=false;
		isover=false;
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		phone_act_head_title_link_finsh_id.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Before the first page arrives there is no adapter, so the click is ignored;
				// otherwise the chosen URL is saved under "LINK_TO_INSTER" for the caller to read
				// once this screen closes.
				if(topicadapter!=null){
					String url=topicadapter.getSelectTopicUrl();
					SystemConfig.putString(act, "LINK_TO_INSTER", url);
					finish();
				}
			}});
		phone_act_head_title_yjqc_id.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				final DialogBox dialog=new DialogBox(act, "确定要清楚全部历史记录吗？");
				dialog.setListener(new OnDialogBoxButtonClick() {
					
					@Override
					public void onOk() {
						try {
							dialog.dialogMiss();
							DialogUtil.showmiddleLoadingDialog(act, "正在删除...");
							DeleteHistroyTask task=new DeleteHistroyTask(act);
							task.setParams(-100).setListener(new DeleteHistroyOverListener(){

								@Override
								public void onOver(BaseJsonBean result) {
									// A null reply only hides the spinner; on success the list is
									// hidden and the empty-history message takes its place.
									hideLoading();
									if(result==null)
										return;
									if(result.result==1){
										Msg.show(act, "删除历史成功");
										listview.setVisibility(View.GONE);
										showError("您最近还没查看帖子的，快去查看吧", true);
									}
								}});
							task.exec();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onCancel() {
						dialog.dialogMiss();
					}
				});
			}});
			
		deleteHistroyListener=new DeleteHistroyListener(){

			@Override
			public void onclick(final int topicid) {
				final DialogBox dialog=new DialogBox(act, "确定要删除当前历史记录吗？");
				dialog.setListener(new OnDialogBoxButtonClick() {
					
					@Override
					public void onOk() {
						try {
							dialog.dialogMiss();
							DialogUtil.showmiddleLoadingDialog(act, "正在删除...");
							DeleteHistroyTask task=new DeleteHistroyTask(act);
							task.setParams(topicid).setListener(new DeleteHistroyOverListener(){

								@Override
								public void onOver(BaseJsonBean result) {
									hideLoading();
									// On success the row is dropped locally by topic id instead of
									// reloading, and hiddenRight closes the swiped row.
									if(result!=null&&result.result==1){
										Msg.show(act, "删除历史成功");
										topicadapter.removeforcid(topicid);
										listview.hiddenRight();
									}
								}});
							task.exec();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onCancel() {
						dialog.dialogMiss();
					}
				});
			}};
		deleteFavoriteListener=new DeleteFavoriteListener(){

			@Override
			public void onclick(final int favid) {
				final DialogBox dialog=new DialogBox(act, "确定要取消当前收藏吗？");
				dialog.setListener(new OnDialogBoxButtonClick() {
					
					@Override
					public void onOk() {
						
						try {
							dialog.dialogMiss();
							DialogUtil.showmiddleLoadingDialog(act, "正在取消收藏...");
							DeleteFavoriteTask task=new DeleteFavoriteTask(act);
							task.setParams(favid).setListener(new DeleteFavoriteOverListener(){

								@Override
								public void onOver(BaseJsonBean result) {
									hideLoading();
									// Favorites are removed by favorite id (removeforfavid), not
									// by topic id as in the history case.
									if(result!=null&&result.result==1){
										Msg.show(act, "取消收藏成功");
										topicadapter.removeforfavid(favid);
										listview.hiddenRight();
									}
								}});
							task.exec();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onCancel() {
						dialog.dialogMiss();
					}
				});
			}};
			
		setClickErrorLayoutListener(new ClickErrorLayout(){

			@Override
			public void onClick() {
				try {
					// Tapping the error layout retries from page 1 with a new adapter.
					initListViewPage();
					read();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}});
		listview.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {  
				// 当不滚动时  
				case OnScrollListener.SCROLL_STATE_IDLE:  
						// 判断滚动到底部  
						if (view.getLastVisiblePosition() == (view.getCount()- 1)) {  
								Log.v(HXY, "滚到了最底部,可以读取数据了");
								if(!isreading){
									
									// page is raised before the call; the reply lowers it again if
									// that page is empty or the request fails.
									page++;
									read(false, true);  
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
		
		// Delete and edit handlers exist only for the user's own posts; other lists pass null
		// listeners to the adapter.
		if(typeid==1&&ismyself)
		{
			deleteListener=new DeleteTopicListener(){

				@Override
				public void onOver(BaseJsonBean result, int itemPos) {
					try {
						if(result==null)
						{
							hideLoading();
							Msg.show(act, "删除帖子失败");
						}
						else{
							// The server message is shown either way; readDelete hides the spinner
							// only after the row is removed.
							Msg.show(act, result.msg);
							if(result.result==1){
								readDelete(itemPos);
							}else
							{
								hideLoading();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			};
			startEditTopicListener=new StartEditTopicListener(){

				@Override
				public void onOver(TopicBean info, int itemPos) {
					// The topic is kept in currentEditTopicBean so onActivityResult can apply a
					// changed title to it when the editor returns.
					if(info!=null&&act instanceof MyListAct){
						try {
							MyListAct myAct=(MyListAct)act;
							myAct.currentEditTopicBean=info;
							myAct.showLoading();
							GetTopicDetailTask task=new GetTopicDetailTask(act);
							task.setTopicInfo(info)
									.setMyAct(myAct)
									.setTopicItemPos(itemPos)
									.setTopicid(info.id)
									.setListener(new GetTopicDetailListener(){

										@Override
										public void onOver(
												TopicContentEditJsonBean result,
												TopicBean info, int itemPos,
												MyListAct myAct) {
											try {
												hideLoading();
												if(result==null)
												{
													Msg.show(act, "很抱歉，暂时无法编辑帖子");
													return;
												}else{
													if(result.result!=1)
													{
														if(TextUtils.isEmpty(result.msg))
															result.msg="很抱歉，暂时无法编辑帖子";
														Msg.show(act, result.msg);
													}else
													{
														Intent intent=new Intent(act,WriteTopicActivity.class);
														intent.putExtra("forumid", info.bid);
														intent.putExtra("intent",10);
														intent.putExtra("topicid", info.id);
														intent.putExtra("topiccid", info.typeflag);
														intent.putExtra("topictitle", info.title);
														// Topics with typeflag 8 also pass rlytips and flag
														// from postinfo to the editor.
														if(info.typeflag==8)
														{
															intent.putExtra("rlytips", result.postinfo.rlytips);
															intent.putExtra("flag", result.postinfo.flag);
														}
														if(result.content!=null)
															intent.putExtra("topiccontent", result.content.msg);
														intent.putExtra("postion", itemPos);
														// Request code 101 is the one onActivityResult
														// checks before applying the edit.
														act.startActivityForResult(intent, 101);
													}
												}
											} catch (Exception e) {
												e.printStackTrace();
												Msg.show(act, "很抱歉，暂时无法编辑帖子");
											}
										}});
							task.exec();
						} catch (Exception e) {
							e.printStackTrace();
							Msg.show(act, "很抱歉，暂时无法编辑帖子");
						}
					}else{
						Msg.show(act, "很抱歉，暂时无法编辑帖子");
					}
				}
				
			};
		}
	    
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		try {
			// The first onResume follows onCreate, whose read() already loads the data, so only
			// later resumes redraw the adapter.
			if (firstTimeIn == 0){
				firstTimeIn = 1;
			} else{
				if(topicadapter != null) topicadapter.update();
			} 
		} catch (Exception e) {
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("销毁");
		// Undoes the swipe settings that initUpperPageData turns on for favorites and history.
		AnimLinearlayoutNew.ischildmove=false;
		listview.setBansroll(true);
	}
	/**
	 * Plain first-page load with exceptions caught, used by initData and the error retry.
	 */
	public void read(){
		try {
			read(false,false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * ispullRefresh skips the network check and loading overlay, since the pull header shows
	 * progress; isLoadingNexts marks a scroll load whose empty or failed reply rolls page back.
	 */
	public void read(boolean ispullRefresh,boolean isLoadingNexts){
		// Stops here when the user id is invalid, a request is running, or the last page has
		// already arrived.
		if(userid<=0||isreading);
		else if(isover);
		else{
			// Only a first-page load that is not a pull refresh shows the full overlay; with no
			// network it shows the error and sends nothing.
			if(page==1&&!ispullRefresh)
			{
				if(!SystemUtil.isNetworkAvilable(context)){
					isreading=false;
					showError(R.string.public_text_no_network, true);
					return;
				}
				final String note = getString(R.string.commuity_solrano_text_notwork);
				showLoading(new LoadingNoResultListener(){

					@Override
					public void noResult() {
						try {
							showError(note, true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}});
			}
			isreading=true;
			hideError();
			GetMyTopicTask topictask=new GetMyTopicTask(act);
			topictask.setTypeid(typeid)
							.setUserid(userid)
							.setPage(page)
							.setPagesize(pagesize);
			topictask.setListener(new GetMyTopicListener(){

				@Override
				public void onOver(TopicListJsonBean result) {
					try {
						// A success reply with no list is treated as an empty list so the size
						// checks below still work.
						if(result!=null&&result.list==null)
						{
							result.list=new ArrayList<TopicBean>();
						}
						if(result!=null&&result.result==1){
							List<TopicBean> list = result.list;
							// No adapter means a first page or a reset: build it, attach the
							// listeners this typeid needs, and bind it; otherwise append the page.
							if(topicadapter==null){
								topicadapter = new MyTopicAdapter(act);
								topicadapter.setList(list);
								topicadapter.setTopicType(typeid);
								topicadapter.setDeleteTopicListener(deleteListener);
								topicadapter.setStartEditTopicListener(startEditTopicListener);
								topicadapter.setIsMyself(ismyself);
								if(typeid==3)
									topicadapter.setdeleteFavoriteListener(deleteFavoriteListener);
								if(typeid==4)
									topicadapter.setdeleteHistroyListener(deleteHistroyListener);
								listview.setAdapter(topicadapter);
								System.out.println(listview.getVisibility()==View.VISIBLE);
							 	pullToRefreshListView.setVisibility(View.VISIBLE);
								listview.setVisibility(View.VISIBLE);
							}else{
								topicadapter.add(list);
								topicadapter.update();
							}
							if(newmsg!=null && result.msgcount>0){
								if(userid==UserBean.userid){
									newmsg.setVisibility(View.VISIBLE);
									if(newmsg instanceof TextView){
										((TextView)newmsg).setText(result.msgcount+"");
									}
								}else
									newmsg.setVisibility(View.GONE);
							}else if(newmsg!=null){
								newmsg.setVisibility(View.GONE);
							}
							// An empty first page shows the server message as the empty state and
							// stops here.
							if(page==1&&result.list.size()<=0){
								if(!ispullRefresh)
									hideLoading();
								showError(result.msg, true);
								return;
							}
							// An empty next page puts page back so a later scroll asks for the
							// same page again, and the footer says there is no more.
							if(list.size()<=0&&isLoadingNexts&&page>1){
								isreading=false;
								page--;
								showBottomLast("没有更多");
								pullToRefreshListView.setVisibility(View.VISIBLE);
								listview.setVisibility(View.VISIBLE);
								return;
							}
							// Example: total 25 with pagesize 10 gives ceil(2.5) = 3, so receiving
							// page 3 calls loadOver.
							if(page>=Math.ceil(result.total/(double)result.pagesize)){
								loadOver();
							}
							
							pullToRefreshListView.setVisibility(View.VISIBLE);
							listview.setVisibility(View.VISIBLE);
						}else if(result!=null){
							if(page==1)
								showError(result.msg, true);
							else
								Msg.show(context, result.msg);
							if(isLoadingNexts&&page>1){
								isreading=false;
								page--;
								showBottomLast("没有更多");
								return;
							}
						}else if(isLoadingNexts&&page>1){
							page--;
						}
						// After loadOver, isreading stays set and the end footer stays visible, so
						// scrolling starts no more requests.
						if(!isover){
							isreading=false;
							hideBottomView();
						}

						// A pull refresh never showed the overlay, so there is nothing to hide.
						if(!ispullRefresh)
							hideLoading();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});

			// Before sending, the footer is hidden for an empty list and shows the loading-next
			// state when a page is being appended.
			if(topicadapter==null||topicadapter.getCount()<=0)
			{
				hideBottomView();
			}else{
				showBottomNext(null);
			}
			topictask.exec();
		}

	}
	/**
	 * The end footer appears only after page 1, so a list that fits on one page shows no end
	 * marker.
	 */
	public void loadOver(){
		isover=true;
		if(page>1){
			showBottomLast(null);
		}
	}
	
	public void readDelete(int deletePos){
		try {
			// Only the posts list removes the row by position; other types just hide the spinner.
			if(typeid != 1) hideLoading();
			else {
				topicadapter.delete(deletePos);
				topicadapter.update();
				hideLoading();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Set when editing starts and cleared once the editor's result is applied.
	 */
	private TopicBean currentEditTopicBean;
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		
		// Results other than RESULT_OK are dropped without calling super.
		if(resultCode==RESULT_OK){
			try{
				super.onActivityResult(requestCode, resultCode, data);
				if(requestCode==101&&data!=null){
					int bid=data.getIntExtra("bid", 0);
					String title=data.getStringExtra("topictitle");
					// The new title goes into the kept bean, then update() redraws and the list
					// scrolls to the position the editor passed back as "postion".
					if(!TextUtils.isEmpty(title)&&currentEditTopicBean!=null)
						currentEditTopicBean.title=title;
					int pos=data.getIntExtra("postion", 0);
					topicadapter.update();
					listview.setSelection(pos);
					// isMyTopicIsEdit is raised only when the edited topic's forum is the one in
					// BaseApplication.currentForumId.
					if(BaseApplication.currentForumId==bid){
						BaseApplication.isMyTopicIsEdit=true;
					}
					currentEditTopicBean=null;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
		
	}
}
