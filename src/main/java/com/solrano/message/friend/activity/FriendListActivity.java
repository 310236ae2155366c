/*
 * Shows the signed-in user's friends in a pull-to-refresh list, with a letter index bar, a
 * floating bar of group labels, a full-screen local search and an edit mode for deleting or
 * blacklisting the selected friends. Loading starts in onResume: GetFriendListTask reads the local
 * friend table through friendDao on a background thread. Depending on SystemUtil.isLoadDataFinish
 * and its arguments, it shows the list, shows a percentage, schedules one more load 500 ms later,
 * or starts InitFriendDataOperate. Pull-to-refresh runs RefreshFriendListTask with 1 to request a
 * sync whose reply reaches refreshHandler, which runs RefreshFriendListTask with 2 to reload the
 * table. friendList, checkedList and alphaIndexer are index-aligned state shared by the adapter,
 * the listeners and the delete and blacklist tasks, so resetAlphaIndexer must follow any change in
 * friendList's size.
 */
package com.solrano.message.friend.activity;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.login.utils.LoginHelper;
import com.solrano.message.friend.adapter.MyBaseAdapter;
import com.solrano.message.friend.customer_view.MyLetterListView;
import com.solrano.message.friend.utils.FriendUtils;
import com.solrano.message.friendlib.ado.FriendAdo;
import com.solrano.message.friendlib.bean.FriendBean;
import com.solrano.message.friendlib.bean.UserBean;
import com.solrano.message.friendlib.data.BlackOperate;
import com.solrano.message.friendlib.data.FriendOperate;
import com.solrano.message.friendlib.data.InitFriendDataOperate;
import com.solrano.message.friendlib.data.SyncFriendDataOperate;
import com.solrano.message.friendlib.pagebean.BlackPageBean;
import com.solrano.message.friendlib.pagebean.DelFriendPageBean;
import com.solrano.message.friendlib.pagebean.FriendListPageBean;
import com.solrano.message.lexunframemessageback.cache.DBSession;
import com.solrano.message.message.MessageBaseActivity;
import com.solrano.message.system.SystemControl;
import com.solrano.message.util.SystemUtil;
import com.solrano.message.view.MessageInitControl;
import com.solrano.sjgsparts.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * The activity is its own letter-bar listener and its own click listener for the three floating
 * label buttons. Because listView gets a search header before its adapter, friend index i always
 * sits at list position i + 1, and many methods below convert between the two.
 */
