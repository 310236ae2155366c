/*
 * Shows the signed-in user's message sessions from the local session table and lets the user open,
 * search, delete or block them. onCreate loads sessions synchronously, builds the list with a
 * search header and a footer view, and registers receivers. onResume reloads login data, attaches
 * ConversationCallBack to MsgServiceControl and starts an AsyncTask refresh. Incoming messages are
 * batched in mRefreshMessage and flushed by a Timer through MainHandler. Long-press switches mMode
 * to 1, which hides the footer and search header and shows the edit bars, and several exit paths
 * undo each of those steps.
 */
package com.solrano.message.message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solrano.common.user.UserBean;
import com.solrano.common.utils.JsonUtil;
import com.solrano.login.LoginAct;
import com.solrano.login.utils.LoginHelper;
import com.solrano.login.utils.UPreference;
import com.solrano.message.adapter.MessageConversationListAdapter;
import com.solrano.message.adapter.MessageConversationListAdapter.Mode;
import com.solrano.message.entity.MessaageConversationBean;
import com.solrano.message.frame.service.bean.MessageOffline;
import com.solrano.message.frame.service.bean.MessageRelate;
import com.solrano.message.frame.service.bean.MessageTips;
import com.solrano.message.friend.activity.FriendListActivity;
import com.solrano.message.friend.utils.FriendUtils;
import com.solrano.message.friendlib.ado.FriendOtherAdo;
import com.solrano.message.group.GroupHotAct;
import com.solrano.message.inter.MainTabActivity;
import com.solrano.message.lexunframemessageback.bean.BlackUserBean;
import com.solrano.message.lexunframemessageback.bean.GroupBean;
import com.solrano.message.lexunframemessageback.bean.MessageBean;
import com.solrano.message.lexunframemessageback.bean.SessionBean;
import com.solrano.message.lexunframemessageback.cache.DBBlackUser;
import com.solrano.message.lexunframemessageback.cache.DBGroup;
import com.solrano.message.lexunframemessageback.cache.DBMessage;
import com.solrano.message.lexunframemessageback.cache.DBSession;
import com.solrano.message.lexunframeservice.control.MsgServiceControl;
import com.solrano.message.lexunframeservice.control.MsgUICallBack;
import com.solrano.message.system.SystemControl;
import com.solrano.message.util.LogUtil;
import com.solrano.message.util.SystemUtil;
import com.solrano.message.view.MessageInitControl;
import com.solrano.message.view.MyDialogNoBtn;
import com.solrano.message.view.MyDialogNoBtn.onDismissListen;
import com.solrano.sjgsparts.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/***
 * 类名:消息会话列表页面
 */
