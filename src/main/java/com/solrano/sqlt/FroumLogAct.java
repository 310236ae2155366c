/*
 * Shows the forum's log records in a pull-to-refresh list that pages forward on scroll, and can be
 * filtered by a user picked from a popup. Seachuserid holds the current filter. It starts at 0 in
 * onCreate, is set from the popup's callback, and is reset to 0 by pull-to-refresh. Each load goes
 * through read, which shares pageindex, total, isreading, isover and adapter with
 * initListViewPage. The popup is built once, from a user list fetched the first time it is needed,
 * and is then reused.
 */
package com.solrano.sqlt;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.lexunbbs.bean.TbidManagerBean;
import com.solrano.lexunbbs.jsonbean.TbLogJsonBean;
import com.solrano.lexunbbs.jsonbean.TbidManagerJsonBean;
import com.solrano.lexunspecalwindow.dialog.DialogUtil;
import com.solrano.sqlt.adapter.FroumLogAdapter;
import com.solrano.sqlt.task.FroumLogTask;
import com.solrano.sqlt.task.GetLogUserListTask;
import com.solrano.sqlt.task.PullToRefreshTask;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SystemUtil;
import com.solrano.sqlt.view.FroumLogTypePopupWindow;

import java.util.List;

/***
 * 论坛记录
 */
public class FroumLogAct extends BaseActivity {

	private ListView listview;
	private PullToRefreshListView pulltorefreshListView;
    private View community_head_btn_pull_down_id; //下拉按钮
    /**
     * Sent to every log request as the filter. Choosing a popup entry replaces it and reloads from
     * page 1.
     */
    public int Seachuserid;
	private int pageindex;
	private int total;

    private FroumLogAdapter adapter;

