/*
 * Shows the forum's list of special guests in a pull-to-refresh list that pages forward on scroll,
 * and lets users with permission add or remove guests. onCreate runs initView, initData and
 * initEvent in that order, so the first page is requested in initData, before the refresh and
 * scroll listeners are attached in initEvent. Every load goes through read, which shares
 * pageindex, total, isreading, isover and adapter with initListViewPage. Clearing the adapter
 * there makes the next successful response build and attach a fresh one, which replaces the list.
 * The add and delete dialogs run their own tasks: an add reloads from page 1, and a delete trims
 * the current adapter.
 */
package com.solrano.sqlt;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.TbidManagerJsonBean;
import com.solrano.lexunspecalwindow.dialog.DialogUtil;
import com.solrano.sqlt.adapter.FroumJBAdapter;
import com.solrano.sqlt.task.AddJbTask;
import com.solrano.sqlt.task.BMBanzhuTask;
import com.solrano.sqlt.task.FroumBanZhuTask;
import com.solrano.sqlt.task.PullToRefreshTask;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SystemUtil;

import java.util.Random;

/***
 * 嘉宾管理界面
 */
public class FroumJBAct extends BaseActivity {
    /**
     * Shared by both the add and the delete dialogs, so it always refers to whichever dialog was
     * opened last.
     */
    DialogBoxHaveEdit bmdialog;
    private ListView listview;
    private PullToRefreshListView pulltorefreshListView;
    private FroumJBAdapter adapter;
    private int pageindex;
    private int total;
    private Button community_head_btn_add_id;// 添加嘉宾
    /**
     * Set true just before a page request and back to false in every result branch, so that
     * overlapping calls to read return early.
     */
    private boolean isreading = false;// 是否正在读取数据.
    /**
     * Set once a load-more response shows that no further pages exist. Only load-more calls check
     * it, and initListViewPage clears it.
     */
    private boolean isover = false;  //数据是否加载完毕
    private PullToRefreshBase.OnRefreshListener<ListView> onrefreshListener;
    FroumJBAdapter.JBDeletListener jBDeletListener;

