/*
 * Searches users by a keyword, shows the results page by page in a ListView, and lets the user ask
 * to add one of them as a friend. Each search runs on a background thread through
 * FriendSearchOperate and posts its result to GetOrRefreshFriendHandler. A what of 13 marks a
 * fresh search and 14 marks the next page. The handler runs on the UI thread, updates the shared
 * paging state (currentPage, nowTotalNum, totalNum, isLastPage) and appends rows to userList,
 * which AddFriendAdapter draws. A next-page load starts when the list settles with its footer row
 * visible. Adding a friend goes through a confirm dialog, a thread calling
 * FriendOperate.AddFriend, and AddFriendHandler, which opens FriendCheckActivity or shows a result
 * dialog.
 */
package com.solrano.message.friend.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.message.friend.utils.FriendUtils;
import com.solrano.message.friendlib.ado.MyInfoAdo;
import com.solrano.message.friendlib.bean.FriendBean;
import com.solrano.message.friendlib.bean.MyInfoBean;
import com.solrano.message.friendlib.bean.UserBean;
import com.solrano.message.friendlib.data.FriendOperate;
import com.solrano.message.friendlib.data.FriendSearchOperate;
import com.solrano.message.friendlib.pagebean.AddFriendPageBean;
import com.solrano.message.friendlib.pagebean.FriendSearchPageBean;
import com.solrano.message.message.MessageBaseActivity;
import com.solrano.message.system.SystemControl;
import com.solrano.message.util.SystemUtil;
import com.solrano.sjgsparts.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加朋友
 */
@SuppressLint("HandlerLeak")
public class FriendAddListActivity extends MessageBaseActivity implements AbsListView.OnScrollListener{
    /**能获取网络图片的网络图片加载组件*/
    private ImageLoader imageLoader;
    /**显示图片的配置组件*/
    private DisplayImageOptions options;
    /**创建图片动画的监听器*/
    private ImageLoadingListener animateFirstListener;
    
    /**存储listview最后一个item位置的对象*/
    private int lastItem;
    /**存储listview第一个item位置的对象*/
    private int firstItem;
    /**用于标记数据是否到最后了的boolean对象*/
    private boolean isLastPage = false;
    /**判断是否是通信正常的boolean对象*/
    private boolean isContinue = true;
    /**判断当前listview的状态变量，true不在滚动状态，false就是滚动状态*/
    private boolean isStateIele = true;
    /**是否正在加载下一页的boolean对象*/
    private boolean isLoadingNextPage = false;
    /**listview添加好友的适配器*/
    private AddFriendAdapter addFriendAdapter;
    /**存储好友信息列表的变量*/
    private List<UserBean> userList;
    /**布局生成器*/
    private LayoutInflater inflater;
    
    /**存储搜获获取or刷新数据消息的handler*/
    private GetOrRefreshFriendHandler getOrRefreshFriendHandler;
    /**好友搜索的操作类*/
    private FriendSearchOperate friendSearchOperate;
    /**添加好友Handler*/
    private AddFriendHandler addFriendHandler;
    /**好友关系操作类*/
    private FriendOperate friendOperate;
    
    /**listview的单位页数*/
    private int pageSize = 20;
    /**第一页*/
    private int currentPage = 1;
    /**总页数*/
    private int totalSize = 0;
    /**存储类型变量,默认为1*/
    private int addFriendTypeid = 1;
    
    /** MyInfoBean */
    private MyInfoBean myInfoBean; 
    /**用户Id*/
    private int userid;
    /**当前的搜索的内容*/
    private String currentContext;
    /**记录搜索到的好友的总数量的变量*/
    private int totalNum = 0;
    /**当前页数一共有多少个质量的变量*/
    private int nowTotalNum = 0;
    
