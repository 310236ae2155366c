/*
 * Shows the current forum's moderator list in a pull-to-refresh list, fetched 20 per page by
 * FroumBanZhuTask and appended into one FroumBanZhuAdapter. read() is the single loading path:
 * initData calls it for page 1, pull-to-refresh resets paging and calls it again, and reaching the
 * bottom when scrolling stops asks for the next page. The isreading, isover and pageindex fields
 * are shared by those callers to stop overlapping or past-the-end requests. The header add button,
 * shown only with management rights, sends AddBzTask and reloads; the adapter's dismiss callback
 * sends BMBanzhuTask and removes the row locally.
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
import com.solrano.sqlt.adapter.FroumBanZhuAdapter;
import com.solrano.sqlt.task.AddBzTask;
import com.solrano.sqlt.task.BMBanzhuTask;
import com.solrano.sqlt.task.FroumBanZhuTask;
import com.solrano.sqlt.task.PullToRefreshTask;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SystemUtil;

import java.util.Random;

public class FroumBanZhuAct extends BaseActivity {
    private PullToRefreshListView pulltorefreshListView;
    private ListView listview;
    private FroumBanZhuAdapter adapter;
    /**
     * isreading is true from the moment a request is sent until its response is handled; isover
     * turns true once a next-page request comes back empty. Both gate read().
     */
    private boolean isreading=false;
    /**
     * Page number sent with each request; after every successful response it is overwritten with
     * the page the server reports.
     */
    private int pageindex;
    private int total;
    private boolean isover=false;
    private Button community_head_btn_add_id;
    /**
     * The dialogs are held in fields so their own button callbacks can dismiss them; each click
     * replaces the previous instance.
     */
    DialogBoxAddBz addbz;
    DialogBoxHaveEdit bmdialog;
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
     * Returns paging to a first-page state. Nulling the adapter is what makes the next successful
     * read build and attach a fresh adapter instead of appending, so a reload replaces the rows
     * rather than duplicating them.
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
        community_head_btn_add_id = (Button)findViewById(R.id.community_head_btn_add_id);
        pulltorefreshListView = (PullToRefreshListView)findViewById(R.id.new_community_list_statistics_id);
        headtitle.setText("论坛版主");
        // 只有有管理权限时才显示添加按钮
        if (BanWuManageAct.isquanzhu>0||BanWuManageAct.quanxian>0){
            community_head_btn_add_id.setVisibility(View.VISIBLE);
        }else{community_head_btn_add_id.setVisibility(View.INVISIBLE);};
    }

    @Override
    protected void initData() {
        super.initData();
        initListViewPage();
        // First load: no reset and no page increment, so page 1 is requested.
        read(false, false);
    }
    FroumBanZhuAdapter.BaMianBZListener baMianBZListener;
    @Override
    protected void initEvent() {
        super.initEvent();
        setBzListener();
        // Handed to each adapter created in read(); the adapter reports the chosen user's id and
        // type.
        baMianBZListener = new FroumBanZhuAdapter.BaMianBZListener(){

            @Override
            public void Onclick(final int userid,final int typeid) {
                System.out.println("user"+userid);
                 bmdialog = new DialogBoxHaveEdit(act);
                // Type 2 gets a confirmation-only dialog with the edit box hidden; any other type
                // asks for a reason, which is sent as the text parameter.
                if (typeid==2){
                    bmdialog.setTitle("确定删除实习版主？");
                    bmdialog.setOneEditeGone();
                }else{
                    bmdialog.setTitle("罢免版主");
                    bmdialog.setEdithint("请输入理由");
                }
                bmdialog.setListener(new DialogBoxHaveEdit.OnDialogBoxButtonClick() {
                    @Override
                    public void onOk(final String gettext) {
                        bmdialog.dialogMiss();
                        BMBanzhuTask task = new BMBanzhuTask(FroumBanZhuAct.this.act, new Random().nextInt());
                        task.setParams(BaseApplication.currentForumId,userid,gettext,typeid,1).setListener(new BMBanzhuTask.BMBanzhuListener(){
                            @Override
                            public void onOver(BaseJsonBean result) {
                                if (result!=null){
                                    if (result.result==1){
                                        Msg.show(act,"罢免成功");
                                        // On success the row is dropped from the current adapter
                                        // by user id with no new request; any other result code
                                        // shows the server's message, and a null result shows
                                        // nothing.
                                        adapter.remove(userid);
                                    }else{Msg.show(act,result.msg);}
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
        // The reload runs inside PullToRefreshTask's doWorking; clearing the paging state first
        // lifts the isreading and isover guards so the read is not skipped.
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
                        // True only when scrolling stops with the last item visible, e.g. count 20
                        // and last visible position 19; that requests the next page.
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
     * 版主列表数据读取
     * @param ispullRefresh
     * @param isLoadingNext
     */
    public void read(final boolean ispullRefresh, final boolean isLoadingNext) {
        // A read is skipped when one is in progress, or when a next page is asked for after the
        // end has already been reached.
        if (isreading==true||(isover==true&&isLoadingNext)){
        }else{
            // Without a network the error view is shown and isreading stays false, so a later
            // scroll or refresh can try again.
            if (!SystemUtil.isNetworkAvilable(act)) {
                isreading = false;
                showError("您的网络有问题",true);
            } else {
            String note = getString(R.string.commuity_solrano_text_notwork);
            // When the loading helper reports no result, the note string resource is shown in the
            // error view.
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
            // The reset comes before the increment, so a refresh always asks for page 1, while a
            // next-page call from page 1 sends page 2.
            if (ispullRefresh) {
                initListViewPage();
            }
            if (isLoadingNext) {
                pageindex++;
            }
            // Set before the task runs so any read() arriving before the response is ignored.
            isreading = true;
            hideError();
            FroumBanZhuTask task = new FroumBanZhuTask(act);
                task.setParams(BaseApplication.currentForumId, pageindex,20,1);
                task.setListener(new FroumBanZhuTask.FroumBanZhuListener() {
                    @Override
                    public void onOver(TbidManagerJsonBean result) {
                     hideLoading();
                        // A null result, or a success without a list, hides the list and shows the
                        // default error view.
                        if (result == null) {
                            listview.setVisibility(View.GONE);
                            showError(null, true);
                            isreading = false;
                        } else if(result != null && result.result == 1
                                && result.list == null) {
                            listview.setVisibility(View.GONE);
                            showError(null, true);
                            isreading = false;
                        }else if (isLoadingNext && pageindex>1 && (result.list == null || result.list.size()==0)) {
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
                            // The server's total and page replace the local values; if total is
                            // below one page size (e.g. 12 against 20) the footer view is hidden.
                            total = result.total;
                            pageindex = result.page;
                            if (total < result.pagesize) {
                                hideBottomView();
                            }
                            // A null adapter means the first page or a page after a reset, so a
                            // new adapter is built and given the dismiss listener; otherwise rows
                            // are appended and the adapter told to refresh.
                            if (adapter == null) {
                                try {
                                    adapter = new FroumBanZhuAdapter(act,result.list);
                                    adapter.setListener(baMianBZListener);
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
    /**
     * Opens the numeric-only add dialog; the typed user id and the dialog's gettyped() value are
     * sent with AddBzTask.
     */
    public void setBzListener(){
        community_head_btn_add_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addbz = new DialogBoxAddBz(act);
                addbz.setTitle("添加版主:");
                addbz.setEdithint("请输入用户ID");
                addbz.setOnlyNum();
                addbz.setListener(new DialogBoxAddBz.OnDialogBoxButtonClick() {
                    @Override
                    public void onOk(String input) {
                        try {
                            // Empty input does nothing and leaves the dialog open; text that does
                            // not parse as an int (e.g. a number too large for int) lands in the
                            // catch and shows the invalid-id message, also leaving the dialog
                            // open.
                            if (input!=null&&!input.equals("")){
                                int id = Integer.parseInt(input);
                                addbz.dialogMiss();
                                AddBzTask task = new AddBzTask(act);
                                System.out.println(addbz.gettyped());
                                task.setParams(BaseApplication.currentForumId,id,addbz.gettyped());
                                task.setListener(new AddBzTask.AddBzListener() {
                                    @Override
                                    public void onOver(BaseJsonBean result) {
                                        if (result!=null){
                                            if (result.result==1){
                                                // A successful add reloads the list from page 1 so
                                                // the new moderator appears.
                                                read(true,false);
                                                Msg.show(act,"操作成功");
                                            }else{Msg.show(act,result.msg);}

                                        }
                                    }
                                }).exec();
                            }
                        }catch (Exception e){Msg.show(act,"请输入正确的版主ID");}


                    }

                    @Override
                    public void onCancel() {
                        addbz.dialogMiss();
                    }
                });
            }
        });
    }
}
