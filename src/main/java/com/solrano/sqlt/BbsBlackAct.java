/*
 * Shows a paged list of blacklisted users for the id read from the SHARE_FORNUM_ID setting, with
 * pull-to-refresh and loading the next page when the list is scrolled to the bottom.
 * read(ispullRefresh, isLoadingNexts) runs GetBbsBlackTask. The fields page, isreading, isover and
 * adapter carry the paging state: the first result builds the adapter, later results append to it,
 * and initListViewPage resets everything for a reload. The add button opens BlackDialogBox, runs
 * LetUsertoBlackTask and reloads from page 1. Each row's remove listener runs
 * LetUserRemoveBlackTask and drops the row locally.
 */
package com.solrano.sqlt;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.SwipeListView;
import com.solrano.lexunbbs.bean.TbidBlackUserIdBean;
import com.solrano.lexunbbs.bean.TbidOnlineBean;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.TbidBlackUserIdJsonBean;
import com.solrano.lexunspecalwindow.customerview.AnimLinearlayoutNew;
import com.solrano.lexunspecalwindow.dialog.DialogUtil;
import com.solrano.sqlt.adapter.BbsBlackAdapter;
import com.solrano.sqlt.adapter.FamousCircleAdapter;
import com.solrano.sqlt.task.DeleteFamousCircleTask;
import com.solrano.sqlt.task.GetBbsBlackTask;
import com.solrano.sqlt.task.LetUserRemoveBlackTask;
import com.solrano.sqlt.task.LetUsertoBlackTask;
import com.solrano.sqlt.task.PullToRefreshTask;
import com.solrano.sqlt.util.BlackDialogBox;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SystemConfig;
import com.solrano.sqlt.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class BbsBlackAct extends BaseActivity {
	
	/** 加黑对话框 **/
	BlackDialogBox dialog;
	/** 解除加黑监听 **/
	View.OnClickListener jiechujiahei;
	private final String TAG = "BbsBlackAct";

	private TopicBean currentEditTopicBean;

	private int displayheight;
	/**
	 * 给listView做动画的控件
	 */
	private AnimLinearlayoutNew animLinearlayoutNew;
	private SwipeListView listview;
	private BbsBlackAdapter adapter = null;
	private PullToRefreshListView pullToRefreshListView;
	private View community_head_btn_add_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 绑定布局文件
		setContentView(R.layout.community_famous_circle_main);
		backkeyExit = false;
		// The order matters: initView finds the add button and the list before initEvent attaches
		// listeners to them, and initData runs last because it sets bid before issuing the first
		// read.
		initView();
		initUpperPageData();
		initEvent();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		
		community_head_btn_add_id = findViewById(R.id.community_head_btn_add_id);
		
		// Unless quanxian is 1 the add button is hidden with INVISIBLE, so it keeps its space in
		// the header.
		if(BanWuManageAct.quanxian != 1){
			community_head_btn_add_id.setVisibility(View.INVISIBLE);
		}
		animLinearlayoutNew = (AnimLinearlayoutNew) findViewById(R.id.solrano_special_window_slidingwindow);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.phone_mine_collect_list_id);
		/** 下拉刷新 **/
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 设置上次更新的时间
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						PullToRefreshTask pullTask = new PullToRefreshTask(act);
						pullTask.setContext(context).setPullToRefreshListView(pullToRefreshListView);
						pullTask.setListener(new PullToRefreshTask.PullToRefreshWork() {

							@Override
							public void onCompleted() {
							}

							@Override
							public void doWorking() {
								// A pull refresh resets paging and drops the adapter, so the next
								// result builds a new adapter instead of appending to the old
								// list. read() changes views, so it runs on the UI thread.
								runOnUiThread(new Runnable() {
									public void run() {
										initListViewPage();
										read(true, false);
									}
								});
							}
							
						}).exec();
					}
				});

		// The refreshable view is cast to SwipeListView, so the layout must use that list type.
		listview = (SwipeListView) pullToRefreshListView.getRefreshableView();
		setBottomView(listview);
	}

	@Override
	protected void initData() {
		super.initData();
		
		/**
		 * 设置adapter的解除加黑监听
		 */
		
		jiechujiahei=new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag on the clicked view is expected to be the row's TbidBlackUserIdBean, set
				// by the adapter.
				final TbidBlackUserIdBean bean = (TbidBlackUserIdBean) v.getTag();
				final int userid = bean.userid;
				
				
				LetUserRemoveBlackTask task = new LetUserRemoveBlackTask(act);
				// When canmanagerbbs is zero or negative the task uses type 2; otherwise it keeps
				// its default type.
				if(bean.canmanagerbbs<=0){
					task.settype(2);
				}
				task.setparam(bid, -1000, bean.userid)
				.setListener(new LetUserRemoveBlackTask.LetUserRemoveBlackListener() {

							@Override
							public void onOver(BaseJsonBean result) {
								if (result.result == 1) {
									Msg.show(act, "操作成功");
									// On success only this user's row is removed, by the userid
									// captured before the request, with no reload.
									adapter.remove(userid);
								} else {
									Msg.show(act,
											result.msg);
								}
							}
						}).exec();
				
			}
		};
		// Reads 0 when the setting is missing; deleteFamous skips its request unless this value is
		// positive.
		bid = SystemConfig.getInt(act,
				"SHARE_FORNUM_ID", 0);
		if (headtitle != null) {
			headtitle.setText("论坛监狱");
		}
		read();
	}
	
	/**
	 * Paging is 1-based: page is the last page requested, and pagesize 10 is sent with every
	 * request.
	 */
	private int page = 1;
	private int pagesize = 10;
	/**
	 * isreading blocks overlapping requests. isover is set by loadOver once the last page has
	 * arrived and stops further reads until initListViewPage clears it.
	 */
	private boolean isreading = false;
	private boolean isover = false;
	private int isFirstTime = 1;
	private int bid;

	private void  initListViewPage(){
		page = 1;
		// A null adapter makes the next successful result build a new adapter and call setAdapter,
		// which replaces the old rows instead of appending to them.
		adapter = null;
		isreading = false;
		isover = false;
	}
	
	@Override
	protected void initEvent() {
		super.initEvent();
		community_head_btn_add_id.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog = new BlackDialogBox(act);
				dialog.setListener(new BlackDialogBox.OnDialogBoxButtonClick() {
					
					@Override
					public void onOk(int userid, int day, int stone, String reason) {
						dialog.dialogMiss();
						LetUsertoBlackTask task = new LetUsertoBlackTask(act);
						task.setparam(bid,
								-1000, userid,day,stone,reason);
						System.out.println("论坛id"+BaseApplication.currentForumId);
						task.setListener(new LetUsertoBlackTask.LetUsertoBlackListener() {

							@Override
							public void onOver(BaseJsonBean result) {
								if (result.result == 1) {
									Msg.show(act, "加黑成功");
									// After a user is added, the list reloads from page 1 as a
									// pull refresh, so the centre loading dialog is not shown.
									initListViewPage();
									read(true, false);
								} else {
									Msg.show(act,
											result.msg);
								}

							}
						}).exec();
						
					}
					
					@Override
					public void onCancel() {
						dialog.dialogMiss();
						
					}
				});
			}
		});
		deleteFamousItemListener = new FamousCircleAdapter.DeleteFamousItemListener() {

			@Override
			public void onclick(TbidOnlineBean famousBean) {
				try {
					if (null != famousBean) {

						// Deletion goes ahead only when initLogin reports a logged-in user;
						// hiddenRight is then called on the list.
						if (initLogin().isLogin()) {
							deleteFamous(famousBean);
							listview.hiddenRight();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		setClickErrorLayoutListener(new BaseActivity.ClickErrorLayout() {

			@Override
			public void onClick() {
				try {
					// Retrying from the error layout resets paging and repeats the normal
					// first-page read, including the network check and the loading dialog.
					initListViewPage();
					read();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// Case 0 is the idle scroll state. A new page is requested only when the last
				// position counted by getCount is visible and no read is running.
				case 0:

					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						Log.v(HXY, "滚到了最底部,可以读取数据了");
						if (!isreading) {
							page++;
							read(false, true);
						}
					}

					break;

				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	
		if (isFirstTime == 1) {
			isFirstTime = 0;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("销毁");
		AnimLinearlayoutNew.ischildmove = false;
		listview.setBansroll(true);
	}

	public void read() {
		try {
			read(false, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void read(final boolean ispullRefresh, final boolean isLoadingNexts) {
		// The call does nothing while a request is in flight or after the last page has loaded.
		if (!isreading && !isover) {
			// Only a first-page read that is not a pull refresh checks the network and shows the
			// centre loading dialog; a pull refresh has its own header, and later pages use the
			// bottom view.
			if (page == 1 && !ispullRefresh) {
				if (!SystemUtil.isNetworkAvilable(context)) {

					// Without a network the error layout is shown and no request is made, and
					// isreading stays false, so a retry can read again.
					isreading = false;
					showError(R.string.public_text_no_network, true);
					return;
				}
				final String note = getString(R.string.commuity_solrano_text_notwork);
				showLoading(new DialogUtil.LoadingNoResultListener() {
					@Override
					public void noResult() {
						try {
							showError(note, true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
			// isreading is set before exec, so scroll events during the request cannot raise page
			// again.
			isreading = true;
			hideError();
			GetBbsBlackTask task = new GetBbsBlackTask(act);
			task.setParams(bid, page, pagesize);
			task.setListener(new GetBbsBlackTask.GetBbsBlackListener() {

				@Override
				public void onOver(TbidBlackUserIdJsonBean result) {
					try {
						// A null list becomes an empty one, so the size checks below cannot fail
						// on it.
						if (result != null && result.list == null) {
							result.list = new ArrayList<TbidBlackUserIdBean>();
						}
						if ((result != null && result.result == 1)) {
							List<TbidBlackUserIdBean> list = result.list;
							/**
							 * 初始化数据
							 */
							if (adapter == null) {
								adapter = new BbsBlackAdapter(act,
										list);
								adapter.setListener(jiechujiahei);
								listview.setAdapter(adapter);
								System.out.println(listview.getVisibility()==View.VISIBLE);
								pullToRefreshListView.setVisibility(View.VISIBLE);
								listview.setVisibility(View.VISIBLE);
							} else {
								adapter.addlist(list);
								adapter.updata();
							}
							// 显示一些错误页面
							if (page == 1 && result.list.size() <= 0) {
								if (!ispullRefresh) {
									hideLoading();
								}
								showError(result.msg, true);
								return;
							} else if (list.size() <= 0 && isLoadingNexts
									&& page > 1) {//没有下一页
								isreading = false;
								page--;
								showBottomLast("没有更多");
								pullToRefreshListView.setVisibility(View.VISIBLE);
								listview.setVisibility(View.VISIBLE);
								return;
							} else {
								// Uses the server's total and pagesize: with total 25 and pagesize
								// 10, ceil(2.5) = 3, so loadOver runs once page reaches 3.
								if (page >= Math.ceil(result.total
										/ (double) result.pagesize)) {
									// 加载完毕
									loadOver();
								}
								pullToRefreshListView.setVisibility(View.VISIBLE);
								listview.setVisibility(View.VISIBLE);
							}
						} else if (result != null) {
							// 显示一些错误页面
							if (page == 1) {
								showError(result.msg, true);
							} else {
								Msg.show(context,
										result.msg);
							}
							
							if( isLoadingNexts && page > 1){//没有下一页
								isreading = false;
								page--;
								showBottomLast("没有更多");
								return;
							}
							
						} else if (isLoadingNexts && page > 1) {
							// When there is no result at all, a later page is rolled back so the
							// same page is requested again.
							page--;
						}
						// isreading is cleared only while the list is not over, so once loadOver
						// has run, reading stays blocked.
						if (!isover) {
							isreading = false;
							hideBottomView();
						}
						if (!ispullRefresh) {
							hideLoading();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			// Before the request, the "next" footer shows if rows already exist; otherwise the
			// footer is hidden.
			if (adapter != null && adapter.getCount() > 0) {
				showBottomNext(null);
				
			} else {
				hideBottomView();
			}
			task.exec();
		}

	}
	
	/**
	 * 加载完毕
	 */
	public void loadOver() {
		isover = true;
		// The "last" footer appears only past page 1, so a list that fits on one page shows no
		// footer.
		if (page > 1) {
			showBottomLast(null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results are passed to super only for RESULT_OK, and any exception there is printed.
		if (resultCode == RESULT_OK) {

			try {
				super.onActivityResult(requestCode, resultCode, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private FamousCircleAdapter.DeleteFamousItemListener deleteFamousItemListener;

	private void deleteFamous(TbidOnlineBean bean) {
		if (null != bean && bid > 0) {
			int setuserid = bean.userid;
			DeleteFamousCircleTask task = new DeleteFamousCircleTask(act);
			task.setParams(bid, setuserid);
			task.setListener(new DeleteFamousCircleTask.DeleteFamousCircleListener() {

				@Override
				public void Onover(BaseJsonBean result) {
					try {
						// Any positive result counts as success; empty server messages fall back
						// to fixed text in both cases.
						if (null != result && result.result > 0) {
							// 成功
							String msg = TextUtils.isEmpty(result.msg) ? "成功删除"
									: result.msg;
							Msg.show(act, msg);
						} else {
							// 失败
							String msg = null != result
									&& !TextUtils.isEmpty(result.msg) ? result.msg
									: "很抱歉删除失败";
							Msg.show(act, msg);
						}
					} catch (Exception e) {
						SystemUtil.customerLog(e);
					}
				}
			});
			task.exec();
		}
	}
}