    DialogBoxAddBz addbz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_community_moderator);
        backkeyExit = false;
        initView();
        initData();
        initEvent();
    }

    /**
     * 初始化列表页
     */
    public void initListViewPage() {
        // Resets the paging state to the first page. Nulling the adapter makes the next successful
        // response create a new adapter and call setAdapter, so rows from before the reset are
        // dropped rather than appended to.
        pageindex = 1;
        total = 0;
        isreading = false;
        adapter = null;
        isover = false;
    }


    @Override
    protected void initView() {
        super.initView();
        community_head_btn_add_id = (Button) findViewById(R.id.community_head_btn_add_id);
        pulltorefreshListView = (PullToRefreshListView) findViewById(R.id.new_community_list_statistics_id);
        headtitle.setText("特邀嘉宾");

        // With no permission value above zero, the add button is hidden. INVISIBLE keeps its space
        // in the header layout.
        if (BanWuManageAct.quanxian<= 0) {
            community_head_btn_add_id.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        initListViewPage();
        read(false, false);
    }



    /**
     * 初始化事件
     */
    @Override
    protected void initEvent() {
        super.initEvent();
        setJbListener();
        // Handed to each adapter that read creates, so a delete request from a row comes back here
        // with that row's user id.
        jBDeletListener = new FroumJBAdapter.JBDeletListener() {
            @Override
            public void Onclick(final int userid) {
                final int user = userid;
                System.out.println("user" + userid);
                bmdialog = new DialogBoxHaveEdit(act);
                bmdialog.setTitle("删除嘉宾");
                // The dialog shows one edit box, and its text reaches onOk as str and is sent with
                // the removal request.
                bmdialog.setOneEditeGone();
                bmdialog.setListener(new DialogBoxHaveEdit.OnDialogBoxButtonClick() {

                    @Override
                    public void onOk(String str) {
                        bmdialog.dialogMiss();
                        BMBanzhuTask task = new BMBanzhuTask(act, new Random().nextInt());
                        task.setParams(BaseApplication.currentForumId, user, str, 0, 2)
                                .setListener(new BMBanzhuTask.BMBanzhuListener() {

                                    @Override
                                    public void onOver(BaseJsonBean bb) {
                                        if (bb != null) {
                                            if (bb.result == 1) {
                                                Msg.show(act, "取消嘉宾成功");
                                                // On success the row is removed from the current
                                                // adapter by user id, without reloading. Any other
                                                // result shows the server's message, and a null
                                                // response shows nothing.
                                                adapter.remove(user);
                                            } else {
                                                Msg.show(act, bb.msg);
                                            }
                                        }
                                    }
                                }).exec();
                    }

                    @Override
                    public void onCancel() {
                        bmdialog.dialogMiss();
                    }
                });

            }
        };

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
                        // Resets paging before the reload. read(true, ...) resets it again, so the
                        // refresh always starts from page 1 with a new adapter.
                        initListViewPage();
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
                        // Loads the next page only once scrolling stops with the last position of
                        // the list visible.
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
     * @param ispullRefresh 标记是否是下拉刷新
     * @param isLoadingNexts 标记是否是加载更多
     */
    public void read(boolean ispullRefresh, boolean isLoadingNexts) {
        // A load is skipped while another is in flight, and a load-more is skipped once the end
        // has been reached.
        if (isreading || (isLoadingNexts && isover)) {
            return;
        }
        // Without a network the error layer is shown and no request is made. Paging state stays as
        // it was.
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

        // The page number is set before the request: a refresh resets it to 1, and a load-more
        // raises it by one. For example, page 2 becomes page 3 before the task runs.
        if (ispullRefresh) {
            initListViewPage();
        }
        if (isLoadingNexts) {
            pageindex++;
        }

        // 正在读取数据
        isreading = true;
        // 隐藏错误提示层.
        hideError();
        FroumBanZhuTask task = new FroumBanZhuTask(act);
        task.setParams(BaseApplication.currentForumId, pageindex, 20, 2);
        task.setListener(new FroumBanZhuTask.FroumBanZhuListener() {

            @Override
            public void onOver(TbidManagerJsonBean bb) {
                hideLoading();
                // The branches are tested in order, so a response whose result is 1 with no list
                // is treated as empty before the end-of-list test runs.
                if (bb == null) {
                    listview.setVisibility(View.GONE);
                    showError(null, true);
                    isreading = false;
                } else
                    // 如果没有数据了
                if (bb != null && bb.result == 1 && bb.list == null) {
                    listview.setVisibility(View.GONE);
                    showError(null, true);
                    isreading = false;
                } else
                if (isLoadingNexts && pageindex > 1 && total <= (pageindex - 1) * bb.pagesize) {
                    // 已经加载完成。。。。。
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
                    total = bb.total;
                    // Takes the total and the page number from the server, so later load-more
                    // checks use the server's count.
                    pageindex = bb.page;
                    // When the total fits in one page, for example 7 against a page size of 20,
                    // the load-more footer is hidden.
                    if (total < bb.pagesize) {
                        hideBottomView();
                    }

                    // A null adapter means this is the first page since a reset, so the adapter is
                    // created here and gets the delete listener. Later pages are appended to it
                    // instead.
                    if (adapter == null) {
                        try {

                            adapter = new FroumJBAdapter(act, bb.list);
                            adapter.setListener(jBDeletListener);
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

    /**
     * 添加嘉宾
     */
    public void setJbListener() {
        community_head_btn_add_id.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bmdialog = new DialogBoxHaveEdit(act);
                bmdialog.setEdithint("请输入特邀嘉宾ID");
                bmdialog.setOnlyNum();
                bmdialog.setTitle("添加特邀嘉宾:");
                bmdialog.setTwoEdit("特邀嘉宾介绍");
                bmdialog.setListener(new DialogBoxHaveEdit.OnDialogBoxButtonClick() {



                    @Override
                    public void onOk(String str) {
                        try {
                            // An empty ID does nothing and leaves the dialog open. A non-numeric
                            // or out-of-range ID makes parseInt throw before dialogMiss, so the
                            // catch shows a hint and the dialog also stays open.
                            if (str != null && !str.equals("")) {

                                int userid = Integer.parseInt(str);
                                // The text of the second edit box is read before the dialog is
                                // dismissed, then sent with the request as the guest's
                                // description.
                                String memo=bmdialog.getTwoEdit();
                                bmdialog.dialogMiss();
                                AddJbTask task = new AddJbTask(act, new Random().nextInt());
                                task.setParams(BaseApplication.currentForumId, userid,memo)
                                        .setListener(new AddJbTask.AddJbJbListener() {

                                            @Override
                                            public void onOver(BaseJsonBean bb) {
                                                if (bb != null) {
                                                    if (bb.result == 1) {
                                                        // After a successful add the list is reloaded from
                                                        // page 1, so the new guest appears in the order the
                                                        // server returns.
                                                        read(true, false);
                                                        Msg.show(act, "操作成功");

                                                    } else {
                                                        Msg.show(act, bb.msg);
                                                    }
                                                }
                                            }
                                        }).exec();
                            }
                        } catch (Exception ex) {
                            Msg.show(act, "请输入正确的嘉宾ID");
                        }

                    }

                    @Override
                    public void onCancel() {
                        bmdialog.dialogMiss();
                    }
                });
            }
        });
    }
}