public class FriendListActivity extends MessageBaseActivity implements
        MyLetterListView.OnTouchingLetterChangedListener, OnClickListener {

    /**
     * Static, so it is shared by every instance of this activity; initialeData sets it to the
     * current Application on each onCreate.
     */
    public static Application app = null;

    /**
     * Both static fields are copied from the global user bean in onResume after a login check.
     * Every background task returns early while userid is 0, so nothing loads before the first
     * onResume has set it.
     */
    public static String lxt = null;
    public static int userid = 0;

    private View message_back_id = null;
    private Context context = null;
    private View listViewBlackItem = null;
    private WlanChangeReceiverMain wlanReceiver = null;
    private FriendAdo friendDao = null;
    private FriendOperate friendOperate = null;
    private BlackOperate blackOperate = null;

    /**
     * Passed to FriendOperate.DelFriend. Nothing in this class reassigns it, so every delete
     * request sends 0.
     */
    private int act = 0;

    /* 类目选择栏 列表显示部分 */
    private ListView listView = null;
    /**
     * Maps a sortkey to the friendList index of the first friend in that run, for example sortkeys
     * A, A, B give A to 0 and B to 2. resetAlphaIndexer replaces the whole map each time the list
     * changes.
     */
    HashMap<String, Integer> alphaIndexer = null;

    /* 类目选择栏 按键以及文本显示部分 */
    Handler textBarCancelhandler = new Handler();
    /**
     * Milliseconds the floating label bar stays visible after the last scroll or letter touch.
     * Each new event removes the pending letterBarThread and posts it again, so the bar hides 4000
     * ms after the last event, not the first.
     */
    private int lettertBartLivingTime = 4 * 1000;
    LetterBarThread letterBarThread = new LetterBarThread();
    private MyLetterListView myLetterListView = null;
    private MyLetterListView letterBarBtnLayout = null;
    private LinearLayout letterTextLayout = null;
    private LinearLayout textBarBtnLayout = null;
    private Button textBarBtn1 = null;
    private Button textBarBtn2 = null;
    private Button textBarBtn3 = null;
    private CheckBox blackListBtn = null;
    private CheckBox blackDivder = null;
    private CheckBox fadajing = null;
    private CheckBox blackBtn = null;

    /* 主显示栏 列表部分 */
    private FriendListAdapter friendListAdapter = null;
    /**
     * Holds one flag per friendList entry at the same index. Only resetAlphaIndexer changes its
     * size, which it resets to all false, so the delete and blacklist tasks can read it alongside
     * friendList by index.
     */
    private List<Boolean> checkedList = null;
    /**
     * The adapter's rows. resetFriendlist and clearFriendlist change this same list object in
     * place, so the field always points at one list from onCreate on.
     */
    private List<UserBean> friendList = null;
    private PullToRefreshListView mPullToRefreshListView;

    /* 主显示栏 搜索框部分 */
    private LinearLayout searchFrameLayout = null;
    private EditText searchTextOriginal = null;

    /*
     * 全屏搜索部分，主要由searchTextOriginal
     * （搜索栏初始状态）、totalLayoutForSearch（全屏搜索的时候呈现）组成
     */
    private ListView searchFriendListView = null;// 全屏搜索显示部分
    private SearchFriendListAdapter searchFriendListAdapter = null;// 搜索的数据适配器
    private List<UserBean> searchFriendList = null;// 搜索得到的结果集
    /**
     * Holds the last non-blank text typed in full-screen search. cancelAction and the clear-text
     * button set it back to "", and the more-results button only acts when it is not "".
     */
    private String currentTextInSearchFrame = null;
    private EditText searchTextWithBtn = null;
    private Button cancelBtn = null;
    private ImageView cancelSearchTextBtn = null;

    /* 没有搜索结果时显示 */
    private LinearLayout noDataFoundLayout = null;

    /* 查看更多搜索结果 */
    private LinearLayout searchMoreResultLayout = null;
    private Button searchMoreResultButton = null;

    /**
     * 编辑状态对话框部分 编辑状态部分：titleLayout部分 titleLayout：全选包括一个单复选框和一个按钮
     * toolBarLayout：底部三个按钮，黑名单，删除，取消。 定义CheckBox对象 全选CheckBox对象checkbox
     */
    private CheckBox titleCheckBox = null;
    private RelativeLayout choose_all_friend = null;
    private LinearLayout friend_list_title = null;
    private LinearLayout friend_list_bottom = null;

    /* 获取用户数据过程中所呈现的东西 */
    private LinearLayout getFriendprogressLayout = null;
    private TextView progressText = null;
    private LinearLayout noFriendLayout = null;
    private Button getFriendBtn = null;
    private AnimationDrawable loadingImgAnim = null;
    private ImageView loadingImg = null;
    /* 当没有联网的时候要展现出来的东西 */
    private LinearLayout noWlanLayout = null;

    /* 加载数据中的界面 */
    private LinearLayout totalLayoutOriginalOuside = null;
    private LinearLayout totalLayoutOriginal = null;
    private LinearLayout totalLayoutForSearch = null;

    /* 标题栏呈现的标题 */
    private TextView titleNick = null;

    /* 动画 */
    private Animation comeInFromTop = null;
    private Animation getOutFromTop = null;
    private Animation comeInFromBottom = null;
    private Animation getOutFromBottom = null;

    /**
     * Read by FriendListAdapter.getView to show or hide every row's checkbox; only
     * changeShowCheckBox writes it.
     */
    private boolean show_checkbox = false;
    private boolean choose_all_checkbox = false;

    private LayoutInflater inflater = null;

    private MessageInitControl mMessageAccountControl = null;

    // 异步下载图片的数据
    private ImageLoadingListener animateFirstListener = null;
    private ImageLoader imageLoader = null;
    private DisplayImageOptions options = null;

    /**
     * Set true by a long press on a row and false only when the getOutFromTop animation ends.
     * While true, row taps toggle selection instead of opening a conversation, and scroll labels
     * and letter-bar jumps are ignored.
     */
    private boolean isEdit = false;// 标记是否处于编辑状态
    /* 实现移动字体时颜色变化 */
    private int changeColorPosition = -1;

    private Handler handler = new Handler();
    private TextView progressNote;
    /**
     * Handles replies from SyncFriendDataOperate and InitFriendDataOperate, and also posts
     * RefreshThread after GetFriendListTask reports a load still running.
     */
    RefreshHandler refreshHandler = new RefreshHandler();

    /**
     * Blocks a second pull-to-refresh and the onResume reload while a sync is running.
     * RefreshHandler and RefreshFriendListTask.onPostExecute clear it on each path that ends a
     * refresh.
     */
    private boolean isRefreshing = false;
    GetFriendHnadler getFriendHnadler = new GetFriendHnadler();
    private FriendOkReceiver friendReceiver = null;// 更新联系人数据，因为数据下载在后台，如果是在这个界面，那么就去更新联系人数据
    /**
     * Lets onResume show the loading animation only on the first visit; later returns reload the
     * list without the progress layout.
     */
    private boolean isFirstTimeIn = true;// 判断是进入还是返回的这个页面

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the layout cannot be inflated, the activity is asked to finish.
        try {
            setContentView(R.layout.solrano_pmsg_friend_list_main);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

        mMessageAccountControl = new MessageInitControl();
        mMessageAccountControl.onCreate(this);

        initialeData();
        setAllListener();

        // The load-finished broadcast makes FriendOkReceiver reload the list from the local table;
        // it is unregistered in onDestroy.
        IntentFilter it = new IntentFilter();
        it.addAction("com.android.solrano.pmsg.loaddata.finish");
        friendReceiver = new FriendOkReceiver();
        registerReceiver(friendReceiver, it);

        // 监听网络状态
        IntentFilter filter = new IntentFilter();
        // The connectivity receiver toggles noWlanLayout on each network change and is
        // unregistered in onDestroy alongside friendReceiver.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.setPriority(Integer.MAX_VALUE);
        wlanReceiver = new WlanChangeReceiverMain();
        registerReceiver(wlanReceiver, filter);
    }

    /* Initialized data */
    private void initialeData() {
        context = this;
        app = getApplication();
        imageLoader = ImageLoader.getInstance();
        animateFirstListener = new AnimateFirstDisplayListener();
        // Every avatar uses the same placeholder while loading, for an empty URI and on failure,
        // is cached in memory and on disk, and is drawn with a 4 pixel corner radius.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_admin_1)
                .showImageForEmptyUri(R.drawable.default_admin_1)
                .showImageOnFail(R.drawable.default_admin_1).cacheInMemory()
                .cacheOnDisc().displayer(new RoundedBitmapDisplayer(4))
                .build();

        /* title */
        titleCheckBox = (CheckBox) findViewById(R.id.friend_addition_head_button_choose_all);

        alphaIndexer = new HashMap<String, Integer>();
        inflater = LayoutInflater.from(this);// LayoutInflater

        message_back_id = findViewById(R.id.message_back_id);
        titleNick = (TextView) findViewById(R.id.friend_list_title_middle_text);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.friend_pullToRefreshListView);
        // The inner ListView of the pull-to-refresh widget carries the header, the footer and
        // friendListAdapter; all scrolling and selection calls go to it.
        listView = mPullToRefreshListView.getRefreshableView();
        listView.setSelector(R.drawable.leuxun_pmsg_friend_listview_item_bg_selector);
        myLetterListView = (MyLetterListView) findViewById(R.id.friend_alphaView);
        myLetterListView.setOnTouchingLetterChangedListener(this);

        choose_all_friend = (RelativeLayout) findViewById(R.id.friend_choose_or_cancel_all_friend);
        friend_list_title = (LinearLayout) findViewById(R.id.friend_title_layout);
        friend_list_bottom = (LinearLayout) findViewById(R.id.friend_list_bottom);

        getFriendprogressLayout = (LinearLayout) findViewById(R.id.friend_list_get_friend_progressBar_layout);
        progressText = (TextView) findViewById(R.id.friend_list_get_friend_progressBar_text);

        noFriendLayout = (LinearLayout) findViewById(R.id.friend_list_not_friend_layout);
        getFriendBtn = (Button) findViewById(R.id.friend_list_no_friend_refresh_btn);
        letterTextLayout = (LinearLayout) findViewById(R.id.friend_list_letter_and_text_btn_layout);
        textBarBtnLayout = (LinearLayout) findViewById(R.id.friend_list_letter_bar_text_btn_layout);
        // Looks up the same view id as myLetterListView, so both fields refer to one letter bar;
        // this one is used for its background in useBackground and unuseBackground.
        letterBarBtnLayout = (MyLetterListView) findViewById(R.id.friend_alphaView);
        textBarBtn1 = (Button) findViewById(R.id.friend_list_letter_bar_btn_1);
        textBarBtn2 = (Button) findViewById(R.id.friend_list_letter_bar_btn_2);
        textBarBtn3 = (Button) findViewById(R.id.friend_list_letter_bar_btn_3);
        progressNote = (TextView) findViewById(R.id.friend_list_load_friend_progress);

        totalLayoutOriginalOuside = (LinearLayout) findViewById(R.id.friend_list_search_and_list_and_edit_outside_layout);
        totalLayoutOriginal = (LinearLayout) findViewById(R.id.friend_list_search_and_list_and_edit_layout);

        noWlanLayout = (LinearLayout) findViewById(R.id.friend_no_wlan_layout);
        // Tapping the no-network banner opens the system wireless settings; a failure to start
        // that screen is only logged.
        if (noWlanLayout != null) {
            noWlanLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent wifiSettingsIntent = new Intent(
                                Settings.ACTION_WIRELESS_SETTINGS);
                        startActivity(wifiSettingsIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

        /* 主显示区域搜索框部分 */
        searchFrameLayout = (LinearLayout) inflater.inflate(
                R.layout.solrano_pmsg_friend_list_search_with_my_group, null);
        // The header is added before setAdapter, which older ListView versions require. It takes
        // list position 0, which is why friend index i appears at position i + 1.
        if (listView != null) {
            listView.addHeaderView(searchFrameLayout);
        }
        searchTextOriginal = (EditText) searchFrameLayout
                .findViewById(R.id.friend_list_search_edit_text_frame);

        // This layout is never attached until searchFriend swaps it into totalLayoutOriginalOuside
        // in place of totalLayoutOriginal; cancelAction swaps them back.
        totalLayoutForSearch = (LinearLayout) inflater
                .inflate(
                        R.layout.solrano_pmsg_friend_list_search_local_friend_main,
                        null);
        if (totalLayoutForSearch != null) {
            searchTextWithBtn = (EditText) totalLayoutForSearch
                    .findViewById(R.id.friend_list_searching_edit_text_frame);
            cancelSearchTextBtn = (ImageView) totalLayoutForSearch
                    .findViewById(R.id.friend_list_cancel_searching_friend_with_button_button);
            cancelBtn = (Button) totalLayoutForSearch
                    .findViewById(R.id.friend_list_start_searching_friend_with_button_button);
            cancelBtn.setText(R.string.friend_cancel);
            noDataFoundLayout = (LinearLayout) totalLayoutForSearch
                    .findViewById(R.id.friend_list_notic_no_found_any_data_layout);
        }

        searchFriendListView = (ListView) totalLayoutForSearch
                .findViewById(R.id.friend_list_search_local_friend_listview);
        searchMoreResultLayout = (LinearLayout) inflater.inflate(
                R.layout.solrano_pmsg_friend_list_item_find_more_btn, null);
        searchFriendListView.addFooterView(searchMoreResultLayout);
        searchMoreResultButton = (Button) searchMoreResultLayout
                .findViewById(R.id.friend_list_search_more_data_btn);

        searchFriendListAdapter = new SearchFriendListAdapter();

        // This footer row, below the last friend, opens FriendBlackListActivity. Edit mode hides
        // it and GetFriendListTask shows it only when friends exist.
        listViewBlackItem = LayoutInflater.from(this).inflate(
                R.layout.solrano_pmsg_friend_item_list_image_bottom_black, null);
        blackListBtn = (CheckBox) listViewBlackItem
                .findViewById(R.id.friend_list_black_item_text);
        blackDivder = (CheckBox) listViewBlackItem
                .findViewById(R.id.friend_list_item_black_divider_line);

        fadajing = (CheckBox) findViewById(R.id.friend_list_letter_bar_fadajing_btn);
        blackBtn = (CheckBox) findViewById(R.id.friend_list_item_total_bottom_black_letter_img);

        // Both footers are added before setAdapter runs at the end of this method, like the
        // header.
        listView.addFooterView(listViewBlackItem);

        friendDao = new FriendAdo(this);
        friendOperate = new FriendOperate(this);
        blackOperate = new BlackOperate(this);

        loadingImg = (ImageView) findViewById(R.id.friend_paper_gallery_loading_img);
        loadingImg
                .setBackgroundResource(R.drawable.leuxun_pmsg_friend_loading_animation_bg);
        loadingImgAnim = (AnimationDrawable) loadingImg.getBackground();

        // A task object is created here, but the dialog listener below always cancels and replaces
        // it, because an AsyncTask can execute only once.
        addBlackTask = new AddBlackTask();

        // Runs when the user confirms deletion. cancel(false) does not interrupt an earlier task
        // that is still running; it only drops the reference before a fresh AddOrDeleteFriendTask
        // runs with 1, the only argument its doInBackground acts on.
        positiveBtnListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (deletTask != null) {
                    deletTask.cancel(false);
                    deletTask = null;
                }
                deletTask = new AddOrDeleteFriendTask();

                deletTask.execute(new Integer(1));
            }
        };

        // Same pattern as the delete listener but for AddBlackTask, whose doInBackground ignores
        // its argument.
        addBlackPositiveBtnListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (addBlackTask != null) {
                    addBlackTask.cancel(false);
                    addBlackTask = null;
                }
                addBlackTask = new AddBlackTask();

                addBlackTask.execute(new Integer(1));
            }
        };

        // Runs when the user declines either dialog: clears every check, hides the checkboxes and
        // plays the exit animations. Edit mode itself ends in getOutFromTop's end listener, not
        // here.
        negativeBtnListener = new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (friendListAdapter != null) {
                    friendListAdapter.changeChooseAllCheckBox(false);
                    friendListAdapter.changeShowCheckBox(false);
                    friendListAdapter.notifyDataSetChanged();
                    choose_all_friend.startAnimation(getOutFromTop);
                    friend_list_bottom.startAnimation(getOutFromBottom);
                }
            }
        };

        searchFriendList = new ArrayList<UserBean>();

        friendList = new ArrayList<UserBean>();
        // The constructor calls resetAlphaIndexer on the empty friendList, so checkedList starts
        // as an empty list rather than null.
        friendListAdapter = new FriendListAdapter();
        listView.setAdapter(friendListAdapter);

    }

    /* 取消除了主显示页面以外的页面的动作 */
    public void cancelAction() {
        // Clears both search fields and restores the main layout. removeAllViews detaches the
        // search layout so totalLayoutOriginal can be re-added without already having a parent.
        searchTextOriginal.setText(null);
        searchTextWithBtn.setText(null);
        currentTextInSearchFrame = "";
        searchMoreResultLayout.setVisibility(View.GONE);

        totalLayoutOriginalOuside.removeAllViews();
        if (totalLayoutOriginal != null) {
            totalLayoutOriginalOuside.addView(totalLayoutOriginal);
        }
    }

    /* 点击列表类目进行定位操作 */
    public void setAction(int position) {
        // position is a ListView position, header included, as stored in a label button's tag.
        if (friendListAdapter != null && listView != null && friendList != null) {

            // Positions 1 to size + 1 cover every friend row and the footer. The highlight takes a
            // friend index, so position 5 marks friend index 4 onward.
            if (position >= 1 && position <= friendList.size() + 1) {
                friendListAdapter.refreshLetterColor(true, position - 1);
            }

            listView.setSelection(position);
        }
    }

    // 类目栏按键事件响应
    @Override
    public void onClick(View v) {
        // Only the three label buttons use this listener, and each carries in its tag the list
        // position of the group it names.
        if (v == null || listView == null || friendList == null) {
            return;
        }
        v.getId();
        // A button without a tag has not yet been filled by onScroll and is ignored.
        if (v.getTag(R.id.friend_list_letter_bar_btn_tag) != null) {
            int position = (Integer) v
                    .getTag(R.id.friend_list_letter_bar_btn_tag);
            if (position >= 0 && position <= friendList.size()) {
                setAction(position);
            }
        }
    }

    /* 全屏搜索联系人部分 */
    public void searchFriend() {
        // The search list starts filled with every friend before any text is typed; the
        // TextWatcher replaces it with matches once text is entered.
        if (searchFriendListAdapter != null) {
            if (friendList != null) {
                searchFriendListAdapter.resetlist(friendList);
            } else {
                searchFriendListAdapter.clearlist();
            }

            totalLayoutOriginalOuside.removeAllViews();
            totalLayoutOriginalOuside.addView(totalLayoutForSearch);
            FriendUtils.showInputMethod(context, searchTextWithBtn);
        }
    }

    /* 设置事件的所有监听者 */
    @SuppressWarnings("deprecation")
    private void setAllListener() {

        message_back_id.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                exit();

            }
        });

        // Set a listener to be invoked when the list
        // should be refreshed.
        mPullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Shown under the pull-to-refresh header with date and time abbreviated.
                        String label = DateUtils.formatDateTime(
                                getApplicationContext(),
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);

                        refreshView.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(label);

                        // A pull while a sync is running only updates the label. Otherwise the
                        // request runs with 1, the progress layout is hidden, and the reply
                        // arrives later on refreshHandler.
                        if (!isRefreshing) {
                            isRefreshing = true;
                            getFriendprogressLayout.setVisibility(View.GONE);
                            new RefreshFriendListTask()
                                    .execute(new Integer(1));
                        }
                    }
                });

        // Add an end-of-list listener
        mPullToRefreshListView
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

                    @Override
                    public void onLastItemVisible() {
                    }
                });

        // Copies this activity's extras, which onResume fills with USER_ID, into the add-friend
        // screen.
        getFriendBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context,
                        FriendAddListActivity.class);
                Bundle bd = FriendListActivity.this.getIntent().getExtras();
                intent.putExtras(bd);
                startActivity(intent);
            }

        });

        searchFriendListView.setAdapter(searchFriendListAdapter);

        textBarBtn1.setOnClickListener(this);
        textBarBtn2.setOnClickListener(this);
        textBarBtn3.setOnClickListener(this);

        // 设置滚动监听。
        listView.setOnScrollListener(new OnScrollListener() {
            // These fields persist across scroll callbacks: firstItemStr remembers the sortkey of
            // the top visible friend so labels are rebuilt only when it changes, and tag chooses
            // whether the next group change fills button 2 or button 3.
            int start_index = 1;
            int end_index = 1;
            int tag = 2;
            String firstItemStr = null;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (isEdit || friendListAdapter == null)
                    return;
                // Touch scrolling and flinging show the label bar and restart the 4000 ms hide
                // timer; in edit mode nothing here runs.
                if (scrollState == OnScrollListener.SCROLL_STATE_FLING
                        || scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    textBarBtnLayout.setVisibility(View.VISIBLE);

                    textBarCancelhandler.removeCallbacks(letterBarThread);
                    textBarCancelhandler.postDelayed(letterBarThread,
                            lettertBartLivingTime);

                }
                // Any non-idle state unchecks the black footer items and schedules a
                // RefreshLetterHandler 5000 ms later to switch off the letter highlight. Each such
                // call creates its own handler and message; none are removed.
                if (scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
                    if (changeColorPosition != -1 && friendListAdapter != null) {
                        changeColorPosition = -1;
                    }

                    blackListBtn.setChecked(false);
                    blackDivder.setChecked(false);
                    new RefreshLetterHandler().sendEmptyMessageDelayed(0, 5000);
                }

            }

            @SuppressWarnings("deprecation")
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                if (isEdit)
                    return;
                // 这是在滚动的时候增加的功能，用于动态显示类目位置
                if (friendList == null || friendList.size() <= 0)
                    return;

                // start_index and end_index are list positions, so the friend shown at position i
                // is friendList.get(i - 1) because of the header.
                start_index = firstVisibleItem;
                end_index = firstVisibleItem + visibleItemCount - 1;
                UserBean nextFb = null;
                String iniPrevious = null;
                String current = null;
                String previous = iniPrevious;
                for (int i = start_index; i <= end_index && i >= 0; i++) {
                    // A position past the last friend is the footer; reaching it ends the scan.
                    if (i - 1 >= friendList.size()) {
                        return;
                    }
                    // Position 0 is the search header and has no friend.
                    if (i <= 0)
                        continue;
                    // For the top visible row, button 1 shows that friend's sortkey. If it equals
                    // firstItemStr the top group is unchanged and the callback returns without
                    // touching any label.
                    if (i == start_index) {
                        UserBean preBean = friendList.get(start_index - 1);
                        if (preBean == null
                                || (!(preBean instanceof FriendBean))) {
                            return;
                        }
                        String preStr = ((FriendBean) preBean).sortkey;
                        if (preStr != null && !TextUtils.isEmpty(preStr)) {
                            iniPrevious = ((FriendBean) preBean).sortkey;
                        } else {
                            return;
                        }

                        if (firstItemStr != null
                                && firstItemStr.equals(iniPrevious)) {
                            return;
                        }
                        previous = iniPrevious;
                        firstItemStr = iniPrevious;
                        textBarBtn1.setText("" + (previous));

                        if (friendList != null && friendList.size() > 0
                                && i > 0) {

                            // Walks back from the friend above the top row to find where its group
                            // starts. With sortkeys A, A, B, B, B and position 5 on top (friend 4,
                            // B), j = 3 and 2 match, j = 1 differs, so targetPosition is 3, the
                            // list position of friend 2, the first B.
                            int targetPosition = start_index;
                            for (int j = start_index - 2; j >= 0; j--) {

                                UserBean bean = friendList.get(j);
                                if (bean == null
                                        || (!(bean instanceof FriendBean))) {
                                    return;
                                }
                                String str = ((FriendBean) bean).sortkey;
                                if (str == null) {
                                    return;
                                }
                                boolean isFinbuded = previous.equals(str);
                                if (!isFinbuded) {

                                    // Friend j differs, so the group starts at friend j + 1, which
                                    // is list position j + 2.
                                    targetPosition = j + 2;
                                    break;
                                }
                                // Every earlier friend has the same sortkey, so the group starts
                                // at the first friend row, position 1. When the top friend is
                                // index 0 the loop never runs and targetPosition stays
                                // start_index, which is 1.
                                if (j == 0) {
                                    targetPosition = 1;
                                }
                            }
                            textBarBtn1.setTag(R.id.friend_list_letter_bar_btn_tag,
                                    new Integer(targetPosition));
                            // Buttons 2 and 3 are emptied so the rows below can refill them with
                            // the next groups.
                            textBarBtn2.setText("");
                            textBarBtn3.setText("");
                        } else {
                            return;
                        }
                        continue;
                    }
                    // For each later row, previous is the sortkey of the row above it and current
                    // its own; a change means a new group starts at list position i.
                    previous = iniPrevious;
                    nextFb = null;
                    try {
                        nextFb = friendList.get(i - 1);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    if (nextFb == null || (!(nextFb instanceof FriendBean))) {
                        return;
                    }
                    String str = ((FriendBean) nextFb).sortkey;
                    if (str == null) {
                        return;
                    }
                    current = ((FriendBean) nextFb).sortkey;
                    iniPrevious = current;
                    if (previous == null || current == null) {
                        return;
                    }
                    boolean isFinbuded = current.equals(previous);

                    if (!isFinbuded) {
                        // The first change goes to button 2 and the second to button 3, after
                        // which i jumps past end_index to end the scan. tag is a field, so a scan
                        // that fills only button 2 leaves it at 3 for the next callback.
                        switch (tag) {
                        case 2:
                            textBarBtn2.setText(current);
                            textBarBtn2.setTag(R.id.friend_list_letter_bar_btn_tag, new Integer(i));
                            textBarBtn3.setText("");
                            tag++;
                            break;
                        case 3:
                            textBarBtn3.setText(current);
                            textBarBtn3.setTag(R.id.friend_list_letter_bar_btn_tag, new Integer(i));
                            tag = 2;
                            i = end_index + 1;
                            break;
                        default:
                            break;
                        }
                    }

                }

                // A button whose text is "" is hidden, so only the groups actually on screen get a
                // label.
                if ("".equals(textBarBtn1.getText().toString())) {
                    textBarBtn1.setVisibility(View.GONE);
                } else {
                    textBarBtn1.setVisibility(View.VISIBLE);
                }

                if ("".equals(textBarBtn2.getText().toString())) {
                    textBarBtn2.setVisibility(View.GONE);
                } else {
                    textBarBtn2.setVisibility(View.VISIBLE);
                }

                if ("".equals(textBarBtn3.getText().toString())) {
                    textBarBtn3.setVisibility(View.GONE);
                } else {
                    textBarBtn3.setVisibility(View.VISIBLE);
                }
            }
        });

        // Clearing searchTextWithBtn also fires its TextWatcher with blank text, which hides the
        // no-result layout and the more-results footer.
        cancelSearchTextBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                v.setVisibility(View.INVISIBLE);
                searchMoreResultLayout.setVisibility(View.GONE);
                searchTextOriginal.setText("");
                searchTextWithBtn.setText("");
                currentTextInSearchFrame = "";
            }
        });

        // Returns to the main list and hides the keyboard opened by searchFriend.
        cancelBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelAction();
                searchMoreResultLayout.setVisibility(View.GONE);
                FriendUtils.hideInputMethod(FriendListActivity.this,
                        searchTextWithBtn);// 隐藏输入法
            }

        });

        // Tapping the header field opens the full-screen search instead of typing in the header.
        searchTextOriginal.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                searchFriend();// 搜索的时候首先来设置好“搜索布局”
            }
        });

        // Forwards the current search text under SEARCH_KEY to FriendAddListActivity; if this
        // activity has no extras, the key is not added.
        searchMoreResultButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!"".equals(currentTextInSearchFrame)) {
                    Intent intent = new Intent(FriendListActivity.this,
                            FriendAddListActivity.class);
                    Bundle bd = getIntent().getExtras();
                    if (bd != null) {
                        bd.putString("SEARCH_KEY",
                                currentTextInSearchFrame);
                    }
                    intent.putExtras(bd);
                    startActivity(intent);
                }
            }
        });

        // One UpdateTask per watcher. Each non-blank change cancels the previous task, which then
        // does not reach onPostExecute, so a slow earlier query cannot overwrite a later result.
        searchTextWithBtn.addTextChangedListener(new TextWatcher() {

            UpdateTask updateTask = null;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                if ("".equals(s.toString().trim())) {
                    noDataFoundLayout.setVisibility(View.GONE);
                    cancelSearchTextBtn.setVisibility(View.INVISIBLE);
                    searchMoreResultLayout.setVisibility(View.GONE);
                } else {

                    currentTextInSearchFrame = s.toString();

                    cancelSearchTextBtn.setVisibility(View.VISIBLE);
                    if (currentTextInSearchFrame != null
                            && !"".equals(currentTextInSearchFrame)) {
                        searchMoreResultButton.setText("查看乐讯相关"
                                + "\"" + currentTextInSearchFrame + "\"" + "的结果");
                    }

                    // cancel(true) may interrupt the running query thread; a new task is needed
                    // because an AsyncTask runs only once.
                    if (updateTask != null) {
                        updateTask.cancel(true);
                        updateTask = null;
                    }
                    updateTask = new UpdateTask();
                    updateTask.execute(new String[] { currentTextInSearchFrame });
                }

            }

            class UpdateTask extends
                    AsyncTask<String, Integer, List<UserBean>> {

                /**
                 * Queries the local table for this user with the field currentTextInSearchFrame as
                 * read when the background thread runs.
                 */
                @Override
                protected List<UserBean> doInBackground(String... params) {
                    return friendDao.getFriendList(userid,
                            currentTextInSearchFrame);

                }

                @Override
                protected void onPostExecute(List<UserBean> result) {
                    super.onPostExecute(result);

                    // The more-results footer is shown for any finished query. A null result
                    // clears the list and shows the no-result layout; a non-null result replaces
                    // the list, even when empty.
                    searchMoreResultLayout.setVisibility(View.VISIBLE);
                    if (result != null) {
                        searchFriendListAdapter.resetlist(result);
                        noDataFoundLayout.setVisibility(View.GONE);
                    } else {

                        searchFriendListAdapter.clearlist();
                        noDataFoundLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Passes this activity's extras on to FriendBlackListActivity when there are any.
        if (listViewBlackItem != null) {
            listViewBlackItem.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,
                            FriendBlackListActivity.class);
                    Bundle bd = FriendListActivity.this.getIntent().getExtras();
                    if (bd != null) {
                        intent.putExtras(bd);
                    }
                    startActivity(intent);
                }
            });
        }

        comeInFromTop = AnimationUtils.loadAnimation(context,
                R.anim.leuxun_pmsg_friend_translate_com_in_from_top);
        // When the enter-edit animation finishes, the normal title row is hidden and the black
        // footer becomes invisible so it cannot be tapped during selection.
        comeInFromTop.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                friend_list_title.setVisibility(View.GONE);
                listViewBlackItem.setVisibility(View.INVISIBLE);
            }
        });

        getOutFromTop = AnimationUtils.loadAnimation(context,
                R.anim.leuxun_pmsg_friend_translate_get_out_from_top);
        // Every exit from edit mode plays this animation, and this is the only place isEdit
        // becomes false: the title checkbox is unchecked, letter-bar colour changes come back, the
        // title row and footer reappear, and the two edit bars are hidden.
        getOutFromTop.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                titleCheckBox.setChecked(false);
                isEdit = false;
                if (myLetterListView != null) {
                    myLetterListView.ischangeTextColor(true);
                }

                friend_list_title.setVisibility(View.VISIBLE);
                choose_all_friend.setVisibility(View.INVISIBLE);
                friend_list_bottom.setVisibility(View.GONE);
                listViewBlackItem.setVisibility(View.VISIBLE);
            }
        });
        comeInFromBottom = AnimationUtils.loadAnimation(context,
                R.anim.leuxun_pmsg_friend_translate_com_in_from_bottom);

        getOutFromBottom = AnimationUtils.loadAnimation(context,
                R.anim.leuxun_pmsg_friend_translate_get_out_from_bottom);

        // Nothing happens when the bottom bar leaves; all cleanup sits in getOutFromTop's
        // listener, which every exit path starts together with this one.
        getOutFromBottom.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {

            }
        });

    }

    /**
     * 全选取消按钮点击响应事件
     */
    public void friendCancelAll(View v) {
        cancleAllChoose();
    }

    public void cancleAllChoose() {

        // With no friends it returns before any animation, so edit mode is left unchanged.
        if (friendListAdapter == null || friendList == null
                || friendList.size() <= 0)
            return;
        titleCheckBox.setChecked(false);
        friendListAdapter.changeChooseAllCheckBox(false);
        friendListAdapter.changeShowCheckBox(false);
        friendListAdapter.notifyDataSetChanged();
        friend_list_bottom.startAnimation(getOutFromBottom);
        choose_all_friend.startAnimation(getOutFromTop);
    }

    /**
     * 全选响应事件
     * 
     * @param v
     */
    public void friendChooseAll(View v) {

        // Copies the title checkbox state onto every checkedList entry and redraws the rows.
        if ((titleCheckBox.isChecked())) {
            friendListAdapter.changeChooseAllCheckBox(true);
        } else {
            friendListAdapter.changeChooseAllCheckBox(false);
        }
        friendListAdapter.notifyDataSetChanged();

    }

    /* 判断当前选中的联系人的情况 */
    public int deleteAddType() {
        // Returns 1 when exactly one friend is checked, 0 when the checked count equals the list
        // size, the count when it lies between, and -1 otherwise. With 5 friends: 1 checked gives
        // 1, 3 give 3, 5 give 0, none gives -1.
        if (checkedList == null || friendList == null) {
            return -1;
        } else {
            int num = 0;
            for (Boolean b : checkedList) {
                if (b) {
                    num++;
                }
            }
            // The single-item test comes first, so one friend checked in a one-friend list still
            // gives 1.
            if (num == 1)
                return 1;
            if (num == friendList.size())
                return 0;
            if (num > 1 && num < friendList.size())
                return num;
        }
        return -1;
    }

    // 成员变量
    private AddOrDeleteFriendTask deletTask = null;
    private AddBlackTask addBlackTask = null;
    private OnClickListener positiveBtnListener = null;
    private OnClickListener addBlackPositiveBtnListener = null;

    private OnClickListener negativeBtnListener = null;

    /**
     * 删除信息，但是有三种情况，单选联系人，多选联系人，全选联系人
     * 
     * @param v
     */
    public void friendDeleteChoosedFriend(View v) {
        if (friendListAdapter == null || checkedList == null
                || choose_all_friend == null || friend_list_bottom == null)
            return;

        /* 字符串 */
        String dialogContent = getString(R.string.friend_dialog_with_btn_confirm_note_end_relation);
        String dialogPbtnText = getString(R.string.friend_dialog_with_btn_yes_end_relation);
        String dialogNbtnText = getString(R.string.friend_dialog_with_btn_think_again_end_relation);

        // Type 1 keeps the single-friend texts, 0 switches to the all-friends texts, a count above
        // 1 puts that count in the text, and -1 also keeps the single-friend texts.
        int delteType = deleteAddType();
        if (delteType == 1) {
        } else {
            if (delteType == 0) {
                dialogContent = getString(R.string.friend_dialog_with_btn_confirm_note_end_all_relation);
                dialogPbtnText = getString(R.string.friend_dialog_with_btn_yes_end_all_relation);
            } else {
                if (delteType > 1) {
                    dialogContent = "亲，确定和选中的" + delteType + "个好友断绝关系吗？";
                    dialogPbtnText = getString(R.string.friend_dialog_with_btn_yes_end_all_relation);
                }
            }
        }

        // The positive button runs AddOrDeleteFriendTask through positiveBtnListener; the negative
        // one clears the selection and leaves edit mode.
        SystemUtil.ShowSystemDialog(context, positiveBtnListener,
                negativeBtnListener, dialogPbtnText, dialogNbtnText,
                dialogContent, null);

    }

    /**
     * 多条信息加入黑名单，和单一信息加入黑名单，主要针对一个联系人的情况
     * 
     * @param v
     */
    public void friendAddToBlack(View v) {
        if (friendListAdapter == null || choose_all_friend == null
                || friend_list_bottom == null)
            return;

        String dialogContent = getString(R.string.friend_dialog_with_btn_confirm_note_add_black);
        String dialogPbtnText = getString(R.string.friend_dialog_with_btn_yes_end_relation);
        String dialogNbtnText = getString(R.string.friend_dialog_with_btn_think_again_end_relation);
        // Chooses the dialog text from deleteAddType like friendDeleteChoosedFriend, reusing the
        // same all-friends and count texts for 0 and for counts above 1.
        int delteType = deleteAddType();
        if (delteType == 1) {

        } else {
            if (delteType == 0) {
                dialogContent = getString(R.string.friend_dialog_with_btn_confirm_note_end_all_relation);
                dialogPbtnText = getString(R.string.friend_dialog_with_btn_yes_end_all_relation);
            } else {
                if (delteType > 1) {
                    dialogContent = "亲，确定和选中的" + delteType + "个好友断绝关系吗？";
                    dialogPbtnText = getString(R.string.friend_dialog_with_btn_yes_end_all_relation);
                }
            }
        }

        // The positive button runs AddBlackTask through addBlackPositiveBtnListener.
        SystemUtil.ShowSystemDialog(context, addBlackPositiveBtnListener,
                negativeBtnListener, dialogPbtnText, dialogNbtnText,
                dialogContent, null);
    }

    public void addFriend(View v) {
        // Opens the add-friend screen with this activity's extras, as the no-friend refresh button
        // does.
        Intent intent = new Intent(this, FriendAddListActivity.class);
        Bundle bd = this.getIntent().getExtras();
        intent.putExtras(bd);
        startActivity(intent);
    }

    /* 后台数据操作 */
    class FriendOkReceiver extends BroadcastReceiver

    {

        @Override
        public void onReceive(Context arg0, Intent arg1) {

            // Runs GetFriendListTask with argument 0: any argument selects its progress branch,
            // and a total of 0 there just shows the reloaded list and hides the progress layout.
            if (friendListAdapter != null) {
                new GetFriendListTask(true).execute(new Integer(0));
                totalLayoutOriginalOuside.setVisibility(View.VISIBLE);
                getFriendprogressLayout.setVisibility(View.GONE);
                noFriendLayout.setVisibility(View.GONE);
            }
        }
    }

    /* 退出当前页面判断 */
    private void exit() {
        // Edit mode is left first so the selection is cleared and the exit animations start before
        // finishing.
        try {
            if (isEdit) {
                cancleAllChoose();// 取消所有的选择，然后在finish
            }
            // The fade-in record is static, so it is cleared here to let avatars fade in again
            // next time.
            AnimateFirstDisplayListener.displayedImages.clear();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* androd的标准退出事件 */
    @Override
    public void onBackPressed() {
        exit();
    }

    /* 类目栏的数据操作 ，用于做点击效果的切换 */
    @Override
    public void onActionDowndLetterChanged(String s) {
        // Pressing the "1" or "9" entry checks fadajing or blackBtn; the moving and up callbacks
        // below keep them checked only while that entry is touched.
        if ("1".equals(s)) {
            fadajing.setChecked(true);
        }
        if ("9".equals(s)) {
            blackBtn.setChecked(true);
        }
    }

    @Override
    public void onActionMovingLetterChanged(String s) {
        if ("1".equals(s)) {
            fadajing.setChecked(true);
        } else {
            fadajing.setChecked(false);
        }
        if ("9".equals(s)) {
            blackBtn.setChecked(true);
        } else {
            blackBtn.setChecked(false);
        }
    }

    @Override
    public void onActionUpLetterChanged(String s) {
        if ("1".equals(s)) {
            fadajing.setChecked(false);
        }
        if ("9".equals(s)) {
            blackBtn.setChecked(false);
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Letter jumps are ignored in edit mode and for anything that is not one character after
        // trim, such as null, "" or "AB".
        if (isEdit)
            return;
        if (s == null || s.trim().length() != 1)
            return;
        // Touching the bar also shows the label bar and restarts its 4000 ms hide timer.
        if (textBarCancelhandler != null && letterBarThread != null) {
            textBarBtnLayout.setVisibility(View.VISIBLE);
            textBarCancelhandler.removeCallbacks(letterBarThread);
            textBarCancelhandler.postDelayed(letterBarThread,
                    lettertBartLivingTime);
        }
        // "1" and "9" clear any letter highlight before jumping.
        if (("1".equals(s)) || ("9".equals(s))) {
            changeColorPosition = -1;
            if (friendListAdapter != null) {
                friendListAdapter.notifyDataSetChanged();
            }
        }
        if ("1".equals(s)) {
            listView.setSelection(0);
        }
        // "9" jumps to list position size - 1 and checks the black footer items; any other entry
        // unchecks them.
        if (("9".equals(s)) && friendList != null) {
            listView.setSelection(friendList.size() - 1);
            blackListBtn.setChecked(true);
            blackDivder.setChecked(true);

        } else {
            blackListBtn.setChecked(false);
            blackDivder.setChecked(false);
        }
        // A letter with no friends has no key and does nothing. With A to 0 and B to 2, touching
        // "B" sets changeColorPosition to 2 and selects list position 3, shifted by one for the
        // header.
        if ((alphaIndexer.get(s) != null)) {
            // 改变列表的颜色
            int position = alphaIndexer.get(s);
            changeColorPosition = position;
            if (friendListAdapter != null) {
                friendListAdapter.notifyDataSetChanged();
            }
            if (position >= 0) {
                position = position + 1;
            }
            listView.setSelection(position);
        }
    }

    @Override
    public void useBackground() {
        // The bar's background is shown only outside edit mode; unuseBackground always makes it
        // transparent.
        if (!isEdit) {
            letterBarBtnLayout
                    .setBackgroundResource(R.drawable.messager_bg_key9);
        }
    }

    @Override
    public void unuseBackground() {

        letterBarBtnLayout.setBackgroundResource(R.color.friend_transparent_color);
    }

    /* 好友列表 */

    class FriendListAdapter extends MyBaseAdapter {
        /**
         * With changeColor set, rows from firstPositionChangeColor on whose memonick starts with
         * firstLetterEver show that character in a separate view; RefreshLetterHandler turns it
         * off after scrolling.
         */
        @SuppressWarnings("unused")
        public boolean changeColor = false;
        int firstPositionChangeColor;

        public FriendListAdapter() {

            // Builds an empty checkedList and alphaIndexer from friendList at creation.
            resetAlphaIndexer();
        }

        public void refreshLetterColor(boolean b, int position) {
            changeColor = b;
            firstPositionChangeColor = position;
            notifyDataSetChanged();
        }

        /**
         * Replaces friendList's contents in place, or empties it for null, then rebuilds
         * checkedList and alphaIndexer so their sizes match before rows are drawn.
         */
        public void resetFriendlist(List<UserBean> list) {
            if (friendList == null) {
                friendList = new ArrayList<UserBean>();
            } else {
                friendList.clear();
            }

            if (list != null) {
                friendList.addAll(list);
            }
            resetAlphaIndexer();
            notifyDataSetChanged();

        }

        /**
         * Empties friendList in place and redraws; checkedList and alphaIndexer keep their
         * previous contents.
         */
        public void clearFriendlist() {
            if (friendList != null) {
                friendList.clear();
                Log.d("lx", "friendList.size:" + friendList.size());
                notifyDataSetChanged();
            }

        }

        public void resetAlphaIndexer() {
            if (friendList != null) {
                // A fresh all-false list of the same size, so rebuilding also clears any
                // selection.
                checkedList = new ArrayList<Boolean>();
                for (int i = 0; i < friendList.size(); i++) {
                    checkedList.add(new Boolean(false));
                }
                // Every element is cast to FriendBean, so the list must hold only FriendBean
                // entries.
                alphaIndexer = new HashMap<String, Integer>();
                for (int i = 0; i < friendList.size(); i++) {
                    // 当前汉语拼音首字母
                    String currentAlpha = ((FriendBean) friendList.get(i)).sortkey;
                    // 上一个汉语拼音首字母，
                    // 如果不存在说明发生了错误
                    String previewAlpha;
                    if (i > 0) {
                        previewAlpha = ((FriendBean) friendList.get(i - 1)).sortkey;
                    } else {
                        // " " stands in for the entry before index 0, so the first friend's
                        // sortkey is always recorded unless it is itself " ".
                        previewAlpha = " ";
                    }
                    // Records the index where each run of equal sortkeys starts. A sortkey that
                    // appears again later is overwritten: A, A, B, A leaves A at 3 and B at 2.
                    if (!previewAlpha.equals(currentAlpha)) {
                        alphaIndexer.put(currentAlpha, i);
                    }
                }
            } else {
                checkedList = null;
                alphaIndexer = null;
            }
        }

        public void changeShowCheckBox(boolean flag) {
            show_checkbox = flag;
        }

        /**
         * Sets each index of checkedList below friendList's size, so checkedList must be at least
         * that long, as resetAlphaIndexer ensures.
         */
        public void changeChooseAllCheckBox(boolean flag) {
            if (friendList != null && friendList.size() != 0) {
                for (int i = 0; i < friendList.size(); i++) {
                    checkedList.set(i, flag);
                }
            }
        }

        public void changeCheckBoxStatus(int postion) {
            // Flips the one flag at friend index postion.
            boolean status = !(checkedList.get(postion)).booleanValue();
            checkedList.set(postion, status);
            System.out.println("复选框状态改变成功---postion--" + postion);
        }

        @Override
        public int getCount() {
            int count = 0;
            if (friendList != null) {
                Log.d("lx", "" + friendList.size());
                count = friendList.size();
            }

            return count;
        }

        @Override
        public Object getItem(int position) {
            return friendList != null ? friendList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Unlike resetFriendlist, this leaves checkedList and alphaIndexer as they were and needs
         * a non-null list.
         */
        public void resetlist(List<UserBean> list) {
            friendList.clear();
            friendList.addAll(list);
            Log.d("lx", "friendList.size:" + friendList.size());
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            // With no friends it returns null instead of a row.
            if (friendList != null && friendList.size() > 0) {

                String currentAlpha = ((FriendBean) friendList.get(position)).sortkey;
                String previewAlpha;
                String nextAlpha = null;
                if (position > 0) {
                    previewAlpha = ((FriendBean) friendList.get(position - 1)).sortkey;
                } else {
                    previewAlpha = " ";
                }
                if (position < friendList.size() - 1) {
                    nextAlpha = ((FriendBean) friendList.get(position + 1)).sortkey;
                }
                // A recycled row keeps its ViewHolder in its tag; only new rows are inflated and
                // wired.
                view = convertView;
                ViewHolder holder = null;
                if (convertView == null) {
                    view = inflater
                            .inflate(
                                    R.layout.solrano_pmsg_friend_item_list_image,
                                    parent, false);
                    holder = new ViewHolder(view);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }

                if (position == 0) {
                    holder.ifUseMessageText
                            .setText(context
                                    .getString(R.string.groups_text_use_solrano_message_friends));
                    holder.ifUseMessageLayout.setVisibility(View.GONE);
                } else {
                    holder.ifUseMessageLayout.setVisibility(View.GONE);
                }

                if (currentAlpha != null
                        && "*".equals(currentAlpha)
                        && !(previewAlpha == null ? currentAlpha == null
                                : currentAlpha.equals(previewAlpha))) {
                    holder.ifUseMessageText
                            .setText(context
                                    .getString(R.string.groups_text_my_friend_no_use_solrano_message));

                    holder.ifUseMessageLayout.setVisibility(View.GONE);
                } else {
                    if (position != 0)
                        holder.ifUseMessageLayout.setVisibility(View.GONE);
                }

                // show_checkbox is a single flag for all rows, so every row shows or hides its
                // checkbox together.
                if (show_checkbox) {
                    holder.checkBox.setVisibility(View.VISIBLE);
                } else {
                    holder.checkBox.setVisibility(View.GONE);
                }

                // currentPositon is updated on each bind so the listeners created once in the
                // ViewHolder act on the row now displayed.
                holder.friUserId = friendList.get(position).friuserid;
                holder.userID
                        .setText(""
                                + (friendList.get(position)).friuserid);
                imageLoader.displayImage(
                        (friendList.get(position)).img,
                        holder.image, options, animateFirstListener);
                holder.currentPositon = position;
                // From firstPositionChangeColor on, firstLetterEver is captured when that exact
                // row is drawn. A memonick "Anna" with firstLetterEver "A" shows "A" in the start
                // view and "nna" in the name view; any other first letter shows the whole name.
                if (changeColor && position >= firstPositionChangeColor) {
                    FriendBean fb = (FriendBean) friendList
                            .get(position);
                    if (fb != null && fb.memonick != null) {
                        String firstLetter = String
                                .valueOf(fb.memonick.trim().charAt(0));
                        if (position == firstPositionChangeColor) {
                            firstLetterEver = firstLetter;
                        }
                        if (firstLetterEver != null
                                && firstLetterEver.equals(firstLetter)) {
                            holder.userNameStartPart
                                    .setText(firstLetter);
                            holder.userName.setText(fb.memonick.trim()
                                    .substring(1));
                        } else {
                            holder.userNameStartPart.setText("");
                            holder.userName
                                    .setText(""
                                            + ((FriendBean) friendList.get(position)).memonick);
                        }
                    } else {
                        holder.userNameStartPart.setText("");
                        holder.userName.setText(""
                                + ((FriendBean) friendList.get(position)).memonick);
                    }
                } else {

                    holder.userNameStartPart.setText("");
                    holder.userName.setText(""
                            + ((FriendBean) friendList.get(position)).memonick);

                }
                // The checkbox mirrors checkedList at the same index, so checks survive view
                // recycling.
                holder.checkBox
                        .setChecked(checkedList.get(position)
                                .booleanValue());
                if ((!previewAlpha.equals(currentAlpha)) && !"*".equals(currentAlpha)) {
                    holder.letter_tag.setVisibility(View.GONE);
                } else {
                    holder.letter_tag.setVisibility(View.GONE);
                }
                // Every branch shows the divider, just as every branch above hides the section
                // header and letter tag.
                if (position == friendList.size() - 1) {

                    holder.diveder.setVisibility(View.VISIBLE);
                } else if (!currentAlpha.equals(nextAlpha)) {

                    holder.diveder.setVisibility(View.VISIBLE);
                } else {

                    holder.diveder.setVisibility(View.VISIBLE);
                }
            }

            return view;
        }

        String firstLetterEver = null;

        /**
         * Listeners are attached once per inflated row and read currentPositon at click time, so a
         * recycled row acts on whichever friend it currently shows.
         */
        public class ViewHolder {

            public View ifUseMessageLayout;
            public TextView ifUseMessageText;
            public CheckBox checkBox;
            public TextView userName;
            public TextView userNameStartPart;
            public TextView userID;
            public ImageView image;
            public LinearLayout letter_tag;
            public TextView diveder;
            public int currentPositon;
            public int friUserId;

            public ViewHolder(View view) {

                ifUseMessageLayout = view
                        .findViewById(R.id.friend_list_itme_if_use_message_layout);
                ifUseMessageText = (TextView) view
                        .findViewById(R.id.groups_text_tips_id_friends);
                checkBox = (CheckBox) view
                        .findViewById(R.id.friend_list_item_chenck_box);
                userName = (TextView) view
                        .findViewById(R.id.friend_list_item_user_name_end_part);
                userNameStartPart = (TextView) view
                        .findViewById(R.id.friend_list_item_user_name);
                userID = (TextView) view
                        .findViewById(R.id.friend_list_item_user_id);
                image = (ImageView) view
                        .findViewById(R.id.friend_list_item_user_head_image);
                letter_tag = (LinearLayout) view
                        .findViewById(R.id.friend_list_item_letter_layout);
                diveder = (TextView) view
                        .findViewById(R.id.friend_list_item_divder_line);

                // The avatar opens the friend's person page with the bean at the bound position.
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SystemControl.goToPersonPageMainApp(
                                context.getApplicationContext(),
                                friendList.get(currentPositon));
                    }
                });

                View itemView = view
                        .findViewById(R.id.friend_list_item_layout);
                // Outside edit mode a tap opens the conversation, but only when both the global
                // user id and the static userid are non-zero; FriendBean rows pass memonick, other
                // rows frinick.
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int friuserid = friendList.get(currentPositon).friuserid;
                        if (!isEdit) {
                            if (com.solrano.common.user.UserBean.userid == 0 || userid == 0)
                                return;
                            if (friendList == null)
                                return;
                            UserBean ub = friendList.get(currentPositon);
                            if (ub == null)
                                return;
                            if (ub instanceof FriendBean) {
                                FriendBean fb = (FriendBean) ub;
                                SystemControl.gotoMessageDetail(context, userid,
                                        com.solrano.common.user.UserBean.nick,
                                        com.solrano.common.user.UserBean.userface,
                                        ub.friuserid, fb.memonick, ub.img, 0);
                            } else {
                                SystemControl.gotoMessageDetail(context, userid,
                                        com.solrano.common.user.UserBean.nick,
                                        com.solrano.common.user.UserBean.userface,
                                        ub.friuserid, ub.frinick, ub.img, 0);
                            }
                            Log.d("lx", "jumb before----" + ub);

                        }
                        // In edit mode a tap toggles the row. Unchecking the only checked row
                        // leaves edit mode entirely through cancleAllChoose instead of toggling
                        // it.
                        if (isEdit && checkedList != null) {
                            // Counting stops once it passes 2, which is enough to know whether
                            // this row is the only one checked; the title checkbox is unchecked
                            // because not everything stays selected.
                            if (checkedList.get(currentPositon)) {
                                titleCheckBox.setChecked(false);
                                int tag = 0;
                                for (Boolean it : checkedList) {
                                    if (it) {
                                        tag++;
                                    }
                                    if (tag > 2)
                                        break;
                                }
                                if (tag == 1) {
                                    cancleAllChoose();
                                    return;
                                }
                            } else {
                                int tag = 0;
                                for (Boolean it : checkedList) {
                                    if (it) {
                                        tag++;
                                    }
                                }
                                // If every other row is already checked, this tap completes the
                                // set: with 4 friends and 3 checked, checking the fourth also
                                // checks the title box.
                                if (tag == checkedList.size() - 1) {
                                    titleCheckBox.setChecked(true);
                                }
                            }
                            friendListAdapter.changeCheckBoxStatus(currentPositon);
                            friendListAdapter.notifyDataSetChanged();
                        }
                    }
                });

                // A long press enters edit mode unless the choose-all bar is already showing. It
                // hides the label bar, stops letter colour changes, slides in both edit bars and
                // checks the pressed row; returning true keeps the tap listener from also firing.
                itemView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (choose_all_friend.getVisibility() == View.VISIBLE) {
                            return true;
                        } else {
                            if (!isEdit) {
                                isEdit = true;
                            }
                            textBarBtnLayout.setVisibility(View.INVISIBLE);
                            if (myLetterListView != null) {
                                myLetterListView.ischangeTextColor(false);
                            }

                            choose_all_friend.setVisibility(View.VISIBLE);
                            friend_list_bottom.setVisibility(View.VISIBLE);
                            choose_all_friend.startAnimation(comeInFromTop);
                            friend_list_bottom
                                    .startAnimation(comeInFromBottom);
                            friendListAdapter.changeCheckBoxStatus(currentPositon);
                            friendListAdapter.changeShowCheckBox(true);
                            friendListAdapter.notifyDataSetChanged();
                        }
                        return true;
                    }
                });

            }
        }
    }

    /* 本地搜索联系人 */
    class SearchFriendListAdapter extends MyBaseAdapter {

        /**
         * Backed by searchFriendList, which UpdateTask and searchFriend fill from the local table
         * or from friendList.
         */
        @Override
        public int getCount() {
            return searchFriendList == null ? 0 : searchFriendList.size();
        }

        @Override
        public Object getItem(int position) {
            return searchFriendList == null ? null : searchFriendList
                    .get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Copies the given entries into searchFriendList, so the argument must not be null;
         * UpdateTask calls clearlist for a null result instead.
         */
        public void resetlist(List<UserBean> list) {

            searchFriendList.clear();
            searchFriendList.addAll(list);

            notifyDataSetChanged();
        }

        public void clearlist() {
            searchFriendList.clear();
            Log.d("lx", "friendList.size:" + searchFriendList.size());
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            View view = null;
            // An empty result list or a null entry yields a null row rather than a placeholder
            // view.
            if (searchFriendList == null || searchFriendList.size() == 0)
                return view;

            view = convertView;
            ViewHolder holder;
            if (convertView == null) {
                view = inflater
                        .inflate(
                                R.layout.solrano_pmsg_friend_item_list_search_friend_image,
                                null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            UserBean ub = searchFriendList.get(position);
            if (ub == null)
                return null;
            holder.currentPositon = position;
            holder.friUserId = ub.friuserid;
            holder.userID.setText("" + ub.friuserid);

            imageLoader
                    .displayImage(ub.img, holder.image, options,
                            animateFirstListener);

            // FriendBean results show their memonick, others their frinick.
            String name = ub.frinick;
            if (ub instanceof FriendBean) {
                name = ((FriendBean) ub).memonick;
            }
            holder.userName.setText("" + name);

            return view;
        }

        private
        class ViewHolder {

            /**
             * Tapping a search row opens the conversation with the result's frinick; it does
             * nothing while either user id is 0.
             */
            private OnClickListener listener = new OnClickListener() {
                public void onClick(View v) {

                    if (com.solrano.common.user.UserBean.userid == 0 || userid == 0)
                        return;
                    if (friendList == null)
                        return;

                    UserBean ub = searchFriendList.get(currentPositon);
                    if (ub == null)
                        return;

                    SystemControl.gotoMessageDetail(context, userid,
                            com.solrano.common.user.UserBean.nick,
                            com.solrano.common.user.UserBean.userface, ub.friuserid,
                            ub.frinick, ub.img, 0);
                }
            };
            public int currentPositon;
            public int friUserId;

            public ImageView image;
            public TextView userName;
            public TextView userID;

            /**
             * 头像的短按事件捕获
             */
            ViewHolder(View view) {
                // 头像和文字的处理
                image = (ImageView) view
                        .findViewById(R.id.friend_list_search_friend_item_user_head_image);
                userName = (TextView) view
                        .findViewById(R.id.friend_list_search_friend_item_user_name);
                userID = (TextView) view
                        .findViewById(R.id.friend_list_search_friend_item_user_id);

                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SystemControl.goToPersonPageMainApp(
                                context.getApplicationContext(),
                                searchFriendList.get(currentPositon));
                    }
                });
                // 点击条目进入会话
                view.setOnClickListener(listener);
            }
        }
    }

    class GetFriendHnadler extends Handler {

        FriendListPageBean fb = null;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (friendListAdapter == null || friendDao == null || userid == 0
                    || msg == null)
                return;

            // msg.obj must be a FriendListPageBean; errortype 0 with a positive total reloads the
            // list, otherwise the progress layout is hidden and any error message is shown.
            fb = (FriendListPageBean) msg.obj;
            if (fb.errortype == 0) {
                if (fb.total <= 0) {
                    getFriendprogressLayout.setVisibility(View.GONE);
                } else {

                    new GetFriendListTask(true).execute(new Integer(0));

                }
            } else {
                // 显示失败
                FriendUtils.showBlackDialog(context, (float) 0.7,
                        2000, R.drawable.messager_ico120_sad, fb.msg);
                getFriendprogressLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Posted 500 ms after GetFriendListTask reports a load still running. Its argument 0 selects
     * the progress branch, which does not post again, so this is a single follow-up.
     */
    class RefreshThread implements Runnable {

        @Override
        public void run() {

            new GetFriendListTask(true).execute(new Integer(0));
        }

    }

    class RefreshHandler extends Handler {

        FriendListPageBean fb = null;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message hides the progress layout first; missing state ends the refresh.
            if (getFriendprogressLayout != null) {
                getFriendprogressLayout.setVisibility(View.GONE);
            }
            if (friendListAdapter == null || friendDao == null || userid == 0
                    || msg == null) {
                isRefreshing = false;
                mPullToRefreshListView.onRefreshComplete();

                return;
            }

            // Codes 2 and 4 clear isRefreshing and run RefreshFriendListTask with 2, which reloads
            // the local table and completes the pull gesture. Codes 1 and 3 carry a
            // FriendListPageBean in obj and end the refresh here, showing its message on error.
            switch (msg.what) {
            case 2:
            case 4:

                isRefreshing = false;
                new RefreshFriendListTask().execute(new Integer(2));// 刷新ListView的list
                break;
            case 1:
            case 3:
                fb = (FriendListPageBean) msg.obj;
                if (fb != null && fb.errortype == 0) {
                    int total = fb.total;
                } else {
                    if (fb != null) {
                        if (!TextUtils.isEmpty(fb.msg)) {
                            FriendUtils.showBlackDialog(context, (float) 0.7,
                                    2000, R.drawable.messager_ico120_sad, fb.msg);
                        }
                    }
                    getFriendprogressLayout.setVisibility(View.GONE);
                }
                isRefreshing = false;
                mPullToRefreshListView.onRefreshComplete();
                break;
            default:
                isRefreshing = false;
                mPullToRefreshListView.onRefreshComplete();
                break;
            }

        }
    }

    /* 加入黑名单 */
    class AddBlackTask extends AsyncTask<Integer, Integer, Integer> {

        /**
         * The session is created when the task object is constructed, on the main thread, before
         * it is executed.
         */
        DBSession dbsession = new DBSession(context);
        BlackPageBean blackPageBean = null;
        List<UserBean> reloadedList = null;
        FriendBean friendBean = null;

        /**
         * Collects the ids of the checked friends so their local records can be removed after the
         * server accepts the blacklist request.
         */
        List<Integer> selecedIds = new ArrayList<Integer>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SystemUtil.showdialog(context,
                    context.getString(R.string.friend_downdload_data));
        }

        @Override
        protected Integer doInBackground(Integer... arg0) {

            // Builds a comma-separated list of checked friend ids; checked friends with ids 12 and
            // 34 give "12,34". Nothing is sent when none qualifies.
            StringBuilder friendIds = new StringBuilder();
            int tag = 0;
            for (int i = 0; i < checkedList.size(); i++) {
                if (checkedList.get(i).booleanValue()) {
                    friendBean = (FriendBean) (friendList.get(i));
                    if (friendBean != null && userid != 0
                            && friendDao != null) {
                        selecedIds.add(friendBean.friuserid);
                        if (++tag == 1) {
                            friendIds.append(friendBean.friuserid);
                        } else {
                            friendIds.append("," + friendBean.friuserid);
                        }
                    }
                }
            }
            if (!"".equals(friendIds.toString())) {
                blackPageBean = blackOperate.AddBlack(userid,
                        friendIds.toString());
                // Only on success are the local records removed and the list reread; the new list
                // is applied in onPostExecute on the main thread.
                if (blackPageBean != null && blackPageBean.errortype == 0) {
                    for (int i = 0; i < selecedIds.size(); i++) {
                        dbsession.deleteOne(userid, (selecedIds.get(i)), 0);
                    }
                    // The reloaded list is handed to the adapter in onPostExecute on the main
                    // thread.
                    reloadedList = friendDao.getFriendList(userid);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            SystemUtil.hideDialog();
            // The server's message is shown when non-blank, otherwise a default success or failure
            // text. Only success replaces the list.
            if (blackPageBean != null) {
                String title = null;
                if (blackPageBean.errortype == 0) {
                    title = "";
                    if (blackPageBean.msg == null
                            || "".equals(blackPageBean.msg.trim())) {
                        title = getString(R.string.friend_black_dialog_add_success);
                    } else {
                        title = blackPageBean.msg;
                    }
                    FriendUtils.showBlackDialog(context, (float) 0.7, 2000,
                            R.drawable.messager_ico120_happy, title);
                    friendListAdapter.resetFriendlist(reloadedList);
                } else {

                    title = "";
                    if (blackPageBean.msg == null
                            || "".equals(blackPageBean.msg.trim())) {
                        title = getString(R.string.friend_black_dialog_add_fail);
                    } else {
                        title = blackPageBean.msg;
                    }
                    FriendUtils.showBlackDialog(context, (float) 0.7, 2000,
                            R.drawable.messager_ico120_sad, title);
                }
            }
            // Runs whatever the outcome, rebuilding checkedList as all false, hiding checkboxes
            // and leaving edit mode through the exit animations.
            friendListAdapter.resetAlphaIndexer();
            friendListAdapter.changeShowCheckBox(false);
            friendListAdapter.notifyDataSetChanged();
            choose_all_friend.startAnimation(getOutFromTop);
            friend_list_bottom.startAnimation(getOutFromBottom);
        }
    }

    /* 加载好友数据 */
    class GetFriendListTask extends AsyncTask<Integer, Integer, Integer> {

        /**
         * Set from params[0] in the progress branch and used as the divisor for the percentage.
         */
        int totalFriendNum = 0;
        /**
         * True shows and starts the loading animation before the read; false stops it and hides
         * the progress layout.
         */
        boolean isFirstShowProgress = false;

        GetFriendListTask(boolean isFirstShowProgress) {
            this.isFirstShowProgress = isFirstShowProgress;
        }

        List<UserBean> list = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The black footer is hidden while loading and shown again in onPostExecute only if
            // friends were found.
            if (getFriendprogressLayout != null) {
                progressText.setText(null);
                if (isFirstShowProgress) {
                    if (loadingImgAnim != null) {
                        loadingImgAnim.selectDrawable(0);
                        loadingImgAnim.start();
                    }
                    getFriendprogressLayout.setVisibility(View.VISIBLE);
                } else {
                    if (loadingImgAnim != null) {
                        loadingImgAnim.selectDrawable(0);
                        loadingImgAnim.stop();
                    }
                    getFriendprogressLayout.setVisibility(View.GONE);
                }
                listViewBlackItem.setVisibility(View.GONE);
                progressNote
                        .setText(R.string.friend_list_load_friend_progress_text);
            }
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // doInBackground returns null when nothing can load or initialisation was started, 1
            // for local data after the background load finished, 2 for a progress update, and 3
            // while the background load is still running.
            if (userid == 0 || friendDao == null)
                return null;
            list = friendDao.getFriendList(userid);
            // Any argument marks a progress update from the background load; params[0] is the total
            // friend count. onResume passes an empty array to reach the other branch.
            if (params != null && params.length > 0) {// 处理由后台传来的消息
                totalFriendNum = params[0];// 好友总个数
                return 2;
            } else {
                if (SystemUtil.isLoadDataFinish == 1) {// 后台加载已完成时直接显示本地数据，没有数据则初始化
                    if (list != null && list.size() > 0) {
                        return 1;
                    } else {
                        {
                            // Gets refreshHandler, the same handler pull-to-refresh replies use,
                            // and this task returns null so onPostExecute does nothing.
                            InitFriendDataOperate idt = new InitFriendDataOperate(
                                    context, userid, refreshHandler);
                            idt.initData();
                        }
                        return null;
                    }
                } else {
                    // 显示加载过程
                    return 3;
                }
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == null)
                return;
            // Result 1 shows the list and hides the progress and no-friend layouts; an empty list
            // returns before the footer is shown.
            switch (result) {
            case 1:
                totalLayoutOriginalOuside.setVisibility(View.VISIBLE);
                getFriendprogressLayout.setVisibility(View.GONE);
                noFriendLayout.setVisibility(View.GONE);
                if (list != null && list.size() > 0) {
                    friendListAdapter.resetFriendlist(list);
                } else {
                    return;
                }

                break;

            case 2: // 后台发出消息，数据获取的状况要体现出来
                if (list != null && list.size() > 0) {
                    // The percentage is list size times 100 divided by the total in integer maths:
                    // 30 of 120 gives 25%, and 100% hides the progress layout. A total of 0 just
                    // shows the list.
                    if (totalFriendNum > 0) {
                        getFriendprogressLayout.setVisibility(View.VISIBLE);
                        int pro = (list.size() * 100) / totalFriendNum;// 计算中的数字
                        System.out.println("result--------" + result);
                        progressText.setText(pro + "%");
                        friendListAdapter.resetFriendlist(list);
                        if (pro == 100) {
                            getFriendprogressLayout.setVisibility(View.GONE);
                        }
                    } else {
                        friendListAdapter.resetFriendlist(list);
                        getFriendprogressLayout.setVisibility(View.GONE);
                    }

                } else {
                    return;
                }

                break;
            case 3:// 正在从后台获取数据
                if (list != null && list.size() > 0) {
                    friendListAdapter.resetFriendlist(list);
                    getFriendprogressLayout.setVisibility(View.VISIBLE);// to
                                                                        // show
                                                                        // the
                                                                        // progress
                }
                // While the background load runs, any partial list is shown and one more load is
                // posted 500 ms later through RefreshThread.
                refreshHandler.postDelayed(new RefreshThread(), 500);
                break;
            default:
                FriendUtils.showBlackDialog(context, (float) 0.7, 2000,
                        R.drawable.messager_ico120_sad, "获取好友数据失败！");
                break;
            }

            // The footer stays hidden when there are no friends.
            if (list != null && list.size() > 0) {
                listViewBlackItem.setVisibility(View.VISIBLE);
            }
        }
    }

    /* 删除联系人 */
    class AddOrDeleteFriendTask extends AsyncTask<Integer, Integer, Integer> {

        /**
         * Filled only when the delete request is sent; onPostExecute does nothing beyond closing
         * the dialog while it is null.
         */
        DelFriendPageBean delFriendPageBean = null;
        List<UserBean> reloadedList = null;
        FriendBean friendBean = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SystemUtil.showdialog(context,
                    context.getString(R.string.friend_downdload_data));

        }

        @Override
        protected Integer doInBackground(Integer... params) {
            if (userid == 0 || friendDao == null)
                return null;

            // Only argument 1 performs a delete; any other value returns without a request.
            if (params != null && params.length > 0) {
                switch (params[0]) {
                case 1:// 删除联系人
                    StringBuilder friendIds = new StringBuilder();
                    StringBuilder friendItems = new StringBuilder();
                    int tag = 0;
                    // Builds two parallel comma-separated lists for the checked friends. Ids 12
                    // and 34 with item numbers 5 and 9 give "12,34" and "5,9", in list order.
                    for (int i = 0; i < checkedList.size(); i++) {
                        if (checkedList.get(i).booleanValue()) {
                            friendBean = (FriendBean) (friendList.get(i));
                            if (friendBean != null) {
                                if (++tag == 1) {
                                    friendIds
                                            .append(friendBean.friuserid);
                                    friendItems.append(friendBean.itemno);
                                } else {
                                    friendIds
                                            .append("," + friendBean.friuserid);
                                    friendItems.append("," + friendBean.itemno);
                                }
                            }

                        }
                    }
                    // With nothing checked no request is sent, so the dialog closes but edit mode
                    // stays open.
                    if ("".equals(friendIds.toString())
                            || "".equals(friendItems.toString())) {
                        return null;
                    }

                    // On success the table is reread in the background; onPostExecute applies it
                    // through resetFriendlist.
                    delFriendPageBean = friendOperate
                            .DelFriend(userid, friendItems.toString(),
                                    friendIds.toString(), act);

                    // 执行删除联系人操作
                    if (delFriendPageBean != null
                            && delFriendPageBean.errortype == 0) {
                        // The reloaded list is handed to the adapter in onPostExecute on the main
                        // thread, which rebuilds checkedList and alphaIndexer to match its size.
                        reloadedList = friendDao.getFriendList(userid);

                    }
                    break;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            SystemUtil.hideDialog();
            // Any response, success or not, shows its message or a default text and leaves edit
            // mode; only success replaces the list.
            if (delFriendPageBean != null) {
                String title = null;
                if (delFriendPageBean.errortype == 0) {
                    title = "";
                    if (delFriendPageBean.msg == null
                            || "".equals(delFriendPageBean.msg.trim())) {
                        title = getString(R.string.friend_black_dialog_delete_success);
                    } else {
                        title = delFriendPageBean.msg;
                    }
                    FriendUtils.showBlackDialog(context, (float) 0.7, 2000,
                            R.drawable.messager_ico120_happy, title);
                    friendListAdapter.resetFriendlist(reloadedList);
                } else {

                    title = "";
                    if (delFriendPageBean.msg == null
                            || "".equals(delFriendPageBean.msg.trim())) {
                        title = getString(R.string.friend_black_dialog_delete_fail);
                    } else {
                        title = delFriendPageBean.msg;
                    }
                    FriendUtils.showBlackDialog(context, (float) 0.7, 2000,
                            R.drawable.messager_ico120_sad, title);
                }
                // resetFriendlist already rebuilt the selection on success; this call also clears
                // it after a failure.
                friendListAdapter.resetAlphaIndexer();
                friendListAdapter.changeShowCheckBox(false);
                friendListAdapter.notifyDataSetChanged();
                choose_all_friend.startAnimation(getOutFromTop);
                friend_list_bottom.startAnimation(getOutFromBottom);
            }
        }
    }

    /**
     * 图片首次显示时的淡入效果
     */
    public static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        /**
         * Static and synchronized, so URIs recorded by any list or instance are shared; exit
         * clears it.
         */
        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // Only the first successful load of a URI fades in over 500 ms; later loads of the
                // same URI appear without the fade.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * Posted with the 4000 ms delay by the scroll and letter listeners; it hides the label bar
     * when it runs.
     */
    private class LetterBarThread implements Runnable {
        public void run() {
            if (textBarBtnLayout != null) {
                textBarBtnLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /* 刷新好友列表 */
    class RefreshFriendListTask extends
            AsyncTask<Integer, Integer, Integer> {

        boolean isFirstShowProgress = false;

        List<UserBean> list = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            listViewBlackItem.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            try {
                // Waits 100 ms before checking the network and user.
                Thread.currentThread().sleep(100);
            } catch (Exception e) {
            }
            // Without a network or user it returns null, which ends the pull gesture and clears
            // isRefreshing without a message.
            if (!SystemUtil.isNetworkAvilable(context) || userid == 0
                    || friendDao == null) {
                return null;
            }
            try {
                // Argument 1 only asks SyncFriendDataOperate to sync and returns 1, leaving the
                // pull gesture open until refreshHandler receives the reply.
                if (params != null && params.length > 0 && params[0] == 1) {
                    SyncFriendDataOperate sy = new SyncFriendDataOperate(
                            context, userid, refreshHandler);
                    sy.SyncFriendData();// 向后台申请刷新数据
                    return 1;
                } else {
                    if (params != null && params.length > 0 && params[0] == 2) {
                        // 收到消息--刷新数据
                        list = friendDao.getFriendList(userid);
                        return 2;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Null covers missing network or user, an unknown argument and any exception in the
            // background work.
            if (result == null) {
                isRefreshing = false;
                mPullToRefreshListView.onRefreshComplete();
            } else {
                switch (result) {
                case 1:
                    break;
                // Result 2 shows the reloaded list, or empties it when the table has no friends,
                // and completes the pull gesture.
                case 2:
                    isRefreshing = false;
                    if (list != null && list.size() > 0) {
                        totalLayoutOriginalOuside.setVisibility(View.VISIBLE);
                        noFriendLayout.setVisibility(View.GONE);
                        friendListAdapter.resetFriendlist(list);
                    } else {
                        friendListAdapter.clearFriendlist();
                    }
                    mPullToRefreshListView.onRefreshComplete();
                    break;
                default:
                    isRefreshing = false;
                    FriendUtils.showBlackDialog(context, (float) 0.7, 2000,
                            R.drawable.messager_ico120_sad, "获取好友数据失败！");
                    mPullToRefreshListView.onRefreshComplete();
                    break;
                }
            }
        }
    }

    /**
     * Switches off the letter highlight and redraws, 5000 ms after a scroll started.
     */
    class RefreshLetterHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            friendListAdapter.changeColor = false;
            friendListAdapter.notifyDataSetChanged();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMessageAccountControl.onDestory();

        // Both receivers were registered in onCreate and are unregistered here.
        if (wlanReceiver != null)
            unregisterReceiver(wlanReceiver);
        if (friendReceiver != null)
            unregisterReceiver(friendReceiver);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        cancelAction();// 跳转回来的时候再要求跳出所有的搜索
    }

    @Override
    protected void onResume() {



        super.onResume();

        // The label bar starts hidden on every return, and the title shows the global user nick.
        textBarBtnLayout.setVisibility(View.INVISIBLE);
        titleNick.setText(com.solrano.common.user.UserBean.nick);// 每次回来都要用到页面上的用户昵称

        LoginHelper mLoginHelper = new LoginHelper(this);
        // Only a logged-in user gets the static userid and lxt refreshed and a list load; a user
        // id of 0 shows a message and finishes the activity.
        if (mLoginHelper.isLogin()) {
            userid = com.solrano.common.user.UserBean.userid;
            lxt = com.solrano.common.user.UserBean.lxt;
            if (userid == 0) {
                FriendUtils.showBlackDialog(context, (float) 0.7, 2000,
                        R.drawable.messager_ico120_sad, "无法获取用户信息!");
                finish();

            }

            // No load starts while a pull-to-refresh is running. The empty array selects
            // GetFriendListTask's non-progress branch, and only the first visit shows the loading
            // animation.
            if (!isRefreshing) {
                if (isFirstTimeIn) {
                    isFirstTimeIn = false;
                    new GetFriendListTask(true).execute(new Integer[0]);
                } else {
                    new GetFriendListTask(false).execute(new Integer[0]);
                }

            }
            // Writes USER_ID into this activity's intent so screens that copy
            // getIntent().getExtras() receive it.
            Intent intent = getIntent();
            Bundle bd = new Bundle();
            bd.putInt("USER_ID", userid);
            intent.putExtras(bd);
        }

        mMessageAccountControl.onResum();
    }

    /* 手机网络状态监听，点击事件帮助 */
    class WlanChangeReceiverMain extends BroadcastReceiver {

        ConnectivityManager connectivityManager = null;
        NetworkInfo info = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows noWlanLayout when there is no active network or it is unavailable, and hides
            // it otherwise.
            if (intent.getAction().equals(
                    ConnectivityManager.CONNECTIVITY_ACTION)) {
                connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    noWlanLayout.setVisibility(View.GONE);
                } else {
                    noWlanLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