	private boolean isreading = false;// 是否正在读取数据.
	private boolean isover = false;  //数据是否加载完毕
	private PullToRefreshBase.OnRefreshListener<ListView> onrefreshListener;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_community_forum_record);
		backkeyExit = false;
		Seachuserid=0;
		initView();
		initData();
		initEvent();
	}

	/**
	 * 初始化列表页
	 */
	public void initListViewPage() {
		// Resets the paging state to page 1. Nulling the adapter makes the next successful
		// response attach a new adapter, which replaces the displayed rows.
		pageindex = 1;
		total = 0;
		isreading = false;
		adapter = null;
		isover=false;
	}

	@Override
	protected void initView() {
		super.initView();
		headtitle.setText("论坛记录");
        community_head_btn_pull_down_id=  findViewById(R.id.community_head_btn_pull_down_id);
        pulltorefreshListView = (PullToRefreshListView) findViewById(R.id.new_community_list_statistics_id);
	}

	@Override
	protected void initData() {
		super.initData();
		initListViewPage();
		read(false, false);
	}

    FroumLogTypePopupWindow froumLogTypePopupWindow;
    FroumLogTypePopupWindow.FroumLogTypePopupWindowlListener froumLogTypePopupWindowlListener;
    List<TbidManagerBean> list;

	/**
	 * 初始化事件
	 */
	@Override
	protected void initEvent() {
		super.initEvent();
        // The popup reports the chosen value, which becomes the filter. The popup is closed and a
        // refresh-style read restarts paging for that filter.
        froumLogTypePopupWindowlListener=new FroumLogTypePopupWindow.FroumLogTypePopupWindowlListener() {
            @Override
            public void onclick(int type) {
                Seachuserid=type;
                froumLogTypePopupWindow.dismiss();
                read(true,false);
            }
        };

        community_head_btn_pull_down_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A popup that already exists is reused. Otherwise it is built from list if that
                // is set, or else from a user list fetched by GetLogUserListTask. The fetched
                // popup is stored, so later clicks skip the request.
                if (froumLogTypePopupWindow!=null) {
                    froumLogTypePopupWindow.show(v, 0, 0, 0);
                }
                else if(list!=null)
                {
                    froumLogTypePopupWindow = new FroumLogTypePopupWindow(list, act, v, froumLogTypePopupWindowlListener);
                    froumLogTypePopupWindow.show(v, 0, 0, 0);
                }
                else {
                    GetLogUserListTask task = new GetLogUserListTask(act);
                    task.setParams(BaseApplication.currentForumId)
                            .setListener(new GetLogUserListTask.GetLogUserListListener() {
                                @Override
                                public void Onover(TbidManagerJsonBean bb) {
                                    if (bb != null && bb.list != null && bb.result==1) {
                                        froumLogTypePopupWindow = new FroumLogTypePopupWindow(bb.list, act, v, froumLogTypePopupWindowlListener);
                                        froumLogTypePopupWindow.show(v, 0, 0, 0);
                                    } else if (bb != null) {
                                        Msg.show(act,bb.msg);
                                    }
                                }
                            }).exec();
                }
            }
        });



		onrefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				PullToRefreshTask task = new PullToRefreshTask(act);
				task.setContext(act).setPullToRefreshListView(pulltorefreshListView);
				task.setListener(new PullToRefreshTask.PullToRefreshWork() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void doWorking() {
						initListViewPage();
                        // A pull-to-refresh also clears the user filter back to 0, so the
                        // refreshed list is unfiltered.
                        Seachuserid=0;
						read(true, false);
					}
				}).exec();

			}
		};

		pulltorefreshListView.setOnRefreshListener(onrefreshListener);
		listview = pulltorefreshListView.getRefreshableView();
		setBottomView(listview);
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Loads the next page only once scrolling stops with the last position of the
					// list visible.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						read(false, true);
					}
					break;
				default:
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
	}

    /**
     * 读取数据
     *
     * @param ispullRefresh
     *            标记是否是下拉刷新
     * @param isLoadingNexts
     *            标记是否是加载更多
     */
    public void read(boolean ispullRefresh, boolean isLoadingNexts) {
        // Only a load-more is blocked by an ongoing read or by reaching the end. A refresh or a
        // filter change always goes on to send a new request.
        if (isLoadingNexts && (isreading || isover)) {
            return;
        }
        if (!SystemUtil.isNetworkAvilable(act)) {
            isreading = false;
            showError("您的网络有问题", true);
            return;
        }else{
            final  String note=getString(R.string.commuity_solrano_text_notwork);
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

        // A refresh resets paging to page 1, and a load-more raises the page by one before the
        // request.
        if (ispullRefresh) {
            initListViewPage();
        }
        if (isLoadingNexts) {
            pageindex++;
        }

        // 正在读取数据
        isreading = true;

        System.out.println("Seachuserid"+Seachuserid);

        FroumLogTask task = new FroumLogTask(act);
        task.setParams(BaseApplication.currentForumId,Seachuserid,1,pageindex,20);
        task.setListener(new FroumLogTask.FroumLogListener() {

            @Override
            public void onOver(TbLogJsonBean bb) {
                hideLoading();
                // The empty checks run before the end-of-list check, so a response with result 1
                // and no list hides the list view and shows the error layer.
                if (bb == null) {
                    listview.setVisibility(View.GONE);
                    showError(null, true);
                    isreading = false;

                } else
                if (bb != null && bb.result == 1 && bb.list == null) {
                    listview.setVisibility(View.GONE);
                    showError(null, true);
                    isreading = false;
                } else
                // 如果没有数据了
				if (isLoadingNexts && pageindex > 1 && bb.list != null && bb.list.isEmpty()) {
                    showBottomLast(null);
                    isover = true;
                    isreading = false;
                    pageindex--;
                } else if (bb.result == 0) {
                    showError(bb.msg, true);
                    isreading = false;
                }
                // 正常获取数据
                else if (bb != null && bb.result == 1 && bb.list != null) {
                    showBottomNext(null);
                    hideError();
                    listview.setVisibility(View.VISIBLE);
                    // The page number is taken from the server's reply. If the total is below one
                    // page size, for example 7 against 20, the load-more footer is hidden.
                    total = bb.total;
                    pageindex = bb.page;
                    if (total < bb.pagesize) {
                        hideBottomView();
                    }

                    // With no adapter since the last reset, a new one is created and attached.
                    // Otherwise the rows are appended and the adapter is refreshed.
                    if (adapter == null) {
                        try {

                            adapter = new FroumLogAdapter(act, bb.list);
                            listview.setAdapter(adapter);
                        }
				catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        adapter.addlist(bb.list);
                        adapter.updata();
                    }
                    isreading = false;
                }
            }

        }).exec();
    }



}
