/*
 * Shows one paged, pull-to-refresh list. The type value from the launching intent picks one of two
 * sources: the huati list from GetRecommendForumTopicTask or the quwei list from
 * GetQuWeiTopicTask. pageindex, total, isreading and isover hold the paging state that both
 * readers share. Scrolling to the bottom advances pageindex and appends a page, pull-to-refresh
 * resets the state through initListViewPage, and a read is skipped while another runs or after the
 * last page. Row images are loaded when scrolling stops, after each page arrives and on later
 * resumes.
 */
package com.solrano.sqlt;

import android.os.Bundle;
import android.widget.AbsListView.OnScrollListener;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPostListView;
import com.solrano.lexunbbs.bean.GoodRlyBean;
import com.solrano.lexunbbs.bean.HotSubjectBean;
import com.solrano.lexunbbs.jsonbean.GoodRlyJsonBean;
import com.solrano.lexunbbs.jsonbean.HotSubjectJsonBean;
import com.solrano.lexunspecalwindow.dialog.DialogUtil;
import com.solrano.sqlt.adapter.RecommendHuatiAdapter;
import com.solrano.sqlt.adapter.RecommendQuWeiAdapter;
import com.solrano.sqlt.task.GetQuWeiTopicTask;
import com.solrano.sqlt.task.GetRecommendForumTopicTask;
import com.solrano.sqlt.task.PullToRefreshTask;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SqltConstants;
import com.solrano.sqlt.util.SystemUtil;

import java.util.List;

public class HuatiQuweiAct extends BaseActivity {
	private PullToRefreshPostListView community_recommend_first_listview_id;
	private ListView listview;
	private RecommendHuatiAdapter huatiAdapter;
	private RecommendQuWeiAdapter quweiAdapter;
	
	private int type;
	private int typeid;

