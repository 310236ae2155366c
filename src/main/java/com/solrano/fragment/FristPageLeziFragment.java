/*
 * Shows a paged, pull-to-refresh list of topic rows, each with reply, vote and remove actions,
 * plus a button that opens the topic editor. onCreateView runs initView, initEvent and initData in
 * that order. read() fetches one page through GetIndexLeziTask; its callback either builds the
 * adapter or appends to it, and updates the footer and error views. The paging fields pageindex,
 * isreading, isover and readGeneration are shared by the scroll listener, pull-to-refresh and the
 * error-layout retry, and initListViewPage must run before any reload from page 1.
 */
package com.solrano.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPostListView;
import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.bean.IndexLeziBean;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.IndexLeziJsonBean;
import com.solrano.sendtopic.WriteTopicActivity;
import com.solrano.sqlt.BaseActivity;
import com.solrano.sqlt.R;
import com.solrano.sqlt.adapter.FristPageLeziAdapter;
import com.solrano.sqlt.task.GetIndexLeziTask;
import com.solrano.sqlt.task.IndexLeziOperationTask;
import com.solrano.sqlt.task.PullToRefreshTask;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.ReplyPopuWindow;
import com.solrano.sqlt.util.SystemUtil;

import java.util.List;

public class FristPageLeziFragment extends BaseFragment {
	/**
	 * Views served by MyAdapter, indexed by pager position.
	 */
	List<View> data;

	private PullToRefreshPostListView community_recommend_first_listview_id;
	private ListView listview;
	private View postlayout;
	private boolean isShowImg = true;
	/**
	 * True while a page request is in flight, so read() refuses to start another.
	 */
	private boolean isreading = false;
	/**
	 * Set by loadOver once the last page has arrived; blocks further reads until initListViewPage
	 * clears it.
	 */
	private boolean isover = false;
	/**
	 * One-based page number; raised before a next-page read and lowered back when that page fails
	 * or comes back empty.
	 */
	private int pageindex = 1;
	private FristPageLeziAdapter adapter;
	private int total = 0;
	/**
	 * Raised on every reset; each read captures it so that a response belonging to an earlier list
	 * is dropped.
	 */
	private int readGeneration = 0;
	View index_lezi_sendtopic_but;
	LayoutInflater minflater;

