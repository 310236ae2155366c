/*
 * Runs a single chat screen. It shows an existing conversation, which is a user, a group chat
 * (isGroupChat 1) or a group-send list (negative sendId). It can also compose a new message to
 * recipients picked or typed in. onCreate and onNewIntent call getData, which loads the newest ten
 * messages from DBMessage into messageDatalist. MessageDetailAdpter renders that list, picking a
 * row view by sendstate (10 marks a received message) and msgtype. Text goes out through
 * MsgServiceControl in sendMessage, and voice, photos, files and locations return through
 * onActivityResult into sendMediaMessage. Incoming messages reach MessageCallBack, registered in
 * onResume, which filters them to this conversation and appends them on the UI thread.
 */
package com.solrano.message.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.solrano.common.user.UserBean;
import com.solrano.common.utils.CFileUtil;
import com.solrano.common.utils.ImageUtil;
import com.solrano.common.utils.JsonUtil;
import com.solrano.login.LoginAct;
import com.solrano.login.utils.LoginHelper;
import com.solrano.login.utils.UPreference;
import com.solrano.message.adapter.ContactAdpter;
import com.solrano.message.adapter.MessageBaseAdapter;
import com.solrano.message.constants.Constants;
import com.solrano.message.constants.Expressions;
import com.solrano.message.dialog.CommonDialog;
import com.solrano.message.ex.doodle.PaintActivity;
import com.solrano.message.ex.festivalsms.ChosenActivity;
import com.solrano.message.ex.speechrecognize.IatHelper;
import com.solrano.message.frame.service.CLocation;
import com.solrano.message.frame.service.bean.MessageOffline;
import com.solrano.message.frame.service.bean.MessageRelate;
import com.solrano.message.frame.service.bean.MessageTips;
import com.solrano.message.friend.utils.FriendUtils;
import com.solrano.message.friendlib.ado.FriendOtherAdo;
import com.solrano.message.friendlib.data.BlackOperate;
import com.solrano.message.friendlib.pagebean.BasePageBean;
import com.solrano.message.group.BitMapFactory;
import com.solrano.message.lexunframemessageback.DownLoadManger;
import com.solrano.message.lexunframemessageback.DownLoadMediaTask;
import com.solrano.message.lexunframemessageback.MessageAdo;
import com.solrano.message.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.message.lexunframemessageback.bean.BlackUserBean;
import com.solrano.message.lexunframemessageback.bean.DraftBean;
import com.solrano.message.lexunframemessageback.bean.GroupSendBean;
import com.solrano.message.lexunframemessageback.bean.MessageBean;
import com.solrano.message.lexunframemessageback.bean.PushSettingBean;
import com.solrano.message.lexunframemessageback.cache.DBBlackUser;
import com.solrano.message.lexunframemessageback.cache.DBDraft;
import com.solrano.message.lexunframemessageback.cache.DBGroup;
import com.solrano.message.lexunframemessageback.cache.DBGroupSend;
import com.solrano.message.lexunframemessageback.cache.DBMessage;
import com.solrano.message.lexunframemessageback.cache.DBPushSetting;
import com.solrano.message.lexunframemessageback.cache.DBSession;
import com.solrano.message.lexunframeservice.control.MsgServiceControl;
import com.solrano.message.lexunframeservice.control.MsgUICallBack;
import com.solrano.message.lexunframeservice.control.ToastUtil;
import com.solrano.message.mediaplayer.SolranoMediaPlayerManager;
import com.solrano.message.record.SolranoMessageRecorder;
import com.solrano.message.system.SolranoPmsgSystemSetting;
import com.solrano.message.system.SystemControl;
import com.solrano.message.util.BMapUtil;
import com.solrano.message.util.FileUtil;
import com.solrano.message.util.LogUtil;
import com.solrano.message.util.SystemUtil;
import com.solrano.message.view.MessageAttachReceiveItem;
import com.solrano.message.view.MessageAttachSendItem;
import com.solrano.message.view.MessageBaseItem;
import com.solrano.message.view.MessageDetaiItem;
import com.solrano.message.view.MessageFileReceiveItem;
import com.solrano.message.view.MessageFileSendItem;
import com.solrano.message.view.MessageFlowLayout;
import com.solrano.message.view.MessageListItem;
import com.solrano.message.view.MessageListItemSystemFriend;
import com.solrano.message.view.MessageReceiveLocationItem;
import com.solrano.message.view.MessageRecorderReceiveItem;
import com.solrano.message.view.MessageRecorderSendItem;
import com.solrano.message.view.MessageSendLocationItem;
import com.solrano.message.view.MessageVideoReceiveItem;
import com.solrano.message.view.MessageVideoSendItem;
import com.solrano.message.view.MyDialogNoBtn;
import com.solrano.message.view.MyDialogNoBtn.onDismissListen;
import com.solrano.sjgsparts.R;
import com.solrano.socketuploadfile.CSolranoUpLoad;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tencent.mm.ui.MMPullDownView;
import com.tencent.mm.ui.OnListViewBottomListener;
import com.tencent.mm.ui.OnListViewTopListener;
import com.tencent.mm.ui.OnRefreshAdapterDataListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MessageDetailActivity extends MessageBaseActivity implements
		OnClickListener {
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 * CROP_BIG_PICTURE is the gallery pick, which is compressed, not cropped. TAKE_BIG_PICTURE is
	 * the camera and TAKE_MEDIA the video recorder.
	 */
	private static final int CROP_BIG_PICTURE = 4;// 从图库选择图片
	private static final int DOODLE_CODE = 8;// 涂鸦
	private static final int FILE_SELECT_CODE = 6;// 文件选择
	private static final int TAKE_BIG_PICTURE = 2;// 拍照
	private static final int TAKE_MEDIA = 5;// 视频录制
	/**
	 * Display name of the logged-in user, passed to the person page when the user taps their own
	 * avatar in a sent row.
	 */
	private String SendName;
	/**
	 * Recipients chosen in compose mode, kept in the same order as their tag views in mAddView.
	 * delete() relies on that order when it drops the last entry. The friend picker stops adding
	 * at 10.
	 */
	private List<EditBean> mAdddata;
	private Context mContext;
	private View mInputView;
	private String receiveFace;
	private String receiveName;
	/**
	 * The other side of the conversation: a user id, a group id when isGroupChat is 1, or a
	 * negative id naming a stored group-send list in DBGroupSend. Ids from 1 to 9999 hide the send
	 * controls in init_ui.
	 */
	private int sendId;
	private String userFace;
	/**
	 * Id of the logged-in user; getData falls back to 10000 when the intent has no user_id extra.
	 */
	private int userId;
	private View mBackView = null;
	private TextView mTitle = null;
	private View mAddContact = null;
	/**
	 * Flow layout of recipient tags. add() inserts before its last child and delete() treats
	 * flSize-2 as the newest tag, so one non-tag child must always stay at the end.
	 */
	private MessageFlowLayout mAddView = null;
	private View mAddFriendView = null;
	private View mLine = null;
	private View mRecordBtn = null;
	private Button mRecordView = null;
	private View mSendBtn = null;
	private EditText mEditor = null;
	public ListView mMessageListView = null;

	private View mAttachmentView = null;
	private LayoutInflater mLayoutInflater = null;
	private View mAddContactView = null;
	private EditText mContactEditor = null;
	private View mSendControlView = null;
	private View mMessageAddDetaiView = null;
	private View mAdddFaceView = null;
	private View mPickPhotoView = null;
	private View mTakePhotoView = null;
	private View mTakeMediaView = null;
	private View mUploadFileView = null;
	private View mUpLoadLocation = null;
	private View mtuyaView = null;
	private View mAddViceView = null;
	
	private View mVoiceInput = null;
	private View mGifView = null;
	private ViewPager mViewPager = null;
	private View mDotView = null;
	/**
	 * Whether the attachment panel mMessageAddDetaiView is open. Every place that hides the panel
	 * also resets this flag, and the touch and back handlers read it to decide what to close.
	 */
	private boolean isOpenAddMore = false;
	/**
	 * Messages on screen, oldest first. The adapter reads this list directly, so each change must
	 * be followed by notifyDataSetChanged on the UI thread.
	 */
	public List<MessageBean> messageDatalist = new ArrayList<MessageBean>();
	public MessageDetailAdpter mMessageDetailAdpter = null;

	private DisplayImageOptions options = null;
	/**
	 * Registered with MsgServiceControl in onResume and removed in onDestroy, so pushed messages
	 * reach this screen only while it exists.
	 */
	public MessageCallBack mMessageCallBack = new MessageCallBack();// 新增消息回调
	/**
	 * Login key passed with outgoing messages and added, URL-encoded, to the history page query.
	 */
	private String mLxt = null;// 登录密钥
	private View mEditContactView = null;// 编辑联系人视图
	private TextView mEditTips = null;
	private View meditTipsPanel = null;
	private ImageButton mLookMoreContact = null;// 查看群聊信息按钮
	private ImageButton mMessageProcessMore = null;// 处理消息更多按钮
	private View mHeadView = null;// 头部视图
	private GridView mFaceView = null;
	/**
	 * Regex character class for splitting typed recipient ids. It splits on an ASCII comma, a
	 * semicolon, a full-width comma or a period, so "12345;23456" yields two ids.
	 */
	public final String mSeparator = "[,;，.]";// 分隔符
	/**
	 * Compose mode. sendMessage and sendMediaMessage clear it after the first send, switching the
	 * screen to the conversation that send created.
	 */
	private boolean isCreateNewMessage = false;// 发送是否是新消息
	private boolean isShowReord = false; // 是否显示录音界面
	/**
	 * Two-step delete for recipient tags: the first DEL in an empty contact editor paints the last
	 * tag red, and the second removes it.
	 */
	boolean delMode = false;// 删除表示
	public boolean isOnPause = false;// 是否暂停
	boolean isRecording = false;// 是否正在录音
	/**
	 * Whether releasing the record button sends the clip. It is set on ACTION_DOWN, cleared while
	 * the finger is over the record dialog, and reset by sendRecordMessage.
	 */
	boolean isSend = false; // 是否发送录音
	private Dialog mDialog = null;
	/**
	 * Path of the file behind the current attachment. It is set before the camera, gallery or
	 * recorder is launched, then read or replaced in onActivityResult.
	 */
	private String tmpSavePath = null;
	private String fileName = null;
	private Uri imageUri = null;
	/**
	 * Page count reported by PagerAdpter.getCount. It has to match the two control views the
	 * adapter inflates, or instantiateItem would index past mContrlView.
	 */
	public final int Cotrol_Size = 2; // 控制版版数量
	private int isGroupChat = 0;// 标记聊天类型

	// 长按操作
	public final int MENU_COPY = 0;
	/**
	 * Long-press menu ids; showEditDialog builds its own copy and delete buttons instead.
	 */
	public final int MENU_DELETE = 1;

	/**
	 * Size limits passed to BMapUtil.compressImageFromFile for camera photos before they are sent.
	 */
	private final int max_upload_size = 500;// 上传图片压缩大小阀值
	private final int max_img_single_size = 2000;// 上传图片压缩最大尺寸

	/** The listView data strings. 随即数生成模拟数据 */
	private List<String> listViewDataStrings = new ArrayList<String>();
	/** The random. 闲聊暂时模拟使用 */
	private Random mRandom = new Random();
	/**
	 * Popup listing the members of a group-send list; showPopMenu dismisses any open one before
	 * creating another.
	 */
	private PopupWindow mPw = null;

	/**
	 * One-shot guard that ends a voice recording after 60 seconds; stopTimer cancels it on
	 * release.
	 */
	private Timer mTimer = null;// 定时器
	private PagerAdpter mPagerAdpter = null; 
	/**
	 * Index of the page shown in the attachment pager, kept by onPageSelected and read by
	 * updateDot.
	 */
	private int mCurrentControlPage = 0;// 默认显示第一控制板视图
	
	/**
	 * Tells the pull-down view the list is at its top when the child at the first visible position
	 * exists and its top edge is 0.
	 */
	private OnListViewTopListener mOnListViewTopListener = new OnListViewTopListener(){
		@Override
		public boolean getIsListViewToTop() {
			View topListView = mMessageListView.getChildAt(mMessageListView
					.getFirstVisiblePosition());
			// A missing child returns false, so the pull-down view does not treat a half-laid-out
			// list as being at the top.
			if (topListView != null&& topListView.getTop() == 0) {
				return true;
			}else{
				return false;
			}
		}};
	
	/**
	 * Reports the list at the bottom only when the last child's bottom fits inside the list height
	 * and the last visible position is the adapter's last item.
	 */
	private OnListViewBottomListener mOnListViewBottomListener = new OnListViewBottomListener(){
		@Override
		public boolean getIsListViewToBottom() {
			boolean isListToBottom = false;
			// Any exception, such as the null child of an empty list, leaves the result false.
			try {
				if (mMessageListView != null&& mMessageListView.getChildAt(mMessageListView.getChildCount()- 1).getBottom() <= mMessageListView.getHeight()) {
					isListToBottom = true;
					// 判断ListView是否已经至少滑动到最底部的Item
					if (mMessageListView.getLastVisiblePosition() == mMessageListView.getAdapter().getCount() - 1) {
						isListToBottom = true;
					} else {
						isListToBottom = false;
					}
				}
			} catch (Exception e) {
			}
			return isListToBottom;
		}};
	
	/**
	 * Runs on a pull-down. addData prepends ten strings to listViewDataStrings, and GetDataTask
	 * then loads up to ten messages older than the first one shown.
	 */
	private OnRefreshAdapterDataListener mOnRefreshAdapterDataListener = new OnRefreshAdapterDataListener(){

		@Override
		public void refreshData() {
			// 下拉刷新 向listViewDataStrings添加数据 随即数生成模拟数据
			addData();
			// 填全部充完ListView后 执行一部获取剩余数据
			new GetDataTask().execute();
		}};
		
	//ListView触摸监听
	private OnTouchListener mOnTouchListener = new OnTouchListener(){
		
		// Touching the message list hides the soft keyboard and closes the face grid, or the
		// attachment panel if the grid is already hidden.
		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			hideInputMethod();
			if (mFaceView.getVisibility() == View.VISIBLE) {
				mFaceView.setVisibility(View.GONE);
			}else if(isOpenAddMore){
				mMessageAddDetaiView.setVisibility(View.GONE);
				isOpenAddMore = false;
			}
			// Returning false lets the list handle the touch, so scrolling still works.
			return false;
		}};
		
	/**
	 * When scrolling stops with the top child at offset 0, the pull-down view is asked to start
	 * its top scroll.
	 */
	private OnScrollListener mOnScrollListener = new OnScrollListener(){
		
		@Override
		public void onScrollStateChanged(AbsListView view,
				int scrollState) {
			// ListView停止滚动时
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				View topView = mMessageListView.getChildAt(mMessageListView.getFirstVisiblePosition());
				if (topView != null&& topView.getTop() == 0) {
					mmPullDownView.startTopScroll();
				}
			}
		}

		@Override
		public void onScroll(AbsListView view,int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Keeps top auto-refresh closed while the list has fewer than 1000 rows and opens it
			// above that.
			if (mmPullDownView != null) {
				if (mMessageListView.getCount() < 1000) {
					mmPullDownView.setIsCloseTopAllowRefersh(false);
				} else {
					mmPullDownView.setIsCloseTopAllowRefersh(true);
				}
			}
			
		}};
		
	public MessageDetailActivity() {
		
	}

	/**
	 * 功能描述：读取Intent参数并加载消息 输入参数：Intent 返回类型：无
	 */
	public void getData(Intent data) {
		// Called from onCreate and onNewIntent. In compose mode only the shared extras are read.
		// For an existing conversation it also clears the unread session, sends a read receipt and
		// loads the newest ten messages.
		if (data != null) {
			isCreateNewMessage = data.getBooleanExtra("new_message", false);
			// Defaults to 10000 when the caller omits user_id.
			userId = data.getIntExtra("user_id", 10000);
			mLxt = data.getStringExtra("SendLxt");
			SendName = data.getStringExtra("SendName");
			userFace = data.getStringExtra("userFace");
			isGroupChat = data.getIntExtra("isGroupChat", 0);
			// On the first call from onCreate the views do not exist yet, so updateTitle's null
			// checks skip them; init_ui calls updateTitle again once the views are found.
			if (!isCreateNewMessage) {
				sendId = data.getIntExtra("send_id", -1);
				receiveFace = data.getStringExtra("receiveFace");
				receiveName = data.getStringExtra("receiveName");
				if (mLxt == null) {
					mLxt = "";
				}
				if (receiveName == null) {
					receiveName = "";
				}
				updateTitle();

				// 处理清除会话
				try {
					// clearSession returns how many unread entries it cleared. Only a positive
					// count triggers the read receipt, and group chats never send one.
					DBSession dbsession = new DBSession(mContext);
					int ret = dbsession.clearSession(userId, sendId,
							isGroupChat);
					// 如果清除了离线消息，发送消息读取状态
					if (ret > 0) {
						if (isGroupChat != 1) {
							MsgServiceControl.getInstance(
									mContext.getApplicationContext()).sendRead(
									userId, sendId);
						}
					}

					DBMessage dbMessage = new DBMessage(mContext);
					// A starting rid of 0 fetches the newest page. GetDataTask passes the oldest
					// rid already shown to page backwards.
					List<MessageBean> messagedata = dbMessage.getList(userId,
							sendId, 0, 10,
							isGroupChat);
					if (messagedata != null) {
						messageDatalist.clear();
						messageDatalist.addAll(messagedata);
						// 如果网络可用就重新开启下载未下载完的附件
						if (SystemUtil.isNetworkAvilable(mContext)) {
							for (MessageBean msgItem : messageDatalist) {
								updateUpLoadState(msgItem);
								// Applies to received attachments except video (4) and file (10)
								// types. keep3 carries the transfer state, and a missing or
								// non-numeric value counts as -1, meaning ready to download.
								if (msgItem.sendstate == 10
										&& msgItem.msgtype > 1
										&& msgItem.msgtype != 4
										&& msgItem.msgtype != 10) {
									int state = -1;
									try {
										state = Integer.parseInt(msgItem.keep3);
									} catch (Exception e) {
										state = -1;
									}
									// 可下载状态
									if (state == -1) {
										String apppackagename = mContext
												.getPackageName();
										int isatuoimgt = SolranoPmsgSystemSetting
												.isAtuoimg(mContext,
														apppackagename);
										// 非wlan状态，设置为不自动下载附件信息 不加入下载队列
										if (msgItem.msgtype != 3
												|| isatuoimgt != 1
												|| SystemUtil
														.iswife(mContext)) {
											// 加入下载队列
											DownLoadManger
													.getInstance(mContext)
													.addDownLoadTask(
															new DownLoadMediaTask(
																	mContext,
																	msgItem));
										}
									}

								}
								// Passing true lets updateDownLoadState requeue an item still
								// marked as downloading (keep3 "1") whose task is no longer in the
								// manager.
								updateDownLoadState(msgItem, true);
							}
						} else {
							for (MessageBean msgItem : messageDatalist) {
								updateUpLoadState(msgItem);
								updateDownLoadState(msgItem, false);
							}
						}

						// The adapter is still null during the onCreate call, because initlistview
						// runs later in init_ui.
						if (mMessageDetailAdpter != null) {
							mMessageDetailAdpter.notifyDataSetChanged();
						}
						listViewToBottom();
					}
				} catch (Exception e) {

				}
			}
		}
	}

	/***
	 * 
	 * 功能描述：发送方未上传完附件时，对Log进行二次处理 输入参数：MessageBean 返回类型：无
	 */
	public void updateUpLoadState(MessageBean item) {
		// Only sent attachments (sendstate not 10, msgtype above 1) are touched. A keep3 of "1"
		// (uploading) while the uploader is idle becomes keep3 "3" with keep2 "0", and the row is
		// saved. A non-numeric keep3 throws and is logged.
		if (item.sendstate != 10 && item.msgtype > 1) {
			try {
				if (Integer.parseInt(item.keep3) == 1
						&& !CSolranoUpLoad.isRunning()) {
					item.keep3 = "3";
					item.keep2 = "0";
				}
				DBMessage dbMessage = new DBMessage(mContext);
				dbMessage.updateMsgUpLoadState(item);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}


	/****
	 * 
	 * 功能描述：接收方未下载完毕，对Log进行二次处理 待规范
	 * 
	 */
	public void updateDownLoadState(MessageBean item, boolean isReDownload) {
		// Only received attachments still marked keep3 "1" are touched. If isReDownload is true
		// and no task exists for the rid, the download is queued. Otherwise the state is rewritten
		// and saved.
		if (item != null && item.sendstate == 10 && item.msgtype > 1) {
			try {
				if (Integer.parseInt(item.keep3) == 1) {
					if (!DownLoadManger.getInstance(mContext).isExistTask(
							item.rid.intValue())
							&& isReDownload) {
						DownLoadManger.getInstance(mContext).addDownLoadTask(
								new DownLoadMediaTask(mContext, item));
					} else {
						DBMessage dbMessage = new DBMessage(mContext);
						// Video and file messages end as "3". Other types end as "-1", which
						// getData treats as downloadable on the next online load. For example, an
						// image with isReDownload false becomes "-1".
						if (item.msgtype == 10 || item.msgtype == 4) {
							item.keep3 = "3";
						} else {
							item.keep3 = "-1";
						}

						dbMessage.updateMsgUpLoadState(item);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 功能描述：设置标题 输入参数：无 返回类型：无
	 */
	public void updateTitle() {
		// Compose mode shows the new-message title and hides the list and both header buttons
		// until the first send clears isCreateNewMessage.
		if (isCreateNewMessage) {
			mTitle.setText(R.string.message_write_new_message);
			mMessageListView.setVisibility(View.GONE);
			if (mLookMoreContact != null) {
				mLookMoreContact.setVisibility(View.GONE);
			}
			if (mMessageProcessMore != null) {
				mMessageProcessMore.setVisibility(View.GONE);
			}
		} else {
			if (mAttachmentView != null) {
				mAttachmentView.setEnabled(true);
			}
			if (mRecordBtn != null) {
				mRecordBtn.setEnabled(true);
			}
			if (mAddContactView != null) {
				mAddContactView.setVisibility(View.GONE);
			}
			if (mLine != null) {
				mLine.setVisibility(View.GONE);
			}
			if (mContactEditor != null) {
				mContactEditor.setVisibility(View.GONE);
			}
			// Builds the title. A named one-to-one chat with a positive id shows the name and id,
			// so "abc" with sendId 12345 gives "abc(12345)". A group chat shows the name alone,
			// and an empty name falls back to the bare id.
			if (receiveName != null && receiveName.length() > 0
					&& mTitle != null) {
				if (sendId > 0 && isGroupChat != 1) {
					mTitle.setText(receiveName + "(" + sendId + ")");
				} else {
					mTitle.setText(receiveName);
				}
			} else {
				if (mTitle != null) {
					mTitle.setText("" + sendId);
				}
			}
			if (mMessageListView != null) {
				mMessageListView.setVisibility(View.VISIBLE);
			}

			// A negative sendId with a stored group-send list shows the member button, hides the
			// more menu, and returns before the group-chat check.
			if (sendId < 0) {
				DBGroupSend ds = new DBGroupSend(mContext);
				List<GroupSendBean> listBen = ds.getList(sendId);
				if (listBen != null) {
					if (mLookMoreContact != null) {
						mLookMoreContact.setVisibility(View.VISIBLE);
					}
					if (mMessageProcessMore != null) {
						mMessageProcessMore.setVisibility(View.GONE);
					}
					return;
				}
			}

			// Group chats get the member button. One-to-one chats get the more-actions menu
			// instead.
			if (isGroupChat == 1) {
				if (mLookMoreContact != null) {
					mLookMoreContact.setVisibility(View.VISIBLE);
				}
				if (mMessageProcessMore != null) {
					mMessageProcessMore.setVisibility(View.GONE);
				}
			} else {
				if (mLookMoreContact != null) {
					mLookMoreContact.setVisibility(View.GONE);
				}
				if (mMessageProcessMore != null) {
					mMessageProcessMore.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Tears down what onCreate and onResume set up: playback, the clear-group receiver, the
		// bitmap cache, the shared activity reference and the service callback. Status
		// notifications are turned back on.
		super.onDestroy();
		SolranoMediaPlayerManager.getInstance().stop();
		unregisterClearGroupMessageReceiver();
		BitMapFactory.getInstance().relese();
		mMessageDetailActivity = null;
		MsgServiceControl.getInstance(getApplicationContext())
				.setMsgServiceCallbackEmpty(mMessageCallBack);// 清空回调
		MsgServiceControl.getInstance(mContext.getApplicationContext())
				.setIsShowNotifyOnStatus(true);
	}

	@Override
	protected void onPause() {
		// Re-enables status notifications so messages arriving while this screen is hidden still
		// notify; isOnPause records the paused state.
		super.onPause();
		isOnPause = true;
		MsgServiceControl.getInstance(mContext.getApplicationContext())
				.setIsShowNotifyOnStatus(true);
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Re-registers the callback each time the screen returns, because onDestroy is the only
		// place it is removed.
		MsgServiceControl.getInstance(mContext.getApplicationContext())
				.confirmRegistCallBack();
		MsgServiceControl.getInstance(getApplicationContext())
				.setMsgServiceCallback(mMessageCallBack);
		isOnPause = false;

		// Dismisses a record dialog left open if the screen was paused mid-recording.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}

		// isNeedRefresh is set by MessageClearGroupChatReceiver. A group the user has left closes
		// the screen; otherwise the list is reloaded.
		if (isNeedRefresh) {
			if (isGroupChat == 1) {
				DBGroup dbg = new DBGroup(mContext);
				if (!dbg.userInGroup(userId, sendId)) {
					isNeedRefresh = false;
					finish();
					return;
				}
			}
			refresh();
			isNeedRefresh = false;
		}
	}

	/**
	 * 功能描述：删除 输入参数：无 返回类型：无
	 */
	public void delete() {
		// Acts only when the contact editor has focus and is empty and at least one tag precedes
		// the trailing child. Used with delMode it gives the two-press removal of the newest tag.
		int flSize = mAddView.getChildCount();
		String content = mContactEditor.getText().toString();
		if (mContactEditor.hasFocus() && flSize > 1 && "".equals(content)) {
			if (delMode) {
				delMode = false;
				mAddView.removeViewAt(flSize - 2);
				// Drops the newest recipient, assuming mAdddata and the tags were appended in the
				// same order.
				if (mAdddata.size() > 0) {
					mAdddata.remove(mAdddata.size() - 1);
				}
			} else {
				View v = mAddView.getChildAt(flSize - 2);
				v.setBackgroundColor(Color.parseColor("#ff0000"));
				delMode = true;

			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// DEL is routed to delete() and still passed on, so normal key handling continues.
		switch (keyCode) {

		case KeyEvent.KEYCODE_DEL:
			delete();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 功能描述：删除联系人 输入参数：View 返回类型：无
	 */
	public void delete(View v) {
		// Runs when a tag is tapped. It finds the recipient whose tag is that view, removes it
		// from mAdddata and always removes the view. If several beans share the view, the last
		// match wins.
		EditBean removeItem = null;
		for (EditBean b : mAdddata) {
			if (v.equals(b.view)) {
				removeItem = b;
			}
		}
		if (removeItem != null) {
			mAdddata.remove(removeItem);
		}
		mAddView.removeView(v);
	}

	/**
	 * 功能描述：判断联系人是否已添加 输入参数：friendId 返回类型：boolean
	 */
	public boolean isExistFriend(int friendId) {
		// Duplicate guard for add(); it matches on user id only.
		boolean z = false;
		for (EditBean item : mAdddata) {
			if (item.userId == friendId) {
				z = true;
				return z;
			}
		}
		return z;
	}

	/**
	 * 功能描述：添加记录 输入参数：String Name 返回类型：无
	 */
	public void add(String name, int userId, String userFace) {
		// Ignores a user already in the list. Otherwise it creates a tag showing the name or, if
		// the name is empty, the id, and inserts it before the trailing child of mAddView.
		if (!isExistFriend(userId)) {
			int n = this.mAddView.getChildCount();
			Editable ea = new Editable(mContext);
			if (name != null && !TextUtils.isEmpty(name)) {
				ea.title.setText(name);
			} else {
				ea.title.setText("" + userId);
			}
			// Tapping a tag removes that recipient through delete(View).
			ea.title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					delete(v);
				}
			});
			mAdddata.add(new EditBean(name, userId, userFace, ea.title));
			this.mAddView.addView(ea.title, n - 1);
			if (mAttachmentView != null) {
				mAttachmentView.setEnabled(true);
			}
			if (mRecordBtn != null) {
				mRecordBtn.setEnabled(true);
			}
		}

	}

	/**
	 * 功能描述：设置标题 输入参数：title 返回类型：无
	 */
	public void setTitle(String title) {
		// Ignores null titles and calls before the title view exists.
		if (title != null && mTitle != null) {
			mTitle.setText(title);
		}

	}

	/**
	 * Fills the popup list with each group-send member's nick, or the member's id when the nick is
	 * empty.
	 */
	public void init_pop_view(View menuView) {
		if (menuView != null) {
			ListView list = (ListView) menuView
					.findViewById(R.id.message_listView_id);
			List<String> listData = new ArrayList<String>();
			DBGroupSend ds = new DBGroupSend(mContext);
			List<GroupSendBean> listBen = ds.getList(sendId);
			if (listBen != null) {
				for (GroupSendBean item : listBen) {
					if (!TextUtils.isEmpty(item.nick)) {
						listData.add(item.nick);
					} else {
						listData.add("" + item.userid);
					}
				}
			}
			ContactAdpter adpter = new ContactAdpter(mContext, listData);
			list.setAdapter(adpter);
		}
	}

	/**
	 * Keeps at most one popup open, shown full width just below the header.
	 */
	public void showPopMenu() {
		if (mPw != null && mPw.isShowing()) {
			mPw.dismiss();
			mPw = null;
		}
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View menuView = mLayoutInflater.inflate(
				R.layout.solrano_pmsg_pop_menu_main, null);
		init_pop_view(menuView);
		mPw = new PopupWindow(menuView, android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPw.setBackgroundDrawable(new ColorDrawable(0xffffffff));
		mPw.setOutsideTouchable(false);
		mPw.showAsDropDown(mHeadView);
		mPw.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				
			}
		});
		mPw.update();
	}

	/**
	 * 功能描述：加载提示信息 输入参数：无 返回类型：无
	 */
	public void loadTips() {
		// Joins recipient names (or ids) with commas, drops the trailing comma and appends the
		// count. For two recipients a and b this gives "a,b" plus the count suffix; with no
		// recipients the string is empty and the panel hides.
		String tipsContent = "";
		for (EditBean b : mAdddata) {
			if (!TextUtils.isEmpty(b.name)) {
				tipsContent = tipsContent + b.name + ",";
			} else {
				tipsContent = tipsContent + b.userId + ",";
			}
		}
		if (tipsContent.length() > 1) {
			tipsContent = tipsContent
					.substring(0, tipsContent.length() - 1);
			mEditTips.setText(tipsContent + "（共" + mAdddata.size() + "人）");
			meditTipsPanel.setVisibility(View.VISIBLE);
		} else {
			meditTipsPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * Linear search by rid; returns null when the message is not on screen.
	 */
	public MessageBean getMessageBeanByRid(int rid) {
		if (messageDatalist != null) {
			for (MessageBean item : messageDatalist) {
				if (item.rid.longValue() == rid) {
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * 添加全部表情
	 */
	public void addexpression() {
		// Sets up a seven-column grid of the first 27 expression images, hidden until the face
		// button opens it.
		mFaceView.setVisibility(View.GONE);
		mFaceView.setNumColumns(7);
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 27; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", Expressions.expressionImgs[i]);
			listItems.add(listItem);
		}

		SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItems,
				R.layout.solrano_pmsg_message_expression, new String[] { "image" },
				new int[] { R.id.image });
		mFaceView.setAdapter(simpleAdapter);
	}

	/**
	 * 向输入框模拟按下按键
	 * 
	 * @param keyCode
	 */
	private void keyPressed(int keyCode) {
		// Sends a synthetic key-down to the editor, which the face grid uses to delete one
		// character.
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
		mEditor.onKeyDown(keyCode, event);
	}

	/**
	 * 功能描述：表情初始化 输入参数：无 返回类型：无
	 */
	public void init_faceView() {
		// Looks up the face grid and wires it. The wiring below needs mPagerAdpter, which init_ui
		// builds before calling this method.
		mFaceView = (GridView) findViewById(R.id.message_face_view);
		addexpression();
		mFaceView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The last expression slot acts as backspace rather than inserting an image.
				if (position == Expressions.expressionImgNames.length - 1) {
					keyPressed(KeyEvent.KEYCODE_DEL);
				} else {
					if (position < Expressions.expressionImgNames.length) {
						int l = mEditor.length();
						int len = Expressions.expressionImgNames[position]
								.length();
						int maxLen = getResources().getInteger(
								R.integer.message_max_input_num);
						// Rejects an expression whose text code would exceed the input limit. For
						// example, a limit of 140, 138 characters typed and a four-character code
						// gives 142, so a toast is shown instead.
						if ((l + len) > maxLen) {
							String text = String.format(
									getString(R.string.message_reach_max_input),
									maxLen);
							Toast.makeText(mContext, text, Toast.LENGTH_SHORT)
									.show();
						} else {
							int start = mEditor.getSelectionStart();
							Bitmap bitmap = BitmapFactory.decodeResource(
									getResources(),
									Expressions.expressionImgs[position
											% Expressions.expressionImgNames.length]);
							ImageSpan imageSpan = new ImageSpan(mContext,
									bitmap);
							// Draws the image 20 pixels higher than its natural bounds to align it
							// with the text line.
							int pos = 20;
							Drawable drawable = imageSpan.getDrawable();
							if (drawable != null) {
								drawable.setBounds(0, -pos,
										drawable.getIntrinsicWidth(),
										drawable.getIntrinsicHeight() - pos);// 调整表情图片位置
							}
							// The editor stores the expression's text code; the ImageSpan only
							// draws the image over exactly those characters, so the sent text
							// carries the code.
							SpannableString spannableString = new SpannableString(
									Expressions.expressionImgNames[position]);
							spannableString.setSpan(
									imageSpan,
									0,
									Expressions.expressionImgNames[position]
											.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

							android.text.Editable editable = mEditor.getText();
							editable.insert(start, spannableString);
							// Moves the cursor past the inserted code.
							mEditor.setSelection(Expressions.expressionImgNames[position]
									.length() + start);
						}
					}
				}
			}
		});

		// Page 0 of the pager holds the photo, camera, video, file, location, doodle, template and
		// face buttons. Page 1, wired only when two pages exist, holds voice input and GIF.
		if (mPagerAdpter != null && mPagerAdpter.mContrlView != null && mPagerAdpter.mContrlView.size() > 0) {
			mPickPhotoView = mPagerAdpter.mContrlView.get(0).findViewById(R.id.message_pick_photo);
			mPickPhotoView.setOnClickListener(this);
			mTakePhotoView = mPagerAdpter.mContrlView.get(0).findViewById(R.id.message_take_photo);
			mTakePhotoView.setOnClickListener(this);
			mTakeMediaView = mPagerAdpter.mContrlView.get(0).findViewById(R.id.message_take_video);
			mTakeMediaView.setOnClickListener(this);
			mUploadFileView = mPagerAdpter.mContrlView.get(0).findViewById(R.id.message_upload_file);
			mUploadFileView.setOnClickListener(this);
			mUpLoadLocation = mPagerAdpter.mContrlView.get(0).findViewById(R.id.message_upload_map);
			mUpLoadLocation.setOnClickListener(this);
			mtuyaView = mPagerAdpter.mContrlView.get(0).findViewById(R.id.message_doodle_id);
			mtuyaView.setOnClickListener(this);
			mAddViceView = mPagerAdpter.mContrlView.get(0).findViewById(R.id.message_festival_id);
			mAddViceView.setOnClickListener(this);
             if(mPagerAdpter.mContrlView.size() == 2){
            	 mVoiceInput = mPagerAdpter.mContrlView.get(1).findViewById(R.id.message_voice_input_id);
     			mVoiceInput.setOnClickListener(this);
     			mGifView = mPagerAdpter.mContrlView.get(1).findViewById(R.id.message_gif_id);
     			mGifView.setOnClickListener(this);
             }
			mAdddFaceView = mPagerAdpter.mContrlView.get(0).findViewById(R.id.message_add_face);
			// Opening the face grid closes the attachment panel, so only one of them shows at a
			// time.
			mAdddFaceView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mFaceView.setVisibility(View.VISIBLE);
					mMessageAddDetaiView.setVisibility(View.GONE);
					isOpenAddMore = false;
				}
			});
		}

	}

	/**
	 * Replaces any running timer. The first tick, 60 seconds after pressing, stops the timer and
	 * sends the clip with a length of 60000 on the UI thread.
	 */
	public void startTimer() {
		stopTimer();
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						stopTimer();
						sendRecordMessage(60000L);
					}
				});
			}
		}, 60000L,
				60000L);

	}

	/**
	 * Safe to call repeatedly; it cancels and forgets the timer.
	 */
	public void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	/**
	 * timeSec 0 means the finger was released, so the recorder's measured length is used; a
	 * non-zero value comes from the 60-second timer. Clips under 1000 ms or with zero bytes are
	 * not sent, and their file is deleted.
	 */
	public void sendRecordMessage(long timeSec) {
		mRecordView.setBackgroundResource(R.drawable.leuxun_pmsg_message_normal_btn_drawable);
		mRecordView.setTextColor(mContext.getResources().getColorStateList(
				R.color.leuxun_pmsg_message_username_color));
		SolranoMessageRecorder.getInstance(mContext).stopRecord();
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
		long lRcordTime = SolranoMessageRecorder.getInstance(mContext)
				.getRecorderTime();
		// Clears isSend so the clip is deleted instead of sent.
		if (lRcordTime < 1000) {
			Toast.makeText(mContext,
					mContext.getString(R.string.message_record_too_short_label),
					Toast.LENGTH_SHORT).show();
			isSend = false;
		}
		int recodeSize = (int) SolranoMessageRecorder.getInstance(mContext)
				.getRecorderSize();
		if (recodeSize == 0) {
			Toast.makeText(mContext,
					mContext.getString(R.string.message_record_failure_label),
					Toast.LENGTH_SHORT).show();
			isSend = false;
		}
		if (isSend) {
			isSend = false;
			// Both branches send a voice message (msgtype 2) with the recorder's size and path and
			// then reset the recorder; only the reported length differs.
			if (timeSec == 0) {
				sendMediaMessage("", (int) SolranoMessageRecorder.getInstance(
						mContext).getRecorderSize(),
						SolranoMessageRecorder.getInstance(mContext)
								.getLocalPath(), 0, 0, lRcordTime,
						2);
				SolranoMessageRecorder.getInstance(mContext).reset();
			} else {
				sendMediaMessage("", (int) SolranoMessageRecorder.getInstance(
						mContext).getRecorderSize(),
						SolranoMessageRecorder.getInstance(mContext)
								.getLocalPath(), 0, 0, timeSec,
						2);
				SolranoMessageRecorder.getInstance(mContext).reset();
			}
		} else {
			SolranoMessageRecorder.getInstance(mContext).delete();
		}
	}

	/**
	 * 功能描述：获取SD卡剩余空间 输入参数：无 返回类型：long 单位M
	 */
	public long getSDFreeSize() {
		// 取得SD卡文件路径
		File path = Environment.getExternalStorageDirectory();
		// Multiplies free blocks by block size and converts to whole megabytes. For example, 1000
		// blocks of 4096 bytes are 4,096,000 bytes, which gives 3 after two integer divisions by
		// 1024.
		StatFs sf = new StatFs(path.getPath());
		// 获取单个数据块的大小(Byte)
		long blockSize = sf.getBlockSize();
		// 空闲的数据块的数量
		long freeBlocks = sf.getAvailableBlocks();
		// 返回SD卡空闲大小
		return (freeBlocks * blockSize) / 1024 / 1024; // 单位MB
	}

	/**
	 * Highlights the first dot on page 0 and the second dot on any other page.
	 */
	public void updateDot() {
		if (mDotView != null) {
			if (mCurrentControlPage == 0) {
				ImageView checkedView = (ImageView) mDotView
						.findViewById(R.id.doodle_swatches_checked);
				checkedView.setImageResource(R.drawable.doodle_scroll_circle_foc);
				ImageView normalView = (ImageView) mDotView
						.findViewById(R.id.doodle_swatches_normal);
				normalView.setImageResource(R.drawable.doodle_scroll_circle_nor);
			} else {
				ImageView checkedView = (ImageView) mDotView
						.findViewById(R.id.doodle_swatches_checked);
				checkedView.setImageResource(R.drawable.doodle_scroll_circle_nor);
				ImageView normalView = (ImageView) mDotView
						.findViewById(R.id.doodle_swatches_normal);
				normalView.setImageResource(R.drawable.doodle_scroll_circle_foc);
			}

		}
	};

	/**
	 * Prepends ten random strings to listViewDataStrings and returns 10.
	 */
	private int addData() {
		int size = 10;
		for (int i = 0; i < size; i++) {
			int first = mRandom.nextInt(1000);
			int second = mRandom.nextInt(1000);
			listViewDataStrings.add(0, "程序员茶馆：" + first + second);
		}
		return size;
	}

	/** The base adapter. */
	private BaseAdapter mBaseAdapter;
	/**
	 * The mPullDownView listview布局 包含listview 刷新提示布局 context for this app.
	 */
	private MMPullDownView mmPullDownView;
	/** The header view. */
	private View listViewHeadView;

	/**
	 * Wires the chat list and its pull-down container. The header must be added before setAdapter,
	 * the list is scrolled to the end once it has laid out, and long-press menus are registered.
	 */
	public void initlistview() {
		// 先将所有数据填充到List中
		addData();

		mBaseAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, listViewDataStrings);

		// 添加头部视图一定要在setAdapter前面，否则无效
		mMessageListView = (ListView) findViewById(R.id.chatting_history_lv);
		listViewHeadView = getLayoutInflater().inflate(
				R.layout.chatting_list_header, null);
		// The header occupies position 0, which is why GetDataTask offsets its selection by one.
		mMessageListView.addHeaderView(listViewHeadView);
		mMessageDetailAdpter = new MessageDetailAdpter(mContext);
		mMessageListView.setAdapter(mMessageDetailAdpter);

		mMessageListView.setOnScrollListener(mOnScrollListener);
		// 滚动到最新一行
		mMessageListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
		// touch的时候收起键盘
		mMessageListView.setOnTouchListener(mOnTouchListener);
		mMessageListView.setKeepScreenOn(true);
		// 滑动到最后一行
		mMessageListView.post(new Runnable() {
			@Override
			public void run() {
				listViewToBottom();
			}
		});

		// 触发长按弹出菜单
		registerForContextMenu(this.mMessageListView);

		// 下拉刷新view
		mmPullDownView = (MMPullDownView) findViewById(R.id.chatting_pull_down_view);
		// Top auto-refresh starts closed; mOnScrollListener opens it once the list reaches 1000
		// rows.
		mmPullDownView.setTopViewInitialize(true);
		// 关闭顶部自动刷新方式
		mmPullDownView.setIsCloseTopAllowRefersh(false);
		mmPullDownView.setHasbottomViewWithoutscroll(false);
		// 设置刷新数据监听器
		mmPullDownView.setOnRefreshAdapterDataListener(mOnRefreshAdapterDataListener);
		// 在有顶部可以下拉时,监听顶部ListView的位置状态
		mmPullDownView.setOnListViewTopListener(mOnListViewTopListener);
		//在有底部可以下拉时,监听底部ListView的位置状态
		mmPullDownView.setOnListViewBottomListener(mOnListViewBottomListener);
	}

	@SuppressWarnings("deprecation")
	public void init_ui() {
		// The pager has to be created first, because init_faceView reads its control views.
		mViewPager = (ViewPager) findViewById(R.id.viewpagerLayout);
		mDotView = findViewById(R.id.doodleColorLayout);
		mPagerAdpter = new PagerAdpter();
		mViewPager.setAdapter(mPagerAdpter);
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mCurrentControlPage = position;
				updateDot();
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		mBackView = findViewById(R.id.message_back_id);
		mBackView.setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.message_title_id);
		mAddContact = findViewById(R.id.message_btn_add_contact_id);
		mAddContact.setOnClickListener(this);
		mAddView = (MessageFlowLayout) findViewById(R.id.message_add_contact_id);
		mAddFriendView = findViewById(R.id.message_add_friend_view_id);
		mLine = findViewById(R.id.message_detail_line);
		init_faceView();
		mRecordBtn = findViewById(R.id.message_btn_record_id);
		mRecordBtn.setOnClickListener(this);
		mRecordBtn.setEnabled(true);
		mInputView = findViewById(R.id.message_input_view_id);
		mRecordView = (Button) findViewById(R.id.message_record_press_id);
		mRecordView.setOnClickListener(this);
		// Press-and-hold recording. ACTION_DOWN starts recording, the 60-second timer and the
		// dialog. ACTION_UP sends with length 0, and ACTION_MOVE switches between send and cancel.
		mRecordView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				System.out.println("setOnTouchListener ............");
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					
					// Without record permission a toast is shown, and later UP and MOVE events do
					// nothing.
					if(SolranoMessageRecorder.getInstance(mContext).iscanrecord()){
						if (!isRecording) {
							mRecordView.setBackgroundResource(R.drawable.messager_ico58_inputbtnlvover);
							mRecordView.setTextColor(mContext.getResources().getColor(R.color.message_white_color));
							SolranoMessageRecorder.getInstance(mContext)
									.startRecord();
							startTimer();
							mDialog = CommonDialog.showSystemDialog(mContext);
							isSend = true;
						}

					}else{
						Toast.makeText(mContext, "没有录音权限,请在手机管理软件中允许本应用使用话筒录音权限", Toast.LENGTH_SHORT).show();
					}
					 
					break;
				case MotionEvent.ACTION_UP:
					
					if(SolranoMessageRecorder.getInstance(mContext).iscanrecord()){
						stopTimer();
						sendRecordMessage(0);
					}
					
					break;
				case MotionEvent.ACTION_MOVE:
					if(SolranoMessageRecorder.getInstance(mContext).iscanrecord()){
						int[] xy = new int[2];
						if (mDialog != null) {
							mDialog.getWindow().getDecorView()
									.getLocationOnScreen(xy);
							int w = mDialog.getWindow().getAttributes().width;
							int h = mDialog.getWindow().getAttributes().height;
							// Raw screen coordinates are tested against the dialog window's
							// rectangle. A finger inside it shows the cancel state and clears
							// isSend; outside restores the send state.
							if (event.getRawX() >= xy[0]
									&& event.getRawX() <= (xy[0] + w)
									&& (event.getRawY()) >= xy[1]
									&& (event.getRawY()) <= (xy[1] + h)) {

								View vv = mDialog.getWindow().getDecorView();
								TextView title = (TextView) vv
										.findViewById(R.id.id_message_send_title);
								title.setText(R.string.message_record_unsend_label);
								ImageView img_delete = (ImageView) vv
										.findViewById(R.id.id_delete_logo);
								ImageView img = (ImageView) vv
										.findViewById(R.id.id_record_anim);
								// 取消
								img.setVisibility(View.GONE);
								img_delete.setVisibility(View.VISIBLE);
								isSend = false;
							} else {
								// 发送
								View vv = mDialog.getWindow().getDecorView();
								TextView title = (TextView) vv
										.findViewById(R.id.id_message_send_title);
								title.setText(R.string.message_record_send_label);
								ImageView img_delete = (ImageView) vv
										.findViewById(R.id.id_delete_logo);
								ImageView img = (ImageView) vv
										.findViewById(R.id.id_record_anim);
								img.setVisibility(View.VISIBLE);
								img_delete.setVisibility(View.GONE);
								isSend = true;

							}
						}
					}
					
					
					break;
				}
				// Returning false leaves the event to the button as well.
				return false;
			}
		});
		mSendBtn = findViewById(R.id.message_btn_send_id);
		mSendBtn.setOnClickListener(this);
		mSendBtn.setEnabled(false);
		mEditor = (EditText) findViewById(R.id.message_mbedded_text_editor);
		// Enables send only for non-empty text. In compose mode at least one recipient must also
		// be chosen, and clearing the text disables send again.
		mEditor.addTextChangedListener(new TextWatcher() {
			private String mPreString = null;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(android.text.Editable s) {
				int len = s.length();
				if (len > 0) {
					if (isCreateNewMessage) {
						if (mAdddata != null && mAdddata.size() > 0) { 
							mSendBtn.setEnabled(true);
							if (mAttachmentView != null) {
								mAttachmentView.setEnabled(true);
							}
							if (mRecordBtn != null) {
								mRecordBtn.setEnabled(true);
							}
						} 
					} else { 
						mSendBtn.setEnabled(true);
						if (mAttachmentView != null) {
							mAttachmentView.setEnabled(true);
						}
						if (mRecordBtn != null) {
							mRecordBtn.setEnabled(true);
						}
					}
				} else {
					mSendBtn.setEnabled(false);
					mPreString = null;
				}
			}
		});
		// When the message editor gains focus with recipients chosen, the recipient editor
		// collapses into the summary built by loadTips.
		mEditor.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (mAdddata != null && mAdddata.size() > 0) {
						mEditContactView.setVisibility(View.GONE);
					}
					loadTips();
				}
			}
		});
		mEditor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isOpenAddMore) {
					mMessageAddDetaiView.setVisibility(View.GONE);
					isOpenAddMore = false;
				}
				mFaceView.setVisibility(View.GONE);
			}
		});
		
		// Typing into the editor closes the panel and face grid. On ACTION_DOWN the list scrolls
		// to the end at once, and on ACTION_UP it scrolls again after 400 ms.
		mEditor.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (isOpenAddMore) {
					mMessageAddDetaiView.setVisibility(View.GONE);
					isOpenAddMore = false;
				}
				mFaceView.setVisibility(View.GONE);
				if (event.getAction() == MotionEvent.ACTION_UP) {
					sureListViewToBottom();
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					listViewToBottom();
				}
				return false;
			}
		});
		mAttachmentView = findViewById(R.id.message_btn_attachment_id);
		mAttachmentView.setOnClickListener(this);
		mAttachmentView.setEnabled(true);
		initlistview();
		mAddContactView = findViewById(R.id.message_add_title_view);
		mContactEditor = (EditText) findViewById(R.id.contact_id);
		// When the recipient editor loses focus, its text is split by mSeparator and each number
		// of 10000 or more is checked and added. Parts that are not numbers or are below 10000 are
		// skipped, so "12345,678" adds only 12345.
		mContactEditor.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String content = mContactEditor.getText().toString();
					if (!TextUtils.isEmpty(content)) {
						String[] arrary = content.split(mSeparator);
						if (arrary != null && arrary.length > 0) {
							for (int i = 0; i < arrary.length; i++) {
								try {
									int value = Integer.parseInt(arrary[i]);
									if (value >= 10000) {
										FriendOtherAdo friendOtherAdo = new FriendOtherAdo(mContext);// 0双方非好友
										int relation = friendOtherAdo.getFriUserType(UserBean.userid, value);
										// Relation 2 from the friend service marks a blacklisted
										// user; the block list in DBBlackUser is checked next.
										if (relation == 2) {
											String msg = "" + value;
											Toast.makeText(
													mContext,
													msg
															+ "已经在你的黑名单列表里，请先解除黑名单！",
													Toast.LENGTH_SHORT).show();
										} else {
											DBBlackUser du = new DBBlackUser(mContext);
											int result = du.isBlack(
													UserBean.userid, value);
											if (result > 0) {
												String msg = "" + value;
												Toast.makeText(
														mContext,
														msg + "已经在你消息屏蔽列表里，请先解除屏蔽！",
														Toast.LENGTH_SHORT).show();
											} else {
												
												add("", value, "");
												mContactEditor.setText("");
												delMode = false;
											}
										}
									}
								} catch (Exception e) {

								}
							}
						}
					}
				} else {
					// Gaining focus arms delMode, so the first DEL in an empty editor removes the
					// newest tag without highlighting it.
					delMode = true;
				}
			}
		});
		
		mContactEditor.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& !mContactEditor.getText().toString().trim().equals("")) {
				}
				return false;
			}

		});

		mContactEditor.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Typing disarms delMode, so a later DEL highlights a tag before removing it.
				delMode = false;
			}

			@Override
			public void afterTextChanged(android.text.Editable s) {
			}
		});
		mMessageAddDetaiView = findViewById(R.id.message_adddetail_main);
		if (!isOpenAddMore) {
			mMessageAddDetaiView.setVisibility(View.GONE);
		}
		mHeadView = findViewById(R.id.message_head_id);
		mLookMoreContact = (ImageButton) findViewById(R.id.message_look_contact_id);
		// In a group chat this opens the group card; otherwise it opens the member view for the
		// group-send list.
		mLookMoreContact.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isGroupChat == 1) {
					SystemControl.gotoGroupCard(mContext, sendId);
				} else {
					SystemControl.lookGroupChatMemAct(mContext,userId, sendId);
				}
			}
		});
		mMessageProcessMore = (ImageButton) findViewById(R.id.message_process_more_id);
		mMessageProcessMore.setOnClickListener(this);
		mEditContactView = findViewById(R.id.edit_contact_main);
		mEditTips = (TextView) findViewById(R.id.editTips);
		meditTipsPanel = findViewById(R.id.editTipsPanel);
		meditTipsPanel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mEditContactView.setVisibility(View.VISIBLE);
				meditTipsPanel.setVisibility(View.GONE);
				mContactEditor.requestFocus();
			}
		});
		
		// Makes the recipient editor screen-wide and 40 dp tall, rounded to pixels. For example,
		// density 2.0 gives 40 × 2.0 + 0.5 = 80.5, which truncates to 80 px.
		int width = getResources().getDisplayMetrics().widthPixels;
		mContactEditor.setWidth(width);
		// 将dp转换为px
		float scale = getResources().getDisplayMetrics().density;
		int height = (int) (40 * scale + 0.5f);
		mContactEditor.setHeight(height);

		mSendControlView = findViewById(R.id.message_send_process);
		// Existing conversations where either id is between 1 and 9999 get no send controls.
		if (!isCreateNewMessage && ((sendId < 10000 && sendId > 0) || (userId < 10000 && userId > 0))) {
			mSendControlView.setVisibility(View.GONE);
		}
		updateTitle();
	}

	/**
	 * Switches between the text input and the hold-to-record button, closing the panel and face
	 * grid in record mode and swapping the toggle's icon.
	 */
	public void updateRecordView() {
		if (isShowReord) {
			mInputView.setVisibility(View.GONE);
			mRecordView.setVisibility(View.VISIBLE);
			if (isOpenAddMore) {
				mMessageAddDetaiView.setVisibility(View.GONE);
				isOpenAddMore = false;
			}
			mFaceView.setVisibility(View.GONE);
			mRecordBtn
					.setBackgroundDrawable(mContext
							.getResources()
							.getDrawable(
									R.drawable.leuxun_pmsg_message_small_key_drawable));
		} else {
			mInputView.setVisibility(View.VISIBLE);
			mRecordView.setVisibility(View.GONE);
			mRecordBtn
					.setBackgroundDrawable(mContext
							.getResources()
							.getDrawable(
									R.drawable.leuxun_pmsg_message_btn_record_drawable));
		}
	}

	/**
	 * 功能描述：根据消息数据内容进行通知动态刷新对应的listView 输入参数：int 消息ID 返回类型：无
	 */
	public void notifyDataChangeByRid(int rid) {
		// Reloads one message by rid. If the database no longer has it, the row is removed.
		// Otherwise the listed copy is replaced in place, and a rid not on screen changes nothing.
		DBMessage dmsg = new DBMessage(mContext);
		MessageBean item = dmsg.getMessageByRid(rid);
		if (item == null) {
			for (int i = 0; i < messageDatalist.size(); i++) {
				MessageBean newItem = messageDatalist.get(i);
				if (newItem != null && newItem.rid.intValue() == rid) {
					messageDatalist.remove(i);
					if (mMessageDetailAdpter != null) {
						mMessageDetailAdpter.notifyDataSetChanged();
					}
					return;
				}
			}
		} else {
			if (messageDatalist != null && messageDatalist.size() != 0) {
				for (int i = 0; i < messageDatalist.size(); i++) {
					MessageBean newItem = messageDatalist.get(i);
					if (newItem != null && newItem.rid.longValue() == item.rid.longValue()) {
						messageDatalist.remove(i);
						messageDatalist.add(i, item);
						if (mMessageDetailAdpter != null) {
							mMessageDetailAdpter.notifyDataSetChanged();
						}
						return;
					}
				}// for
			}
		}
	}

	/**
	 * 功能描述：根据消息数据内容进行通知动态刷新对应的listView 输入参数：MessageBean 返回类型：无
	 */
	public void notifyDataChangeByMessageBean(MessageBean item) {
		// Replaces the listed message with the same rid by the given bean; it does nothing if the
		// rid is absent.
		if (item != null && messageDatalist != null
				&& messageDatalist.size() != 0) {
			for (int i = 0; i < messageDatalist.size(); i++) {
				MessageBean newItem = messageDatalist.get(i);
				if (newItem != null && newItem.rid.longValue() == item.rid.longValue()) {
					messageDatalist.remove(i);
					messageDatalist.add(i, item);
					if (mMessageDetailAdpter != null) {
						mMessageDetailAdpter.notifyDataSetChanged();
					}
					return;
				}
			}
		}
	}

	/**
	 * 功能描述：刷新消息列表 输入参数：无 返回类型：无
	 */
	public void refresh() {
		// Reloads the whole visible range in the background through RefreshData.
		new RefreshData().execute("");
	}

	/**
	 * 功能描述：判断消息是否已在列表中 输入参数：MessageBean 返回类型：boolean
	 */
	public boolean isExistMessage(MessageBean item) {
		// Matches on rid and scans the whole list.
		boolean ret = false;
		if (messageDatalist != null && messageDatalist.size() != 0 && item != null) {
			for (MessageBean newItem : messageDatalist) {
				if (newItem.rid.longValue() == item.rid.longValue()) {
					ret = true;
				}
			}
		}
		return ret;
	}

	/**
	 * 功能描述：从列表中移除消息 输入参数：MessageBean 返回类型：无
	 */
	public void remove(MessageBean item) {
		// Removes every entry with the same rid without notifying the adapter, so the caller must
		// refresh the view.
		if (messageDatalist != null && messageDatalist.size() != 0&& item != null) {
			for (Iterator<MessageBean> ite = messageDatalist.iterator(); ite.hasNext();) {
				MessageBean newItem = ite.next();
				if (newItem.rid.longValue() == item.rid.longValue()) {
					ite.remove();
				}
			}
		}
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters. getData runs before the views exist, and init_ui then builds the
		// views and calls updateTitle again. readDraft needs mEditor, and status notifications
		// stay off while this screen is alive.
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.solrano_pmsg_message_detail_main);
		} catch (Exception ex) {
			ex.printStackTrace();
			// finish() only schedules closing; onCreate still runs to its end.
			finish();
		}
		// 检查发出信息是否已经送达状态
		mContext = MessageDetailActivity.this;
		(new DBMessage(mContext)).checkSend();
		mLayoutInflater = getLayoutInflater();
		getData(getIntent());
		mAdddata = new ArrayList<EditBean>();
		isOpenAddMore = false;
		init_ui();
		initEvent();
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_admin_1)
				.showStubImage(R.drawable.default_admin_1).cacheInMemory()
				.displayer(new RoundedBitmapDisplayer(4)).cacheOnDisc().build();
		// 读取草稿
		readDraft();
		mType = 1;
		registerClearGroupMessageReceiver();
		// Shared reference cleared again in onDestroy.
		mMessageDetailActivity = MessageDetailActivity.this;
		MsgServiceControl.getInstance(mContext.getApplicationContext())
				.setIsShowNotifyOnStatus(false);
	}

	private void initEvent() {
		// A long press on the title copies it to the clipboard.
		mTitle.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if(mTitle!=null){
					ClipboardManager cm = (ClipboardManager)act.getSystemService(Context.CLIPBOARD_SERVICE);
					cm.setText(mTitle.getText());
					ToastUtil.show(mContext, "已复制到粘贴板！");
				}
				
				return true;
			}
		});
	}

	/**
	 * 功能描述：内部 自定义判断集合的持有类型 输入参数： 返回类型：
	 */
	class EditBean {
		/**
		 * One chosen recipient and the tag view that represents it, so tapping a tag can find and
		 * remove the recipient.
		 */
		private String name;
		private View view;
		private int userId;
		private String userFace;

		public EditBean(String name, int userId, String userFace, View view) {
			this.name = name;
			this.view = view;
			this.userId = userId;
			this.userFace = userFace;
		}
	}

	/**
	 * 功能描述：内部 联系人标签视图对象 输入参数： 返回类型：
	 */
	class Editable {
		/**
		 * Inflates the tag layout and keeps only its TextView, which add() places in mAddView.
		 */
		Context context;
		public TextView title;

		public Editable(Context context) {
			this.context = context;
			init();
		}

		@SuppressLint("InflateParams")
		private void init() {
			View v = LayoutInflater.from(context).inflate(
					R.layout.solrano_pmsg_message_item_editable, null);
			title = (TextView) v.findViewById(R.id.message_contact_name_id);
		}
	}

	/**
	 * The Class GetDataTask. 加载更早的消息
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<MessageBean>> {

		@Override
		protected List<MessageBean> doInBackground(Void... params) {
			try {
				if (messageDatalist != null && messageDatalist.size() > 0) {
					MessageBean item = messageDatalist.get(0);
					int minRid = item.rid.intValue();
					DBMessage dmsg = new DBMessage(mContext);
					return dmsg.getList(userId, sendId, minRid,
							10,
							isGroupChat);
				}
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(List<MessageBean> result) {
			// Drops messages already listed, normalizes the transfer states of the rest and
			// prepends them.
			if (result != null && result.size() > 0) {
				try {
					Iterator<MessageBean> ite = result.iterator();
					while (ite != null && ite.hasNext()) {
						MessageBean item = ite.next();
						if (isExistMessage(item)) {
							ite.remove();
						} else {
							updateUpLoadState(item);
							updateDownLoadState(item, false);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				int index = result.size();
				messageDatalist.addAll(0, result);
				mMessageDetailAdpter.notifyDataSetChanged();
				// 设置新的选中位置
				mMessageListView.setSelectionFromTop(index + 1,
						listViewHeadView.getHeight()
								+ mmPullDownView.getTopViewHeight());
			} else {
				// 设置新的选中位置
				mMessageListView.setSelectionFromTop(1,
						mmPullDownView.getTopViewHeight());
			}

			super.onPostExecute(result);
		}
	}
	
	/**
	 * Set by the clear-group broadcast and consumed in onResume.
	 */
	private boolean isNeedRefresh = false;// 是否需要刷新ListView
	
	/**
	 * Marks the list for reload when the broadcast names the current user and this group id;
	 * onResume does the work.
	 */
	public class MessageClearGroupChatReceiver extends BroadcastReceiver {
		public static final String mAction = "com.solrano.cleargroupchat.finish.action";

		@Override
		public void onReceive(Context context, Intent intent) {
			if (context != null && intent != null) {
				String action = intent.getAction();
				if ("com.solrano.cleargroupchat.finish.action".equals(action)) {
					int mCurrentUserId = intent.getIntExtra("CurrentUserIDKey", 0);
					int mGroupId = intent.getIntExtra("GroupChatID",0);
					if (mCurrentUserId == userId
							&& mGroupId == sendId) {
						isNeedRefresh = true;								
					}
				}
			}
		}
	}
	
	public MessageClearGroupChatReceiver mMessageClearGroupChatReceiver = null;

	/**
	 * Registers at most one receiver, since a second call sees the existing instance.
	 */
	public void registerClearGroupMessageReceiver() {
		if (mMessageClearGroupChatReceiver == null) {
			mMessageClearGroupChatReceiver = new MessageClearGroupChatReceiver();
			IntentFilter filt = new IntentFilter();
			filt.addAction("com.solrano.cleargroupchat.finish.action");
			registerReceiver(mMessageClearGroupChatReceiver, filt);
		}
	}

	public void unregisterClearGroupMessageReceiver() {
		if (mMessageClearGroupChatReceiver != null) {
			unregisterReceiver(mMessageClearGroupChatReceiver);
		}
	}

	private Dialog mEditDialog = null;

	/**
	 * Long-press menu for one message. Copy is offered only for text (msgtype 1 or less) in
	 * conversations with sendId of 10000 or more. Delete is hidden while an attachment transfer is
	 * in progress (keep3 "1"), and no dialog appears when neither option applies.
	 */
	public void showEditDialog(final MessageBean item) {
		if (item != null) {
			boolean isCopyVisible = true;
			boolean isDelVisible = true;
			if (item.msgtype > 1) {
				isCopyVisible = false;
			}
			if (sendId < 10000) {
				isCopyVisible = false;
			}
			if (item.msgtype > 1 && item.sendstate == 10) {
				int state = 0;
				try {
					state = Integer.parseInt(item.keep3);
				} catch (Exception ex) {
					state = 0;
				}
				if (state == 1) {
					isDelVisible = false;
				}
			}
			if (item.msgtype > 1 && item.sendstate != 10) {
				int UpLoadState = 0;
				try {
					UpLoadState = Integer.parseInt(item.keep3);
				} catch (Exception ex) {
					UpLoadState = 0;
				}
				if (UpLoadState == 1) {
					isDelVisible = false;
				}
			}

			if (isDelVisible || isCopyVisible) {
				if (mEditDialog != null && mEditDialog.isShowing()) {
					mEditDialog.dismiss();
					mEditDialog = null;
				}

				LayoutInflater mLayoutInflater = getLayoutInflater();
				@SuppressLint("InflateParams")
				View temView = mLayoutInflater.inflate(
						R.layout.solrano_pmsg_message_edit_dialog, null);

				View copyView = temView.findViewById(R.id.message_edit_copy_id);
				if (isCopyVisible) {
					copyView.setVisibility(View.VISIBLE);
					copyView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (mEditDialog != null && mEditDialog.isShowing()) {
								mEditDialog.dismiss();
								mEditDialog = null;
							}
							if (item != null && item.content != null
									&& !TextUtils.isEmpty(item.content)) {
								ClipboardManager clip = (ClipboardManager) mContext
										.getSystemService(Context.CLIPBOARD_SERVICE);
								if (clip != null) {
									try {
										clip.setText(item.content);
										Toast.makeText(mContext,
												R.string.message_paste_tips,
												Toast.LENGTH_SHORT).show();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
					});
				} else {
					copyView.setVisibility(View.GONE);
				}
				View delView = temView
						.findViewById(R.id.message_edit_delete_id);
				if (isDelVisible) {
					delView.setVisibility(View.VISIBLE);
					delView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
								try {
									if (mEditDialog != null
											&& mEditDialog.isShowing()) {
										mEditDialog.dismiss();
										mEditDialog = null;
									}

									DBMessage dbmsg = new DBMessage(mContext);
									// delMessage returns -1 on failure, and the list is then left
									// as it was.
									int rid = dbmsg.delMessage(item);
									if (rid != -1) {
										messageDatalist.remove(item);
										mMessageDetailAdpter
												.notifyDataSetChanged();
										// Deletes the local file in keep1 for received attachments
										// and for sent ones other than files. A sent file (msgtype
										// 10) keeps its path, which is the file picked from
										// storage.
										if (item.msgtype > 1
												&& (item.sendstate == 10 || item.msgtype != 10)) {
											FileUtil.deleteFile(item.keep1);
										}
									}
								} catch (Exception e) {

								}
						}
					});
				} else {
					delView.setVisibility(View.GONE);
				}
				mEditDialog = new Dialog(mContext, R.style.dialog);
				WindowManager.LayoutParams params = new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				mEditDialog.addContentView(temView, params);
				mEditDialog.setCancelable(true);
				mEditDialog.setCanceledOnTouchOutside(true);
				mEditDialog.show();
				// Reapplies the window's current size after show.
				int wighth = mEditDialog.getWindow().getAttributes().width;
				int height = mEditDialog.getWindow().getAttributes().height;
				mEditDialog.getWindow().setLayout(wighth, height);
			}
		}
	}

	// 刷新消息列表异步
	public class RefreshData extends
			AsyncTask<String, Integer, List<MessageBean>> {
		/**
		 * Reloads as many of the newest messages as are listed now, or 10 when the list is empty.
		 * For example, 25 listed messages reload 25.
		 */
		@Override
		protected List<MessageBean> doInBackground(String... params) {
			List<MessageBean> messagedata = null;
			try {
				int limit = messageDatalist.size() == 0 ? 10 : messageDatalist.size(); 
				DBMessage dbMessage = new DBMessage(mContext);
				messagedata = dbMessage.getList(userId, sendId, 0, limit,
						isGroupChat);
			} catch (Exception e) {

			}
			return messagedata;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(List<MessageBean> result) {
			super.onPostExecute(result);
			int pos = mMessageListView.getLastVisiblePosition();
			if (result != null && result.size() > 0) {
				messageDatalist.clear();
				for (MessageBean item : result) {
					updateUpLoadState(item);
					updateDownLoadState(item, false);
					messageDatalist.add(item);
				}

			} else if (result == null || result.size() == 0) {
				MessageDetailActivity.this.finish();
			}
			if (mMessageDetailAdpter != null) {
				mMessageDetailAdpter.notifyDataSetChanged();
			}
			// Returns to the previous last visible position after the reload.
			if (pos >= 0) {
				mMessageListView.setSelection(pos);
			}
		}
	}

	/**
	 * 黑名单及消息设置处理异步类
	 * 
	 */
	public class ProcessTask extends AsyncTask<Integer, String, Object> {
		/**
		 * One background request from the more-actions menu. Type 0 adds sendId to the blacklist,
		 * and types 1, 2 and 3 call updateMsgSetting with 1, 0 and 2. A progress dialog covers the
		 * request.
		 */
		private int mProcessType = 0;

		public ProcessTask(int processType) {
			mProcessType = processType;
		}

		@Override
		protected Object doInBackground(Integer... params) {
			Object o = null;
			switch (mProcessType) {
			case 0:
				// 添加IM黑名单
				BlackOperate blackOperate = new BlackOperate(mContext);
				o = blackOperate.AddBlack(userId, sendId + "");// 添加
				break;
			case 1:
				o = MessageAdo.updateMsgSetting(sendId,
						1, receiveName,mContext);
				break;
			case 2:
				o = MessageAdo.updateMsgSetting(sendId,
						0, receiveName,mContext);
				break;
			case 3:
				o = MessageAdo.updateMsgSetting(sendId,
						2, receiveName,mContext);
				break;
			}
			return o;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			SystemUtil.hideDialog();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			SystemUtil.hideDialog();
			try {
				// Results arriving after the screen started finishing are dropped.
				if (!MessageDetailActivity.this.isFinishing()) {
				switch (mProcessType) {
				case 0:
					if (result != null && (result instanceof BasePageBean)) {
						BasePageBean bean = (BasePageBean) result;
						// A successful blacklist (errortype 0) shows the server message for 2
						// seconds and then closes the screen; other outcomes only show a message.
						if (bean.errortype == 0) {
							long delaySec = 2000;
							MyDialogNoBtn diloag = new MyDialogNoBtn(MessageDetailActivity.this,0.5f, 0,R.drawable.messager_ico120_tip, bean.msg);
							diloag.setDelay(delaySec);
							diloag.setOndismissListen(new onDismissListen(){
								@Override
								public void onDismiss() {
									MessageDetailActivity.this.finish();	
								}});
							diloag.show();
						} else {
							long delaySec = 2000;
							MyDialogNoBtn diloag = new MyDialogNoBtn(MessageDetailActivity.this,0.5f, 0,R.drawable.messager_ico120_tip, bean.msg);
							diloag.setDelay(delaySec);
							diloag.show();
						}
					} else {
						long delaySec = 2000;
						MyDialogNoBtn diloag = new MyDialogNoBtn(MessageDetailActivity.this,0.5f, 0,R.drawable.messager_ico120_tip, mContext.getString(R.string.message_add_black_failure_label));
						diloag.setDelay(delaySec);
						diloag.show();
					}
					break;
				case 1:
				case 2:
				case 3:
					if (result != null && (result instanceof BaseJsonBean)) {
						BaseJsonBean bean = (BaseJsonBean) result;
						if (bean.result == 1) {
							long delaySec = 2000;
							MyDialogNoBtn diloag = new MyDialogNoBtn(MessageDetailActivity.this,0.5f, 0,R.drawable.messager_ico120_tip, bean.msg);
							diloag.setDelay(delaySec);
							diloag.show();
						} else {
							long delaySec = 2000;
							MyDialogNoBtn diloag = new MyDialogNoBtn(MessageDetailActivity.this,0.5f, 0,R.drawable.messager_ico120_tip, bean.msg);
							diloag.setDelay(delaySec);
							diloag.show();
						}
					} else {
						long delaySec = 2000;
						MyDialogNoBtn diloag = new MyDialogNoBtn(MessageDetailActivity.this,0.5f, 0,R.drawable.messager_ico120_tip, mContext.getString(R.string.message_modify_failure_label));
						diloag.setDelay(delaySec);
						diloag.show();
					}
					break;
				}
			}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			SystemUtil.showdialog(mContext,R.string.message_send_request, true);
		}

	}

	/**
	 * 功能描述：发送文本消息 输入参数：无 返回类型：无
	 */
	public void sendMessage() {
		// Sends the editor text. The compose-mode path depends on the number of chosen recipients;
		// an existing conversation sends to sendId directly.
		String msg = mEditor.getText().toString();
		if (msg != null && msg.length() != 0) {
			if (isCreateNewMessage) {
				int count = mAdddata.size();
				// One recipient becomes the conversation partner once the blacklist and block-list
				// checks pass. The screen then leaves compose mode and shows that conversation.
				if (count == 1) {
					EditBean item = mAdddata.get(0);
					receiveName = item.name;
					sendId = item.userId;
					FriendOtherAdo friendOtherAdo = new FriendOtherAdo(mContext);// 0双方非好友
					int relation = friendOtherAdo.getFriUserType(UserBean.userid, sendId);
					if (relation == 2) {
						long delaySec = 2000;
						MyDialogNoBtn diloag = new MyDialogNoBtn(mContext, 0.5f, 0, R.drawable.messager_ico120_tip,  mContext.getString(R.string.message_user_is_black_tips));
						diloag.setDelay(delaySec);
						diloag.show();
					}else{
						DBBlackUser du = new DBBlackUser(mContext);
						int result = du.isBlack(UserBean.userid, sendId);
						if(result > 0){
							long delaySec = 2000;
							MyDialogNoBtn diloag = new MyDialogNoBtn(mContext, 0.5f, 0, R.drawable.messager_ico120_tip,  mContext.getString(R.string.message_user_is_unreceive_tips));
							diloag.setDelay(delaySec);
							diloag.show();
						}else{
							mContactEditor.setText("");
							Long rid = MsgServiceControl.getInstance(mContext.getApplicationContext()).sendMessage(userId, item.userId, item.name, msg,userFace, mLxt, item.userFace,isGroupChat);
							
							mContactEditor.setVisibility(View.GONE);
							mAddView.setVisibility(View.GONE);
							mLine.setVisibility(View.GONE);
							isCreateNewMessage = false;
							mEditor.setText("");
							updateTitle();
							
							notifyDataChangeByRid(rid.intValue());
						}
					}
				} else if (count > 1) {// 群发
					mContactEditor.setText("");
					List<GroupSendBean> listBen = new ArrayList<GroupSendBean>();
					// Group send allows at most ten recipients. The returned id becomes sendId,
					// and the list is reloaded.
					if (count <= 10) {
						for (int i = 0; i < count; i++) {
							EditBean addItem = mAdddata.get(i);
							GroupSendBean bean = new GroupSendBean();
							bean.userid = addItem.userId;
							bean.nick = addItem.name;
							listBen.add(bean);
						}
						mEditor.setText("");
						receiveName = mContext
								.getString(R.string.message_group_send_label);
						try {
							sendId = MsgServiceControl.getInstance(
									mContext.getApplicationContext())
									.sendMessageGroup(userId, listBen, msg,
											userFace, mLxt, "");
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						mContactEditor.setVisibility(View.GONE);
						mAddView.setVisibility(View.GONE);
						mLine.setVisibility(View.GONE);
						isCreateNewMessage = false;
						updateTitle();

						refresh();
					} else {
						long delaySec = 2000;
						MyDialogNoBtn diloag = new MyDialogNoBtn(mContext,0.5f, 0,R.drawable.messager_ico120_tip, mContext.getString(R.string.friend_out_max_receivers_tip_text));
						diloag.setDelay(delaySec);
						diloag.show();
					}
				} else {
					// With no tags, the recipient editor text itself is parsed as a single id.
					// Non-numbers, the user's own id and ids below 10000 are refused with a
					// message.
					String inputId = mContactEditor.getText().toString();
					if (inputId != null && inputId.length() != 0) {
						try {
							sendId = Integer.parseInt(inputId);
						} catch (Exception ex) {
							long delaySec = 2000;
							MyDialogNoBtn diloag = new MyDialogNoBtn(mContext,0.5f, 0,R.drawable.messager_ico120_tip, mContext.getString(R.string.message_contact_input_error));
							diloag.setDelay(delaySec);
							diloag.show();
							return;
						}
						
						if (sendId == userId) {
							long delaySec = 2000;
							MyDialogNoBtn diloag = new MyDialogNoBtn(mContext,0.5f, 0,R.drawable.messager_ico120_tip, mContext.getString(R.string.message_send_self_tips));
							diloag.setDelay(delaySec);
							diloag.show();
						}else if(sendId < 10000){
							long delaySec = 2000;
							MyDialogNoBtn diloag = new MyDialogNoBtn(mContext,0.5f, 0,R.drawable.messager_ico120_tip, mContext.getString(R.string.message_user_not_exist));
							diloag.setDelay(delaySec);
							diloag.show();
						}
						else{
						
						FriendOtherAdo friendOtherAdo = new FriendOtherAdo(mContext);//0双方非好友
						int relation = friendOtherAdo.getFriUserType(UserBean.userid, sendId);
						if(relation == 2){
							long delaySec = 2000;
							MyDialogNoBtn diloag = new MyDialogNoBtn(mContext, 0.5f, 0, R.drawable.messager_ico120_tip,  mContext.getString(R.string.message_user_is_black_tips));
							diloag.setDelay(delaySec);
							diloag.show();
						}else{
							DBBlackUser du = new DBBlackUser(mContext);
							int result = du.isBlack(UserBean.userid, sendId);
							if(result > 0){
								long delaySec = 2000;
								MyDialogNoBtn diloag = new MyDialogNoBtn(mContext, 0.5f, 0, R.drawable.messager_ico120_tip,  mContext.getString(R.string.message_user_is_unreceive_tips));
								diloag.setDelay(delaySec);
								diloag.show();
							}else{
								 receiveName = "";
								mContactEditor.setText("");
								Long rid = 0l; 
								if (sendId >= 10000) { 
									rid = MsgServiceControl.getInstance(mContext.getApplicationContext()).sendMessage(userId, sendId, receiveName, msg,userFace, mLxt, receiveFace,isGroupChat);
								}
								mEditor.setText("");
								mContactEditor.setVisibility(View.GONE);
								isCreateNewMessage = false;
								updateTitle();
								
								notifyDataChangeByRid(rid.intValue());
							}
						}
					}

				}
					else {
						long delaySec = 2000;
						MyDialogNoBtn diloag = new MyDialogNoBtn(mContext,0.5f, 0,R.drawable.messager_ico120_tip, mContext.getString(R.string.message_user_id_empty));
						diloag.setDelay(delaySec);
						diloag.show();
					}
				}
			} else {
				// Ids of 10000 or more are sent after a blacklist check. Negative ids send to the
				// stored group-send list. Other ids send nothing, but the editor is still cleared.
				if (sendId >= 10000) {
					FriendOtherAdo friendOtherAdo = new FriendOtherAdo(mContext);// 0双方非好友
					int relation = friendOtherAdo.getFriUserType(UserBean.userid, sendId);
					if (relation == 2) {
						long delaySec = 2000;
						MyDialogNoBtn diloag = new MyDialogNoBtn(mContext,0.5f, 0,R.drawable.messager_ico120_tip, mContext.getString(R.string.message_user_is_black_tips));
						diloag.setDelay(delaySec);
						diloag.show();
						return;
					} else {
						MsgServiceControl.getInstance(
								mContext.getApplicationContext()).sendMessage(
								userId, sendId, receiveName, msg, userFace,
								mLxt, receiveFace, isGroupChat);
					}
				} else if (sendId < 0) {
					DBGroupSend ds = new DBGroupSend(mContext);
					List<GroupSendBean> listBen = ds.getList(sendId);
					MsgServiceControl.getInstance(
							mContext.getApplicationContext()).sendMessageGroup(
							userId, listBen, msg, userFace, mLxt, "");
				}
				mEditor.setText("");
			}
		}
	}

	/**
	 * 功能描述：保存草稿 输入参数：无 返回类型：无
	 */
	public void saveDraft() {
		// Drafts are kept only for existing conversations; an empty editor leaves any stored draft
		// untouched.
		if (!isCreateNewMessage) {
			String msg = mEditor.getText().toString();
			if (!TextUtils.isEmpty(msg)) {
				DBDraft df = new DBDraft(mContext);
				df.addDraft(userId, sendId, msg).longValue();
			}
		}
	}

	/**
	 * 功能描述：读取草稿 输入参数：无 返回类型：无
	 */
	public void readDraft() {
		// Restores the saved draft into the editor on open.
		if (!isCreateNewMessage) {
			DBDraft df = new DBDraft(mContext);
			DraftBean bean = df.getDraft(userId, sendId);
			if (bean != null) {
				if (mEditor != null) {
					mEditor.setText(bean.content);
				}
			}
		}
	}

	/**
	 * 功能描述：获取所选图片的路径 输入参数：intent 返回类型：无
	 */
	private void checkImage(Intent data) {
		// Resolves the picked image to a file path through the media store's data column. The URI
		// string is used when no cursor comes back, and tmpSavePath is replaced only by a
		// non-empty path.
		if (data != null) {

			Cursor cursor = null;
			try {
				Uri originalUri = data.getData();
				String path = originalUri.toString();// 保存图片路径
				String[] proj = { MediaStore.Images.Media.DATA };
				cursor = getContentResolver().query(originalUri, proj, null,
						null, null);
				if (cursor != null) {
					// 按我个人理解 这个是获得用户选择的图片的索引值
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// 将光标移至开头 ，这个很重要，不小心很容易引起越界
					cursor.moveToFirst();
					// 最后根据索引值获取图片路径
					path = cursor.getString(column_index);
				}

				if (path != null && !TextUtils.isEmpty(path)) {
					tmpSavePath = path;
				}
			} catch (Exception ex) {
				Log.e("checkImage", ex.getMessage());
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Dispatches clicks from the header, input bar and pager buttons by view id.
		int id = v.getId();
		if (id == R.id.message_back_id) { // 返回
			hideInputMethod();
			// Closes the screen and saves the current text as a draft.
			MessageDetailActivity.this.finish();
			saveDraft();
		} else if (id == R.id.message_btn_add_contact_id) { // 添加联系人
			SystemControl.pickFriends(MessageDetailActivity.this);
			
		} else if (id == R.id.message_btn_send_id) { // 发送消息
			sendMessage();
		} else if (id == R.id.message_btn_record_id) {
			// Toggles record mode. Leaving it focuses the editor and toggles the keyboard;
			// entering it prepares the recorder and hides the keyboard.
			if (isShowReord) {
				isShowReord = false;
				mEditor.requestFocus();
				InputMethodManager imm = (InputMethodManager) getApplicationContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			} else {
				SolranoMessageRecorder.getInstance(act).initMediaRecorder();
				isShowReord = true;
				hideInputMethod();
			}
			updateRecordView();
		} else if (id == R.id.message_btn_attachment_id) { // 展示所有附件操作视图
			// If the face grid is open, this click only closes it. Otherwise it toggles the
			// attachment panel, opening on page 0 and closing record mode and the keyboard.
			if (mFaceView.getVisibility() == View.VISIBLE) {
				mFaceView.setVisibility(View.GONE);
			} else {
				if (!isOpenAddMore) {
					mViewPager.setCurrentItem(0);
					mMessageAddDetaiView.setVisibility(View.VISIBLE);
					listViewToBottom();
					this.mMessageListView.invalidate();
					isOpenAddMore = true;
					if (isShowReord) {
						isShowReord = false;
						updateRecordView();
					}
					mFaceView.setVisibility(View.GONE);
					hideInputMethod();
				} else {
					mMessageAddDetaiView.setVisibility(View.GONE);
					isOpenAddMore = false;
				}
			}
		} else if (id == R.id.message_process_more_id) {
			showProcessMoreDialog();
		} else if (id == R.id.message_pick_photo) { // 从图库选择图片
			// Creates the send-photo folder with a .nomedia marker so the media scanner skips it.
			// tmpSavePath is replaced later by checkImage with the picked file's path.
			fileName = System.currentTimeMillis() + ".jpg";
			String path = SystemUtil.getSolranoBasePath(mContext) + File.separator + Constants.Path.SolranoBaseMessageSendPhotoPath;
			File loacalPath = new File(path);
			if (loacalPath != null && !loacalPath.exists()) {
				loacalPath.mkdirs();
			}
			File nomedilfile = new File(loacalPath.getPath() + File.separator + ".nomedia");
			if (nomedilfile != null && !nomedilfile.exists()) {
				try {
					nomedilfile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			tmpSavePath = path + File.separator + fileName;
			File imgfile = new File(tmpSavePath);
			try {
				Intent intent = new Intent(
						Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, CROP_BIG_PICTURE);
			} catch (ActivityNotFoundException noGalleryException) {
				Intent choose = new Intent();
				choose.setType("image/*");
				choose.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(Intent.createChooser(choose, mContext.getString(R.string.message_pick_photo_label)),CROP_BIG_PICTURE);
			}
		} else if (id == R.id.message_take_photo) { // 拍照
			fileName = System.currentTimeMillis() + ".jpg";
			String path = SystemUtil.getSolranoBasePath(mContext)+ File.separator + Constants.Path.SolranoBaseMessageSendPhotoPath;
			File loacalPath = new File(path);
			if (loacalPath != null && !loacalPath.exists()) {
				loacalPath.mkdirs();
			}
			File nomedilfile = new File(loacalPath.getPath() + File.separator + ".nomedia");
			if (nomedilfile != null && !nomedilfile.exists()) {
				try {
					nomedilfile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			tmpSavePath = path + File.separator + fileName;
			File imgfile = new File(tmpSavePath);
			// With a usable SD card, the camera writes the full image to tmpSavePath. Otherwise
			// only the small bitmap in the result's "data" extra is available, and
			// onActivityResult saves it.
			if (SystemUtil.IsCanUseSdCard()) {
				imageUri = Uri.fromFile(imgfile);
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(intent, TAKE_BIG_PICTURE);

			} else {
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				intent.putExtra("orientation", 0);
				startActivityForResult(intent, TAKE_BIG_PICTURE);
			}
		} else if (id == R.id.message_take_video) {
			// Video sending is turned off here; takeMedia is not reached from this handler.
			ToastUtil.show(mContext, "很抱歉，暂时无法上传视频");
 		} else if (id == R.id.message_upload_file) {
			showFileChooser();
		} else if (id == R.id.message_upload_map) {
			// Needs a network. A fix is passed on as latitude and longitude in microdegrees, so
			// 31.2304 becomes 31230400; a null fix shows a failure toast on the UI thread.
			if (!SystemUtil.isNetworkAvilable(mContext)) {
				Toast.makeText(mContext,
						getString(R.string.message_network_error),
						Toast.LENGTH_SHORT).show();
			} else {
				SystemUtil.showdialog(mContext, "正在定位您的位置，请稍候...", true);
				CLocation.getInstance(mContext).addCallback(
						new CLocation.ILocationCallback() {
							@Override
							public void callbackPoi(BDLocation location) {
								SystemUtil.hideDialog();
							}

							@Override
							public void callback(BDLocation location) {
								SystemUtil.hideDialog();
								if (location != null) {
									SystemControl.gotoLocation(mContext,0,(int)(location.getLatitude() * 1e6),
											(int)(location.getLongitude() * 1e6), location.getAddrStr());
								}else{
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(mContext, "定位失败！", Toast.LENGTH_SHORT).show();
										}
									});
								}
							}

						});
				CLocation.getInstance(mContext).requestLocation();
			}
		} else if (id == R.id.message_doodle_id) {
			showDoodle();
		}else if(id == R.id.message_festival_id) {
			// The chosen template text comes back under CHOOSE_SMS.
			Intent intent = new Intent(MessageDetailActivity.this, ChosenActivity.class);
			startActivityForResult(intent, CHOOSE_SMS);
		}else if(id == R.id.message_voice_input_id) {
			// Recognized speech replaces the editor text.
			IatHelper helper = new IatHelper(this);
			helper.showIatDialog();
			helper.setCallback(new IatHelper.RecognizeCallback() {
				@Override
				public void Callback(String text) {
					mEditor.setText(text);
					if (isOpenAddMore) {
						mMessageAddDetaiView.setVisibility(View.GONE);
						isOpenAddMore = false;
					}
					mFaceView.setVisibility(View.GONE);
				}
			});
		}else if(id == R.id.message_gif_id) {
			Toast.makeText(mContext, "gif", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Records video to a new .3gp file under the send-video folder, with a 100 MB limit (104857600
	 * bytes = 100 × 1024 × 1024); the result comes back under TAKE_MEDIA.
	 */
	public void takeMedia() {
		Intent mIntent = new Intent(MessageDetailActivity.this, VideoCamera.class);
		fileName = System.currentTimeMillis() + ".3gp";
		String path = SystemUtil.getSolranoBasePath(mContext)	+ File.separator + Constants.Path.SolranoBaseMessageSendVideoPath;
		File loacalPath = new File(path);
		if (loacalPath != null && !loacalPath.exists()) {
			loacalPath.mkdirs();
		}
		tmpSavePath = path + File.separator + fileName;
		File file = new File(tmpSavePath);
		imageUri = Uri.fromFile(file);
		mIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 104857600L);
		mIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 0);
		startActivityForResult(mIntent, TAKE_MEDIA);
	}

	/**
	 * Request code for the location screen, whose result carries map_path, latitude, longitude and
	 * area.
	 */
	private static final int CHOOSE_MAP = 7;// 位置信息
	private static final int CHOOSE_SMS = 10;// 选择短信模板

	/**
	 * 功能描述：选取文件 输入参数：无 返回类型：无
	 */
	private void showFileChooser() {
		// Asks any openable-content provider for a file; the result comes back under
		// FILE_SELECT_CODE.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		try {
			startActivityForResult(Intent.createChooser(intent,	mContext.getText(R.string.message_file_choose_label)),FILE_SELECT_CODE);
		} catch (android.content.ActivityNotFoundException ex) {
			Toast.makeText(mContext,
					mContext.getText(R.string.message_install_file_manager_label), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 功能描述：启动涂鸦活动 输入参数：无 返回类型：无
	 */
	private void showDoodle() {
		// The finished drawing's path returns under DOODLE_CODE in the imgurl extra.
		Intent intent = new Intent(mContext, PaintActivity.class);
		try {
			startActivityForResult(intent, DOODLE_CODE);

		} catch (ActivityNotFoundException ex) {
			Toast.makeText(mContext,
					mContext.getText(R.string.message_install_file_manager_label), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 功能描述：bitmap存储成文件 输入参数：Bitmap 返回类型：String 返回文件位置
	 */
	private String savebitmap(Bitmap bm) {
		// Writes the bitmap as PNG to a temp file in app storage and returns its absolute path, or
		// "" if it cannot be created.
		File tmpfile;
		try {
			tmpfile = File.createTempFile(CFileUtil.getRandNum(), "", getFilesDir());
			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(tmpfile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			try {
				fOut.flush();
				return tmpfile.getAbsolutePath();
			} catch (IOException e) {
				e.printStackTrace();
				try {
					fOut.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return "";
	}

	/**
	 * Adds the conversation partner to the local block list and confirms with a short dialog.
	 */
	public void addUnreceive() {
		DBBlackUser db = new DBBlackUser(mContext);
		BlackUserBean b = new BlackUserBean();
		b.userid = userId;
		b.blacknick = receiveName;
		b.userface = receiveFace;
		b.blackuserid = sendId;
		db.insert(b);
		FriendUtils.showBlackDialog(mContext, 0.7f, 2000L, R.drawable.messager_ico120_tip, mContext.getString(R.string.message_unreceive_success_label) );
	}

	// 加入屏蔽弹出框
	public void addUnreceiveEx() {
		// After confirmation it blocks the partner and leaves through onBackPressed, which also
		// saves the draft.
		OnClickListener posListen = new OnClickListener() {
			@Override
			public void onClick(View v) {
				addUnreceive();
				onBackPressed();
			}
		};
		SystemUtil.ShowSystemDialog(mContext, posListen, null,
				mContext.getString(R.string.message_unreceive_yes_label),
				mContext.getString(R.string.message_delete_no_label),
				mContext.getString(R.string.message_unreceive_label_1), null);
	}

	// 加入黑名单确认
	public void addBlackEx() {
		// After confirmation it runs ProcessTask type 0 to blacklist the partner on the server.
		OnClickListener posListen = new OnClickListener() {
			@Override
			public void onClick(View v) {
				new ProcessTask(0).execute(0);
			}
		};
		SystemUtil.ShowSystemDialog(
				mContext,
				posListen,
				null,
				mContext.getString(R.string.message_unreceive_yes_label),
				mContext.getString(R.string.message_delete_no_label),
				mContext.getString(R.string.message_add_black_user_label), null);
	}

	/**
	 * 显示更多操作菜单 输入参数：无 返回类型：无
	 */
	public void showProcessMoreDialog() {
		// Builds the more-actions menu from sendId. Ids above 9999 get blacklisting. Ids below
		// 9999, except 9200, 9100 and 9998, get push options chosen by their stored flag, and any
		// other id, including exactly 9999, gets only clear and history.
		boolean isAddBlackVisble = false;
		boolean isAddUnreiveVisble = false;
		boolean isReceiveAndTipsVisble = false;
		boolean isReceiveNoTipsVisble = false;
		if (sendId > 9999) {
			isAddBlackVisble = true;
		}
		if (sendId < 9999 && sendId != 9200 && sendId != 9100 && sendId != 9998) {
			DBPushSetting dbp = new DBPushSetting(mContext);
			PushSettingBean pushItem = dbp.get(userId, sendId);
			// Flag 1 offers the tips and block options. Flag 2 offers the tips and no-tips
			// options. No setting, or any other flag, offers no-tips and block.
			if (pushItem != null && pushItem.flag == 1) {
				isReceiveNoTipsVisble = false;
				isReceiveAndTipsVisble = true;
				isAddUnreiveVisble = true;
			}else if(pushItem != null && pushItem.flag == 2){
				isReceiveNoTipsVisble = true;
				isReceiveAndTipsVisble = true;
				isAddUnreiveVisble = false;
			}else{
				isReceiveNoTipsVisble = true;
				isReceiveAndTipsVisble =false;
				isAddUnreiveVisble = true;
			}
		} else {
			isAddUnreiveVisble = false;
			isReceiveAndTipsVisble = false;
			isReceiveNoTipsVisble = false;
		}
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		@SuppressLint("InflateParams")
		View temView = mLayoutInflater.inflate(
				R.layout.solrano_pmsg_message_process_more, null);
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		WindowManager.LayoutParams params = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		dialog.addContentView(temView, params);
		// After confirmation it deletes attachment files by the same rule as single delete, then
		// the messages and the session, and closes. Nothing happens if the conversation has no
		// messages.
		temView.findViewById(R.id.message_clear_history_id)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						String tips = receiveName;
						if (tips == null || TextUtils.isEmpty(tips)) {
							tips = "" + sendId;
						}
						// 清空会话弹出框
						SystemUtil.ShowSystemDialog(
								mContext,
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										DBMessage dbMessage = new DBMessage(mContext);
										List<MessageBean> messagedata = dbMessage.getList(userId, sendId,isGroupChat);
										if (messagedata != null&& messagedata.size() > 0) {
											for (MessageBean item : messagedata) {
												if (item.msgtype > 1&& (item.sendstate == 10|| item.msgtype != 10)) {
													FileUtil.deleteFile(item.keep1);
												}
											}
											DBMessage dMsg = new DBMessage(mContext);
											dMsg.delMsg(userId, sendId,isGroupChat);
											DBSession ds = new DBSession(mContext);
											ds.deleteOne(userId, sendId,isGroupChat);
											MessageDetailActivity.this.finish();
										}
									}

								},
								null,
								mContext.getString(R.string.message_delete_yes_label),
								mContext.getString(R.string.message_delete_no_label),
								String.format(
										mContext.getString(R.string.message_clear_message_tips_label),tips), null);
					}
				});
		temView.findViewById(R.id.message_look_history_id).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Opens the message history page with sendId and the URL-encoded login key
						// as query parameters.
						String uri = "https://msg.chatapp.example/msglistbysender.aspx?sdid="+ sendId + "&lxt=" + Uri.encode(mLxt);
						SystemUtil.gotowebsit(mContext, uri);
					}
				});

		// Maps menu items to ProcessTask types: blacklist asks for confirmation first, tips uses
		// type 2, no-tips type 1 and block type 3.
		class ItemOnClick implements OnClickListener {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.message_add_black_id) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					addBlackEx();
				} else if (id == R.id.message_modify_tips_id) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					new ProcessTask(2).execute(0);
				} else if (id == R.id.message_modify_receive_notips_id) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					new ProcessTask(1).execute(0);
				} else if(id == R.id.message_shield_friend_id){
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					new ProcessTask(3).execute(0);
				}
			}
		}
		ItemOnClick onCick = new ItemOnClick();
		if (isAddUnreiveVisble) {
			temView.findViewById(R.id.message_shield_friend_id)
			.setVisibility(View.VISIBLE);
			temView.findViewById(R.id.message_shield_friend_id)
					.setOnClickListener(onCick);
		} else {
			temView.findViewById(R.id.message_shield_friend_id).setVisibility(
					View.GONE);
		}
		if (isAddBlackVisble) {
			temView.findViewById(R.id.line_add_black_id).setVisibility(
					View.VISIBLE);
			temView.findViewById(R.id.message_add_black_id).setVisibility(
					View.VISIBLE);
			temView.findViewById(R.id.message_add_black_id)
					.setOnClickListener(onCick);
		} else {
			temView.findViewById(R.id.line_add_black_id).setVisibility(
					View.GONE);
			temView.findViewById(R.id.message_add_black_id).setVisibility(
					View.GONE);
		}
		if (isReceiveAndTipsVisble) {
			temView.findViewById(R.id.line_tips_id).setVisibility(View.VISIBLE);
			temView.findViewById(R.id.message_modify_tips_id).setVisibility(
					View.VISIBLE);
			temView.findViewById(R.id.message_modify_tips_id)
					.setOnClickListener(onCick);
		} else {
			temView.findViewById(R.id.line_tips_id).setVisibility(View.GONE);
			temView.findViewById(R.id.message_modify_tips_id).setVisibility(
					View.GONE);
		}
		if (isReceiveNoTipsVisble) {
			temView.findViewById(R.id.line_notips_id).setVisibility(
					View.VISIBLE);
			temView.findViewById(R.id.message_modify_receive_notips_id)
					.setVisibility(View.VISIBLE);
			temView.findViewById(R.id.message_modify_receive_notips_id)
					.setOnClickListener(onCick);
		} else {
			temView.findViewById(R.id.line_notips_id).setVisibility(View.GONE);
			temView.findViewById(R.id.message_modify_receive_notips_id)
					.setVisibility(View.GONE);
		}
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		int wighth = dialog.getWindow().getAttributes().width;
		int height = dialog.getWindow().getAttributes().height;
		dialog.getWindow().setLayout(wighth, height);
	}

	/**
	 * Forces the keyboard open for the message editor.
	 */
	public void showInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(mEditor, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Hides the keyboard for whichever view has focus; it does nothing when no view has focus.
	 */
	private void hideInputMethod() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (this.getWindow() != null
				&& this.getWindow().getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(this.getWindow()
					.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// Back closes the face grid first, then the attachment panel, and only then saves the
		// draft and leaves.
		if (mFaceView.getVisibility() == View.VISIBLE) {
			mFaceView.setVisibility(View.GONE);
		} else if (isOpenAddMore) {
			mMessageAddDetaiView.setVisibility(View.GONE);
			isOpenAddMore = false;
		} else {
			saveDraft();
			super.onBackPressed();
		}
	}

	/**
	 * 功能描述：发送多媒体信息 输入参数：String content,int fileSize,String localPath, int
	 * upLoadSize, int upLoadState,long lTotalSec, int msgType) 返回类型：无
	 */
	public void sendMediaMessage(String content, int fileSize,String localPath, int upLoadSize, int upLoadState,long lTotalSec, int msgType) {
		// Sends one attachment. msgType is 2 for voice, 3 for images, 4 for video, 5 for location
		// and 10 for files. Compose mode with several recipients uses a group media send, and with
		// one recipient that user becomes sendId. An existing conversation uses the stored group
		// list when sendId is negative.
		MessageBean messageBean = null;
		if (receiveFace == null) {
			receiveFace = "";
		}
		if (isCreateNewMessage) {
			int count = mAdddata.size();
			if (count > 1) {
				List<GroupSendBean> listBen = new ArrayList<GroupSendBean>();
				for (int i = 0; i < count; i++) {
					EditBean addItem = mAdddata.get(i);
					GroupSendBean bean = new GroupSendBean();
					bean.userid = addItem.userId;
					bean.nick = addItem.name;
					listBen.add(bean);
				}
				mEditor.setText("");
				receiveName = mContext.getString(R.string.message_group_send_label);
				try {
					messageBean = MsgServiceControl.getInstance(mContext.getApplicationContext()).sendMessageMediaGroup(userId, listBen, content, userFace, mLxt, receiveFace,fileSize, localPath, upLoadSize, upLoadState,lTotalSec, msgType);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				if (messageBean != null) {
					sendId = messageBean.receiverid;
				}
			} else if (count == 1) {
				EditBean item = mAdddata.get(0);
				receiveName = item.name;
				sendId = item.userId;
				messageBean = MsgServiceControl.getInstance(mContext.getApplicationContext()).getMessageBean(content, sendId, "", userId, receiveFace, fileSize, localPath, upLoadSize, upLoadState, lTotalSec, msgType,isGroupChat);
				if (messageBean != null) {
					sendId = messageBean.receiverid;
				}
			}
			// Compose mode ends even when no recipient was chosen and no bean was produced.
			mContactEditor.setText("");
			mContactEditor.setVisibility(View.GONE);
			mAddView.setVisibility(View.GONE);
			mLine.setVisibility(View.GONE);
			isCreateNewMessage = false;
			updateTitle();
		} else {
			try {
				if (sendId < 0) {
					DBGroupSend ds = new DBGroupSend(mContext);
					List<GroupSendBean> listBen = ds.getList(sendId);
					messageBean = MsgServiceControl.getInstance(mContext.getApplicationContext()).sendMessageMediaGroup(userId, listBen, content, userFace, mLxt,receiveFace, fileSize, localPath, upLoadSize,upLoadState, lTotalSec, msgType);
				} else {
					messageBean = MsgServiceControl.getInstance(mContext.getApplicationContext()).getMessageBean(content, sendId, "", userId, receiveFace, fileSize, localPath, upLoadSize,upLoadState, lTotalSec, msgType,isGroupChat);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Only a bean with a positive rid that is not already listed is appended and scrolled into
		// view.
		if (messageBean != null && messageBean.rid > 0
				&& !isExistMessage(messageBean)) {
			messageDatalist.add(messageBean);
			mMessageDetailAdpter.notifyDataSetChanged();
			listViewToBottom();
		}
		if (isOpenAddMore) {
			mMessageAddDetaiView.setVisibility(View.GONE);
			isOpenAddMore = false;
		}

		mFaceView.setVisibility(View.GONE);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_BIG_PICTURE:
			if (resultCode == Activity.RESULT_OK) {
				try {
					Bitmap bmp = null;
					File file = null;
					
					// Without an SD card the camera's thumbnail is saved to app storage and used
					// instead.
					if (!SystemUtil.IsCanUseSdCard() && data != null) {// 无法使用SD卡时从返回数据取图
						bmp = (Bitmap) data.getExtras().get("data");
						tmpSavePath = savebitmap(bmp);
					}
					file = new File(tmpSavePath);
					if (file != null && file.exists()) {
						// Compresses the photo in place before its size is read for sending.
						BMapUtil.compressImageFromFile(tmpSavePath,tmpSavePath, max_upload_size, max_img_single_size);
						sendMediaMessage("", (int) file.length(), tmpSavePath,0, 0, 0, 3);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			break;
		case CROP_BIG_PICTURE:
			if (resultCode == Activity.RESULT_OK) { // 返回成功
				try {
					checkImage(data);
					// The destination name keeps the picked file's extension. GIFs skip
					// compression, and if no compressed copy exists the original path is sent.
					fileName = System.currentTimeMillis() + "."
							+ FileUtil.getExtensionName(tmpSavePath);
					String path = SystemUtil.getSolranoBasePath(mContext)	+ File.separator + Constants.Path.SolranoBaseMessageSendPhotoPath;
					File loacalPath = new File(path);
					if (loacalPath != null && !loacalPath.exists()) {
						loacalPath.mkdirs();
					}

					String destPath = path + File.separator + fileName;
					File uploadFile = new File(tmpSavePath);
					if (uploadFile.exists()) {
						try {
							String type = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()); 
							if("gif".equals(type)){ 
							}else{
								ImageUtil.compressImageFromFile(tmpSavePath,destPath);
							} 
						} catch (Exception ex) {
						}
						if (new File(destPath).exists()) {
							sendMediaMessage("", (int) uploadFile.length(),destPath, 0, 0, 0, 3);
						} else {
							sendMediaMessage("", (int) uploadFile.length(),tmpSavePath, 0, 0, 0, 3);
						}
					}
				} catch (Exception ex) {
				}
			}
			break;
		case FILE_SELECT_CODE:// 文件选择
			if (resultCode == Activity.RESULT_OK) { // 返回成功
				if (data != null) {
					Uri fileUrl = data.getData();
					if (fileUrl != null&& !TextUtils.isEmpty(fileUrl.toString())) {
						String upLoadPath = null;
						// Content URIs are resolved through the media store, and other URIs use
						// their path directly.
						if (fileUrl.toString().startsWith("content://")) {
							upLoadPath = getFilePathFromUri(fileUrl);
						} else {
							upLoadPath = fileUrl.getPath();
						}
						if (upLoadPath != null) {
							if (!FileUtil.isFileCanUpLoad(upLoadPath)) {
								Toast.makeText(mContext, "亲暂不支持上传该类型的文件哦！",Toast.LENGTH_SHORT).show();
							} else {
								File upFile = new File(upLoadPath);
								int length = (int) upFile.length();
								// Files over 100 MB are refused with a toast, and empty files are
								// skipped without one.
								if (length > 104857600L) {
									Toast.makeText(mContext, "亲,暂不支持发送超过"+ SystemUtil.formatFileSize(104857600L)+ "的文件！", Toast.LENGTH_SHORT).show();
								} else if (length > 0) {
									sendMediaMessage(upFile.getName(),(int) upFile.length(), upLoadPath,0, 0, 0,10);
								} 
							}
						}
					}
				} else {
					Toast.makeText(mContext, "请用文件管理工具选择您要发送的文件！",Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case DOODLE_CODE:// 涂鸦处理
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					// The drawing's saved path arrives in the imgurl extra and is sent as an
					// image.
					String fileSavePath = data.getExtras().getString("imgurl");
					Log.d("xxxxxxxxxx", fileSavePath);
					File file = new File(fileSavePath);
					if (file != null && file.exists()) {
						sendMediaMessage("", (int) file.length(), fileSavePath,
								0, 0, 0, 3);
					}
				} else {
					Toast.makeText(mContext, "发送失败，请重试！",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case TAKE_MEDIA:// 视频录制
			if (resultCode == Activity.RESULT_OK) { // 返回成功
				if (data != null) {
					// A returned URI replaces the planned path. The duration comes from the media
					// player manager, and a missing or empty file shows an error.
					Uri fileUri = data.getData();
					if (fileUri != null) {
						tmpSavePath = fileUri.getPath();
					}
				}
				File newFile = new File(tmpSavePath);
				if (newFile != null && newFile.exists() && newFile.length() > 0) {
					sendMediaMessage("", (int) newFile.length(), tmpSavePath,
							0, 0,
							SolranoMediaPlayerManager.getInstance().getDuration(tmpSavePath),
							 4);

				} else {
					Toast.makeText(mContext,
							"录制视频失败，请保证你的存储卡有足够的存储空间！",
							Toast.LENGTH_SHORT).show();
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {// 录制取消
				// A cancelled or failed recording deletes the planned file.
				FileUtil.deleteFile(tmpSavePath);
			} else {
				FileUtil.deleteFile(tmpSavePath);
			}
			break;
		case CHOOSE_MAP:// 位置信息
			if (resultCode == Activity.RESULT_OK && data != null) {
				// Location content is area, latitude and longitude joined by "|||". For example,
				// area X with 31230400 and 121473700 gives "X|||31230400|||121473700". A missing
				// image deletes the path and shows an error.
				String mapPath = data.getStringExtra("map_path");
				int Latitude = data.getIntExtra("Latitude", 0);
				int Longitude = data.getIntExtra("Longitude", 0);
				String area = data.getStringExtra("area");

				File uploadFile = new File(mapPath);
				if (uploadFile != null && uploadFile.exists() && uploadFile.length() > 0) {
					String value = area + "|||" + Latitude + "|||"
							+ Longitude;
					sendMediaMessage(value, (int) uploadFile.length(),
							mapPath, 0, 0, 0, 5);
				} else {
					FileUtil.deleteFile(mapPath);
					Toast.makeText(mContext, "生成位置信息失败！", Toast.LENGTH_SHORT)
							.show();
				}

				if (isOpenAddMore) {
					mMessageAddDetaiView.setVisibility(View.GONE);
					isOpenAddMore = false;
				}
				mFaceView.setVisibility(View.GONE);
			}
			break;
		case CHOOSE_SMS:
			if(resultCode == Activity.RESULT_OK){
				// Puts the chosen template text in the editor and closes the panel and face grid.
				String _msg = data.getStringExtra(Intent.EXTRA_TEXT);
				if (_msg != null && !"".equals(_msg)) {
					mEditor.setText(_msg);
					if (isOpenAddMore) {
						mMessageAddDetaiView.setVisibility(View.GONE);
						isOpenAddMore = false;
					}
					mFaceView.setVisibility(View.GONE);
				}
			}
			break;
		case SystemControl.PickFriend:
			// Adds each picked friend in turn, stopping with a toast once ten recipients are
			// chosen. Blacklisted or blocked friends are skipped with a message naming them, by
			// nick or by id.
			if(resultCode == Activity.RESULT_OK && data != null){
				Bundle b = data.getExtras();
				List<com.solrano.message.friendlib.bean.UserBean> receiverList = null;
				if (b != null) {
					receiverList = (List<com.solrano.message.friendlib.bean.UserBean>) b.getSerializable("RECEIVERS");
				}
				if (receiverList != null) {
					for (com.solrano.message.friendlib.bean.UserBean item : receiverList) {
						if (mAdddata == null|| mAdddata.size() >= 10) {  
							Toast.makeText(mContext, "已超出发送信息人员上限10", Toast.LENGTH_SHORT).show();
							break;	
						}
						FriendOtherAdo friendOtherAdo = new FriendOtherAdo(mContext);// 0双方非好友
						int relation = friendOtherAdo.getFriUserType(UserBean.userid, item.friuserid);
						if (relation == 2) {
							String msg = item.frinick;
							if (item.frinick == null || TextUtils.isEmpty(item.frinick)) {
								msg = "" + item.friuserid;
							}
							Toast.makeText(mContext, msg + "已经在你的黑名单列表里，请先解除黑名单！", Toast.LENGTH_SHORT).show();
						} else {
							DBBlackUser du = new DBBlackUser(mContext);
							int result = du.isBlack(UserBean.userid, item.friuserid);
							if (result > 0) {
								String msg = item.frinick;
								if (item.frinick == null
										|| TextUtils.isEmpty(item.frinick)) {
									msg = "" + item.friuserid;
								}
								Toast.makeText(mContext, msg + "已经在你消息屏蔽列表里，请先解除屏蔽！", Toast.LENGTH_SHORT).show();
							} else {
								add(item.frinick, item.friuserid, item.img);
							}
						}
					}// for
					// Once any recipient exists, send, attachments and record are enabled.
					if (mAdddata!= null && mAdddata.size() > 0) {
						if (mSendBtn != null) {
							mSendBtn.setEnabled(true);
						}
						if (mAttachmentView != null) {
							mAttachmentView.setEnabled(true);
						}
						if (mRecordBtn != null) {
							mRecordBtn.setEnabled(true);
						}
					} 
				}
			}
			break;
		}
	}

	/**
	 * 功能描述：通过Uri获得文件路径，Intent返回之后可以得到Uri输入参数：Uri uri 返回类型：String
	 */
	public String getFilePathFromUri(Uri uri) {
		// Returns the media store data column for the URI, or "" when the query returns no cursor.
		String img_path = "";
		Cursor actualimagecursor = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		actualimagecursor = getContentResolver().query(uri, proj, null, null,
				null);
		if (actualimagecursor != null) {
			try {
				int actual_image_column_index = actualimagecursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				actualimagecursor.moveToFirst();
				img_path = actualimagecursor
						.getString(actual_image_column_index);
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (actualimagecursor != null) {
					actualimagecursor.close();
				}
			}
		}
		return img_path;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onNewIntent(android.content.Intent)
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// Makes getIntent return the new intent and reloads the screen from it through getData.
		super.onNewIntent(intent);
		// setIntent is called first so getIntent() returns the new Intent.
		setIntent(intent);
		Intent data = getIntent();
		getData(data);
	}

	/**
	 * Holds the two attachment control pages, inflated once and reused. Because the same views
	 * come back, the listeners set in init_faceView survive paging.
	 */
	public class PagerAdpter extends PagerAdapter {
		public List<View> mContrlView = null;

		public PagerAdpter(){
			super();
			mContrlView = new ArrayList<View>() {};
			View contrlitem1 = mLayoutInflater
					.inflate(R.layout.solrano_pmsg_message_add_detail, null);
			mContrlView.add(contrlitem1);
			
		    View contrlitem2 = mLayoutInflater
					.inflate(R.layout.solrano_pmsg_meessage_add_detail_1, null);
		    mContrlView.add(contrlitem2);
		}
		@Override
		public int getCount() {
			return Cotrol_Size;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds the stored view for the position and returns it as the page key, matching
			// isViewFromObject.
			View view = mContrlView.get(position);

			container.addView(view);
			return view;
		}

	}

	/**
	 * 功能描述：消息服务回调 输入参数：无 返回类型：无
	 */
	public class MessageCallBack implements MsgUICallBack {
		/**
		 * Decodes a pushed message and ignores it unless it belongs to this screen. Group messages
		 * are dropped on a one-to-one screen, and the user and partner ids must both match.
		 */
		@Override
		public void callback(String json) {
			MessageBean message = JsonUtil.deserialiseFromGson(json,MessageBean.class);
			if (message != null) {
				// 消息接收判断为是当前会话
				final MessageBean received = message;
				try {
					if (isGroupChat != 1 && received.groupid > 0) {
						return;
					}
					if (userId != received.userid) {
						return;
					}
					if (sendId != received.objuserid) {
						return;
					}
				} catch (Exception ex) {
					LogUtil.writeLog("receive message***********"+ ex.toString());
				}

				new DBMessage(mContext);
				// The list work runs on the UI thread, because the callback's thread is not that
				// one.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						boolean isNeedPos = false;
						int posFirst = mMessageListView.getFirstVisiblePosition();
						int posLast = mMessageListView.getLastVisiblePosition();
						DBSession dbsession = new DBSession(mContext);
						// A message arriving while the screen is open clears the unread count and
						// sends a read receipt outside group chats.
						int ret = dbsession.clearSession(userId, sendId,isGroupChat);
						// 如果清除了离线消息，发送消息读取状态
						if (ret > 0) {
							if (isGroupChat != 1) {
								try {
									MsgServiceControl.getInstance(mContext.getApplicationContext()).sendRead(userId, sendId);
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						}
						// 判断是否是无法下载清空下载移除的消息状态
						if (received.sendstate == 10 && received.msgtype > 1&& "-1".equals(received.keep3)) {
							long delaySec = 2000;
							try {
								MyDialogNoBtn diloag = new MyDialogNoBtn(mContext,0.5f, 0,R.drawable.messager_ico120_sad,mContext.getString(R.string.message_receive_file_error_label) );
								diloag.setDelay(delaySec);
								diloag.show();
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						// A known rid only refreshes its row; a new one is appended.
						if (isExistMessage(received)) {
							notifyDataChangeByRid(received.rid.intValue());
						} else {
							if (userId != received.userid) {
								return;
							}
							if (sendId != received.objuserid) {
								return;
							}
								// The last visible position counts the header, so a value at or
								// above the list size means the last message was in view. For
								// example, with 20 messages, position 20 is the last row.
								if (posLast >= messageDatalist.size()) {
									isNeedPos = true;
								}
							if (messageDatalist != null) {
								messageDatalist.add(received);
								mMessageDetailAdpter.notifyDataSetChanged();
								// Scrolls to the end for one-to-one chats, the user's own
								// messages, or when the user was already at the bottom.
								if (isGroupChat != 1
										|| received.sendstate != 10 || isNeedPos) {
									listViewToBottom();
								}
							}
						}
					}
				});
			}
		}

		@Override
		public void callbackoffline(String msg) {
			try {
				if (!TextUtils.isEmpty(msg)) {
					final MessageOffline bean = JsonUtil.deserialiseFromGson(
							msg, MessageOffline.class);
					if (bean != null) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									long delaySec = 2000;
									MyDialogNoBtn diloag = new MyDialogNoBtn(
											mContext, 0.5f, 0,
											R.drawable.messager_ico120_tip,
											bean.message);
									diloag.setDelay(delaySec);
									diloag.setOndismissListen(new onDismissListen() {
										@Override
										public void onDismiss() {
											MessageDetailActivity.this.finish();
											SystemUtil.stopMessageService(getApplicationContext());
											UserBean.userid = 0;
											UserBean.nick = "";
											UserBean.lxt = "";
											UserBean.userface = "";
											UPreference.putString(mContext,
													"lxt", "");
											UPreference.putString(mContext,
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
											Intent intent = new Intent(
													mContext, LoginAct.class);
											intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											MessageDetailActivity.this
													.startActivity(intent);
										}
									});
									// 设置BOX show的时候不能是finish
									if (!MessageDetailActivity.this.isFinishing()) {
										diloag.show();
									}
								} catch (Exception ex) {
									ex.printStackTrace();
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
		public void callbacknearby(String nears) {
		}

		@Override
		public void callbackfriendeidt(String msg) {

		}

		@Override
		public void callbackroom(String msg) {

		}

		@Override
		public void callbackroomError(String error) {
			
		}

		@Override
		public void callbackmsgtip(String msg) {
			try {
				if (!TextUtils.isEmpty(msg)) {
					final MessageTips bean = JsonUtil.deserialiseFromGson(msg,
							MessageTips.class);
					if (bean != null) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									long delaySec = 2000;
									MyDialogNoBtn diloag = new MyDialogNoBtn(
											mContext, 0.5f, 0,
											R.drawable.messager_ico120_tip,
											bean.tips);
									diloag.setDelay(delaySec);
									// 设置BOX show的时候不能是finish
									if (!MessageDetailActivity.this.isFinishing()) {
										diloag.show();
									}
								} catch (Exception ex) {
									ex.printStackTrace();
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
		public void callbackrelate(String msg) {
			try {
				if (!TextUtils.isEmpty(msg)) {
					final MessageRelate bean = JsonUtil.deserialiseFromGson(msg,
							MessageRelate.class);
					if (bean != null) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									long delaySec = 2000;
									MyDialogNoBtn diloag = new MyDialogNoBtn(
											mContext, 0.5f, 0,
											R.drawable.messager_ico120_tip,
											bean.msg);
									diloag.setDelay(delaySec);
									
									try {
										int relateUserid = Integer
												.parseInt(bean.relateUserid);
										if (relateUserid == userId) {
											diloag.setOndismissListen(new onDismissListen() {
												@Override
												public void onDismiss() {
													MessageDetailActivity.this.finish();
												}
											});
										}
									} catch (Exception e) {
									}

									// 设置BOX show的时候不能是finish
									if (!MessageDetailActivity.this.isFinishing()) {
										diloag.show();
									}
								} catch (Exception ex) {
									ex.printStackTrace();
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
		public void callbackgroup(final int groupid, final int userid,
				final String str) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					long delaySec = 3000;
					MyDialogNoBtn diloag = new MyDialogNoBtn(mContext, 0.5f,0.6f, R.drawable.messager_ico120_tip, str);
					diloag.setDelay(delaySec);
					diloag.setOndismissListen(new onDismissListen() {
						@Override
						public void onDismiss() {
							if (isGroupChat == 1
									&& sendId == groupid
									&& userId == userid) {
								MessageDetailActivity.this.finish();
							}
						}
					});
					diloag.show();

				}
			});
		}
	}

	/**
	 * Scrolls to the end again after 400 ms.
	 */
	private void sureListViewToBottom() {
		toBtmHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				listViewToBottom();
			}
		}, 400);
	}

	/**
	 * Selects position size-1 of the list and does nothing when there are no messages.
	 */
	private void listViewToBottom() {
		if (mMessageListView != null && messageDatalist != null
				&& messageDatalist.size() > 0) {
			mMessageListView.setSelection(messageDatalist.size() - 1);
		}
	}

	/**
	 * Created during field initialization on the UI thread, so its delayed runnables run there.
	 */
	private Handler toBtmHandler = new Handler();    
	
	
	
	/**
	 * Adapter over messageDatalist. Every getView call inflates a new row view chosen by sender
	 * and type and binds it with the message above it.
	 */
	public class MessageDetailAdpter extends MessageBaseAdapter {
		public MessageDetailAdpter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			return messageDatalist != null ? messageDatalist.size() : super
					.getCount();
		}

		@Override
		public Object getItem(int position) {
			// Positions outside the list fall back to the base adapter.
			return messageDatalist != null && position > -1
					&& position < messageDatalist.size() ? messageDatalist
					.get(position) : super.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return super.getItemId(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MessageBean item = (MessageBean) getItem(position);
			MessageBaseItem mMessageBaseItem = null;
			if (item == null) {
				convertView = null;
			} else {
				// Partner id 9100 is checked first and gets its own layout. Received rows are then
				// chosen by msgtype 2, 5, 4, 10, any other type above 2, then text. Sent rows
				// follow the same order.
				if (item.objuserid == 9100) {// 特殊处理系统9100消息
					mMessageBaseItem = (MessageListItemSystemFriend) mLayoutInflater.inflate(R.layout.solrano_pmsg_message_system_9100, null);
				} else if (item.sendstate == 10 && item.msgtype == 2) {
					mMessageBaseItem = (MessageRecorderReceiveItem) mLayoutInflater.inflate(R.layout.solrano_pmsg_message_recoder_receive_item, null);
				} else if (item.sendstate == 10 && item.msgtype == 5) {
					mMessageBaseItem = (MessageReceiveLocationItem) mLayoutInflater.inflate(R.layout.solrano_pmsg_message_map_receive_item, null);
				} else if (item.sendstate == 10 && item.msgtype == 4) {
					mMessageBaseItem = (MessageVideoReceiveItem) mLayoutInflater.inflate(R.layout.solrano_pmsg_message_video_receive_item, null);
				} else if (item.sendstate == 10 && item.msgtype == 10) {
					mMessageBaseItem = (MessageFileReceiveItem) mLayoutInflater.inflate(R.layout.solrano_pmsg_message_attanch_receive_file_item, null);
				} else if (item.sendstate == 10 && item.msgtype > 2) {
					mMessageBaseItem = (MessageAttachReceiveItem) mLayoutInflater.inflate(R.layout.solrano_pmsg_message_attanch_receive_item, null);
					mMessageBaseItem.setCallback(mMessageCallBack);
				} else if (item.sendstate == 10) {
					mMessageBaseItem = (MessageDetaiItem) mLayoutInflater.inflate(R.layout.solrano_pmsg_message_manual_list_item, null);
				} else if (item.msgtype == 2 && item.sendstate != 10) {
					mMessageBaseItem = (MessageRecorderSendItem) mLayoutInflater.inflate(R.layout.solrano_pmsg_message_recoder_send_item, parent, false);
				} else if (item.msgtype == 4 && item.sendstate != 10) {
					mMessageBaseItem = (MessageVideoSendItem) mLayoutInflater.inflate(R.layout.solrano_pmsg_message_video_send_item, parent, false);
				} else if (item.msgtype == 5 && item.sendstate != 10) {
					mMessageBaseItem = (MessageSendLocationItem) mLayoutInflater.inflate(R.layout.solrano_pmsg_message_map_send_item, parent, false);
				} else if (item.msgtype == 10 && item.sendstate != 10) {
					mMessageBaseItem = (MessageFileSendItem) mLayoutInflater.inflate(R.layout.solrano_pmsg_message_attach_send_file_item, parent, false);
				} else if (item.msgtype > 2 && item.sendstate != 10) {
					try {
						mMessageBaseItem = (MessageAttachSendItem) mLayoutInflater.inflate(R.layout.solrano_pmsg_message_attach_send_item, parent, false);
					} catch (Exception ex) {
						MessageDetailActivity.this.finish();
						ex.printStackTrace();
					}
				} else {
					mMessageBaseItem = (MessageListItem) mLayoutInflater.inflate(R.layout.solrano_pmsg_message_list_item_send, parent, false);
				}
				if (mMessageBaseItem != null) {
					mMessageBaseItem.setmActivity(MessageDetailActivity.this);
					mMessageBaseItem.setmUserId(userId);
					mMessageBaseItem.setMlxt(mLxt);
					// The first row has no previous message; later rows are bound with the message
					// just above.
					if (position == 0) {
						mMessageBaseItem.bindView(item, null);
					} else {
						mMessageBaseItem.bindView(item,(MessageBean) getItem(position - 1));
					}
					// Received rows load the sender's avatar and sent rows load the user's own.
					if (item.sendstate == 10) {
						ImageLoader.getInstance().displayImage(item.userface, mMessageBaseItem.getPhotoView(), options);
					} else {
						ImageLoader.getInstance().displayImage(userFace,mMessageBaseItem.getPhotoView(), options);
					}
					// Avatar taps are wired only for non-system rows when sendId is 10000 or more.
					// A received row opens the partner, or the sender in a group chat; a sent row
					// opens the user's own page.
					if (!(mMessageBaseItem instanceof MessageListItemSystemFriend) && sendId >= 10000) {
						mMessageBaseItem.getPhotoView().setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (item.sendstate == 10) {
									if (isGroupChat != 1) {
										SystemControl.goToPersonPageMainApp(mContext,
												sendId, receiveName,
												receiveFace);
									} else {
										SystemControl.goToPersonPageMainApp(mContext,
												item.senderid, item.objusernick,item.userface);
									}
								} else {
									SystemControl.goToPersonPageMainApp(mContext,
											userId, SendName, userFace);
								}
							}
						});
					}
					convertView = mMessageBaseItem;
					convertView.setTag(mMessageBaseItem);
				}
			}
			return convertView;
		}
	}
}