    /**上下文*/
    private Context context;
    /**搜索的关键字输入框*/
    private EditText searchEditText;
    /**取消搜索关键字的按钮*/
    private ImageView cancelTextBtn;
    /**开始搜索好友的按钮*/
    private Button searchBtn;
    /**需要显示的数据的listview*/
    private ListView listView;
    /**查找不到数据和找不到网络时候的布局*/
    private LinearLayout noSearchDataLayout;
    /** 返回上一级的按钮 */
    private ImageButton goBackToUpperPageBtn;
    /** 没有搜索到数据时显示的内容 */
    private TextView noSearchText;
    /**下一页的提示控件*/
    private TextView nextPageText;
    /**加载下一页的显示的动画*/
    private ImageView nextPageImg;
    /**加载下一页动画的对象*/
    private AnimationDrawable nextPageAnim;
    /**存放下一页的布局*/
    private LinearLayout nextPageLayout;
    /** 点击对号监听事件 */
    private View.OnClickListener positiveBtnListener;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getViews must run before setAllAdapterAndListener, because the listeners are attached to
        // views, handlers and the list that getViews creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.solrano_pmsg_friend_list_add_friend_main);
        getViews();
        setAllAdapterAndListener();
        // Without extras, userid stays 0 and myInfoBean stays null, so tapping a row to open a
        // chat does nothing.
        Bundle bd = getIntent().getExtras();
        if (null != bd) {
            userid = bd.getInt("USER_ID");
            if (userid != 0) {
                // myInfoBean is the caller's own profile; gotoTalk needs it for the nick and image
                // it passes to the chat page.
                myInfoBean = new MyInfoAdo(this).getMyInfo(userid);
            }
            // A missing SEARCH_KEY leaves currentContext null; the check below then skips the
            // automatic search.
            currentContext = (String) bd.get("SEARCH_KEY");
            searchEditText.setText(currentContext);
        }
        // The key is trimmed before the emptiness test, so a key made only of spaces starts no
        // search.
        if (null != currentContext && !"".equals(currentContext.trim())) {
            SystemUtil.showdialog(context, getString(R.string.friend_searching_data));
            // 清空数据
            searchFirstTime();
            // searchFirstTime has just reset currentPage to 1, so this request asks for the first
            // page; what 13 tells the handler that the result starts a new list.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // totalSize keeps its initial 0 everywhere in this class.
                    FriendSearchPageBean friendSearchPageBean = friendSearchOperate.GetFriendSearchList(currentContext,currentPage, pageSize, totalSize);
                    Message msg = getOrRefreshFriendHandler.obtainMessage(); 
                    msg.obj = friendSearchPageBean; 
                    msg.what = 13; 
                    // Sending the message moves the result onto the UI thread, where the handler
                    // may touch views.
                    getOrRefreshFriendHandler.sendMessage(msg); 
                }
            }).start();
        }
    }
    
    /**
     * 
     * @description: 清空数据
     * @return: void
     */
    public void searchFirstTime() {
        // The list is shown and the empty-state layout and footer are hidden, so a previous "no
        // data" or error message does not stay on screen during a new search.
        listView.setVisibility(View.VISIBLE);
        noSearchDataLayout.setVisibility(View.GONE);
        nextPageLayout.setVisibility(View.GONE);
        nowTotalNum = 0;
        totalNum = 0;
        // Clearing does not notify the adapter here. The list is redrawn when resetAdapter calls
        // notifyDataSetChanged after the first page arrives.
        userList.clear();
        isLastPage = false;
        // 设置显示下一页的文字内容，该文字加载更多未完毕时会显示加载更多
        nextPageText.setText(R.string.friend_list_show_next_page_bar_content_text);
        // Page numbers start at 1. The handler advances currentPage only after a page arrives and
        // more results remain.
        currentPage = 1;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The footer row counts as a list row. With 20 users plus the footer, firstVisibleItem 12
        // and 9 visible rows give lastItem 20, which equals userList.size(), the footer's
        // position. onScrollStateChanged uses this to detect that the bottom was reached.
        lastItem = firstVisibleItem + visibleItemCount - 1;
        // With no visible rows, 0 + 0 - 1 gives -1, which is clamped to 0.
        if (lastItem == -1) {
            lastItem = 0;
        }
        firstItem = firstVisibleItem;
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 当前listView的属于什么手势滚动
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            // isStateIele is false only during a fling; the search button ignores taps while it is
            // false.
            isStateIele = false;
        } else {
            isStateIele = true;
        }
        
        // 加载下一页
        if (!isLastPage && !isLoadingNextPage && null != getOrRefreshFriendHandler && null != userList && lastItem == userList.size() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // The flag is set before the thread starts, so later idle events cannot start a second
            // request. The handler clears it when the what 14 reply arrives.
            isLoadingNextPage = true;
            listView.setVisibility(View.VISIBLE);
            noSearchDataLayout.setVisibility(View.GONE);
            if (null != nextPageAnim) {
                // The animation is reset to its first frame before starting, so it does not resume
                // from where a previous load stopped it.
                nextPageAnim.selectDrawable(0);
                nextPageAnim.start();
            }
            nextPageLayout.setVisibility(View.VISIBLE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The request reads currentPage, pageSize and totalSize when it runs;
                    // currentPage is only advanced by the handler after a page arrives, and no
                    // further load-more starts until that reply arrives.
                    FriendSearchPageBean friendSearchPageBean = friendSearchOperate.GetFriendSearchList(currentContext,currentPage, pageSize, totalSize);
                    Message msg = getOrRefreshFriendHandler.obtainMessage(); 
                    msg.obj = friendSearchPageBean; 
                    msg.what = 14; 
                    getOrRefreshFriendHandler.sendMessage(msg); 
                }
            }).start();
        }
    }
    
    /**
     * 
     * @description: 获取布局文件中的控件
     * @return: void
     */
    private void getViews() {
        // context is this activity; the dialogs and FriendUtils calls in this class use it.
        context = this;
        imageLoader = ImageLoader.getInstance();
        // The image display listener comes from FriendListActivity and is shared by every row's
        // avatar.
        animateFirstListener = new FriendListActivity.AnimateFirstDisplayListener();
        // Avatars show default_admin_1 while loading, for an empty URI and on failure. They are
        // cached in memory and on disc and drawn with rounded corners of radius 2.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_admin_1).showImageForEmptyUri(R.drawable.default_admin_1).showImageOnFail(R.drawable.default_admin_1).cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(2)).build();
        inflater = LayoutInflater.from(this);
        addFriendHandler = new AddFriendHandler();
        // 加载列表
        listView = (ListView) findViewById(R.id.friend_list_add_friend_listview);
        noSearchDataLayout = (LinearLayout) findViewById(R.id.friend_list_notic_no_found_any_data_layout);
        searchEditText = (EditText) findViewById(R.id.friend_list_searching_edit_text_frame);
        cancelTextBtn = (ImageView) findViewById(R.id.friend_list_cancel_searching_friend_with_button_button);
        searchBtn = (Button) findViewById(R.id.friend_list_start_searching_friend_with_button_button);
        searchBtn.setText(R.string.friend_black_list_begin_search_button_text);
        goBackToUpperPageBtn = (ImageButton) findViewById(R.id.friend_list_add_friend_title_go_back_button);
        noSearchText = (TextView) findViewById(R.id.friend_list_notic_no_found_any_data_text);
        // 显示下一页的布局
        nextPageLayout = (LinearLayout) inflater.inflate(R.layout.solrano_pmsg_friend_list_show_next_page_bar, null);
        // 添加footView到ListView中去
        listView.addFooterView(nextPageLayout);
        nextPageText = (TextView) nextPageLayout.findViewById(R.id.friend_list_show_next_page_bar);
        nextPageImg = (ImageView) nextPageLayout.findViewById(R.id.friend_paper_gallery_loading_img);
        nextPageImg.setBackgroundResource(R.drawable.leuxun_pmsg_friend_loading_animation_bg);
        // The cast works only because the background set just above is an animation drawable
        // resource; getBackground returns that drawable.
        nextPageAnim = (AnimationDrawable) nextPageImg.getBackground();
        friendSearchOperate = new FriendSearchOperate(this);
        friendOperate = new FriendOperate(this);
        // The handler is created on the UI thread during onCreate, so handleMessage runs there
        // even though the searches post from worker threads.
        getOrRefreshFriendHandler = new GetOrRefreshFriendHandler();
        // 实例化用户列表
        userList = new ArrayList<UserBean>();
        // 实例化获取朋友数据的adapter
        addFriendAdapter = new AddFriendAdapter();
        // addFooterView is called before setAdapter, as older Android versions require. The footer
        // then sits at position userList.size(), which is what the load-more check relies on.
        listView.setAdapter(addFriendAdapter);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // The soft keyboard is hidden whenever the screen leaves the foreground.
        FriendUtils.hideInputMethod(this, searchEditText);
    }
    
    /**
     * 
     * @description: 软键盘出现处理
     * @return: void
     */
    public void processInputMethod() {
        // 延迟后根据搜索内容决定隐藏或弹出软键盘
        if (null != getOrRefreshFriendHandler) {
            // The check runs 500 ms later on the UI thread, through the result handler's queue. A
            // later keyboard decision therefore overrides the one onResume makes at once.
            getOrRefreshFriendHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 默认是有值的，有的话这不处理，没有的话弹出软键盘
                    if (currentContext != null && !TextUtils.isEmpty(currentContext)) {
                        FriendUtils.hideInputMethod(FriendAddListActivity.this, searchEditText);
                    } else {
                        FriendUtils.showInputMethod(FriendAddListActivity.this, searchEditText);
                    }
                }
            }, 500);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard is shown at once. processInputMethod then hides it 500 ms later if a search
        // term already exists, for example one passed in as SEARCH_KEY.
        FriendUtils.showInputMethod(this, searchEditText);
        // 默认是有值的，有的话这不处理，没有的话弹出软键盘
        processInputMethod();
    }
    
    /**
     * 
     * @description: 设置组件监听器
     * @return: void
     */
    public void setAllAdapterAndListener() {
        // 返回上一页
        goBackToUpperPageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 清空搜索输入框里的文字
        cancelTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the TextWatcher below, which also empties userList,
                // refreshes the adapter and hides the footer.
                searchEditText.setText("");
                v.setVisibility(View.INVISIBLE);
                FriendUtils.showInputMethod(FriendAddListActivity.this, searchEditText);
            }
        });
        // 搜索输入框的监听器
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 输入框改变后，显示清空文本的按钮
                if (null != s) {
                    // An emptied box clears the shown results at once. The paging counters are
                    // reset only when the next search calls searchFirstTime.
                    if ("".equals(s.toString())) {
                        nextPageLayout.setVisibility(View.GONE);
                        cancelTextBtn.setVisibility(View.INVISIBLE);
                        if (null != addFriendAdapter) {
                            userList.clear();
                            addFriendAdapter.notifyDataSetChanged();
                        }
                    } else {
                        cancelTextBtn.setVisibility(View.VISIBLE);
                    }
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                // Taps are ignored while the list is flinging.
                if (isStateIele) {
                    // currentContext changes only here and in onCreate. Text typed but not
                    // searched does not affect load-more requests, which keep using the last
                    // searched term.
                    currentContext = searchEditText.getText().toString();
                    if (!"".equals(currentContext.trim())) {
                        // These objects are all created in getViews; the check keeps a tap from
                        // starting a search before they exist.
                        if (null != friendSearchOperate && null != getOrRefreshFriendHandler && null != userList) {
                            FriendUtils.hideInputMethod(FriendAddListActivity.this, searchEditText);
                            // 清空数据
                            searchFirstTime();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    FriendSearchPageBean friendSearchPageBean = friendSearchOperate.GetFriendSearchList(currentContext,currentPage, pageSize, totalSize);
                                    Message msg = getOrRefreshFriendHandler.obtainMessage(); 
                                    msg.obj = friendSearchPageBean; 
                                    msg.what = 13; 
                                    getOrRefreshFriendHandler.sendMessage(msg); 
                                }
                            }).start();
                            // 显示搜索中的对话框
                            SystemUtil.showdialog(context, getString(R.string.friend_searching_data));
                        }
                    }
                }
            }
        });
        // 加载to next页
        listView.setOnScrollListener(this);
    }
    
    /**
     * listview好友列表的数据适配器
     */
    class AddFriendAdapter extends BaseAdapter {
        
        /**
         * 重置当前的adapter
         */
        public void resetAdapter(List<UserBean> userListOnePage) {
            // The given page is appended to userList rather than replacing it; searchFirstTime is
            // what empties the list for a new search. The passed list is then cleared, so callers
            // must not read it afterwards.
            if (null != userList) {
                if (null != userListOnePage) {
                    userList.addAll(userListOnePage);
                    userListOnePage.clear();
                    notifyDataSetChanged();
                }
            }
        }
        
        @Override
        public int getCount() {
            // A null userList reads as an empty list. The footer is added by the ListView on top
            // of this count.
            return null == userList ? 0 : userList.size();
        }
        
        @Override
        public Object getItem(int position) {
            return null == userList ? null : userList.get(position);
        }
        
        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change when rows are appended before a position.
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null != userList && userList.size() != 0) {
                ViewHolder holder;
                // A row is inflated and given a ViewHolder only once; recycled rows reuse the
                // holder stored in their tag. Each bind then rewrites the holder's friUserId and
                // currentPositon, so its listeners act on the user now shown.
                if (convertView == null) {
                    // 获取ListView的item的布局
                    convertView = inflater.inflate(R.layout.solrano_pmsg_friend_item_list_add_friend_image, null);
                    // 创建ViewHolder对象
                    holder = new ViewHolder(convertView); 
                    // 为view做标记
                    convertView.setTag(holder);
                } else {
                    // 获取标记
                    holder = (ViewHolder) convertView.getTag();
                }
                UserBean ub = userList.get(position);
                if (null == ub) {
                    convertView = null;
                } else {
                    // The display name is frinick, replaced by memonick when the entry is a
                    // FriendBean.
                    String uname = ub.frinick;
                    // 获取好友的备注名和好友名字
                    if (ub instanceof FriendBean) {
                        FriendBean fb = (FriendBean) ub;
                        uname = fb.memonick;
                    }
                    View dividerLine = convertView.findViewById(R.id.friend_list_item_division_total_line);
                    // The last row's divider depends on the running total. With 7 results in all,
                    // nowTotalNum 7 < 20 shows it. Once 20 or more rows have loaded it is hidden
                    // and the footer sits directly below.
                    if (position == userList.size() - 1) {
                        if (nowTotalNum < pageSize) {
                            dividerLine.setVisibility(View.VISIBLE);
                        } else {
                            dividerLine.setVisibility(View.GONE);
                        }
                    } else if (null != dividerLine) {
                        dividerLine.setVisibility(View.VISIBLE);
                    }
                    int friuserid = ub.friuserid;
                    String img = ub.img;
                    // friUserId is the id the add-friend request sends for this row.
                    holder.friUserId = ub.friuserid;
                    holder.userID.setText(new StringBuilder().append(ub.friuserid).toString());
                    imageLoader.displayImage(ub.img, holder.image, options, animateFirstListener);
                    holder.userName.setText(new StringBuilder().append(uname).toString());
                    // currentPositon is the index that the avatar and whole-row listeners read
                    // back from userList.
                    holder.currentPositon = position;
                }
            } else {
                convertView = null;
            }
            return convertView;
        }

        /**
         * @ClassName: ViewHolder ViewHolder 列表缓存
         */
        private class ViewHolder {
            /**用户头像*/
            private ImageView image;
            /**用户昵称*/
            private TextView userName;
            /**朋友Id*/
            private int friUserId;
            /**用户Id*/
            private TextView userID;
            /**好友按钮，根据不同表的情况显示不同的按钮*/
            private LinearLayout addFriendBtn;
            /**当前顺序*/
            private int currentPositon;
            /**图像监听事件*/
            private View.OnClickListener imgListener = new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Opens the person page for the user at this holder's current position.
                    SystemControl.goToPersonPageMainApp(act.getApplicationContext(), userList.get(currentPositon));
                }
            };
            
            /** 添加好友或者取消黑名单监听事件 */
            private View.OnClickListener addFriendBtnListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shared positiveBtnListener field is replaced on every add tap, so the
                    // confirm dialog always runs the request for the row just tapped.
                    positiveBtnListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != addFriendHandler) {
                                SystemUtil.showdialog(context, getString(R.string.friend_downdload_data));
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // addFriendTypeid is 1 throughout this class; userid is
                                        // the caller's id from USER_ID.
                                        AddFriendPageBean addFriendPageBean = friendOperate.AddFriend(addFriendTypeid, userid, friUserId);
                                        Message msg = addFriendHandler.obtainMessage();
                                        msg.obj = addFriendPageBean;
                                        // msg.what carries the target's id, so AddFriendHandler
                                        // can pass it on as friendId to FriendCheckActivity.
                                        msg.what = friUserId;
                                        addFriendHandler.sendMessage(msg);
                                    }
                                }).start();
                            }
                        }
                    };
                    String dialogContent = getString(R.string.friend_dialog_with_btn_confirm_note_add_friend);
                    String dialogPbtnText = getString(R.string.friend_dialog_with_btn_yes_delete_black);
                    String dialogNbtnText = getString(R.string.friend_dialog_with_btn_think_again_end_relation);
                    // No listener is given for the negative button.
                    SystemUtil.ShowSystemDialog(context, positiveBtnListener, null, dialogPbtnText, dialogNbtnText, dialogContent, null);
                }
            };

            /**
             * 进入聊天页监听事件
             */
            private View.OnClickListener gotoTalk = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 打开聊天页面
                    if (null != myInfoBean && 0 != userid && null != userList && userList.size() > 0) {
                        // 获取条目
                        UserBean ub = userList.get(currentPositon);
                        if (null != ub) {
                            // 把好友数据传给聊天页
                            SystemControl.gotoMessageDetail(context, userid, myInfoBean.nick, myInfoBean.img, ub.friuserid, ub.frinick, ub.img, 0);
                        }
                    }
                }
            };
            
            /**
             * 传入view对象的构造函数
             * @param view view对象
             */
            ViewHolder(View view) {
                // The listeners are attached once per inflated row: the avatar opens the profile
                // page, the button asks to add the friend, and the rest of the row opens a chat.
                image = (ImageView) view.findViewById(R.id.friend_list_add_friend_item_user_head_image);
                userName = (TextView) view.findViewById(R.id.friend_list_add_friend_item_user_name);
                userID = (TextView) view.findViewById(R.id.friend_list_add_friend_item_user_id);
                addFriendBtn = (LinearLayout) view.findViewById(R.id.friend_list_add_friend_item_cancel_black_button_layout);
                // 给相应控件设置监听器
                image.setOnClickListener(imgListener);
                addFriendBtn.setOnClickListener(addFriendBtnListener);
                view.setOnClickListener(gotoTalk);
            }
        }
    }
    
    /**
     * GetOrRefreshFriendHandler 获取和刷新好友数据的handler消息
     */
    @SuppressLint("HandlerLeak")
    class GetOrRefreshFriendHandler extends Handler {
        /**
         * Holds the page being handled. It is set to null after a first page is appended; for
         * later pages it is left emptied by resetAdapter.
         */
        List<UserBean> userListOnePage;
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is hidden for every reply, including next-page replies, for which no
            // dialog was shown.
            SystemUtil.hideDialog();
            if (null != msg) {
                // The in-flight flag is cleared before the result is checked, so a failed or null
                // reply still lets a later scroll try again.
                if (msg.what == 14) {
                    isLoadingNextPage = false;
                }
                // 获取返回的数据
                Object obj = msg.obj;
                // 得到返回的对象
                FriendSearchPageBean friendSearchPageBean = (FriendSearchPageBean) obj;
                if (null != friendSearchPageBean) {
                    // 0代表成功
                    if (friendSearchPageBean.errortype == 0) {
                        isContinue = true;
                        // 记录下总数量
                        totalNum = friendSearchPageBean.total;
                        userListOnePage = friendSearchPageBean.alist;
                        if (isContinue) {
                            switch (msg.what) {
                                case 13:
                                    if (null != userListOnePage && userListOnePage.size() > 0) {
                                        // 记录下当前页面所有的条目
                                        nowTotalNum += userListOnePage.size();
                                        // With total 45 and a first page of 20, nowTotalNum 20
                                        // differs from 45, so currentPage becomes 2 and the footer
                                        // shows. With total 12 and 12 rows, the list is complete
                                        // and the footer is hidden.
                                        if (nowTotalNum != totalNum) {
                                            currentPage += 1;
                                            nextPageLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            // 数据到了最后一页了
                                            isLastPage = true;
                                            // 隐藏查看的布局
                                            nextPageLayout.setVisibility(View.GONE);
                                        }
                                        addFriendAdapter.resetAdapter(userListOnePage);
                                        userListOnePage = null;
                                        // The list jumps to the top because a new search replaced
                                        // its contents.
                                        listView.setSelection(0);
                                        // The keyboard is hidden again, after the first page of
                                        // results has arrived.
                                        FriendUtils.hideInputMethod(FriendAddListActivity.this, searchEditText);
                                    } else {
                                        // 隐藏列表
                                        listView.setVisibility(View.GONE);
                                        // 显示没有数据的布局
                                        noSearchText.setText(R.string.friend_list_notic_no_found_any_data_text);
                                        noSearchDataLayout.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case 14:
                                    if (null != userListOnePage && userListOnePage.size() > 0) {
                                        nowTotalNum += userListOnePage.size();
                                        // 添加列表数据
                                        if (nowTotalNum <= totalNum) {
                                            // 显示数据
                                            // 如果返回的数据大于了一页数据的最大量说明还有数据，根据返回的数据多少显示布局
                                            if (userListOnePage.size() == pageSize && nowTotalNum != totalNum) {
                                                nextPageText.setText(R.string.friend_list_show_next_page_bar_content_text);
                                                nextPageLayout.setVisibility(View.VISIBLE);
                                            }
                                            // 小于说明是最后一页了
                                            if (userListOnePage.size() < pageSize || nowTotalNum == totalNum) {
                                                nextPageText.setText(R.string.friend_list_show_next_page_bar_last_content_text);
                                                nextPageLayout.setVisibility(View.VISIBLE);
                                            }
                                            if (nowTotalNum == totalNum) {
                                                isLastPage = true;
                                                // 停止动画
                                                if (null != nextPageAnim) {
                                                    nextPageAnim.stop();
                                                    nextPageAnim.selectDrawable(0);
                                                }
                                            } else {
                                                currentPage += 1;
                                            }
                                            addFriendAdapter.resetAdapter(userListOnePage);
                                        }
                                    } else {
                                        // An empty next page ends paging even though nowTotalNum
                                        // may be below totalNum.
                                        isLastPage = true;
                                        nextPageText.setText(R.string.friend_list_show_next_page_bar_last_content_text);
                                        nextPageLayout.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else {
                        // On a failed reply the page counters stay unchanged, so the same page is
                        // requested on the next load.
                        isContinue = false;
                        // 停止动画
                        if (null != nextPageAnim) {
                            nextPageAnim.stop();
                            nextPageAnim.selectDrawable(0);
                        }
                        // 显示错误信息
                        // 如果是通过上拉到next页，则通过我们自己组装的底部布局显示，否则在没有数据的布局中显示消息
                        if (msg.what == 14) {
                            nextPageLayout.setVisibility(View.VISIBLE);
                            nextPageText.setText(friendSearchPageBean.msg);
                        } else {
                            // 隐藏列表
                            listView.setVisibility(View.GONE);
                            // 显示没有数据的布局
                            noSearchText.setText(friendSearchPageBean.msg);
                            noSearchDataLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * 添加好友的消息处理类
     *
     */
    @SuppressLint("HandlerLeak")
    class AddFriendHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Hides the dialog shown when the user confirmed the add request.
            SystemUtil.hideDialog();
            if (null != msg) {
                // The instanceof check also rejects a null result from AddFriend, so nothing
                // further happens for it.
                if (null != msg.obj && msg.obj instanceof AddFriendPageBean) {
                    AddFriendPageBean addFriendPageBean = (AddFriendPageBean) msg.obj;
                    String title;
                    // 成功
                    if (addFriendPageBean.errortype == 0) {
                        // itemno -6 opens FriendCheckActivity with the reply's msg as "answer" and
                        // the target id taken from msg.what. It returns early, so no result dialog
                        // is shown and nothing is logged.
                        if (addFriendPageBean.itemno == -6) {
                            Intent intent = new Intent(FriendAddListActivity.this, FriendCheckActivity.class);
                            intent.putExtra("answer", addFriendPageBean.msg);
                            intent.putExtra("friendId", msg.what);
                            startActivity(intent);
                            return;
                        } else {
                            // A blank server message on success falls back to the default success
                            // string. Any non-blank message is shown as it is, with the happy
                            // icon.
                            if ("".equals(addFriendPageBean.msg.trim())) {
                                title = getString(R.string.friend_dialog_congratulate_add_friend_success);
                            } else {
                                title = addFriendPageBean.msg;
                            }
                            FriendUtils.showBlackDialog(context, 0.7F, 2000L, R.drawable.messager_ico120_happy, title);
                        }
                    } else {
                        // A blank message on failure falls back to the default failure string. Any
                        // other message is shown as it is, with the sad icon.
                        if ("".equals(addFriendPageBean.msg.trim())) {
                            title = getString(R.string.friend_black_dialog_delete_fail);
                        } else {
                            title = addFriendPageBean.msg;
                        }
                        FriendUtils.showBlackDialog(context, 0.7F, 2000L, R.drawable.messager_ico120_sad, title);
                    }
                    // Logs the server message for both success and failure, but not for the -6
                    // case, which returned earlier.
                    Log.d("DEBUG", addFriendPageBean.msg);
                }
            }
        }
    }
}