	/**
	 * initEvent attaches listeners to listview and to the send button that initView looks up, so
	 * initView must run first.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(inflater, R.layout.community_recommend_huati_quwei_main);
		minflater = inflater;
		// Starts from true and stores whatever SystemUtil.checkIsShowImgs returns for this
		// activity.
		isShowImg = SystemUtil.checkIsShowImgs(act, isShowImg);
		// 初始化
		initView();
		// 初始化事件
		initEvent();
		// 初始化数据
		initData();
		return mainview;
	};

	@Override
	protected void initView() {
		super.initView();
		community_recommend_first_listview_id = (PullToRefreshPostListView) mainview
				.findViewById(R.id.community_recommend_huati_quwei_listview_id);
		community_recommend_first_listview_id
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Label shows the current time and date with abbreviated month and weekday
						// names.
						String label = DateUtils.formatDateTime(act,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// 更新显示上次的刷新时间
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// 下拉刷新加载后台数据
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
								// Paging state must be reset before read(), or the isreading and
								// isover guards could block the refresh and new rows would be
								// appended to stale ones. read() changes views, so it runs on the UI thread.
								act.runOnUiThread(new Runnable() {
									public void run() {
										initListViewPage();
										read(true, false);
									}
								});
							}
						}).exec();
					}
				});
		// The inner ListView takes the adapter, the scroll listener and the footer view.
		listview = community_recommend_first_listview_id.getRefreshableView();

		index_lezi_sendtopic_but = mainview.findViewById(R.id.index_lezi_sendtopic_but);
		FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) index_lezi_sendtopic_but.getLayoutParams();
		int maxwidth = SystemUtil.getDeviceInfo(act)[0];
		// 按屏幕宽度的 3/8 计算按钮的上边距
		int height = maxwidth * 3 / 8;
		// With a first device value of 1080, height is 1080 * 3 / 8 = 405, giving a top margin of
		// 410 and a right margin of 10; integer division drops any remainder.
		lp.setMargins(0, height+5, 10, 0);
		index_lezi_sendtopic_but.setLayoutParams(lp);
		index_lezi_sendtopic_but.setVisibility(View.VISIBLE);
		// 初始化底部栏
		setBottomView(listview);
	}
	/**
	 * Redraws the current rows after their beans change; does nothing before the first page
	 * arrives or just after a reset, when adapter is null.
	 */
	public void updata(){
		if (adapter!=null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		// Retrying from the error layout resets paging and reloads page 1 in pull-refresh mode, so
		// the "正在加载" message is not shown.
		clickerrorLayout = new BaseActivity.ClickErrorLayout() {
			@Override
			public void onClick() {
				// 刷新重新加载
				initListViewPage();
				read(true, false);
			}
		};

		index_lezi_sendtopic_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the editor with the current user id, the fixed forum id 9953 and the
                // issqlt flag.
                Intent intent = new Intent(FristPageLeziFragment.this.act, WriteTopicActivity.class);
                intent.putExtra("userid", UserBean.userid);
                intent.putExtra("forumid", 9953);
                intent.putExtra("issqlt", true);
                FristPageLeziFragment.this.act.startActivity(intent);
            }
        });

		// Hides the soft keyboard when the reply popup closes; any exception is only logged.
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
		// 设置点击事件
		leziOperationClickListener = new FristPageLeziAdapter.LeziOperationClickListener() {
			@Override
			public void Onclick(final IndexLeziBean bean, int action,
					final TextView tv) {
				// 4 为回复，其余操作交给后台处理
				if (action == 4) {
					ReplyPopuWindow replyPopuWindow = new ReplyPopuWindow(act);
					replyPopuWindow.setOutsideTouchable(true);
					replyPopuWindow.setFocusable(true);
					replyPopuWindow.setTouchable(true);
					replyPopuWindow.setOnDismissListener(onDismissListener);
					replyPopuWindow.setSendFinishListener(new ReplyPopuWindow.SendFinishListener() {
						@Override
						public void sendFinish(TopicBean topicbean) {
							Msg.show(act, "回复成功");
							// Updates the visible reply count locally instead of reloading the
							// list.
							bean.rlycount++;
							tv.setText("" + bean.rlycount);
						}
						@Override
						public void sendFail(TopicBean topicbean) {
						}
					});
					replyPopuWindow
							.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					// Only the board id and topic id are copied into the TopicBean that the popup
					// receives.
					TopicBean topicBean = new TopicBean();
					topicBean.bid = bean.bid;
					topicBean.id = bean.topicid;
					replyPopuWindow.show(mainview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0,
							topicBean);
				} else {
					IndexLeziOperationTask task = new IndexLeziOperationTask(
							act);
					task.setparam(bean.topicid, action);
					task.setListener(new IndexLeziOperationTask.IndexLeziOperationListener() {
						@Override
						public void onOver(BaseJsonBean result, int action,
								int topicid) {
							// A null result is reported as a network error, and any result code
							// other than 1 shows the server message.
							if (result == null) {
								Msg.show(act, "网络错误");
							} else {
								if (result.result != 1) {
									Msg.show(act, result.msg);
								} else {
									// Action 2 raises digg and action 3 raises down in the same
									// row's TextView; action 1 removes the row from the adapter.
									if (action == 2) {
										bean.digg++;
										tv.setText("" + bean.digg);
									} else if (action == 3) {
										bean.down++;
										tv.setText("" + bean.down);
									} else if (action == 1) {
										adapter.removeitem(bean);
									}
								}
							}
						}
					}).exec();
				}
			}
		};
		/**
		 * ListView滚动事件监听接口
		 * */
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滚动事件状态改变调用
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 惯性滚动
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 滚动停止
					// Fires only when scrolling stops with the final row visible; for example,
					// with count 21 that means last visible position 20.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						if (!isreading) {
							pageindex++;
							read(false, true);
						}
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 拖动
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
	 * Resets paging before the first load so that page 1 is requested with a fresh generation.
	 */
	private void initData() {
		initListViewPage();
		read();
	}

	/**
	 * Normal load: neither a pull refresh nor a next-page load.
	 */
	public void read() {
		read(false, false);
	}

	private void startLoadImgsDelay(long delayMillis) {
		// The callback returns false for every message, so the Handler's own handleMessage then
		// runs for message 1 after the delay.
		new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				return false;
			}
		}).sendEmptyMessageDelayed(1, delayMillis);
	}

	/**
	 * Dropping the adapter makes the next response build a new adapter that replaces the rows
	 * instead of appending to them.
	 */
	public void initListViewPage() {
		pageindex = 1;
		total = 0;
		readGeneration++;
		isreading = false;
		adapter = null;
		isover = false;
	}

	/**
	 * 分页加载列表数据
	 */
	private void read(boolean ispullRefresh, final boolean isLoadingNexts) {
		if (isreading || isover) {
			return;
		}
		isreading = true;

		hideError();
		// Only a first-page load that is not a pull refresh shows the full loading message.
		if (pageindex == 1 && !ispullRefresh) {
			showError("正在加载", true);
		}
		final int generation = readGeneration;
		GetIndexLeziTask task = new GetIndexLeziTask(act);
		// Requests 20 rows per page.
		task.setParams(pageindex, 20, ispullRefresh);
		task.setListener(new GetIndexLeziTask.GetIndexLeziListener() {
			@Override
			public void onOver(IndexLeziJsonBean result) {
				try {
					// Ignores a response whose read was started before a later reset.
					if (generation != readGeneration)
						return;
					hideError();
					// total is taken only from a successful first page.
					if (result != null && pageindex == 1
							&& result.result == 1) {
						total = result.total;
					}
					if (result != null
							&& result.result != 1) {
						if (pageindex == 1) {
							listview.setVisibility(View.GONE);
							showError(result.msg, true);
						} else {
							hideBottomView();
							Msg.show(context, result.msg);
						}
						// A failed next page rolls pageindex back so the next scroll retries the
						// same page; returning here also skips hideLoading.
						if (isLoadingNexts && pageindex > 1) {
							isreading = false;
							pageindex--;
							hideBottomView();
							return;
						}
					} else if (result != null) {
						List<IndexLeziBean> list = result.list;
						// An empty first page shows the empty error layout unless the load came
						// from a pull refresh.
						if (list.size() <= 0 && !ispullRefresh
								&& pageindex == 1) {
							showError(null, true);
						} else {
							hideError();
						}

						if (adapter == null) {
							adapter = new FristPageLeziAdapter(act, list);
							adapter.setIsmanage(result.ismanage);
							adapter.setlistener(leziOperationClickListener);
							listview.setAdapter(adapter);
						} else {
							adapter.add(list);
						}
						startLoadImgsDelay(200);
						// An empty next page is treated like a failed one: the page number goes
						// back and reading is allowed again.
						if (list.size() <= 0 && isLoadingNexts && pageindex > 1) {
							isreading = false;
							pageindex--;
							hideBottomView();
							listview.setVisibility(View.VISIBLE);
							return;
						}
						// For total 45 and pagesize 20, pagecount is ceil(2.25) = 3; page 3 calls
						// loadOver, while page 2 shows the next-page footer.
						double pagecount = Math.ceil(result.total
								/ (double) result.pagesize);
						if (pageindex >= pagecount) {
							loadOver();
						} else {
							showBottomNext(null);
						}
						listview.setVisibility(View.VISIBLE);
					} else if (isLoadingNexts && pageindex > 1) {
						pageindex--;
					}
					// After loadOver, isreading stays true and the last-page footer stays visible.
					if (!isover) {
						isreading = false;
						hideBottomView();
					}
					// A pull refresh has its own indicator, so hideLoading runs only for other
					// loads.
					if (!ispullRefresh) {
						hideLoading(200);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Pages after the first show the next-page footer while the request runs; page 1 hides it.
		if (pageindex > 1) {
			showBottomNext(null);
		} else {
			hideBottomView();
		}
		task.start();
	}

	/**
	 * Marks the list as complete and shows the last-page footer.
	 */
	private void loadOver() {
		isover = true;
		showBottomLast(null);
	}

	/**
	 * Assigned in initEvent; the reply popup and every adapter built in read() use them.
	 */
	PopupWindow.OnDismissListener onDismissListener;
	FristPageLeziAdapter.LeziOperationClickListener leziOperationClickListener;

	/**
	 * Serves the views in data by position; instantiateItem adds the view to the container and
	 * returns the view itself as the page key, so isViewFromObject compares by identity.
	 */
	public class MyAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(data.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(data.get(position));
			return data.get(position);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

}