public class MessageConversationList extends MessageBaseActivity implements
		OnClickListener {
	// 自己单例
	public static MessageConversationList mMessageConversationList = null;

	// 搜索输入框
	private EditText mEditView = null;

	// 展示页面
	private ListView mListView = null;

	// 清空输入框
	private View mClearView = null;

	// 标题布局
	private View mViewHead = null;

	// 编辑模式标题布局
	private View mViewEditHead = null;

	// 编辑模式底部布局
	private View mViewEditBottom = null;

	// 新建消息按钮
	private View mCreateNewMessage = null;

	// 取消按钮
	private View mCanncelView = null;

	// 全选按钮
	private CheckBox mSelectAllView = null;

	// 删除按钮
	private View mDeleteAllView = null;

	// 网络异常提示框
	private View mNetWorkError = null;

	// 添加未接收View
	private View mUnreceiveMessageView = null;

	// 取消编辑输入框
	private View mCanncelInputView = null;

	private View mAddMoreGroup = null;

	// 是否添加了尾节点
	private boolean isAddFootView = false;

	// 是否添加了头节点
	private boolean isAddHeadView = false;

	// 当前用户ID
	private int mCurrentUserId = 10000;

	// 会话列表适配器
	private MessageConversationListAdapter mMessageConversationListAdapter = null;

	// 搜索框头部布局
	private View mEditMiddleView = null;

	// 当前模式，0为普通模式，1为编辑模式
	private int mMode = 0;

	// 会话回调
	private ConversationCallBack mConversationCallBack = new ConversationCallBack();

	// 上下文
	private Context mContext = null;

	// 创建布局对象
	private LayoutInflater mLayoutInflater = null;

	// 展示会话列表
	private List<MessaageConversationBean> mSessionList = null;

	// 是否可见
	public boolean isVisable = true;

	// 是否全选会话
	public boolean isChooseAllSession = false;

	// 是否全选未接收会话
	public boolean isChooseAllUser = false;

	// 搜索key
	private String mSearchKey = null;

	/**
	 * Registered in onCreate and unregistered in onDestroy; its onReceive matches the action but
	 * performs no work.
	 */
	private NewUserAddedBroadCast mNewUserAddedBroadCast = new NewUserAddedBroadCast();

	// 登录相关信息
	private int mLoginId = -1;
	private String mLoginLxt = "";
	private String mLoginFace = "";
	/**
	 * Evaluated at construction while mLoginId is still -1, so the initial nick is the string
	 * "-1".
	 */
	private String mLoginNick = "" + mLoginId;

	public MessageConversationList() {

	}

	/** 处理消息标识 **/
	private MainHandler mMainHandler = new MainHandler();
	/**
	 * What codes dispatched by MainHandler.handleMessage; codes 2, 3 and 6 have cases that show
	 * nothing or only break.
	 */
	public final int msg_delete_conversation_success = 1;
	public final int msg_delete_user_success = 2;
	public final int msg_delete_user_failure = 3;
	public final int msg_have_unchoose_session = 4;
	public final int msg_unreceive_success = 5;
	public final int msg_unreceive_failure = 6;
	public final int msg_have_unchoose_user = 7;
	public final int msg_refresh_session_list = 8;
	private MessageInitControl mMessageAccountControl = null;

	/**
	 * Read once in onCreate and compared with each session's sid to filter sessions whose
	 * objuserid is 1234567890.
	 */
	private int sid = 0;

	/**
	 * Hides the tab bar only when this activity is hosted inside a MainTabActivity; when
	 * standalone, getParent() is null and nothing happens.
	 */
	public void hide() {
		Activity act = this.getParent();
		if (act != null && act instanceof MainTabActivity) {
			MainTabActivity entivity = (MainTabActivity) act;
			entivity.hideTab();
		}
		return;
	}

	/**
	 * 更新标题布局和底部布局
	 */
	public void updateBottomAndHeadView() {
		// Mode 1 is edit mode: the normal header is swapped for the edit header and bottom bar.
		// Mode 2 shows the normal header and also syncs the select-all box. Any other value,
		// including 0, shows the normal header only.
		if (mMode == 1) {
			mViewHead.setVisibility(View.GONE);
			mViewEditHead.setVisibility(View.VISIBLE);
			mViewEditBottom.setVisibility(View.VISIBLE);
		} else if (mMode == 2) {
			mViewHead.setVisibility(View.VISIBLE);
			mViewEditHead.setVisibility(View.GONE);
			mViewEditBottom.setVisibility(View.GONE);
			mSelectAllView.setChecked(isChooseAllSession);
		} else {
			mViewHead.setVisibility(View.VISIBLE);
			mViewEditHead.setVisibility(View.GONE);
			mViewEditBottom.setVisibility(View.GONE);
		}
	}

	/**
	 * The unread count is pushed before teardown. Each receiver registered in onCreate is then
	 * unregistered. Both the adapter's back-reference and the static instance are cleared, so
	 * nothing keeps the destroyed activity reachable. The batching timer is cancelled, which stops
	 * further posts to MainHandler.
	 */
	protected void onDestroy() {
		refreshFriendMsgCount();
		super.onDestroy();
		if (mNewUserAddedBroadCast != null) {
			this.unregisterReceiver(mNewUserAddedBroadCast);
		}
		if (mReceiver != null) {
			this.unregisterReceiver(mReceiver);
		}
		if (mNetWorkChangeReceiver != null) {
			this.unregisterReceiver(mNetWorkChangeReceiver);
		}
		mMessageConversationListAdapter.mMessageConversationList = null;
		mMessageConversationList = null;
		mMessageAccountControl.onDestory();
		unRegisterSessionChangeReceiver();
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

	}

	/**
	 * isVisable=false makes refrsh() a no-op while paused. Swapping the service callback for an
	 * empty one stops ConversationCallBack from touching the UI until onResume attaches it again.
	 */
	protected void onPause() {
		super.onPause();
		// 标识页面不可见
		isVisable = false;
		// 停止接收消息
		MsgServiceControl.getInstance(getApplicationContext())
				.setMsgServiceCallbackEmpty(mConversationCallBack);
	}

	public void test() {
		mLoginLxt = "YOUR_LXT_TOKEN";
		mLoginFace = "http://img.example/face.jpg";
		mLoginNick = "demo_user";
		mLoginId = 43151834;
		mCurrentUserId = UserBean.userid;
	}

	/**
	 * Runs on every return to the screen. It drops any search, reloads login fields from
	 * LoginHelper (mLoginId stays -1 when not logged in, which keeps refrsh() idle), and reloads
	 * sessions. It then re-attaches the message callback that onPause detached.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		isVisable = true;
		mSearchKey = null;
		clearInput();
		mMessageConversationListAdapter.setSearchKey(mSearchKey);
		LoginHelper helper = new LoginHelper(this);
		if (helper.isLogin()) {
			mLoginLxt = helper.getUserLxt();
			mLoginFace = helper.getUserFace();
			mLoginNick = helper.getNick();
			mLoginId = helper.getUserid();
			mCurrentUserId = UserBean.userid;
		}
		mMessageAccountControl.onResum();
		setTitleText(UserBean.nick);
		refrsh();
		MsgServiceControl.getInstance(getApplicationContext())
				.setMsgServiceCallback(mConversationCallBack);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * requestWindowFeature must run before setContentView or Android throws. Sessions are read
	 * from DBSession on the UI thread before initViews, so the adapter created there starts with
	 * data. This preload does not apply memo names or group names; getSessionList does that later.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solrano_pmsg_message_list_main);
		mContext = this;
		MsgServiceControl.getInstance(getApplicationContext())
				.clearStatusNotifyMsg(1);
		mMessageAccountControl = new MessageInitControl();
		mMessageAccountControl.onCreate(this);
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mSessionList = new ArrayList<MessaageConversationBean>();
		sid = SystemUtil.getSid(this);
		LoginHelper helper = new LoginHelper(this);
		if (helper.isLogin()) {
			mCurrentUserId = helper.getUserid();
			// 获取本地数据库的会话列表
			DBSession dbSession = new DBSession(mContext);
			List<SessionBean> result = dbSession.getList(mCurrentUserId);
			if (result != null && result.size() != 0) {
				mSessionList.clear();
				for (SessionBean item : result) {
					// Sessions with the special objuserid 1234567890 are kept only when their sid
					// matches this activity's sid; getSessionList applies the same filter, so both
					// loads agree.
					if (item.objuserid == 1234567890 && item.sid != sid) {
						continue;
					}
					MessaageConversationBean temp = new MessaageConversationBean();
					temp.init(item, false);
					mSessionList.add(temp);
				}
			}
		}
		// Order matters: initViews creates mSelectAllView, mListView and the adapter that
		// initEvents, later handlers and refrsh() dereference.
		initViews();// 控件的初始化
		initEvents();// 事件的处理
		initDatas();// 数据的处理
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.android.solrano.pmsg.newUserAdded");
		this.registerReceiver(mNewUserAddedBroadCast, filter);
		IntentFilter mNewFilter = new IntentFilter();
		mNewFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(mNetWorkChangeReceiver, mNewFilter);
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(mReceiver, mFilter);
		// Exposes this instance through a static field until onDestroy nulls it.
		mMessageConversationList = this;
		regiterSessionChangeReceiver();
	}

	/**
	 * 刷新好友消息数量
	 */
	private void refreshFriendMsgCount() {
		// Failures in the service call are only printed, so destroy continues to unregister
		// receivers even if the count update throws.
		try {
			MsgServiceControl.getInstance(getApplicationContext())
					.updateUreadMsgCount();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void initViews() {
		super.initViews();
		init_UI();
	}

	protected void initEvents() {
		super.initEvents();
		// The back button goes through exist(), the same path as the hardware back key, so it
		// leaves edit mode before it finishes.
		this.setBackOnclikListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				exist();
			}
		});
		this.setRightBtnOnclickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent it = new Intent(MessageConversationList.this,
							FriendListActivity.class);
					startActivity(it);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	protected void initDatas() {
		super.initDatas();
		this.setRightBtnImg(R.drawable.solrano_pmsg_head_to_friend_list);
	}

	/**
	 * 清空搜索框
	 */
	public void clearInput() {
		if (mEditView != null) {
			mEditView.setText("");
		}
	}

	/**
	 * 清空选中项
	 */
	public void clear(int type) {
		// Only type 0 is handled; any other type leaves the check flags unchanged.
		if (type == 0) {
			if (mSessionList != null) {
				for (MessaageConversationBean item : mSessionList) {
					item.isCheck = false;
					if (mMessageConversationListAdapter != null) {
						mMessageConversationListAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * 全选列表
	 */
	public void selectAll(int type) {
		// Marks every session checked, including ones not currently matched by a search, because
		// it walks the whole mSessionList.
		if (type == 0) {
			if (mSessionList != null) {
				for (MessaageConversationBean item : mSessionList) {
					item.isCheck = true;
				}
				if (mMessageConversationListAdapter != null) {
					mMessageConversationListAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * 搜索会话
	 */
	public void search(String key) {
		// A search starts only when the key differs from the last one; typing "ab" twice runs one
		// SearchTask. An empty box never reaches here, because afterTextChanged handles length 0
		// by refreshing instead.
		if (key != null && (mSearchKey == null || !mSearchKey.equals(key))) {
			mSearchKey = key;
			new SearchTask().execute(mSearchKey);
		}
	}

	/**
	 * 初始化布局信息
	 */
	public void init_UI() {
		// 无网络重连层
		mNetWorkError = findViewById(R.id.friend_no_wlan_layout);
		// The banner's initial visibility reflects connectivity at creation; afterwards
		// NetWorkChangeReceiver toggles it.
		if (mNetWorkError != null) {
			mNetWorkError.setOnClickListener(new OnClickListener() {

				@SuppressWarnings("unused")
				@Override
				public void onClick(View arg0) {
					try {
						Intent wifiSettingsIntent = new Intent(
								"android.settings.WIRELESS_SETTINGS");
						startActivity(wifiSettingsIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			if (SystemUtil.isNetworkAvilable(mContext)) {
				mNetWorkError.setVisibility(View.GONE);
			} else {
				mNetWorkError.setVisibility(View.VISIBLE);
			}
		}

		// Inflated with a null parent because it is attached later as a ListView header, not into
		// the layout.
		mEditMiddleView = mLayoutInflater.inflate(
				R.layout.solrano_pmsg_message_list_middle, null);
		mEditView = (EditText) mEditMiddleView
				.findViewById(R.id.message_search_edit_id);
		if (mEditView != null) {
			mEditView.setOnClickListener(this);
			mEditView.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(Editable s) {
					// A non-empty text shows the clear button and searches. Clearing the text
					// reloads the full list and drops the adapter's search key, so no stale filter
					// remains.
					int len = s.length();
					if (len > 0) {
						if (mClearView != null) {
							mClearView.setVisibility(View.VISIBLE);
						}
						// 开始搜索
						search(s.toString());
					} else {
						if (mClearView != null) {
							mClearView.setVisibility(View.GONE);
						}
						// 刷新列表
						refrsh();
						// 让内容发生改变
						mSearchKey = null;
						mMessageConversationListAdapter.setSearchKey(null);
						mMessageConversationListAdapter.notifyDataSetChanged();
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}
			});
		}
		mListView = (ListView) findViewById(R.id.message_listView_id);
		mUnreceiveMessageView = mLayoutInflater.inflate(
				R.layout.solrano_pmsg_message_unreceive_message_item, null);
		// The flag is set before addFooterView below; the long-press, search and refresh paths
		// rely on it to avoid adding the footer twice.
		isAddFootView = true;
		mUnreceiveMessageView.findViewById(
				R.id.message_add_unreceiver_view_id).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent unReceiveIntent = new Intent(mContext,
								MessageUnreceiveActivity.class);
						unReceiveIntent.putExtra("user_id",
								mCurrentUserId);
						startActivity(unReceiveIntent);
					}
				});
		mUnreceiveMessageView.findViewById(R.id.groups_btn_aks_join_group_id)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent newInt = new Intent(mContext, GroupHotAct.class);
						startActivity(newInt);
					}
				});
		// Header and footer must be added before setAdapter on older Android versions, which is
		// why they precede the adapter setup here.
		mListView.addFooterView(mUnreceiveMessageView);
		mListView.addHeaderView(mEditMiddleView);
		isAddHeadView = true;
		mMessageConversationListAdapter = new MessageConversationListAdapter(
				this, mSessionList);
		mMessageConversationListAdapter.mMessageConversationList = this;
		mListView.setAdapter(mMessageConversationListAdapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				// List positions count the search header as row 0, so 1 is subtracted to get the
				// adapter index. For example, a tap on position 3 reads adapter item 2.
				if (mMessageConversationListAdapter.getmMode() == Mode.EditMode) {
					if (isAddHeadView) {
						arg2 = arg2 - 1;
					}
					hideInputMethod();
					MessaageConversationBean item = (MessaageConversationBean) mMessageConversationListAdapter
							.getItem(arg2);
					// In edit mode a tap flips both the visible checkbox and the bean's isCheck.
					// It then recomputes the select-all state, so checking the last unchecked item
					// turns select-all on.
					if (item != null) {
						CheckBox check = (CheckBox) view
								.findViewById(R.id.message_check_view_id);
						if (check.isChecked()) {
							check.setChecked(false);
							item.isCheck = false;
						} else {
							check.setChecked(true);
							item.isCheck = true;
						}
						changeSessionState();
						mMessageConversationListAdapter.notifyDataSetChanged();
					}
				} else {
					if (isAddHeadView) {
						arg2 = arg2 - 1;
					}
					MessaageConversationBean session = (MessaageConversationBean) mMessageConversationListAdapter
							.getItem(arg2);
					if (session != null) {
						// Sessions with the special objuserid open PushtopicListAct and return
						// before any unread clearing or detail extras.
						if (session.mSessionBean != null
								&& session.mSessionBean.objuserid == 1234567890) {
							Intent push_topic = new Intent(
									MessageConversationList.this,
									PushtopicListAct.class);
							startActivity(push_topic);
							return;
						}
						hideInputMethod();
						Intent newMessageInt = new Intent(
								MessageConversationList.this,
								MessageDetailActivity.class);
						newMessageInt.putExtra("new_message", false);
						newMessageInt.putExtra("user_id", mCurrentUserId);
						newMessageInt.putExtra("userFace",
								UserBean.userface);
						newMessageInt.putExtra("SendName",
								UserBean.nick);
						newMessageInt.putExtra("SendLxt", UserBean.lxt);
						if (session != null) {
							try {
								DBSession dbsession = new DBSession(mContext);
								// clearSession returns how many rows changed. Only when it is
								// positive are a read receipt sent and, if the session had unread
								// messages, the service count and notification cleared. Any
								// exception here is swallowed, so the detail screen still opens.
								int ret = dbsession.clearSession(
										mCurrentUserId,
										session.mSessionBean.objuserid,
										session.mSessionBean.isgroup);
								if (ret > 0) {
									MsgServiceControl
											.getInstance(
													mContext.getApplicationContext())
											.sendRead(
													mCurrentUserId,
													session.mSessionBean.objuserid);
									if (session.mSessionBean != null
											&& session.mSessionBean.msgcount > 0) {
										// 更新消息记录
										MsgServiceControl.getInstance(
												getApplicationContext())
												.updateMsgCount(11);
										// 清除状态栏
										MsgServiceControl.getInstance(
												getApplicationContext())
												.clearStatusNotifyMsg(1);
									}

								}
							} catch (Exception ex) {

							}
							newMessageInt.putExtra("send_id",
									session.mSessionBean.objuserid);
							newMessageInt.putExtra("receiveFace",
									session.mSessionBean.userface);
							// An empty or null nick falls back to the numeric id. For example,
							// objuserid 52 sends receiveName "52".
							if (session.mSessionBean.objusernick != null
									&& session.mSessionBean.objusernick
											.length() != 0) {
								newMessageInt.putExtra("receiveName",
										session.mSessionBean.objusernick);
							} else {
								newMessageInt
										.putExtra("receiveName", ""
												+ session.mSessionBean.objuserid);
							}
							newMessageInt.putExtra("isGroupChat",
									session.mSessionBean.isgroup);
						}
						startActivity(newMessageInt);
					}
				}
			}
		});
		mListView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Long press only enters edit mode from normal mode. A position of -1 after
				// subtracting the header means the header itself was pressed and is ignored.
				if (mMode != 1) {
					if (isAddHeadView) {
						position = position - 1;
					}
					if (position != -1) {
						MessaageConversationBean item = (MessaageConversationBean) mMessageConversationListAdapter
								.getItem(position);
						if (item != null) {
							if (isAddFootView) {
								// isAddFootView becomes false only if removeFooterView reports
								// success, so a failed removal still counts as attached.
								isAddFootView = !mListView
										.removeFooterView(mUnreceiveMessageView);
							}
							mEditMiddleView.setVisibility(View.GONE);
							hideInputMethod();
							mMode = 1;
							isChooseAllSession = false;
							mSelectAllView.setChecked(isChooseAllSession);
							// All checks are reset first, so entering edit mode leaves exactly the
							// pressed row selected.
							clear(0);
							if (item.isCheck) {
								item.isCheck = false;
							} else {
								item.isCheck = true;
							}
							mMessageConversationListAdapter
									.setmMode(Mode.EditMode);
							mMessageConversationListAdapter
									.notifyDataSetChanged();
							updateBottomAndHeadView();
							changeSessionState();
							// Hides the host tab bar so the edit bottom bar is not covered.
							hide();
						}
					}
				}
				return true;
			}
		});
		mClearView = mEditMiddleView
				.findViewById(R.id.message_clear_input_id);
		mClearView.setVisibility(View.GONE);
		mClearView.setOnClickListener(this);
		mViewHead = findViewById(R.id.message_head_view_id);
		mViewEditHead = findViewById(R.id.message_edit_head_view_id);
		mViewEditBottom = findViewById(R.id.message_list_bottom_id);
		mCreateNewMessage = findViewById(R.id.solrano_pmsg_head_write_msg_btn_id);
		mCreateNewMessage.setOnClickListener(this);
		mCanncelView = findViewById(R.id.message_canncle_id);
		mCanncelView.setOnClickListener(this);
		mSelectAllView = (CheckBox) findViewById(R.id.message_select_all_id);
		mSelectAllView.setOnClickListener(this);
		mDeleteAllView = findViewById(R.id.message_delete_all_id);
		mDeleteAllView.setOnClickListener(this);
		mCanncelInputView = mEditMiddleView
				.findViewById(R.id.message_btn_canncle_id);
		mCanncelInputView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			int id = v.getId();
			// Cancelling the search drops focus and text. The TextWatcher then sees length 0 and
			// reloads the full list.
			if (id == R.id.message_btn_canncle_id) {
				mEditView.setFocusable(false);
				clearInput();
				hideInputMethod();
				mCanncelInputView.setVisibility(View.GONE);
			} else if (id == R.id.message_search_edit_id) {
				mEditView.setFocusableInTouchMode(true);
				mEditView.setFocusable(true);
				showInputMethod();
				mCanncelInputView.setVisibility(View.VISIBLE);
			} else if (id == R.id.message_clear_input_id) {
				mEditView.setFocusable(false);
				clearInput();
				refrsh();
			} else if (id == R.id.message_canncle_id) {
				// Leaving edit mode restores, in order, the footer (only if it was removed), the
				// search header, the adapter mode, mMode and the bars. The check flags are not
				// cleared here.
				if (mMode == 1) {
					hideInputMethod();
					if (!isAddFootView) {
						mListView.addFooterView(mUnreceiveMessageView);
						isAddFootView = true;
					}
					mEditMiddleView.setVisibility(View.VISIBLE);
					mMessageConversationListAdapter
							.setmMode(Mode.Normal);
					mMessageConversationListAdapter.notifyDataSetChanged();
					mMode = 0;
					updateBottomAndHeadView();
				}
			} else if (id == R.id.message_delete_all_id) {
				deleteSessionEx();
			} else if (id == R.id.message_select_all_id) {
				// isChooseAllSession is flipped by this handler rather than read from the
				// checkbox, so the box is forced to match the flag on each click.
				if (isChooseAllSession) {
					mSelectAllView.setChecked(false);
					clear(0);
					isChooseAllSession = false;
				} else {
					mSelectAllView.setChecked(true);
					selectAll(0);
					isChooseAllSession = true;
				}
			} else if (id == R.id.solrano_pmsg_head_write_msg_btn_id) {
				hideInputMethod();
				// 进入新消息页面
				Intent newMessageInt = new Intent(MessageConversationList.this,
						MessageDetailActivity.class);
				newMessageInt.putExtra("new_message", true);
				newMessageInt.putExtra("user_id", mCurrentUserId);
				newMessageInt.putExtra("userFace", UserBean.userface);
				newMessageInt.putExtra("SendName", UserBean.nick);
				newMessageInt.putExtra("SendLxt", UserBean.lxt);
				startActivity(newMessageInt);
			} else if (id == R.id.message_unreceive_id) {
				addUnreceiveEx();
			}
		}
	}

	/**
	 * 添加到未接收列表
	 */
	public void addUnreceiveEx() {
		// The dialog text depends on how many sessions are checked: 0 shows a tip, 1 a single-item
		// prompt, and a partial selection a prompt formatted with the count (3 of 5 gives label_2
		// with 3). When all are checked the all-items prompt is shown. The work runs only when the
		// positive button is pressed.
		int count = getDeleteSessionCount();
		if (count == 0) {
			Message msg = mMainHandler.obtainMessage(msg_have_unchoose_session);
			mMainHandler.sendMessage(msg);
		} else {
			View.OnClickListener posListen = new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					addUnreceive();
				}
			};
			if (count == 1) {
				SystemUtil
						.ShowSystemDialog(
								mContext,
								posListen,
								null,
								mContext.getString(R.string.message_unreceive_yes_label),
								mContext.getString(R.string.message_delete_no_label),
								mContext.getString(R.string.message_unreceive_label_1),
								null);
			} else {
				if (count == 0 || mSessionList == null
						|| count != mSessionList.size()) {
					SystemUtil
							.ShowSystemDialog(
									mContext,
									posListen,
									null,
									mContext.getString(R.string.message_delete_yes_label),
									mContext.getString(R.string.message_delete_no_label),
									String.format(
											mContext.getString(R.string.message_unreceive_label_2),
											count), null);
				} else {
					SystemUtil
							.ShowSystemDialog(
									mContext,
									posListen,
									null,
									mContext.getString(R.string.message_delete_yes_label),
									mContext.getString(R.string.message_delete_no_label),
									mContext.getString(R.string.message_unreceive_label_3),
									null);
				}
			}
		}
	}

	/**
	 * 添加到未接收列表
	 */
	public void addUnreceive() {
		// Each checked session becomes a BlackUserBean row owned by the current user. The success
		// tip goes through MainHandler, the list is reloaded, and edit mode is left the same way
		// the cancel button does.
		if (mSessionList != null && mSessionList.size() != 0) {
			DBBlackUser db = new DBBlackUser(mContext);
			for (MessaageConversationBean item : mSessionList) {
				if (item.isCheck) {
					BlackUserBean b = new BlackUserBean();
					b.userid = mCurrentUserId;
					b.blacknick = item.mSessionBean.objusernick;
					b.userface = item.mSessionBean.userface;
					b.blackuserid = item.mSessionBean.objuserid;
					db.insert(b);
				}
			}
			Message msg = mMainHandler.obtainMessage(msg_unreceive_success);
			mMainHandler.sendMessage(msg);
			refrsh();
			if (mMode != 0) {
				if (!isAddFootView) {
					mListView.addFooterView(mUnreceiveMessageView);
					isAddFootView = true;
				}
				mEditMiddleView.setVisibility(View.VISIBLE);
				mMessageConversationListAdapter
						.setmMode(Mode.Normal);
				mMessageConversationListAdapter.notifyDataSetChanged();
				mMode = 0;
				updateBottomAndHeadView();
			}
		}
	}

	@Override
	public void onBackPressed() {
		exist();
	}

	/**
	 * Shared by the back button and the back key. In edit mode it restores normal mode without
	 * finishing; otherwise it finishes. Exceptions are only printed.
	 */
	private void exist() {
		try {
			if (mMode != 0) {
				if (!isAddFootView) {
					mListView.addFooterView(mUnreceiveMessageView);
					isAddFootView = true;
				}
				mEditMiddleView.setVisibility(View.VISIBLE);
				mMode = 0;
				mMessageConversationListAdapter
						.setmMode(Mode.Normal);
				mMessageConversationListAdapter.notifyDataSetChanged();
				updateBottomAndHeadView();
			} else {
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 网络异常接收广播
	class NetWorkChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// No active network shows the error banner. An available mobile or Wi-Fi network hides
			// it. An active network with neither available leaves the banner unchanged.
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager manager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (manager != null) {
					NetworkInfo activeInfo = manager.getActiveNetworkInfo();
					if (activeInfo == null) {
						if (mNetWorkError != null) {
							mNetWorkError.setVisibility(View.VISIBLE);
						}
					} else {
						NetworkInfo mobileInfo = manager
								.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
						if (mobileInfo != null && mobileInfo.isAvailable()) {
							if (mNetWorkError != null) {
								mNetWorkError.setVisibility(View.GONE);
							}
						} else {
							NetworkInfo wifiInfo = manager
									.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
							if (wifiInfo != null && wifiInfo.isAvailable()) {
								if (mNetWorkError != null) {
									mNetWorkError.setVisibility(View.GONE);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 刷新会话列表
	 */
	public void refrsh() {
		// A no-op while paused or before a logged-in onResume has set mLoginId, so callers can
		// invoke it freely.
		if (isVisable && mLoginId != -1) {
			new getSessionList().execute("");
		}
	}

	/**
	 * Reads the session list off the UI thread and rebuilds mSessionList in onPostExecute on the
	 * UI thread, so the adapter's backing list is only mutated there.
	 */
	public class getSessionList extends
			AsyncTask<String, Integer, List<SessionBean>> {
		@Override
		protected List<SessionBean> doInBackground(String... params) {
			try {
				DBSession dbSession = new DBSession(mContext);
				return dbSession.getList(mCurrentUserId);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(List<SessionBean> result) {
			super.onPostExecute(result);
			// A null result (failed read) and an empty list both end in an empty mSessionList. In
			// both cases the footer is re-added unless edit mode is on.
			if (result != null && result.size() > 0) {
				mSessionList.clear();
				SessionBean bean = result.get(0);
				for (SessionBean item : result) {
					if (item.objuserid == 1234567890 && item.sid != sid) {
						continue;
					}
					MessaageConversationBean temp = new MessaageConversationBean();
					String name = "";
					try {
						FriendOtherAdo ado = new FriendOtherAdo(mContext);
						name = ado.getUserMemoNick(mCurrentUserId,
								item.objuserid);
					} catch (Exception ew) {

					}
					// A friend memo name overrides the stored nick. For group sessions (isgroup
					// 1), a non-empty group name and icon from DBGroup override it again, so the
					// group name wins.
					if (name != null && name.length() != 0) {
						item.objusernick = name;
					}
					if (item.isgroup == 1) {
						DBGroup dgu = new DBGroup(mContext);
						GroupBean groupItem = dgu.getOne(item.objuserid);
						if (groupItem != null) {
							if (!TextUtils.isEmpty(groupItem.groupname)) {
								item.objusernick = groupItem.groupname;
							}
							if (!TextUtils.isEmpty(groupItem.groupicon)) {
								item.userface = groupItem.groupicon;
							}
						}
					}
					temp.init(item, false);
					mSessionList.add(temp);
				}
				if (mListView != null && !isAddFootView && mMode != 1) {
					mListView.addFooterView(mUnreceiveMessageView);
					isAddFootView = true;
				}
			} else {
				mSessionList.clear();
				if (mListView != null && !isAddFootView && mMode != 1) {
					mListView.addFooterView(mUnreceiveMessageView);
					isAddFootView = true;
				}
			}
			mListView.setVisibility(View.VISIBLE);
			mMessageConversationListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Runs DBSession.search off the UI thread. A null key or a failed search yields an empty list,
	 * because onPostExecute clears first.
	 */
	public class SearchTask extends
			AsyncTask<String, Integer, List<SessionBean>> {
		private String key = null;

		@Override
		protected List<SessionBean> doInBackground(String... params) {
			// 这里开始执行耗时操作，此处开始进行搜索
			DBSession dbSession = new DBSession(mContext);
			List<SessionBean> list = null;
			key = params[0];
			if (key != null) {
				try {
					list = dbSession.search(mCurrentUserId, key);
				} catch (Exception ex) {

				}
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<SessionBean> result) {
			super.onPostExecute(result);
			// 处理数据源
			mSessionList.clear();
			if (result != null && result.size() != 0) {
				for (SessionBean item : result) {
					MessaageConversationBean temp = new MessaageConversationBean();
					temp.init(item, false);
					mSessionList.add(temp);
				}
			}
			// The footer is hidden during search results. refrsh() re-adds it once the search is
			// cleared.
			if (isAddFootView) {
				isAddFootView = !mListView
						.removeFooterView(mUnreceiveMessageView);
			}
			// The key captured in doInBackground is passed to the adapter, which matches the list
			// that was just loaded.
			mMessageConversationListAdapter.setSearchKey(key);
			mMessageConversationListAdapter.notifyDataSetChanged();
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * Only messages with sendstate 10 addressed to the current user are handled. The DB lookup
	 * runs on the calling thread, and the list change is posted to the UI thread.
	 */
	public void notifySessionChange(MessageBean message) {
		if (message != null && message.sendstate == 10
				&& mCurrentUserId == message.receiverid) {
			DBSession dbs = new DBSession(mContext);
			final SessionBean item = dbs
					.getSession(mCurrentUserId, message.objuserid);
			if (item != null) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						boolean isAdd = false;
						// Moves an existing session for the same peer to index 0, or inserts a new
						// one there. The loop breaks right after remove, so the for-each iterator
						// is not advanced after the list changed.
						for (MessaageConversationBean itemBean : mSessionList) {
							if (itemBean.mSessionBean.userid == mCurrentUserId
									&& itemBean.mSessionBean.objuserid == item.objuserid) {
								mSessionList.remove(itemBean);
								MessaageConversationBean newItem = new MessaageConversationBean();
								newItem.init(item, false);
								mSessionList.add(0, newItem);
								mMessageConversationListAdapter
										.notifyDataSetChanged();
								isAdd = true;
								break;
							}
						}
						if (!isAdd && mCurrentUserId == item.userid) {
							MessaageConversationBean newItem = new MessaageConversationBean();
							newItem.init(item, false);
							mSessionList.add(0, newItem);
							mMessageConversationListAdapter
									.notifyDataSetChanged();
						}
					}
				});
			}
		}
	}

	/**
	 * Deletes each checked session by owner, peer and group flag. The success message makes
	 * MainHandler call onClick(mCanncelView), which leaves edit mode after the list reloads.
	 */
	public void deleteSession() {
		DBSession dbSession = new DBSession(mContext);
		if (mSessionList != null) {
			for (MessaageConversationBean item : mSessionList) {
				if (item.isCheck) {
					dbSession.deleteOne(item.mSessionBean.userid,
							item.mSessionBean.objuserid,
							item.mSessionBean.isgroup);
				}
			}
			Message msg = mMainHandler.obtainMessage(msg_delete_conversation_success);
			mMainHandler.sendMessage(msg);
			refrsh();
			isChooseAllSession = false;
			mSelectAllView.setChecked(isChooseAllSession);
		}
	}

	public void showInputMethod() {
		// Targets mEditView, so it must be called after init_UI has created it.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(mEditView, 0);
	}

	private void hideInputMethod() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
				INPUT_METHOD_SERVICE);
		// A window token is needed to hide the keyboard; with no focused view there is nothing to
		// hide and the call is skipped.
		if (this.getWindow() != null && this.getWindow().getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(this.getWindow()
					.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Counts checked beans in mSessionList. A null or empty list gives 0.
	 */
	public int getDeleteSessionCount() {
		int count = 0;
		if (mSessionList != null && mSessionList.size() != 0) {
			for (MessaageConversationBean item : mSessionList) {
				if (item.isCheck) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Uses the same count branches as addUnreceiveEx, with delete labels. Deletion runs only from
	 * the dialog's positive button.
	 */
	public void deleteSessionEx() {
		int count = getDeleteSessionCount();
		if (count == 0) {
			Message msg = mMainHandler.obtainMessage(msg_have_unchoose_session);
			mMainHandler.sendMessage(msg);
		} else {
			View.OnClickListener posListen = new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					deleteSession();
				}
			};
			if (count == 1) {
				SystemUtil
						.ShowSystemDialog(
								mContext,
								posListen,
								null,
								mContext.getString(R.string.message_delete_yes_label),
								mContext.getString(R.string.message_delete_no_label),
								mContext.getString(R.string.message_delete_label_1),
								null);
			} else {
				if (count == 0 || mSessionList == null
						|| count != mSessionList.size()) {
					SystemUtil
							.ShowSystemDialog(
									mContext,
									posListen,
									null,
									mContext.getString(R.string.message_delete_yes_label),
									mContext.getString(R.string.message_delete_no_label),
									String.format(
											mContext.getString(R.string.message_delete_label_2),
											getTitleText()), null);
				} else {
					SystemUtil
							.ShowSystemDialog(
									mContext,
									posListen,
									null,
									mContext.getString(R.string.message_delete_yes_label),
									mContext.getString(R.string.message_delete_no_label),
									mContext.getString(R.string.message_delete_label_3),
									null);
				}
			}
		}
	}

	/**
	 * 自己的广播接收
	 */

	public class NewUserAddedBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = null;
			if (intent != null) {
				action = intent.getAction();
			}
			if ("com.android.solrano.pmsg.newUserAdded".equals(action)) {

			}
		}
	}

	/**
	 * Time of the first batched message. It stays 0 until then and is never reset, so once 180 s
	 * have passed every later message takes the direct path.
	 */
	private long lStartTiem = 0;

	/**
	 * 消息回调
	 */
	public class ConversationCallBack implements MsgUICallBack {
		@Override
		public void callback(String str) {
			MessageBean strmsg = JsonUtil.deserialiseFromGson(str,
					MessageBean.class);
			long lTime = System.currentTimeMillis();
			// Within 180 s of the first message, messages with sendstate 10 are queued and the
			// first one schedules the timer (first run after 1 s, then every 3 s). After that
			// window the timer is cancelled and each message updates the list directly. For
			// example, a message at 200 s gives 200000 > 180000, so it goes to
			// notifySessionChange.
			if (lTime - lStartTiem > 180000 && lStartTiem != 0) {
				try {
					if (mTimer != null) {
						mTimer.cancel();
						mTimer = null;
					}
				} catch (Exception ex) {
					LogUtil.writeLog("receive message***********" + ex.toString());
				}
				notifySessionChange(strmsg);
			} else {
				if (strmsg != null
						&& strmsg.sendstate == 10) {
					mRefreshMessage.add(strmsg);
					if (lStartTiem == 0) {
						lStartTiem = System.currentTimeMillis();
						// mTimer is null once cancelled or after onDestroy; scheduling is skipped
						// then, because a cancelled Timer cannot accept tasks.
						if (mTimer != null) {
							mTimer.schedule(mTimeTask, 1000, 3000);
						}
					}
				}
			}
		}

		@Override
		public void callbackmsgtip(String tips) {
			try {
				// Service callbacks may arrive off the UI thread, so the dialog is built inside
				// runOnUiThread.
				if (!TextUtils.isEmpty(tips)) {
					final MessageTips bean = JsonUtil
							.deserialiseFromGson(tips, MessageTips.class);
					if (bean != null) {
						runOnUiThread(new Runnable() {
							public void run() {
								long delaySec = 2000;
								MyDialogNoBtn diloag = new MyDialogNoBtn(
										mContext, 0.5f, 0,
										R.drawable.messager_ico120_tip,
										bean.tips);
								diloag.setDelay(delaySec);
								diloag.show();
							}
						});

					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		public void callbackgroup(int groupid, int operatetype,
				final String msg) {

			// Shows the group notice for 3 s; groupid and operatetype are not used.
			runOnUiThread(new Runnable() {
				public void run() {
					long delaySec = 3000;
					MyDialogNoBtn diloag = new MyDialogNoBtn(mContext, 0.5f,
							0.6f, R.drawable.messager_ico120_tip, msg);
					diloag.setDelay(delaySec);
					diloag.show();
				}
			});

		}

		@Override
		public void callbackroomError(String arg0) {

		}

		@Override
		public void callbackroom(String arg0) {

		}

		@Override
		public void callbacknearby(String arg0) {

		}

		/**
		 * On a parsable offline notice the message service is stopped at once. The dialog is shown
		 * only if the activity is not finishing, so the logout on dismiss happens only when the
		 * dialog was shown.
		 */
		@Override
		public void callbackoffline(final String msg) {
			try {
				if (!TextUtils.isEmpty(msg)) {
					final MessageOffline bean = JsonUtil.deserialiseFromGson(
							msg, MessageOffline.class);
					if (bean != null) {
						SystemUtil
								.stopMessageService(getApplicationContext());
						runOnUiThread(new Runnable() {
							public void run() {
								long delaySec = 2000;
								MyDialogNoBtn diloag = new MyDialogNoBtn(
										mContext, 0.5f, 0,
										R.drawable.messager_ico120_tip,
										bean.message);
								diloag.setDelay(delaySec);
								diloag.setOndismissListen(new onDismissListen() {
									@Override
									public void onDismiss() {
										// Clears the static user fields, the stored preferences
										// and LoginHelper's static login, then opens LoginAct in a
										// new task.
										UserBean.userid = 0;
										UserBean.nick = "";
										UserBean.lxt = "";
										UserBean.userface = "";
										UPreference.putString(mContext,
												"lxt", "");
										UPreference
												.putString(
														mContext,
														"userid", "0");
										UPreference.putString(mContext,
												"nick", "");
										UPreference.putString(mContext,
												"userface", "");
										UPreference.putInt(mContext,
												"isKeepAccount", 0);
										LoginHelper.mCurrentLoginId = 0;
										LoginHelper.mCurrentLoginLxt = "";
										LoginHelper.mCurrentLoginNick = "";
										LoginHelper.mCurrentLoginUserFace = "";
										Intent intent = new Intent(mContext,
												LoginAct.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(intent);
									}
								});
								if (!MessageConversationList.this.isFinishing()) {
									diloag.show();
								}
							}
						});
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		public void callbackfriendeidt(String msg) {

		}

		@Override
		public void callbackrelate(final String msg) {
			try {
				if (!TextUtils.isEmpty(msg)) {
					final MessageRelate bean = JsonUtil.deserialiseFromGson(
							msg, MessageRelate.class);
					if (bean != null) {
						runOnUiThread(new Runnable() {
							public void run() {
								long delaySec = 3000;
								MyDialogNoBtn diloag = new MyDialogNoBtn(
										mContext, 0.5f, 0,
										R.drawable.messager_ico120_tip,
										bean.msg);
								diloag.setDelay(delaySec);
								diloag.show();
							}
						});

					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * 自定义Handler
	 */
	public class MainHandler extends Handler {
		/**
		 * The handler is built during field initialisation of the activity, so it runs on the main
		 * thread. That lets background callers use it for UI work.
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case msg_delete_conversation_success:
				FriendUtils.showBlackDialog(mContext, 0.7f, 2000,
						R.drawable.messager_ico120_happy,
						mContext.getString(R.string.message_delete_session_success_label));
				// Reuses the cancel-button branch of onClick to leave edit mode after a delete.
				onClick(mCanncelView);
				break;
			case msg_delete_user_success:
				break;
			case msg_delete_user_failure:
				break;
			case msg_have_unchoose_session:
				FriendUtils
						.showBlackDialog(
								mContext,
								0.7f,
								2000,
								R.drawable.messager_ico120_tip,
								mContext.getString(R.string.message_have_unchoose_session_label));
				break;
			case msg_unreceive_success:
				FriendUtils
						.showBlackDialog(
								mContext,
								0.7f,
								2000,
								R.drawable.messager_ico120_tip,
								mContext.getString(R.string.message_unreceive_success_label));
				break;
			case msg_unreceive_failure:
				FriendUtils
						.showBlackDialog(
								mContext,
								0.7f,
								2000,
								R.drawable.messager_ico120_sad,
								mContext.getString(R.string.message_unreceive_failure_label));
				break;
			case msg_have_unchoose_user:
				FriendUtils
						.showBlackDialog(
								mContext,
								0.7f,
								2000,
								R.drawable.messager_ico120_tip,
								mContext.getString(R.string.message_have_unchoose_account_label));
				break;
			case msg_refresh_session_list:
				refrsh();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * An app-wide broadcast with this action reloads the list. The reload is routed through
	 * MainHandler so it runs on the main thread.
	 */
	public class SessionChangeReceiver extends BroadcastReceiver {
		public static final String Action = "com.solrano.message.session.change.action";

		@Override
		public void onReceive(Context arg0, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (Action.equals(action) && mMainHandler != null) {
					Message msg = mMainHandler
							.obtainMessage(msg_refresh_session_list);
					mMainHandler.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * Called at the end of onCreate; unRegisterSessionChangeReceiver in onDestroy undoes it.
	 */
	public void regiterSessionChangeReceiver() {
		if (mSessionChangeReceiver != null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(SessionChangeReceiver.Action);
			registerReceiver(mSessionChangeReceiver, filter);
		}
	}

	public void unRegisterSessionChangeReceiver() {
		if (mSessionChangeReceiver != null) {
			this.unregisterReceiver(mSessionChangeReceiver);
		}
	}

	// 会话发声改变接收器
	private SessionChangeReceiver mSessionChangeReceiver = new SessionChangeReceiver();

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets the login screen start in its own task.
	 */
	public void gotoLoginAct() {
		Intent intent = new Intent(this, LoginAct.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startActivity(intent);
	}

	/**
	 * Builds a full-screen, focusable popup below the header with two choices, person or group.
	 * Each choice dismisses the popup before navigating. A background drawable is set so that
	 * touches outside can close the popup.
	 */
	public void showCreateNewMessageWindow() {
		View v = this.mLayoutInflater.inflate(
				R.layout.solrano_pmsg_message_send_message_jumped, null);
		v.findViewById(R.id.message_new_message_to_people_id)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mPopWindow != null && mPopWindow.isShowing()) {
							mPopWindow.dismiss();
							mPopWindow = null;
						}
						// 进入新消息页面
						Intent newMessageInt = new Intent(
								MessageConversationList.this,
								MessageDetailActivity.class);
						newMessageInt.putExtra("new_message", true);
						newMessageInt.putExtra("user_id", mCurrentUserId);
						newMessageInt.putExtra("userFace",
								UserBean.userface);
						newMessageInt.putExtra("SendName",
								UserBean.nick);
						newMessageInt.putExtra("SendLxt", UserBean.lxt);
						startActivity(newMessageInt);
					}
				});
		v.findViewById(R.id.message_new_message_to_groups_id)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mPopWindow != null && mPopWindow.isShowing()) {
							mPopWindow.dismiss();
							mPopWindow = null;
						}
						SystemControl.gotoGroupChatAct(mContext);
					}
				});
		mPopWindow = new PopupWindow(v, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		mPopWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopWindow.setOutsideTouchable(true);
		mPopWindow.showAsDropDown(mViewHead);
	}

	private PopupWindow mPopWindow = null;
	/**
	 * Filled from the service callback and drained on the main thread by mTimeTask. Only its size
	 * is checked: the messages themselves are not read, and any number of queued messages triggers
	 * one refresh.
	 */
	private List<MessageBean> mRefreshMessage = new ArrayList<MessageBean>();
	private Timer mTimer = new Timer();
	/**
	 * Runs on the Timer's thread, so it posts to MainHandler. The size check, the refresh and the
	 * clear all then happen on the main thread.
	 */
	private TimerTask mTimeTask = new TimerTask() {
		@Override
		public void run() {
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mRefreshMessage.size() > 0) {
						try {
							refrsh();
							mRefreshMessage.clear();
						} catch (Exception ex) {
							mRefreshMessage.clear();
						}
					}
				}
			});
		}
	};
	// 联网
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction()
					.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager manager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (manager != null) {
					NetworkInfo activeInfo = manager.getActiveNetworkInfo();
					if (activeInfo == null) {
					} else {
						NetworkInfo mobileInfo = manager
								.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
						if (mobileInfo != null && mobileInfo.isAvailable()) {
							if (isSendFinish == 0) {
								isSendFinish = 1;
							}
						} else {
							NetworkInfo wifiInfo = manager
									.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
							if (wifiInfo != null && wifiInfo.isAvailable()) {
							}
						}
					}
				}
			}
		}
	};
	// 判断是否发送是否结束
	private int isSendFinish = 0;

	/**
	 * Synchronized so two callers do not resend the same failed batch at once. It loads messages
	 * that failed to send for mLoginId and resends each with the stored lxt; any failure stops the
	 * loop silently.
	 */
	public synchronized void trySendMessage(Context context) {
		isSendFinish = 1;
		DBMessage dbmsg = new DBMessage(context);
		if (dbmsg != null) {
			try {
				List<MessageBean> list = dbmsg.getMessageSendFail(mLoginId);
				if (list != null && list.size() > 0) {
					for (MessageBean item : list) {
						LogUtil.writeLog("sendMessageagain:" + item.toString());
						MsgServiceControl
								.getInstance(mContext.getApplicationContext())
								.sendMessageagain(item, mLoginLxt, 0);
					}
				}
			} catch (Exception ex) {
			}
		}
	}

	private NetWorkChangeReceiver mNetWorkChangeReceiver = new NetWorkChangeReceiver();

	/**
	 * Select-all is on only when every session is checked. For example, 5 of 5 checked turns it on
	 * and 4 of 5 turns it off. An empty list counts 0 and turns it off.
	 */
	public void changeSessionState() {
		int count = getDeleteSessionCount();
		if (mSessionList == null || count == 0
				|| count != mSessionList.size()) {
			mSelectAllView.setChecked(false);
			isChooseAllSession = false;
		} else {
			mSelectAllView.setChecked(true);
			isChooseAllSession = true;
		}
	}

}
