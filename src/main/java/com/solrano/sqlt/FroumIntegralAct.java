/*
 * Lists the current forum's integral records 20 per page in a pull-to-refresh list, using the same
 * paging scheme as the moderator screen but read-only. It reuses the moderator layout with the
 * header add button made invisible. read() is the single loading path, called for page 1 from
 * initData, after a paging reset on pull-to-refresh, and for the next page when scrolling stops at
 * the bottom. The isreading, isover and pageindex fields are shared between those calls.
 */
package com.solrano.sqlt;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.lexunbbs.jsonbean.TbidRankLogListJsonBean;
import com.solrano.lexunspecalwindow.dialog.DialogUtil;
import com.solrano.sqlt.adapter.FroumIntegralAdapter;
import com.solrano.sqlt.task.FroumIntegralTask;
import com.solrano.sqlt.task.PullToRefreshTask;
import com.solrano.sqlt.util.SystemUtil;

public class FroumIntegralAct extends BaseActivity {
    private PullToRefreshListView pulltorefreshListView;
    private ListView listview;
    private FroumIntegralAdapter adapter;
    private boolean isreading=false;
    private int pageindex;
    private int total;
    private boolean isover=false;
    private View community_head_btn_add_id;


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
     * Resets paging; a null adapter makes the next successful read attach a new adapter, so a
     * refresh replaces the rows instead of appending.
     */
    public void initListViewPage(){
        pageindex = 1;
        total = 0;
        isreading = false;
        adapter=null;
        isover = false;
    }

    /**
     * 关联控件及初始化操作
     */
    @Override
    protected void initView() {
        super.initView();
        headtitle.setText("积分详情");
        community_head_btn_add_id = findViewById(R.id.community_head_btn_add_id);
        // The shared layout's add button has no use on this screen, so it is hidden while keeping
        // its space.
        community_head_btn_add_id.setVisibility(View.INVISIBLE);
        pulltorefreshListView = (PullToRefreshListView)findViewById(R.id.new_community_list_statistics_id);

    }

    @Override
    protected void initData() {
        super.initData();
        initListViewPage();
        read(false, false);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        onrefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>(){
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
                        // The reset must come first: it clears isover and isreading, which would
                        // otherwise make read() return without a request.
                        initListViewPage();
                        read(true,false);
                    }
                }).exec();
            }
        };
        pulltorefreshListView.setOnRefreshListener(onrefreshListener);
        listview=pulltorefreshListView.getRefreshableView();
        setBottomView(listview);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState){
                    case SCROLL_STATE_IDLE:
                        // Fires when scrolling stops with the last item showing, e.g. count 20 and
                        // last visible position 19, and requests the next page.
                        if (view.getLastVisiblePosition()==(view.getCount()-1)){
                            read(false,true);
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }
    private PullToRefreshBase.OnRefreshListener<ListView> onrefreshListener;

    /**
     * 积分记录数据读取
     * @param ispullRefresh
     * @param isLoadingNext
     */
    public void read(final boolean ispullRefresh, final boolean isLoadingNext) {
        // Skipped while a read is running or once the end is reached; otherwise every call sends
        // a request.
        if (isreading==true||isover==true){
        }else{
            // isover here blocks every read, not only next-page ones, so only a path that first
            // calls initListViewPage can load again once the end is reached.
            if (!SystemUtil.isNetworkAvilable(act)) {
                isreading = false;
                showError("您的网络有问题",true);
            } else {
                String note = getString(R.string.commuity_solrano_text_notwork);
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
                // Reset before increment: a refresh asks for page 1, and a next-page call from
                // page 1 sends page 2.
                if (ispullRefresh) {
                    initListViewPage();
                }
                if (isLoadingNext) {
                    pageindex++;
                }
                // Set before sending so calls that arrive before the response are skipped.
                isreading = true;
                FroumIntegralTask task = new FroumIntegralTask(act);
                task.setParams(BaseApplication.currentForumId, pageindex,20);
                task.setListener(new FroumIntegralTask.FroumIntegralListener() {
                    @Override
                    public void onOver(TbidRankLogListJsonBean result) {
                        hideLoading();
                        if (result == null) {
                            listview.setVisibility(View.GONE);
                            showError(null, true);
                            isreading = false;
                        } else if(result != null && result.result == 1
                                && result.list == null) {
                            listview.setVisibility(View.GONE);
                            showError(null, true);
                            isreading = false;
                        }else if (isLoadingNext && pageindex>1 && result.list != null
                                && result.list.isEmpty()) {
                            showBottomLast(null);
                            isover=true;
                            isreading = false;
                            pageindex--;
                        } else if (result.result == 0) {
                            showError(result.msg, true);
                            isreading = false;
                        } else if (result != null && result.result == 1
                                && result.list != null) {
                            showBottomNext(null);
                            hideError();
                            listview.setVisibility(View.VISIBLE);
                            // Server values replace the local ones; a total below the page size
                            // (e.g. 8 against 20) hides the footer view.
                            total = result.total;
                            pageindex = result.page;
                            if (total < result.pagesize) {
                                hideBottomView();
                            }
                            // The first page or a page after a reset creates and attaches the
                            // adapter; later pages are appended and the adapter refreshed.
                            if (adapter == null) {
                                try {
                                    adapter = new FroumIntegralAdapter(act, result.list);
                                    listview.setAdapter(adapter);
                                } catch (Exception e) {e.printStackTrace();}
                            } else {
                                adapter.addlist(result.list);
                                adapter.updata();
                            }
                            isreading = false;
                        }
                    }
                });
                task.exec();
            }
        }
    }


}
