/*
 * Shows the post list for one activity subject, whose id and type arrive as intent extras, with a
 * header that has the subject logo and buttons to sort by newest or hottest. onCreate runs
 * initView, initData and initEvent, then registers a broadcast receiver. initData asks for the
 * subject detail (title, logo, rule text), the user's forum list and page 1 of posts; each request
 * calls back into this activity. Paging state (pageindex, total, isreading, isover and the two
 * adapters) is shared by read() and its callback, and initListViewPage resets it before each
 * reload from page 1. The receiver passes the count of unsent posts to the handler, which updates
 * the red badge.
 */
package com.solrano.sqlt;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPostListView;
import com.solrano.lexunbbs.bean.SubjectContentBean;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunbbs.bean.UserCircleBean;
import com.solrano.lexunbbs.jsonbean.SubJectDetailJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;
import com.solrano.lexunbbs.jsonbean.UserCircleJsonBean;
import com.solrano.sendtopic.SendingActivity;
import com.solrano.sendtopic.WriteTopicActivity;
import com.solrano.sendtopic.db.TopicDAO;
import com.solrano.sendtopic.send.SendSizeBroadcastReciver;
import com.solrano.sendtopic.util.RecordHelper;
import com.solrano.sqlt.adapter.LtHuoDongPicAdaptater;
import com.solrano.sqlt.adapter.LtHuodongRecordAdapter;
import com.solrano.sqlt.task.GetActivityDetialTask;
import com.solrano.sqlt.task.GetActivityListTask;
import com.solrano.sqlt.task.GetUserFroumTask;
import com.solrano.sqlt.task.PullToRefreshTask;
import com.solrano.sqlt.util.ImageLoaderOptions;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SystemUtil;
import com.solrano.sqlt.view.HuaTiSelectFroumBox;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LTHuoDongActivity extends BaseActivity {

	private PullToRefreshPostListView community_recommend_first_listview_id;
	private LtHuodongRecordAdapter ltHuodongRecordAdapter;
	private LtHuoDongPicAdaptater ltHuoDongPicAdaptater;
	private TextView sqlt_huodong_hot_but;
	private TextView sqlt_huodong_new_but;
	private ImageView headlog;
	private View phone_ace_layou_post_pr_layout;
	private TextView phone_ace_text_post_number_id;

	private View listViewHead;
	private int subjectid;
	private int typeid;
	private String subjectlog;
	private ListView listview;
	/**
	 * Set while a list request is in flight, so scroll, refresh and retry cannot start a second
	 * one.
	 */
	private boolean isreading = false;
	/**
	 * Set by loadOver once the last page has loaded; read() then refuses until initListViewPage
	 * clears it.
	 */
	private boolean isover = false;
	/**
	 * 1-based page number; it is raised before a next-page read and lowered again if that page
	 * fails or comes back empty.
	 */
	private int pageindex = 1;
	/**
	 * Total item count from the page-1 response, sent back with later page requests.
	 */
	private int total = 0;

	private String ruleString;// 活动规则

	/**
	 * Sort mode: 0 is newest and 1 is hottest, matching the two header buttons.
	 */
	private int neworhot;
	private View include_fooler_huodong;
	List<UserCircleBean> huodongfroumlist;
	LayoutInflater minflater;

	/**
	 * Static, so it is shared by every instance; onResume checks it for 1, resets it to 0 and
	 * opens the forum chooser.
	 */
	public static int needShowMyJoin = 0;// 是否需要显示我参加活动的选择框

	private SendSizeBroadcastReciver sendSizeReciver = null;
	private Handler handler = new Handler() {// 接收发帖数量广播
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 100 carries the unsent-post count as an Integer in obj; 0 or less hides the
			// badge.
			if (msg.what == 100) {
				int sendCount = (Integer) msg.obj;// 未发送完成的帖子数量
				Log.v(HXY, "当前发帖数量:" + sendCount);
				if (sendCount <= 0) {// 隐藏小红点

					phone_ace_layou_post_pr_layout.setVisibility(View.GONE);
					phone_ace_text_post_number_id.setText("");
				} else {// 显示小红点

					phone_ace_layou_post_pr_layout.setVisibility(View.VISIBLE);
					phone_ace_text_post_number_id.setText(sendCount + "");
				}
				if (msg.arg1 == 2) {// 接收到2说明已经发送成功，等待2秒后刷新列表
					// When arg1 is 2, this one-shot handler waits two seconds, then resets paging
					// and reloads page 1. Any Exception or Error is caught, so a failed reload
					// cannot crash the activity.
					Handler handler = new Handler(new Handler.Callback() {
						@Override
						public boolean handleMessage(Message msg) {
							try {
								initListViewPage();
								read();
							} catch (Exception e) {
								e.printStackTrace();
							} catch (Error error) {
								error.printStackTrace();
							}
							return false;
						}
					});
					handler.sendEmptyMessageDelayed(0, 2 * 1000);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sqlt_huodong_page);
		backkeyExit = false;

		// initView must run first because initData and initEvent use the list view and footer
		// views it looks up.
		initView();
		initData();
		initEvent();
		registerSendSizeReceiver();// 用来接收没发送成功的个数；
	}

	@Override
	protected void initView() {
		super.initView();
		community_recommend_first_listview_id = (PullToRefreshPostListView) findViewById(R.id.community_recommend_huati_quwei_listview_id);
		community_recommend_first_listview_id.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(act, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Do work to refresh the list here.
				PullToRefreshTask task = new PullToRefreshTask(act);
				task.setContext(context)
						.setPullToRefreshListView(community_recommend_first_listview_id);
				task.setListener(new PullToRefreshTask.PullToRefreshWork() {
							@Override
							public void onCompleted() {
							}

							@Override
							public void doWorking() {
								// Passing ispullRefresh as true makes read() skip the page-1
								// network check and the loading overlay, since the pull-to-refresh
								// view shows its own progress.
								initListViewPage();
								read(true, false, neworhot);
							}
						}).exec();
			}
		});
		// The inner ListView is the one that gets the header, the adapters and the scroll
		// listener.
		listview = community_recommend_first_listview_id.getRefreshableView();
		listview.setSelector(R.drawable.transparent);
		setBottomView(listview);
		include_fooler_huodong = findViewById(R.id.include_fooler_huodong);
		// --更改数量
		phone_ace_layou_post_pr_layout = findViewById(R.id.phone_ace_layou_post_pr_layout);
		phone_ace_text_post_number_id = (TextView) findViewById(R.id.phone_ace_text_post_number_id);
	}

	@Override
	protected void initData() {
		super.initData();
		hideError();
		neworhot = 0;
		Intent it = getIntent();
		// Both ids default to 0 when the extra is missing; typeid later chooses between the
		// picture adapter and the record adapter.
		subjectid = it.getIntExtra("subjectid", 0);
		typeid = it.getIntExtra("subtypeid", 0);
		// These three requests are started one after another and complete independently, so the
		// logo may arrive before or after the header exists.
		readActivityDetail();// 活动详情(规则，title，背景图)
		readFroumList(false);
		initListViewPage();
		read();
	}

	/**
	 * Loads with the current sort mode as a normal, non-refresh and non-next-page read.
	 */
	public void read() {
		read(false, false, neworhot);
	}

	private void readActivityDetail() {
		GetActivityDetialTask task = new GetActivityDetialTask(act);
		task.setsubjectid(subjectid).setListener(new GetActivityDetialTask.GetActivityDetialListener() {

			@Override
			public void onover(SubJectDetailJsonBean result) {
				if ((result != null) && (result.subjectinfo != null)) {
					headtitle.setText(result.subjectinfo.title);
					subjectlog = result.subjectinfo.logo;
					// The rule text is rebuilt by joining the content of every entry in order,
					// with no separator.
					ruleString = "";
					if ((result.subjectinfo.activitysubjectcontentinfo != null)
							&& (result.subjectinfo.activitysubjectcontentinfo.size() > 0)) {
						for (SubjectContentBean tmps : result.subjectinfo.activitysubjectcontentinfo) {
							ruleString += tmps.content;
						}
						// headlog exists only after the first list page has built the header; if
						// the detail arrives earlier, setListViewHead loads subjectlog itself.
						if (headlog != null) {
							if (!TextUtils.isEmpty(subjectlog)) {
								ImageLoader.getInstance().displayImage(subjectlog, headlog, ImageLoaderOptions.getOptions(0));
							}
						}
					}
				}
			}
		}).start();
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		error_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry after an error hides the footer, then fetches the detail again and reloads
				// page 1.
				include_fooler_huodong.setVisibility(View.GONE);
				readActivityDetail();
				initListViewPage();
				read();
			}
		});
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// getCount includes header and footer rows, so this is true only when the very
					// last row is on screen once scrolling stops.
					boolean flag = (view.getLastVisiblePosition() == (view.getCount() - 1));
					if (flag && !isreading) {
						pageindex++;
						read(false, true, neworhot);
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		/**
		 * 发帖
		 */
		phone_ace_layou_post_pr_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent it = new Intent(context, SendingActivity.class);
					startActivity(it);
					stopPlayWhenQuit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		findViewById(R.id.sqlt_huodong_write).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the forum chooser, fetching the forum list first if it is not cached.
				readFroumList(true);
			}
		});
		findViewById(R.id.sqlt_huodong_rule).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ruleString stays null or empty until a detail response with content entries
				// arrives.
				if (!TextUtils.isEmpty(ruleString)) {
					Intent it = new Intent(act, LtHuodongRuleActivity.class);
					it.putExtra("rule", ruleString);
					act.startActivity(it);
					stopPlayWhenQuit();
				} else {
					Msg.show(act, "没有获取到规则");
				}
			}
		});
		findViewById(R.id.sqlt_huodong_my).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(act, LtHuodongMyListActivity.class);
				it.putExtra("subjectid", subjectid);
				it.putExtra("subtypeid", typeid);
				act.startActivity(it);
				stopPlayWhenQuit();
			}
		});
	}

	// -------注册接收发送数量的广播-----------

	public void registerSendSizeReceiver() {
		try {
			sendSizeReciver = new SendSizeBroadcastReciver(handler);
			IntentFilter localIntentFilter = new IntentFilter();
			localIntentFilter.addAction("com.solrano.action.broad.sendsize.yy");
			registerReceiver(sendSizeReciver, localIntentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断帖子发布状态
	 */
	private void judgeHavingSendingOrDarft() {
		try {
			TopicDAO topicDAO = new TopicDAO(act);
			// Counts stored posts in draft, waiting or sending states, so the badge is correct
			// again when the screen returns.
			int sendingCount=topicDAO.isExistSenddingOrDarft();//获取草稿箱、待发送、正在发送等状态的条数；
			if (sendingCount <=0) {// 隐藏小红点
				phone_ace_layou_post_pr_layout.setVisibility(View.GONE);
				phone_ace_text_post_number_id.setText("");
			} else {// 显示小红点
				phone_ace_layou_post_pr_layout.setVisibility(View.VISIBLE);
				phone_ace_text_post_number_id.setText(sendingCount + "");
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		judgeHavingSendingOrDarft();
		// The flag is cleared before readFroumList runs, so the chooser opens only once per
		// request.
		if (needShowMyJoin == 1) {
			needShowMyJoin = 0;
			readFroumList(true);
		}
	}

	private void setListViewHead() {
		// Removing the old header before adding a new one keeps a single header when a new adapter
		// is created after a reset.
		listview.removeHeaderView(listViewHead);
		listViewHead = LayoutInflater.from(act).inflate(R.layout.sqlt_huodong_listview_head, null);
		sqlt_huodong_hot_but = (TextView) listViewHead.findViewById(R.id.sqlt_huodong_hot_but);
		sqlt_huodong_new_but = (TextView) listViewHead.findViewById(R.id.sqlt_huodong_new_but);
		headlog = (ImageView) listViewHead.findViewById(R.id.sqlt_huodong_logo);
		ImageLoader.getInstance().displayImage(subjectlog, headlog, ImageLoaderOptions.getOptions(0));
		sqlt_huodong_hot_but.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chageDataRes(1);
			}
		});
		sqlt_huodong_new_but.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chageDataRes(0);
			}
		});
		// ---更改大小
		int[] size_dd;
		int maxwidth;
		int maxheigh;
		size_dd = SystemUtil.getDeviceInfo(act);

		maxwidth = size_dd[0];// 屏幕像素宽度
		// The header is 9:24 of the screen width; for example, a width of 1080 gives a height of
		// 1080 * 9 / 24 = 405 pixels.
		maxheigh = maxwidth * 9 / 24;
		// -1 is MATCH_PARENT, so the header fills the list width.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(-1, maxheigh);
		setTextclorc(neworhot);
		listViewHead.setLayoutParams(layoutParams);

		listview.addHeaderView(listViewHead);
	}

	/**
	 * 界面圈子dialog，读取圈子列表
	 * 
	 * @param isshowdialog
	 */
	private void readFroumList(final boolean isshowdialog) {
		// The forum list is fetched only while it is null or empty; after that the cached list is
		// reused.
		if (huodongfroumlist != null && huodongfroumlist.size() > 0) {
			if (isshowdialog) {
				showWriteSetDialog();
			}
		} else {
			GetUserFroumTask task = new GetUserFroumTask(act);
			task.settype(1).setListener(new GetUserFroumTask.GetUserFroumListener() {

				@Override
				public void onover(UserCircleJsonBean result) {
					if (result == null) {
						Msg.show(act, "网络错误");
					} else {
						// The list is cached only when the result code is 1 and the list is
						// non-empty; otherwise the server message is shown.
						if ((result.result == 1) && (result.list != null) && (result.list.size() > 0)) {
							huodongfroumlist = result.list;
							if (isshowdialog) {
								showWriteSetDialog();
							}
						} else {
							Msg.show(act, result.msg);
						}
					}
				}
			}).start();
		}
	}

	private void showWriteSetDialog() {
		final HuaTiSelectFroumBox dialog = new HuaTiSelectFroumBox(act);
		dialog.setFroumList(huodongfroumlist);
		dialog.setTitle("参加活动");
		dialog.setListener(new HuaTiSelectFroumBox.OnDialogBoxButtonClick() {

			@Override
			public void onOk(int bid) {
				if (dialog != null) {
					dialog.dialogMiss();
				}
				if (act != null) {
					Intent it = new Intent(act, WriteTopicActivity.class);
					// Topic type 2 and the subject id tie the new post to this activity; subject
					// type 2 also opens the writer in voice mode.
					it.putExtra("topictype", 2);
					it.putExtra("subjectid", subjectid);
					it.putExtra("forumid", bid);
					if (typeid == 2) {
						it.putExtra("isvoice", true);
					}
					it.putExtra("subjecttype", typeid);
					act.startActivity(it);
					stopPlayWhenQuit();
				}
			}

			@Override
			public void onCancel() {
				if (dialog != null) {
					dialog.dialogMiss();
				}
			}
		});
	}

	private void chageDataRes(int i) {
		setTextclorc(i);
		// neworhot is updated before the reload, so later next-page reads keep the new sort order.
		neworhot = i;
		initListViewPage();
		read(false, false, i);
	}

	/**
	 * 所有公用textcolorstate 必须纯写上，只是写属性，不写值；最好不要加selector
	 * 
	 * @param i
	 */
	private void setTextclorc(int i) {

		if (i == 0) {
			sqlt_huodong_new_but.setSelected(true);
			sqlt_huodong_hot_but.setSelected(false);
		} else {
			sqlt_huodong_hot_but.setSelected(true);
			sqlt_huodong_new_but.setSelected(false);
		}
	}

	public void initListViewPage() {
		pageindex = 1;
		total = 0;
		isreading = false;
		// Nulling the adapters makes the next successful response build a fresh header and adapter
		// instead of appending to the old list.
		ltHuodongRecordAdapter = null;
		ltHuoDongPicAdaptater = null;
		isover = false;
	}

	/**
	 * 获取数据设置adapter，如果ADAPTER重复，就追加
	 * 
	 * @param ispullRefresh
	 * @param islaodingnext
	 * @param neworhotpra
	 */
	private void read(final boolean ispullRefresh, final boolean islaodingnext, int neworhotpra) {
		if (isreading) {
			return;
		}
		if (isover) {
			return;
		}
		hideError();
		// Only a first-page read that is not a pull-refresh checks the network and shows the
		// full-screen loading overlay.
		if ((pageindex == 1) && (!ispullRefresh)) {
			if (!SystemUtil.isNetworkAvilable(context)) {
				isreading = false;
				showError("网络错误", true);
				community_recommend_first_listview_id.setVisibility(View.GONE);
				return;
			}
			showLoadingnoDismiss();
		}
		isreading = true;
		GetActivityListTask taskfirst = new GetActivityListTask(act);
		// Requests 20 items per page, together with the known total, the sort mode and the subject
		// id.
		taskfirst.setParmars(pageindex, 20, total, neworhotpra, subjectid);
		taskfirst.setListener(new GetActivityListTask.GetActivityListListener() {
			@Override
			public void onover(TopicListJsonBean topLst) {
				try {
					hideError();
					// total is taken only from a successful page 1, so later pages cannot change
					// it.
					if ((topLst != null) && (pageindex == 1) && (topLst.result == 1)) {
						total = topLst.total;
					}

					// A non-1 result code is a server-side failure: page 1 replaces the list with
					// the error view, and later pages only show a toast.
					if ((topLst != null) && (topLst.result != 1)) {
						if (pageindex == 1) {
							community_recommend_first_listview_id.setVisibility(View.GONE);
							showError(topLst.msg, true);
						} else {
							hideBottomView();
							Msg.show(context, topLst.msg);
						}
						// A failed next-page load undoes the pageindex increment made by the
						// scroll listener, so the same page is requested again next time.
						if (islaodingnext && pageindex > 1) {
							isreading = false;
							pageindex--;
							hideBottomView();
							return;
						}
					} else if(topLst != null){
						List<TopicBean> list = topLst.list;
						if (include_fooler_huodong.getVisibility() == View.GONE) {
							include_fooler_huodong.setVisibility(View.VISIBLE);
						}
						community_recommend_first_listview_id.setVisibility(View.VISIBLE);
						if ((list.size() <= 0) && (!ispullRefresh) && (pageindex == 1)) {
							topLst.list = new ArrayList<TopicBean>();
						} else {
							hideError();
						}
						// Subject types 1 and 3 use the picture adapter and all others use the
						// record adapter; the first page creates it and later pages append to it.
						if ((typeid == 1) || (typeid == 3)) {
							if (ltHuoDongPicAdaptater == null) {
								setListViewHead();
								ltHuoDongPicAdaptater = new LtHuoDongPicAdaptater(act, list);
								ltHuoDongPicAdaptater.setTypeid(typeid);
								listview.setAdapter(ltHuoDongPicAdaptater);
							} else {
								ltHuoDongPicAdaptater.add(list);
							}
						} else {// record
							if (ltHuodongRecordAdapter == null) {
								setListViewHead();
								ltHuodongRecordAdapter = new LtHuodongRecordAdapter(act, list);
								listview.setAdapter(ltHuodongRecordAdapter);
							} else {
								ltHuodongRecordAdapter.add(list);
							}
						}
						// An empty next page rolls back pageindex and leaves the loaded rows
						// unchanged.
						if ((list.size() <= 0) && (islaodingnext && pageindex > 1)) {
							isreading = false;
							pageindex--;
							hideBottomView();
							listview.setVisibility(View.VISIBLE);
							return;
						}

						// The list is marked finished when pageindex reaches ceil(total /
						// pagesize); for example, total 45 and pagesize 20 give 3, so page 3 is
						// the last. Page 1 never marks it finished.
						if (pageindex >= Math.ceil((double) topLst.total / topLst.pagesize) && pageindex != 1) {
							loadOver();
						} else {
							showBottomNext(null);
						}
						listview.setVisibility(View.VISIBLE);
					} else if (pageindex > 1) {
						pageindex--;
					} else {
						community_recommend_first_listview_id.setVisibility(View.GONE);
						showError(getString(R.string.commuity_solrano_text_notwork), true);
					}

					// After loadOver, isreading stays true as well, so both flags block reads
					// until initListViewPage clears them.
					if (!isover) {
						isreading = false;
						hideBottomView();
					}
					// Only non-refresh reads showed the overlay, so only they hide it.
					if (!ispullRefresh) {
						hideLoading(200);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// The footer shows the next-page indicator while a later page loads; a page-1 load hides
		// it.
		if (pageindex > 1) {
			showBottomNext(null);
		} else {
			hideBottomView();
		}
		taskfirst.start();
	}

	private void loadOver() {
		isover = true;
		// Switches the footer to the end-of-list view.
		showBottomLast(null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopPlayWhenQuit();
	}

	/**
	 * Stops any playing recording and tells the record adapter to reset its play state and redraw.
	 * This runs before leaving the screen and in onDestroy, and any exception is ignored.
	 */
	private void stopPlayWhenQuit() {
		try {
			RecordHelper.creatRecordHeper(act).stopPlay();
			if (null != ltHuodongRecordAdapter) {
				ltHuodongRecordAdapter.setRestPlayState(true);
				ltHuodongRecordAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			
		}
	}
}