	/**
	 * isreading blocks overlapping reads. isover is set by loadOver after the last page and blocks
	 * further reads until initListViewPage clears it.
	 */
	private boolean isreading = false;
	private boolean isover = false;
	/**
	 * pageindex starts at 1. total is taken from the first successful page and sent with every
	 * later request.
	 */
	private int pageindex = 1;
	private int total = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_recommend_huati_quwei_main);
		backkeyExit = false;
		initLogin();
		// initEvent needs the listview found in initView. initData runs last because read()
		// dispatches on the type set in initUpperPageData.
		initView();
		initUpperPageData();
		initEvent();
		initData();
	}

	@Override
	protected void initUpperPageData() {
		super.initUpperPageData();
		if (headtitle != null) {
			headtitle.setText(intent.getStringExtra("title"));
		}
		// Without a "type" extra the huati list is used; a type of 2 also reveals the gentie_title
		// view.
		type = intent.getIntExtra("type", SqltConstants.TYPE_HUATI_LIST);
		typeid = intent.getIntExtra("typeid", 0);
		if (type == 2) {
			findViewById(R.id.gentie_title).setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void initView() {
		super.initView();
		community_recommend_first_listview_id = (PullToRefreshPostListView) findViewById(R.id.community_recommend_huati_quwei_listview_id);
		community_recommend_first_listview_id
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Update the LastUpdatedLabel
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						PullToRefreshTask task = new PullToRefreshTask(act);
						task.setContext(context)
								.setPullToRefreshListView(
										community_recommend_first_listview_id);
						task.setListener(new PullToRefreshTask.PullToRefreshWork() {

							@Override
							public void onCompleted() {
							}

							@Override
							public void doWorking() {
								// Paging is reset before reading, so a pull-to-refresh always asks
								// for page 1 and builds a new adapter. read() changes views, so it runs on the UI thread.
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
		listview = community_recommend_first_listview_id.getRefreshableView();
		setBottomView(listview);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当不滚动时
				case OnScrollListener.SCROLL_STATE_IDLE:
					startLoadImgs(false);
					// 判断滚动到底部
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						Log.v(HXY, "滚到了最底部,可以读取数据了");
						if (!isreading) {
							pageindex++;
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
	}

	@Override
	protected void initData() {
		try {

			super.initData();
			read();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void read() {
		// The first load asks for page 1 with the loading overlay and without pull-to-refresh
		// handling.
		read(false, false);
	}

	public void read(boolean ispullRefresh, boolean isLoadingNexts) {

		try {
			// Only the two known type values start a read; any other type leaves the list empty.
			if (type == SqltConstants.TYPE_HUATI_LIST) {
				readHuati(ispullRefresh, isLoadingNexts);
			} else if (type == SqltConstants.TYPE_QUWEI_LIST) {
				readQuWei(ispullRefresh, isLoadingNexts);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void readHuati(final boolean ispullRefresh, final boolean isLoadingNexts) {

		if (isreading || isover) {
			return;
		}

		// Only the first non-refresh load checks the network and shows the loading overlay.
		// Pull-to-refresh has its own indicator, and later pages use the footer.
		if (pageindex == 1 && !ispullRefresh) {
			if (!SystemUtil.isNetworkAvilable(context)) {
				isreading = false;
				this.showError(R.string.public_text_no_network, true);
				return;
			}
			final String note = getString(R.string.commuity_solrano_text_notwork);
			DialogUtil.LoadingNoResultListener noResultListener = new DialogUtil.LoadingNoResultListener() {

				@Override
				public void noResult() {

					try {
						showError(note, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			showLoading(noResultListener);
		}
		isreading = true;
		hideError();
		GetRecommendForumTopicTask task = new GetRecommendForumTopicTask(act);
		task.setTotal(total).setPageindex(pageindex).setTypeid(typeid);
		task.setListener(new GetRecommendForumTopicTask.GetRecommendForumTopicTaskListener() {
			@Override
			public void onOver(HotSubjectJsonBean result) {
				try {

					// total is stored only from a successful first page, so later responses cannot
					// change it.
					if (result != null && pageindex == 1
							&& result.result == 1) {
						total = result.total;
					}
					if (result != null && result.result != 1) {
						if (pageindex == 1) {
							listview.setVisibility(View.GONE);
							showError(result.msg, true);
						} else {
							hideBottomView();
							Msg.show(context, result.msg);
						}
						// Rolling pageindex back after a failed next page makes the next scroll to
						// the bottom request the same page again.
						if (isLoadingNexts && pageindex > 1) {
							isreading = false;
							pageindex--;
							hideBottomView();
							return;
						}
					} else {
						if (result != null) {
							List<HotSubjectBean> list = result.list;
							if (list.size() <= 0
									&& !ispullRefresh && pageindex == 1) {
								showError(null, true);
							} else {
								hideError();
							}

							// The first successful page creates and attaches the adapter; later
							// pages are appended. Because initListViewPage nulls the adapter, a
							// refreshed first page gets a new adapter instead of joining the old
							// rows.
							if (huatiAdapter == null) {

								huatiAdapter = new RecommendHuatiAdapter(act);
								huatiAdapter.setList(list);
								listview.setAdapter(huatiAdapter);
							} else {
								huatiAdapter.add(list);
								huatiAdapter.update();
							}
							startLoadImgsDelay(200);
							// An empty later page is treated as a failed step: the page number is
							// rolled back and the footer is hidden.
							if (list.size() <= 0 && isLoadingNexts
									&& pageindex > 1) {
								isreading = false;
								pageindex--;
								hideBottomView();
								listview.setVisibility(View.VISIBLE);
								return;
							} else {
								// This checks for the last page, for example total 45 and pagesize
								// 20 give ceil(2.25) = 3. Pages 1 and 2 keep the "next" footer,
								// and page 3 calls loadOver.
								if (pageindex >= Math
										.ceil((double) result.total
												/ result.pagesize)) {
									loadOver();
								} else {
									showBottomNext(null);
								}

							}
							listview.setVisibility(View.VISIBLE);
						} else if (isLoadingNexts && pageindex > 1) {
							pageindex--;
						}
					}

					// After loadOver, isreading stays true and the last-page footer stays visible;
					// otherwise the flag is cleared and the footer hidden.
					if (!isover) {
						isreading = false;
						hideBottomView();
					}
					if (!ispullRefresh) {
						// The overlay was only shown for non-refresh loads, so it is hidden here
						// after a 200 ms delay.
						hideLoading(200);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// While a later page loads, the footer shows the "next" indicator; for page 1 it is
		// hidden.
		if (pageindex > 1) {
			showBottomNext(null);
		} else {
			hideBottomView();
		}
		task.start();
	}

	/**
	 * Follows the same steps and paging rules as readHuati, using GetQuWeiTopicTask and the quwei
	 * adapter, and starts the task with exec().
	 */
	private void readQuWei(final boolean ispullRefresh, final boolean isLoadingNexts) {

		if (isreading || isover) {
			return;
		}

		if (pageindex == 1 && !ispullRefresh) {
			if (!SystemUtil.isNetworkAvilable(context)) {
				isreading = false;
				this.showError(R.string.public_text_no_network, true);
				return;
			}
			final String note = getString(R.string.commuity_solrano_text_notwork);
			DialogUtil.LoadingNoResultListener noResultListener = new DialogUtil.LoadingNoResultListener() {

				@Override
				public void noResult() {

					try {
						showError(note, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			showLoading(noResultListener);
		}

		isreading = true;
		hideError();
		GetQuWeiTopicTask task = new GetQuWeiTopicTask(act);
		task.setTotal(total).setPageindex(pageindex).setTypeid(typeid);
		task.setListener(new GetQuWeiTopicTask.GetQuWeiTopicTaskListener() {
			@Override
			public void onOver(GoodRlyJsonBean result) {
				try {

					if (result != null && pageindex == 1
							&& result.result == 1) {
						total = result.total;
					}
					if (result != null && result.result != 1) {
						if (pageindex == 1) {
							listview.setVisibility(View.GONE);
							showError(result.msg, true);
						} else {
							hideBottomView();
							Msg.show(context, result.msg);
						}
						if (isLoadingNexts && pageindex > 1) {
							isreading = false;
							pageindex--;
							hideBottomView();
							return;
						}
					} else {
						if (result != null) {
							List<GoodRlyBean> list = result.list;
							if (list.size() <= 0
									&& !ispullRefresh && pageindex == 1) {
								showError(null, true);
							} else {
								hideError();
							}

							if (quweiAdapter == null) {

								quweiAdapter = new RecommendQuWeiAdapter(act);
								quweiAdapter.setList(list);
								listview.setAdapter(quweiAdapter);
							} else {
								quweiAdapter.add(list);
								quweiAdapter.update();
							}
							startLoadImgsDelay(200);
							if (list.size() <= 0 && isLoadingNexts
									&& pageindex > 1) {
								isreading = false;
								pageindex--;
								hideBottomView();
								listview.setVisibility(View.VISIBLE);
								return;
							} else {
								if (pageindex >= Math
										.ceil((double) result.total
												/ result.pagesize)) {
									loadOver();
								} else {
									showBottomNext(null);
								}

							}
							listview.setVisibility(View.VISIBLE);
						} else if (isLoadingNexts && pageindex > 1) {
							pageindex--;
						}
					}
					if (!isover) {
						isreading = false;
						hideBottomView();
					}
					if (!ispullRefresh) {
						hideLoading(200);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		if (pageindex > 1) {
			showBottomNext(null);
		} else {
			hideBottomView();
		}
		task.exec();
	}

	private void loadOver() {
		// Marks paging as finished and shows the last-page footer.
		isover = true;
		showBottomLast(null);
	}

	/** 初始化分页信息 */
	public void initListViewPage() {
		pageindex = 1;
		total = 0;
		isreading = false;
		huatiAdapter = null;
		quweiAdapter = null;
		isover = false;
	}

	private int isFirstTime = 1;

	@Override
	protected void onResume() {
		super.onResume();

		// The first resume follows onCreate, whose initData already started loading, so only later
		// resumes refresh the adapter and reload images.
		if (isFirstTime == 1) {
			isFirstTime = 0;
		} else {
			startLoadImgs(true);
		}
	}

	private void startLoadImgsDelay(long delayMillis) {
		// The Handler is bound to the calling thread's looper, and the delayed message runs
		// startLoadImgs(false).
		new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message arg0) {
				startLoadImgs(false);
				return false;
			}
		}).sendEmptyMessageDelayed(1, delayMillis);
	}

	private void startLoadImgs(boolean isRefreshListView) {
		try {
			// Goes on only when the adapter for the current type exists, so it avoids calls on a
			// null adapter before the first page arrives.
			if ((type != SqltConstants.TYPE_HUATI_LIST || huatiAdapter != null)
					&& (type != SqltConstants.TYPE_QUWEI_LIST || quweiAdapter != null)) {
				if (isRefreshListView) {
					if (type == SqltConstants.TYPE_HUATI_LIST) {
						huatiAdapter.update();
					} else if (type == SqltConstants.TYPE_QUWEI_LIST) {
						quweiAdapter.update();
					}
					// After the refresh, per-item loading is delayed 500 ms and done only for the
					// quwei list; the huati list only gets update().
					new Handler(new Handler.Callback() {

						@Override
						public boolean handleMessage(Message arg0) {
							try {
								if (type != SqltConstants.TYPE_HUATI_LIST
										&& type == SqltConstants.TYPE_QUWEI_LIST) {
									quweiAdapter
											.startLoadLimitItems(listview);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							return false;
						}
					}).sendEmptyMessageDelayed(0, 500);
				} else if (type != SqltConstants.TYPE_HUATI_LIST
						&& type == SqltConstants.TYPE_QUWEI_LIST) {
					quweiAdapter.startLoadLimitItems(listview);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
