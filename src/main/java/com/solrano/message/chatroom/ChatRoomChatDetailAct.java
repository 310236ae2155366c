/*
 * Runs one chat-room conversation screen. It joins the room on open, loads stored messages page by
 * page and shows them in a pull-to-refresh list, with a different row view for each sender and
 * message type. It sends text, voice, picture, video, file, location and doodle messages. Outgoing
 * media is handed to the message service first, and the record it returns is appended to the
 * shared messageDatalist. Live room traffic arrives through ChatRoomCallBack, registered in
 * onResume and cleared in onDestroy, and is merged into the same list on the UI thread. Results
 * from the camera, gallery, file picker, map, doodle and festival-message screens return through
 * onActivityResult, keyed by the request-code constants.
 */
package com.solrano.message.chatroom;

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
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.common.user.UserBean;
import com.solrano.common.utils.CFileUtil;
import com.solrano.common.utils.ImageUtil;
import com.solrano.common.utils.JsonUtil;
import com.solrano.message.adapter.MessageBaseAdapter;
import com.solrano.message.chatroom.view.ChatRoomMessageAttachReceiveItem;
import com.solrano.message.chatroom.view.ChatRoomMessageAttachSendItem;
import com.solrano.message.chatroom.view.ChatRoomMessageBaseItem;
import com.solrano.message.chatroom.view.ChatRoomMessageDetaiItem;
import com.solrano.message.chatroom.view.ChatRoomMessageFileReceiveItem;
import com.solrano.message.chatroom.view.ChatRoomMessageFileSendItem;
import com.solrano.message.chatroom.view.ChatRoomMessageListItem;
import com.solrano.message.chatroom.view.ChatRoomMessageReceiveLocationItem;
import com.solrano.message.chatroom.view.ChatRoomMessageRecorderReceiveItem;
import com.solrano.message.chatroom.view.ChatRoomMessageRecorderSendItem;
import com.solrano.message.chatroom.view.ChatRoomMessageSendLocationItem;
import com.solrano.message.chatroom.view.ChatRoomMessageVideoReceiveItem;
import com.solrano.message.chatroom.view.ChatRoomMessageVideoSendItem;
import com.solrano.message.constants.Constants;
import com.solrano.message.constants.Expressions;
import com.solrano.message.dialog.CommonDialog;
import com.solrano.message.ex.doodle.PaintActivity;
import com.solrano.message.ex.festivalsms.ChosenActivity;
import com.solrano.message.ex.speechrecognize.IatHelper;
import com.solrano.message.frame.service.CLocation;
import com.solrano.message.frame.service.CLocation.ILocationCallback;
import com.solrano.message.lexunframemessageback.ChatroomAdo;
import com.solrano.message.lexunframemessageback.DownLoadManger;
import com.solrano.message.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.message.lexunframemessageback.bean.ChatroomBean;
import com.solrano.message.lexunframemessageback.bean.ChatroomMsgBean;
import com.solrano.message.lexunframemessageback.bean.ChatroomMsgBeanAttach;
import com.solrano.message.lexunframemessageback.cache.DBChatroom;
import com.solrano.message.lexunframemessageback.cache.DBChatroomMsg;
import com.solrano.message.lexunframeservice.control.MsgServiceControl;
import com.solrano.message.lexunframeservice.control.MsgUICallBack;
import com.solrano.message.mediaplayer.SolranoMediaPlayerManager;
import com.solrano.message.message.MessageBaseActivity;
import com.solrano.message.message.VideoCamera;
import com.solrano.message.record.SolranoMessageRecorder;
import com.solrano.message.system.SystemControl;
import com.solrano.message.util.FileUtil;
import com.solrano.message.util.SystemUtil;
import com.solrano.sjgsparts.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 聊天房间中的聊天
 */
public class ChatRoomChatDetailAct extends MessageBaseActivity implements OnClickListener{
	/**
	 * Intent extra key for the room id. init_data reads it with -1 as the default, and a -1 means
	 * no room record is looked up.
	 */
	public static String RoomKey = "ChatRoomId";//聊天房
	/**
	 * Intent extra key for the current user's id, read with 0 as the default. This id decides
	 * which rows are drawn as sent or received, and it goes into every send call.
	 */
	public static String ChatUser = "user_id";//用户id
	
	/**
	 * Request codes for startActivityForResult. Each one selects a branch in onActivityResult, so
	 * they must stay distinct from each other and from SystemControl.UPLOAD_LOCATION, which shares
	 * that switch.
	 */
	private static final int CHOOSE_SMS = 10;
	private static final int DOODLE_CODE= 8;//涂鸦
	private static final int FILE_SELECT_CODE = 6;
	private static final int TAKE_MEDIA = 5;
	private static final int CROP_BIG_PICTURE = 4;
	private static final int TAKE_BIG_PICTURE = 2;
	
	private Context mContext;

	private View mInputView;
	private View mBackView = null;
	private TextView mTitle = null;
	private View mRecordBtn = null;
	private Button mRecordView = null;//录音
	private View mSendBtn = null;
	private EditText mEditor = null;
	public ListView mMessageListView = null;//聊天房间对话列表
	private View mAttachmentView = null;//点击更多节点附件界面
	private LayoutInflater mLayoutInflater = null;//界面导入
	private View mSendControlView = null;
	private View mMessageAddDetaiView = null;
	private View mAdddFaceView = null;
	private View mPickPhotoView = null;//点击更多里的相册
	private View mTakePhotoView = null;//点击更多里的相机
	private View mTakeMediaView = null;//点击更多里的录像
	private View mUploadFileView = null;//点击更多里的文件
	private View mUpLoadLocation = null;//点击更多里的位置
	private View mtuyaView = null;
	private View mAddViceView = null;//点击更多里的节日短信
	private View mVoiceInput=null;
	private View mGifView = null;

	/**
	 * Pulling this list down runs GetDataTask, which prepends older messages. mMessageListView is
	 * the inner list it wraps.
	 */
	private PullToRefreshListView mPullToRefreshListView = null;
	private ViewPager mViewPager = null;
	private View mDotView = null;//小点
	/**
	 * True while the attachment panel is visible. Every path that hides mMessageAddDetaiView also
	 * clears it, so the flag and the view stay in step.
	 */
	private boolean isOpenAddMore = false;
	/**
	 * Messages in display order, oldest first. GetDataTask inserts older pages at index 0, while
	 * sends and arrivals are appended. The adapter, the service callback, the broadcast receiver
	 * and both edit dialogs all read and change this one list.
	 */
	public List<ChatroomMsgBeanAttach> messageDatalist = new ArrayList<ChatroomMsgBeanAttach>();
	public MessageDetailAdpter mMessageDetailAdpter = null;

	private DisplayImageOptions options = null;
	/**
	 * A single instance, so the object registered in onResume is the same one handed back when the
	 * callback is cleared in onDestroy.
	 */
	private ChatRoomCallBack mChatRoomCallBack = new ChatRoomCallBack();
	private ImageButton mLookMoreContact = null;//查看更多聊天
	private View mHeadView = null;

	private GridView mFaceView = null;
	/**
	 * True while the hold-to-talk button replaces the text input. The record toggle flips it and
	 * updateRecordView applies it.
	 */
	private boolean isShowReord = false;

	boolean delMode = false;

	public boolean isOnPause = false;

	boolean isRecording = false;
	/**
	 * Decides at release time whether the recording is sent (true) or deleted (false). The touch
	 * handler changes it as the finger moves in and out of the recording dialog.
	 */
	boolean isSend = false;
	/**
	 * sendRecordMessage dismisses and clears it. onResume also dismisses it if a press was
	 * interrupted while it was showing.
	 */
	private Dialog mDialog = null;//录音时弹出的

	/**
	 * Path of the file the current capture or pick writes to or reads from. It is set when the
	 * picker opens and may be replaced in onActivityResult by the path the other screen returned.
	 */
	private String tmpSavePath = null;
	private String fileName = null;
	/**
	 * File URI given to the camera as its output target.
	 */
	private Uri imageUri = null;

	public final int Cotrol_Size = 2;
	
	public final int MENU_COPY = 0;
	public final int MENU_DELETE = 1;
	
	private int mUserId = 0;
	private int mRoomId = 0;
	
	/**
	 * Marks which of the two attachment pages is current. On page 0 the doodle_swatches_checked
	 * image is highlighted and the other dimmed; any other page reverses this. The pager's page
	 * listener calls it.
	 */
	public void updateDot(){
		if(mDotView != null){
			if(mCurrentControlPage == 0){
				ImageView v = (ImageView)mDotView.findViewById(R.id.doodle_swatches_checked);
				v.setImageResource(R.drawable.doodle_scroll_circle_foc);
				
				ImageView v1 = (ImageView)mDotView.findViewById(R.id.doodle_swatches_normal);
				v1.setImageResource(R.drawable.doodle_scroll_circle_nor);
			}else{
				ImageView v = (ImageView)mDotView.findViewById(R.id.doodle_swatches_checked);
				v.setImageResource(R.drawable.doodle_scroll_circle_nor);
				
				ImageView v1 = (ImageView)mDotView.findViewById(R.id.doodle_swatches_normal);
				v1.setImageResource(R.drawable.doodle_scroll_circle_foc);
			}
		}
	}
	
	/**
	 * Null when no room id was passed or the local database has no row for it. In that case the
	 * title falls back to a default label and Back finishes without the exit request.
	 */
	private ChatroomBean mChatroomBean = null;
	private PagerAdpter mPagerAdpter = null;//是实现viewpager按照顺序一个接一个到流来以供操作加载界面
	/**
	 * Index of the attachment page last selected in the pager, read by updateDot.
	 */
	private int mCurrentControlPage = 0;
	
	/**
	 * Finds and wires every view. The order matters: mLayoutInflater must be set before
	 * PagerAdpter is built, because its constructor inflates both pages with it. The adapter must
	 * also exist before init_faceView, which binds the buttons inside those pages and skips them
	 * all when the adapter is missing.
	 */
	public void init_ui(){
		mLayoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mViewPager = (ViewPager)findViewById(R.id.viewpagerLayout);
		mDotView= findViewById(R.id.doodleColorLayout);
		mPagerAdpter = new PagerAdpter();
		mViewPager.setAdapter(mPagerAdpter);
		mViewPager.setOnPageChangeListener(new OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int position) {
				mCurrentControlPage = position;
				updateDot();
			}});
		
		
		mBackView = findViewById(R.id.message_back_id);
		mBackView.setOnClickListener(this);

		mTitle = (TextView)findViewById(R.id.message_title_id);
		
		init_faceView();

		mRecordBtn = findViewById(R.id.message_btn_record_id);
		mRecordBtn.setOnClickListener(this);
		mRecordBtn.setEnabled(true);

		mInputView = findViewById(R.id.message_input_view_id);
		mRecordView = (Button)findViewById(R.id.message_record_press_id);
		mRecordView.setOnClickListener(this);

		//长按录音
		mRecordView.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				System.out.println("setOnTouchListener ............");
				// Hold-to-talk. Pressing starts the recorder, the one-minute timer and the
				// recording dialog with sending armed. Moving only updates the dialog. Releasing
				// or cancelling stops the timer and finishes through sendRecordMessage(0), where 0
				// means use the measured length.
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN: {
					if(!isRecording){
						mRecordView.setBackgroundResource(R.drawable.messager_ico58_inputbtnlvover);
						mRecordView.setTextColor(mContext.getResources().getColor(R.color.message_white_color));
						SolranoMessageRecorder.getInstance(mContext).startRecord();
						startTimer();
						mDialog = CommonDialog.showSystemDialog(mContext);
						isSend = true;
					}
					break;
				}

				case MotionEvent.ACTION_MOVE: {
					int xy[] = new int[2];
					if(mDialog != null){
						mDialog.getWindow().getDecorView().getLocationOnScreen(xy);
						int w = mDialog.getWindow().getAttributes().width;
						int h = mDialog.getWindow().getAttributes().height;
						// The finger counts as over the dialog when its raw screen point lies
						// inside the rectangle from xy to xy plus the window width and height.
						// There the dialog shows the delete icon and the unsend label, and sending
						// is disarmed; leaving the rectangle re-arms it. Example: a dialog at
						// (100, 400) sized 300 by 300 disarms at (250, 550) and re-arms at (250,
						// 750).
						if(event.getRawX() >= xy[0] && event.getRawX() <= xy[0] + w && event.getRawY() >= xy[1] && event.getRawY() <= xy[1] + h){
							View vv = mDialog.getWindow().getDecorView();
							final TextView title = (TextView)vv.findViewById(R.id.id_message_send_title);
							title.setText(R.string.message_record_unsend_label);

							final ImageView img_delete = (ImageView)vv.findViewById(R.id.id_delete_logo);
							final ImageView img = (ImageView)vv.findViewById(R.id.id_record_anim);
							img.setVisibility(View.GONE);
							img_delete.setVisibility(View.VISIBLE);
							isSend = false;
						}else{
							View vv = mDialog.getWindow().getDecorView();
							final TextView title = (TextView)vv.findViewById(R.id.id_message_send_title);
							title.setText(R.string.message_record_send_label);

							final ImageView img_delete = (ImageView)vv.findViewById(R.id.id_delete_logo);
							final ImageView img = (ImageView)vv.findViewById(R.id.id_record_anim);
							img.setVisibility(View.VISIBLE);
							img_delete.setVisibility(View.GONE);
							isSend = true;
						}
					}
					break;
				}

				// There is no break here. A cancelled gesture disarms sending and then falls into
				// the ACTION_UP branch, so the timer stops and the recording is deleted rather
				// than sent.
				case MotionEvent.ACTION_CANCEL:
					isSend = false;
				case MotionEvent.ACTION_UP: {
					stopTimer();
					sendRecordMessage(0);
					break;
				}
				default:
					break;
				}
				// Returning false leaves the event to the button's own handling as well.
				return false;
			}});

		mSendBtn = findViewById(R.id.message_btn_send_id);
		mSendBtn.setOnClickListener(this);
		// Send starts disabled. The watcher below enables it only while the editor holds at least
		// one character, so the button never sends empty text.
		mSendBtn.setEnabled(false);

		mEditor = (EditText)findViewById(R.id.message_mbedded_text_editor);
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
			public void afterTextChanged(Editable s) {

				int len = s.length();

				if(len > 0){
					mSendBtn.setEnabled(true);
				}else{
					mSendBtn.setEnabled(false);
					mPreString = null;
				}


			}
		});

		// Tapping the editor closes the attachment panel and the face grid so the keyboard has
		// room.
		mEditor.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				if(isOpenAddMore){
					mMessageAddDetaiView.setVisibility(View.GONE);
					isOpenAddMore = false;
				}
				
				mFaceView.setVisibility(View.GONE);
			}});
		
		mEditor.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(isOpenAddMore){
					mMessageAddDetaiView.setVisibility(View.GONE);
					isOpenAddMore = false;
				}
				
				mFaceView.setVisibility(View.GONE);

				// Jumps to the newest message so it stays visible above the keyboard.
				if(mMessageListView != null && messageDatalist != null && messageDatalist.size() > 0){
					mMessageListView.setSelection(messageDatalist.size() - 1);
				}
				
				return false;
			}});

		mAttachmentView = findViewById(R.id.message_btn_attachment_id);
		mAttachmentView.setOnClickListener(this);
		// Disabled until updateTitle, at the end of this method, enables it together with the
		// record button.
		mAttachmentView.setEnabled(false);

		mPullToRefreshListView = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);
		// Set a listener to be invoked when the list should be refreshed.
		mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The label shows the date and time of this pull in abbreviated form.
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Do work to refresh the list here.
				new GetDataTask().execute();	
			}
		});

		// Add an end-of-list listener
		mPullToRefreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
			}
		});

		mMessageListView = mPullToRefreshListView.getRefreshableView();
		// Touching the message list hides the keyboard and closes one panel, the face grid first
		// if both are open. Returning false lets the list still scroll.
		mMessageListView.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideInputMethod();
				
				if(mFaceView.getVisibility() == View.VISIBLE){
					mFaceView.setVisibility(View.GONE);
				}else if(isOpenAddMore){
					mMessageAddDetaiView.setVisibility(View.GONE);
					isOpenAddMore = false;
				}
				return false;
			}});

		mMessageDetailAdpter = new MessageDetailAdpter(mContext);
		mMessageListView.setVisibility(View.VISIBLE);
		mMessageListView.setAdapter(mMessageDetailAdpter);
		// The list is usually empty at this point. The first page arrives later from the
		// GetDataTask started in onCreate.
		if(messageDatalist.size() > 0){
			mMessageListView.setSelection(messageDatalist.size()-1);
		}

		mMessageAddDetaiView = findViewById(R.id.message_adddetail_main);
		if(!isOpenAddMore){
			mMessageAddDetaiView.setVisibility(View.GONE);
		}

		mHeadView = findViewById(R.id.message_head_id);

		mLookMoreContact = (ImageButton)findViewById(R.id.message_look_contact_id);
		mLookMoreContact.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				showProcessMoreDialog();
			}});
		
		mSendControlView = findViewById(R.id.message_send_process);
		
		updateTitle();
	}
	
	/**
	 * Reads the user and room ids from the launching intent and loads the room record from the
	 * local DBChatroom store. It needs mContext set, and it must run before init_ui because
	 * updateTitle reads mChatroomBean.
	 */
	public void init_data(){
		Intent data = getIntent();
		if(data != null){
			mUserId = data.getIntExtra(ChatUser, 0);
			mRoomId = data.getIntExtra(RoomKey, -1);
			if(mRoomId != -1){
				DBChatroom dbc = new DBChatroom(mContext);
				mChatroomBean = dbc.getOne(mRoomId);
			}
		}
	}
	
	/**
	 * Enables the attachment and record controls and shows the more-options button and the list.
	 * It then titles the screen with the room name or, without a room record, the default
	 * chat-room label.
	 */
	public void updateTitle(){
		if(mAttachmentView != null){
			mAttachmentView.setEnabled(true);
		}
		
		if(mRecordBtn != null){
			mRecordBtn.setEnabled(true);
		}
		
		if(mLookMoreContact != null){
			mLookMoreContact.setVisibility(View.VISIBLE);
		}
		
		if(mMessageListView != null){
			mMessageListView.setVisibility(View.VISIBLE);
		}
		
		if(mChatroomBean != null){
			mTitle.setText("" +mChatroomBean.roomname);
		}else{
			mTitle.setText(R.string.chat_room_text_label);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order: mContext is set first because init_data and the views use it, and data loads
		// before the UI. Then the clear receiver is registered, service notifications are switched
		// off while the room is open, a background Enter request is queued and the first history
		// page is requested.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solrano_pmsg_chat_room_chat_detail_main);
		mContext = this;
		
		init_data();
		
		init_ui();
		
		registerClearMessgaeReceiver();//注册清楚聊天室信息的通知器
		
		MsgServiceControl.getInstance(mContext.getApplicationContext()).setIsShowNotifyOnStatus(false);
		
		DownLoadManger.getInstance(mContext).addTask(new Runnable(){
			@Override
			public void run() {
				// Enter runs on the DownLoadManger worker. A result of 1 means the room was
				// joined, and nothing more is done.
				BaseJsonBean result = ChatroomAdo.getInstance(mContext).Enter(mRoomId);
				if(result != null && result.result == 1){
					//进入聊天室成功
				}else{
					// Any other outcome, including a null result, shows the server's msg if it is
					// non-empty, or else the default join-failure text. It then closes the screen
					// on the UI thread.
					final String tips = (result != null && result.msg != null&& !TextUtils.isEmpty(result.msg) ? result.msg : mContext.getString(R.string.chat_room_text_join_chat_room_failure_label));
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							Toast.makeText(mContext, tips, Toast.LENGTH_SHORT).show();
							finish();
						}});
				}
			}});
		
		new GetDataTask().execute();
		
	}
	
	
	@Override
	protected void onDestroy() {
		// Mirrors onCreate and onResume: it clears the room callback, stops the download and
		// upload callbacks, unregisters the receiver and turns service notifications back on.
		super.onDestroy();
		MsgServiceControl.getInstance(getApplicationContext()).setMsgServiceCallbackEmpty(mChatRoomCallBack);
		MsgServiceControl.getInstance(getApplicationContext()).stopDowndloadCallback();
		MsgServiceControl.getInstance(getApplicationContext()).stopUploadCallback();
		unregisterClearMessgaeReceiver();//解注册通知器
		MsgServiceControl.getInstance(mContext.getApplicationContext()).setIsShowNotifyOnStatus(true);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Marks the screen paused and turns service notifications back on while it is hidden.
		isOnPause = true;
		MsgServiceControl.getInstance(mContext.getApplicationContext()).setIsShowNotifyOnStatus(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers the room callback every time the screen returns. It also dismisses a recording
		// dialog left over from an interrupted press.
		MsgServiceControl.getInstance(getApplicationContext()).setMsgServiceCallback(mChatRoomCallBack);
		isOnPause = false;
		
		if(mDialog != null && mDialog.isShowing()){
			mDialog.dismiss();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back closes the face grid first, then the attachment panel. Only after that does it
		// leave: a plain finish without a room record, otherwise exitChatRoom.
		if(mFaceView.getVisibility() == View.VISIBLE){
			mFaceView.setVisibility(View.GONE);
		}else if(isOpenAddMore){
			mMessageAddDetaiView.setVisibility(View.GONE);
			isOpenAddMore = false;
		}else if(mChatroomBean == null){
			super.onBackPressed();
		}else{
			exitChatRoom();
		}
	}
	
	/**
	 * Queues the Exit request on the worker and finishes at once, without waiting for the reply.
	 */
	public void exitChatRoom(){
		DownLoadManger.getInstance(mContext).addTask(new Runnable(){
			@Override
			public void run() {
				ChatroomAdo.getInstance(mContext).Exit(mRoomId);
			}});
		finish();
	}
	
	public void sendMessage()
	{
		// The editor text goes to the service and the editor is cleared. Nothing is added to
		// messageDatalist here: rows enter the list only through the room callback, the history
		// task or sendMediaMessage.
		String msg = mEditor.getText().toString();
		MsgServiceControl.getInstance(mContext.getApplicationContext()).sendRoomMessage(mUserId, mRoomId, msg);
		mEditor.setText("");
	}

	/**
	 * Two entries match when their itemno values are equal as ints and their addition strings are
	 * equal. A null item or an empty list gives false. The scan is linear.
	 */
	public boolean isExistMessage(ChatroomMsgBeanAttach item)
	{
		boolean ret = false;

		if(messageDatalist == null || messageDatalist.size() == 0 || item == null){
			return ret;
		}

		for(ChatroomMsgBeanAttach newItem : messageDatalist){
			if(newItem.itemno.intValue() == item.itemno.intValue() && newItem.addition.equals(item.addition)){
				ret = true;
				break;
			}
		}

		return ret;
	}

	public void sendMediaMessage(String content, int fileSize, String localPath,
			int upLoadSize, int upLoadState, long lTotalSec, int msgType){
		// The service builds the pending record, with upload size and state from the caller (0 and
		// 0 for every call in this class) and the duration cast to int. Only a record with a
		// positive itemno that is not already listed is appended and scrolled to. The panels close
		// either way. msgType values used here: 2 voice, 3 picture, 4 video, 5 location, 10 file.
		ChatroomMsgBeanAttach item = MsgServiceControl.getInstance(mContext.getApplicationContext())
				.sendRoomMediaPre(mUserId, mRoomId, content, fileSize, localPath,
						upLoadSize, upLoadState, msgType, (int)lTotalSec);
		if(item != null && item.itemno > 0 && !isExistMessage(item)){
			messageDatalist.add(item);
			mMessageDetailAdpter.notifyDataSetChanged();
			mMessageListView.setSelection(messageDatalist.size() - 1);
		}
		
		if(isOpenAddMore){
			mMessageAddDetaiView.setVisibility(View.GONE);
			isOpenAddMore = false;
		}
		
		mFaceView.setVisibility(View.GONE);
	}

	/**
	 * Receives service events for this screen. Only callbackroom acts; the other callbacks are
	 * empty.
	 */
	public class ChatRoomCallBack implements MsgUICallBack
	{

		@Override
		public void callback(String msg) {
		}
		

		@Override
		public void callbackoffline(String msg) {
		}


		@SuppressWarnings("unused")
		@Override
		public void callbackroom(String msg) {
			try{
				if(!TextUtils.isEmpty(msg)){
					// The payload is JSON for one message. A parse failure is caught below and
					// only printed.
					final ChatroomMsgBeanAttach msgItem = JsonUtil.deserialiseFromGson(msg, ChatroomMsgBeanAttach.class);
					if(msgItem != null){

						final String msgAward = msgItem.chataward;
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								// List positions are read before the new row is added, to decide
								// whether the view should follow the conversation.
								int posFirst = mMessageListView.getFirstVisiblePosition(); 
								int posLast = mMessageListView.getLastVisiblePosition();
								boolean isNeedPos = false;
								
								// A message already in the list is treated as an update and
								// reloaded from the database by notifyDataChangeByRid. A non-empty
								// chataward then shows a popup over the main view unless the
								// activity is finishing.
								if(isExistMessage(msgItem)){
									notifyDataChangeByRid(msgItem.itemno.intValue());
									if(!TextUtils.isEmpty(msgAward) && !isFinishing()){
										SystemUtil.showPopText(ChatRoomChatDetailAct.this, findViewById(R.id.chat_detail_main),
												R.drawable.messager_ico36_add_lebi_img, msgAward);
									}

								}else if(msgItem.roomid == mRoomId){
									// A last visible position at or past the current count means
									// the end was showing. Example: with 20 messages and last
									// visible position 20 the flag is set; after the add the list
									// holds 21 and setSelection(21) keeps the end in view.
									if(posLast >= messageDatalist.size()){
										isNeedPos = true;
									}
									
									if(messageDatalist != null){
										messageDatalist.add(msgItem);
										mMessageDetailAdpter.notifyDataSetChanged();
										// Rows from the current user always scroll into view.
										// Other users' rows scroll only when the end was already
										// showing. Messages for other rooms are skipped by the
										// roomid test above.
										if(msgItem.userid == UserBean.userid || isNeedPos){
											mMessageListView.setSelection(messageDatalist.size());
										}
									}
								}
							}});
					}
				}
			}catch(Exception  e){
				e.printStackTrace();	
			}

		}


		@Override
		public void callbackrelate(String msg) {
		}


		@Override
		public void callbacknearby(String nears) {
		}


		@Override
		public void callbackgroup(int groupid, int userid, String msg) {
		}


		@Override
		public void callbackfriendeidt(String msg) {
		}


		@Override
		public void callbackmsgtip(String msg) {
			
		}


		@Override
		public void callbackroomError(String error) {
			
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		// Dispatches every click registered with this activity by view id, from the input bar and
		// the attachment pages alike.
		int id = v.getId();


		if(id == R.id.message_back_id){
			hideInputMethod();
			onBackPressed();
		}else if(id == R.id.message_btn_send_id){

			sendMessage();
		}else if(id == R.id.message_btn_record_id){

			// Switches between typing and holding to talk. Returning to typing focuses the editor
			// and toggles the soft keyboard; going to voice hides it.
			if(isShowReord){
				isShowReord = false;
				mEditor.requestFocus();
				InputMethodManager imm = (InputMethodManager)
						getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}else{
				isShowReord = true;
				hideInputMethod();
			}
			updateRecordView();

		}else if(id == R.id.message_btn_attachment_id){
			
			// While the face grid is open this button only closes it. Otherwise it opens or closes
			// the attachment panel; opening always starts on page 0, leaves voice mode and hides
			// the keyboard.
			if(mFaceView.getVisibility() == View.VISIBLE){
				mFaceView.setVisibility(View.GONE);
			}else{
				if(!isOpenAddMore){
					mViewPager.setCurrentItem(0);
					mMessageAddDetaiView.setVisibility(View.VISIBLE);
					isOpenAddMore = true;
					if(isShowReord){
						isShowReord = false;
						updateRecordView();
					}
					mFaceView.setVisibility(View.GONE);
					hideInputMethod();
				}else{
					mMessageAddDetaiView.setVisibility(View.GONE);
					isOpenAddMore = false;
				}
			}
		}else if(id == R.id.message_pick_photo){
			
			// The folder and file name are prepared here, but for a gallery pick onActivityResult
			// replaces tmpSavePath with the chosen image's own path through checkImage.
			fileName = System.currentTimeMillis() + ".jpg";
			String path = SystemUtil.getSolranoBasePath(mContext)
					+ File.separator + Constants.Path.SolranoBaseMessageSendPhotoPath;
			File loacalPath = new File(path);
			if(loacalPath != null && !loacalPath.exists()){
				loacalPath.mkdirs();
			}

			tmpSavePath = path + File.separator + fileName;
			new File(tmpSavePath);
			
			try {
		        //打开相册
		        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		        // ACTION_PICK on the media store is tried first. If no app handles it, a generic
		        // image chooser opens under the same request code.
		        startActivityForResult(intent, CROP_BIG_PICTURE);

		    } catch (ActivityNotFoundException anfe) {


		        Intent choose = new Intent();
		        choose.setType("image/*");
		        choose.setAction(Intent.ACTION_GET_CONTENT);
		        startActivityForResult(Intent.createChooser(choose, mContext.getString(R.string.message_pick_photo_label)), CROP_BIG_PICTURE);

		    }
			
		}else if(id == R.id.message_take_photo){
			
			fileName = System.currentTimeMillis() + ".jpg";
			String path = SystemUtil.getSolranoBasePath(mContext)
					+ File.separator + Constants.Path.SolranoBaseMessageSendPhotoPath;
			File loacalPath = new File(path);
			if(loacalPath != null && !loacalPath.exists()){
				loacalPath.mkdirs();
			}

			tmpSavePath = path + File.separator + fileName;
			File file = new File(tmpSavePath);
			
			Intent intent; 
			// With usable external storage the camera writes the full-size image to tmpSavePath
			// through EXTRA_OUTPUT. Otherwise no output is given, and onActivityResult saves the
			// small bitmap returned in the data extra.
			if(SystemUtil.IsCanUseSdCard()){
			    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			    intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
			    imageUri = Uri.fromFile(file);
			    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); 
			    startActivityForResult(intent, TAKE_BIG_PICTURE);
			}else{
			    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			    intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
			    startActivityForResult(intent, TAKE_BIG_PICTURE);
			}
		}else if(id == R.id.message_take_video){
			
			takeMedia();
			
		}else if(id ==R.id.message_upload_file){
			
			showFileChooser();
			
		}
		 else if(id == R.id.message_upload_map){
			
			// Location needs a network connection. With one, a progress dialog shows, a callback
			// is registered and a fix is requested.
			if(!SystemUtil.isNetworkAvilable(mContext)){
				Toast.makeText(mContext, getString(R.string.message_network_error), Toast.LENGTH_SHORT).show();
			}else{
				SystemUtil.showdialog(mContext, "正在定位您的位置，请稍候...", true);
				CLocation.getInstance(mContext).addCallback(new ILocationCallback(){
					@Override
					public void callbackPoi(BDLocation location) {
						SystemUtil.hideDialog();
					}

					@Override
					public void callback(final BDLocation location) {
						
						SystemUtil.hideDialog();
						
					    if (location != null) {
		                    // Coordinates are passed as integer millionths of a degree: a latitude
		                    // of 39.9083 becomes 39908300.
		                    SystemControl.gotoLocation(mContext, 0, (int)(location.getLatitude() * 1E6), (int)(location.getLongitude()* 1E6), location.getAddrStr());
					    }else{
					    	// The failure toast is posted to the UI thread.
					    	runOnUiThread(new Runnable(){
								@Override
								public void run() {
									Toast.makeText(mContext, "定位失败！", Toast.LENGTH_SHORT).show();
								}});
					    }
					}});
				
				CLocation.getInstance(mContext).requestLocation();
			}
		}else if(id == R.id.message_doodle_id){
			showDoodle();
			
		}else if(id == R.id.message_festival_id){
			Intent intent = new Intent(this ,ChosenActivity.class ); 
			startActivityForResult(intent,CHOOSE_SMS);
		}else if(id == R.id.message_voice_input_id){
			// Speech input: recognized text replaces the editor's content and both panels close.
			IatHelper helper = new IatHelper(this);
			helper.showIatDialog();
			helper.setCallback(new IatHelper.RecognizeCallback(){
				@Override
				public void Callback(String text) {
					mEditor.setText(text);
					
					if(isOpenAddMore){
						mMessageAddDetaiView.setVisibility(View.GONE);
						isOpenAddMore = false;
					}
					
					mFaceView.setVisibility(View.GONE);
				}});
		}else if(id == R.id.message_gif_id){
			
			Toast.makeText(mContext, "gif", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Reloads the message with this rid from DBChatroomMsg. If there is no row, the message is
	 * treated as deleted and the first list entry with that itemno is removed. Otherwise the first
	 * entry with the same itemno is replaced in place by the fresh copy. Only the first match
	 * changes, and the adapter is notified only when something changed.
	 */
	public void notifyDataChangeByRid(int rid){
		DBChatroomMsg dmsg = new DBChatroomMsg(mContext);
		ChatroomMsgBeanAttach item = dmsg.getOne((long)rid);
		if(item == null){//删除
			for(int i = 0; i < messageDatalist.size(); i++){
				ChatroomMsgBeanAttach newItem = messageDatalist.get(i);
				if(newItem != null && newItem.itemno.intValue() == rid){
					messageDatalist.remove(i);
					
					if(mMessageDetailAdpter != null){
                        mMessageDetailAdpter.notifyDataSetChanged();
                    }
					
					break;
				}
			}
		}else{
			if(messageDatalist == null || messageDatalist.size() == 0){
                return;
            }
			
			for(int i = 0; i < messageDatalist.size(); i++){
				ChatroomMsgBeanAttach newItem = messageDatalist.get(i);
				if(newItem != null && newItem.itemno.longValue() == item.itemno.longValue()){
					messageDatalist.remove(i);
					messageDatalist.add(i, item);
					if(mMessageDetailAdpter != null){
					    mMessageDetailAdpter.notifyDataSetChanged();
					}
					break;
				}
			}
		}
	}
	
	/**
	 * Replaces, at the same index, the first entry whose itemno and addition both match the given
	 * bean. It does no database read and never removes. A null item or an empty list returns at
	 * once.
	 */
	public void notifyDataChangeByMessageBean(ChatroomMsgBeanAttach item){
		if(item == null){
			return;
		}

		if(messageDatalist == null || messageDatalist.size() == 0){
			return;
		}

		for(int i = 0; i < messageDatalist.size(); i++){
			ChatroomMsgBeanAttach newItem = messageDatalist.get(i);
			if(newItem != null && newItem.itemno.longValue() == item.itemno.longValue()
					&& item.addition.equals(newItem.addition)){
				messageDatalist.remove(i);
				messageDatalist.add(i, item);
				
				if(mMessageDetailAdpter != null){
					mMessageDetailAdpter.notifyDataSetChanged();
				}

				break;
			}
		}
	}

	/**
	 * Builds the face grid and wires the attachment pages. Page 0 holds the photo, camera, video,
	 * file, location, doodle, festival and face buttons. Page 1 holds voice input and gif, bound
	 * only when exactly two pages exist.
	 */
	public void init_faceView(){
		mFaceView = (GridView)findViewById(R.id.message_face_view);
		addexpression();
		mFaceView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The last position of expressionImgNames acts as backspace, replayed as a DEL key
				// on the editor. Other positions insert that face.
				if(position == (Expressions.expressionImgNames.length - 1)){  
					keyPressed(KeyEvent.KEYCODE_DEL);  
				}else if(position < Expressions.expressionImgNames.length){  
					int l = mEditor.length();
					int len = Expressions.expressionImgNames[position].length();
					int maxLen = getResources().getInteger(R.integer.message_max_input_num); 
					
					// Example: with 97 characters typed, a 4-character face name and a limit of
					// 100, the sum 101 is over the limit, so only a toast appears.
					if(l + len > maxLen){
						String text = String.format(getString(R.string.message_reach_max_input), maxLen);
						Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
					}else{
						// The face goes in at the cursor as its text name covered by an ImageSpan.
						// The editor shows the picture while its text still carries the name; the
						// cursor then moves past the name.
						int start = mEditor.getSelectionStart();  
						Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
								Expressions.expressionImgs[position % Expressions.expressionImgNames.length]);
						ImageSpan imageSpan = new ImageSpan(mContext, bitmap );
						
						Drawable drawable = imageSpan.getDrawable();
						if(drawable != null){
							// The bounds are shifted up by 20 pixels to raise the image against
							// the text line.
							drawable.setBounds(0, -20, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() - 20);
						}
						
						SpannableString spannableString = new SpannableString(Expressions.expressionImgNames[position]);
						spannableString.setSpan(imageSpan, 0, Expressions.expressionImgNames[position].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						
						Editable editable = mEditor.getText();
						editable.insert(start, spannableString);
						mEditor.setSelection(Expressions.expressionImgNames[position].length() + start);
					}
				}
			}});
		
		if(mPagerAdpter != null && mPagerAdpter.mContrlView != null && mPagerAdpter.mContrlView.size() > 0){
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
			mAdddFaceView.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					// The face button swaps the attachment panel for the face grid.
					mFaceView.setVisibility(View.VISIBLE);
					mMessageAddDetaiView.setVisibility(View.GONE);
					isOpenAddMore = false;
				}});
		}

	}
	
	private Timer mTimer = null;
	/**
	 * Caps a voice message. One minute after pressing, the task stops the timer and sends with
	 * 60*1000 as the length. Although it is scheduled with a one-minute period, stopTimer cancels
	 * it on its first run, so it fires once. The task runs on the timer thread, so its work is
	 * posted to the UI thread.
	 */
	public void startTimer(){
		stopTimer();
		mTimer = new Timer();
		mTimer.schedule(new TimerTask(){
			@Override
			public void run() {
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						stopTimer();
						sendRecordMessage(60*1000);
					}});
			}}, 60 * 1000,60 * 1000 );
	}
	
	/**
	 * Calling it with no timer running does nothing.
	 */
	public void stopTimer(){
		if(mTimer != null){
			mTimer.cancel();
			mTimer = null;
		}
	}

	/**
	 * Restores the button look, stops the recorder and closes the dialog. A recording under 1000
	 * by getRecorderTime, or of size 0, is refused with a toast. A send uses the measured length
	 * when timeSec is 0 and timeSec otherwise, then resets the recorder; a refused or disarmed
	 * recording is deleted. isSend is cleared on every send, so the finger's later release after a
	 * timer send takes the delete path.
	 */
	public void sendRecordMessage(long timeSec){
		mRecordView.setBackgroundResource(R.drawable.leuxun_pmsg_message_normal_btn_drawable);
		mRecordView.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_message_username_color));
		SolranoMessageRecorder.getInstance(mContext).stopRecord();

		if(mDialog != null && mDialog.isShowing()){
			mDialog.dismiss();
			mDialog = null;
		}

		long lRcordTime = SolranoMessageRecorder.getInstance(mContext).getRecorderTime();

		if(lRcordTime < 1000){
			Toast.makeText(mContext, mContext.getString(R.string.message_record_too_short_label),
					Toast.LENGTH_SHORT).show();
			isSend = false;
		}

		int recodeSize = (int)SolranoMessageRecorder.getInstance(mContext).getRecorderSize();
		if(recodeSize == 0){
			Toast.makeText(mContext, mContext.getString(R.string.message_record_failure_label),
					Toast.LENGTH_SHORT).show();
			isSend = false;
		}
		if(isSend){
			isSend = false;
			if(timeSec == 0){
				sendMediaMessage("", (int)SolranoMessageRecorder.getInstance(mContext).getRecorderSize(),
						SolranoMessageRecorder.getInstance(mContext).getLocalPath(), 0, 0, lRcordTime,
						2);

				SolranoMessageRecorder.getInstance(mContext).reset();
			}else{
				sendMediaMessage("", (int)SolranoMessageRecorder.getInstance(mContext).getRecorderSize(),
						SolranoMessageRecorder.getInstance(mContext).getLocalPath(), 0, 0, timeSec,
						2);

				SolranoMessageRecorder.getInstance(mContext).reset();
			}
		}else{
			SolranoMessageRecorder.getInstance(mContext).delete();
		}
	}
	
	/**
	 * On the clear action, it removes from the list every message by the given user in the given
	 * room. Missing extras default to 0.
	 */
	private BroadcastReceiver mClearMessageReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null){
				String action = intent.getAction();
				if(action != null && action.equals("com.android.solrano.pmsg.clear.chat.room.message.action")){
					int roomId = intent.getIntExtra("RoomID", 0);
					int userId = intent.getIntExtra("RoomUserID", 0);
					
					deleteUserMessage(userId, roomId);
				}
			}
			
		}};
		
	/**
	 * Registered in onCreate and paired with the unregister call in onDestroy.
	 */
	public void registerClearMessgaeReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.android.solrano.pmsg.clear.chat.room.message.action");
		registerReceiver(mClearMessageReceiver, filter);
	}

	/**
	 * Nulling the field after unregistering makes a second call do nothing.
	 */
	public void unregisterClearMessgaeReceiver(){
		if(mClearMessageReceiver != null){
			unregisterReceiver(mClearMessageReceiver);
			mClearMessageReceiver = null;
		}
	}
	
	/**
	 * Only the shown list changes, through iterator removal so entries can be dropped while
	 * scanning. Nothing is removed from the database here.
	 */
	public void deleteUserMessage(int userId, int roomId){
		if(roomId == mRoomId && messageDatalist != null && messageDatalist.size() > 0){
			Iterator<ChatroomMsgBeanAttach> it = messageDatalist.iterator();
			while(it != null && it.hasNext()){
				ChatroomMsgBeanAttach item = it.next();
				if(item.userid == userId){
					it.remove();
				}
			}
			
			if(mMessageDetailAdpter != null){
				mMessageDetailAdpter.notifyDataSetChanged();
			}
		}
	}
	
	private void hideInputMethod(){
		InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token comes from the focused view, so nothing is done when no view has focus.
		if(getWindow() != null && getWindow().getCurrentFocus() != null){
			inputMethodManager.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
		}
	}
	
	//向输入框模拟一次按键
	private void keyPressed(int keyCode){
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
		// The event goes straight to the editor's onKeyDown, so DEL acts at the cursor like a
		// hardware backspace.
		mEditor.onKeyDown(keyCode, event);
	}
	
	/**
	 * Loads one page of up to 10 older messages. The rid of the current first (oldest) entry is
	 * the anchor, or 0 when the list is empty. ChatroomAdo.getMsgList is asked for 10 messages of
	 * this room from that anchor. Any exception yields null.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<ChatroomMsgBeanAttach>> {

		@Override
		protected List<ChatroomMsgBeanAttach> doInBackground(Void... params) {
			List<ChatroomMsgBeanAttach> list = null;
			int minRid = 0;
			try{
				if(messageDatalist != null && messageDatalist.size() > 0){
					ChatroomMsgBean item = messageDatalist.get(0);
					minRid = item.rid;
				}
				
				list = ChatroomAdo.getInstance(mContext).getMsgList(mRoomId, minRid, 10);
			}catch(Exception  e){ }
			
			return list;
		}

		@Override
		protected void onPostExecute(List<ChatroomMsgBeanAttach> result) {
			super.onPostExecute(result);

			// Call onRefreshComplete when the list has been refreshed.
			mPullToRefreshListView.onRefreshComplete();
			// Older messages go on top. The scroll to the end happens only while the list holds 10
			// or fewer items: a first load of 10 selects position 9, while a refresh that brings
			// the total to 20 leaves the scroll where it is.
			if(result != null && result.size() > 0){
				messageDatalist.addAll(0, result);
				mMessageDetailAdpter.notifyDataSetChanged();

				if(messageDatalist.size() <= 10){
					mMessageListView.setSelection(messageDatalist.size() - 1);
				}
			}
		}
	}

	/**
	 * Adapter over messageDatalist. getCount and getItem fall back to the base adapter only when
	 * the list is null or the position is out of range.
	 */
	public class MessageDetailAdpter extends MessageBaseAdapter
	{

		@Override
		public int getCount() {

			return messageDatalist != null ? messageDatalist.size() : super.getCount();
		}


		public MessageDetailAdpter(Context context) {
			super(context);
		}

		@Override
		public Object getItem(int position) {

			return messageDatalist != null && position > -1 && position < messageDatalist.size()
					? messageDatalist.get(position) : super.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return super.getItemId(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call, and the given convertView is overwritten
			// rather than reused.
			View view = null;
			final ChatroomMsgBeanAttach item = (ChatroomMsgBeanAttach)getItem(position);
			if(item != null){
				ChatRoomMessageBaseItem mMessageBaseItem = null;

				// Order matters. Received rows are matched by exact msgtype 2, 5, 4 and 10, then
				// any other msgtype above 2, then plain text. Own rows follow the same pattern
				// with 2, 4, 5, 10, above 2 and text. Example: a received msgtype 3 picture passes
				// 2, 5, 4 and 10 and lands on the generic attachment row. Type 10 must be tested
				// before the above-2 case, or files would take that row.
				if(item.userid != mUserId && item.msgtype == 2){
					mMessageBaseItem = (ChatRoomMessageRecorderReceiveItem)mLayoutInflater.inflate(
							R.layout.solrano_pmsg_chat_room_message_recoder_receive_item, null);
				}else if(item.userid != mUserId && item.msgtype == 5){
					mMessageBaseItem = (ChatRoomMessageReceiveLocationItem)mLayoutInflater.inflate(
							R.layout.solrano_pmsg_chat_room_message_map_receive_item, null);
				}else if(item.userid != mUserId && item.msgtype == 4){
					mMessageBaseItem = (ChatRoomMessageVideoReceiveItem)mLayoutInflater.inflate(
							R.layout.solrano_pmsg_chat_room_message_video_receive_item, null);
				}else if (item.userid != mUserId && item.msgtype == 10){
					mMessageBaseItem = (ChatRoomMessageFileReceiveItem)mLayoutInflater.inflate(
							R.layout.solrano_pmsg_chat_room_message_attanch_receive_file_item, null);
				}
				
				else if(item.userid != mUserId && item.msgtype > 2){
					mMessageBaseItem = (ChatRoomMessageAttachReceiveItem)mLayoutInflater.inflate(
							R.layout.solrano_pmsg_chat_room_message_attanch_receive_item, null);
				}
				
				else if(item.userid != mUserId){
					mMessageBaseItem = (ChatRoomMessageDetaiItem)mLayoutInflater.inflate(
							R.layout.solrano_pmsg_chat_room_message_manual_list_item, null);
				}
				
				else if(item.msgtype == 2 && item.userid == mUserId){
					mMessageBaseItem = (ChatRoomMessageRecorderSendItem)mLayoutInflater.inflate(
							R.layout.solrano_pmsg_chat_room_message_recoder_send_item, null);
				}else if(item.msgtype == 4 && item.userid == mUserId){
					mMessageBaseItem = (ChatRoomMessageVideoSendItem)mLayoutInflater.inflate(
							R.layout.solrano_pmsg_chat_room_message_video_send_item, null);
				}else if(item.msgtype == 5 && item.userid == mUserId){
					mMessageBaseItem = (ChatRoomMessageSendLocationItem)mLayoutInflater.inflate(
							R.layout.solrano_pmsg_chat_room_message_map_send_item, null);
				}
				
				else if (item.msgtype == 10 && item.userid == mUserId){
					mMessageBaseItem = (ChatRoomMessageFileSendItem)mLayoutInflater.inflate(
							R.layout.solrano_pmsg_chat_room_message_attach_send_file_item, null);
				}
				
				else if(item.msgtype > 2 && item.userid == mUserId){
					mMessageBaseItem = (ChatRoomMessageAttachSendItem)mLayoutInflater.inflate(
							R.layout.solrano_pmsg_chat_room_message_attach_send_item, null);
				}
				else{
					mMessageBaseItem = (ChatRoomMessageListItem)mLayoutInflater.inflate(
							R.layout.solrano_pmsg_chat_room_message_list_item_send, null);
				}
				if(mMessageBaseItem != null){
					mMessageBaseItem.setmActivity(ChatRoomChatDetailAct.this);
					mMessageBaseItem.setmUserId(mUserId);
					// Each row also gets the message above it, or null for the first row, so it
					// can compare itself with its predecessor.
					if(position == 0){
						mMessageBaseItem.bindView(item, null);
					}else{
						mMessageBaseItem.bindView(item, (ChatroomMsgBeanAttach)getItem(position - 1));
					}

					if(item.userid != mUserId){
						// Other users' rows load the avatar from the message's userface; own rows
						// load it from UserBean.userface.
						ImageLoader.getInstance().displayImage(item.userface, mMessageBaseItem.getPhotoView(), options);
					}else{
						ImageLoader.getInstance().displayImage(UserBean.userface, mMessageBaseItem.getPhotoView(), options);
					}
					
					// Tapping the avatar opens the sender's card for this room, with the sender's
					// nick and face.
					mMessageBaseItem.getPhotoView().setOnClickListener(new OnClickListener(){

						@Override
						public void onClick(View v) {
							SystemControl.gotoChatRoomCard(MessageDetailAdpter.this.mContext, item.roomid,
									item.userid, item.nick, item.userface);
						}});

					convertView = mMessageBaseItem;
					convertView.setTag(mMessageBaseItem);
				}

				view = convertView;
			}

			return view;
		}

	}

	/**
	 * Fills the face grid with the first 27 entries of Expressions.expressionImgs, each mapped
	 * through the "image" key to R.id.image in the item layout. Seven columns give four rows, the
	 * last holding six. The grid starts hidden.
	 */
	public void addexpression(){
		mFaceView.setVisibility(View.GONE);
		mFaceView.setNumColumns(7);
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();	
		for (int i = 0; i < 27; i++){
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", Expressions.expressionImgs[i]);
			listItems.add(listItem);
		}	

		SimpleAdapter simpleAdapter = new SimpleAdapter(this,
				listItems,
				R.layout.solrano_pmsg_message_expression,	
				new String[]{"image"},
				new int[]{R.id.image});			
		mFaceView.setAdapter(simpleAdapter);	

	}	

	/**
	 * Applies isShowReord. Voice mode hides the text input, shows the hold button, closes both
	 * panels and puts the keyboard icon on the toggle. Text mode restores the input and the record
	 * icon.
	 */
	public void updateRecordView(){
		if(isShowReord){
			mInputView.setVisibility(View.GONE);
			mRecordView.setVisibility(View.VISIBLE);
			if(isOpenAddMore){
				mMessageAddDetaiView.setVisibility(View.GONE);
				isOpenAddMore = false;
			}

			mFaceView.setVisibility(View.GONE);
			mRecordBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.leuxun_pmsg_message_small_key_drawable));
		}else{
			mInputView.setVisibility(View.VISIBLE);
			mRecordView.setVisibility(View.GONE);
			mRecordBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.leuxun_pmsg_message_btn_record_drawable));
		}
	}

	public void takeMedia(){
		// Opens the in-app VideoCamera after preparing a timestamped .3gp path in the video
		// folder. The size extra is 100 * 1024 * 1024 = 104857600 bytes. The path itself is not
		// put in the intent: onActivityResult uses the returned URI when there is one and
		// tmpSavePath otherwise.
		final Intent mIntent = new Intent(ChatRoomChatDetailAct.this, VideoCamera.class);
		fileName = System.currentTimeMillis() + ".3gp";
		String path = SystemUtil.getSolranoBasePath(mContext)
				+ File.separator + Constants.Path.SolranoBaseMessageSendVideoPath;
		File loacalPath = new File(path);
		if(loacalPath != null && !loacalPath.exists()){
			loacalPath.mkdirs();
		}

		tmpSavePath = path + File.separator + fileName;
		File file = new File(tmpSavePath);
		imageUri = Uri.fromFile(file);
		mIntent.putExtra(android.provider.MediaStore.EXTRA_SIZE_LIMIT, 100L * 1024 * 1024);
		mIntent.putExtra(android.provider.MediaStore.EXTRA_DURATION_LIMIT, 0);
		startActivityForResult(mIntent, TAKE_MEDIA);
	}

	/**
	 * Offers any openable file type through the system chooser. A toast asks for a file manager
	 * when no app can handle the request.
	 */
	private void showFileChooser() {  
		 Intent intent = new Intent(Intent.ACTION_GET_CONTENT);  
		      intent.setType("*/*");   
		      intent.addCategory(Intent.CATEGORY_OPENABLE);

		      try {   
		          startActivityForResult(  
		                  Intent.createChooser(intent, mContext.getText(R.string.message_file_choose_label)),   
		                  FILE_SELECT_CODE);   
		       } catch (android.content.ActivityNotFoundException ex) {   
		           Toast.makeText(mContext, mContext.getText(R.string.message_install_file_manager_label),   
		                   Toast.LENGTH_SHORT).show();   
		      }   
	}
	
	/**
	 * The result returns under DOODLE_CODE, with the saved image path in the "imgurl" extra.
	 */
	private void showDoodle(){
		Intent intent = new Intent(mContext, PaintActivity.class);
		
		try {
			startActivityForResult(intent, DOODLE_CODE);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(mContext, mContext.getText(R.string.message_install_file_manager_label),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/** 
	 * 将bitmap存成文件，并返回该文件的绝对路径，失败时返回空串
	 */ 
	private String savebitmap(Bitmap bm){ 
		File tmpfile = null; 
		try { 
			// The temp file goes in the app's internal files directory with a random prefix from
			// CFileUtil. A creation failure falls to the outer catch, and "" is returned.
			tmpfile = File.createTempFile(CFileUtil.getRandNum(), ".jpg", this.getFilesDir()); 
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
			} catch (IOException e1) { 
				e1.printStackTrace(); 
				try { 
					fOut.close(); 
				} catch (IOException e) { 
					e.printStackTrace(); 
				} 
			} 
		} catch (IOException e2) { 
			e2.printStackTrace(); 
		} 

		return ""; 
	} 
	
	@Override  
    protected void onActivityResult(final int requestCode, final int resultCode,  
            final Intent data) {  
        // Each branch acts only on its own request code. Media branches end in sendMediaMessage
        // with type 3, 4, 5 or 10.
        super.onActivityResult(requestCode, resultCode, data);  
        switch (requestCode) {
		case CROP_BIG_PICTURE:
			if(resultCode == Activity.RESULT_OK){
				try{
					// checkImage turns the returned URI into a file path in tmpSavePath. The new
					// file name keeps that path's extension.
					checkImage(data);
					fileName = System.currentTimeMillis() + "."+ FileUtil.getExtensionName(tmpSavePath);
					String path = SystemUtil.getSolranoBasePath(mContext) + File.separator + Constants.Path.SolranoBaseMessageSendPhotoPath;
					File loacalPath = new File(path);
					if(loacalPath != null && !loacalPath.exists()){
						loacalPath.mkdirs();
					}
					
					String destPath = path + File.separator + fileName;
					File uploadFile = new File(tmpSavePath);
					if(uploadFile.exists()){
						// A compressed copy is written to destPath. The message then carries
						// tmpSavePath and that file's length. Exceptions are swallowed, so a
						// failed pick sends nothing.
						ImageUtil.compressImageFromFile(tmpSavePath, destPath);
						sendMediaMessage("", (int)uploadFile.length(), tmpSavePath, 0, 0, 0, 3);
					}
				}catch(Exception e){
					
				}
			}
			break;
		case TAKE_BIG_PICTURE:
			if(resultCode == Activity.RESULT_OK){
				try{
					// Without usable storage the camera returned only a bitmap in the "data"
					// extra, which savebitmap stores. With storage, the camera has already written
					// tmpSavePath.
					if(!SystemUtil.IsCanUseSdCard() && data != null){
						Bitmap bmp = (Bitmap)data.getExtras().get("data"); 
						tmpSavePath = savebitmap(bmp);
					}
					
					File file = new File(tmpSavePath);
					if(file != null && file.exists()){
						// Compresses the image in place, then sends it with the file's length.
						ImageUtil.compressImageFromFile(tmpSavePath, tmpSavePath);
						sendMediaMessage("", (int)file.length(), tmpSavePath, 0, 0, 0, 3);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			break;
		case TAKE_MEDIA:
			if(resultCode == Activity.RESULT_OK){
				if(data != null){
					// A path from a returned URI wins over the one prepared in takeMedia.
					Uri fileUri = data.getData();
					if(fileUri != null){
						tmpSavePath = fileUri.getPath();
					}
				}
				
				File newFile = new File(tmpSavePath);
				
				// Only an existing, non-empty file is sent, with its duration read by
				// SolranoMediaPlayerManager. Otherwise a toast about storage space appears.
				if(newFile != null && newFile.exists() && newFile.length() > 0){
					sendMediaMessage("", (int)newFile.length(), tmpSavePath, 0, 0,
							SolranoMediaPlayerManager.getInstance().getDuration(tmpSavePath),
							4);
				}else{
					Toast.makeText(ChatRoomChatDetailAct.this, "录制视频失败，请保证你的存储卡有足够的存储空间！", Toast.LENGTH_SHORT).show();
				}
			}else if(resultCode == Activity.RESULT_CANCELED){ //取消
				FileUtil.deleteFile(tmpSavePath);
			}else{
				FileUtil.deleteFile(tmpSavePath);
			}
			break;
		case FILE_SELECT_CODE:
			if(resultCode == Activity.RESULT_OK){
				if(data != null){
					Uri fileUrl = data.getData();
					if(fileUrl != null && !TextUtils.isEmpty(fileUrl.toString())){
						String upLoadPath = "";
						if(fileUrl.toString().startsWith("content://")){
							upLoadPath = getFilePathFromUri(fileUrl);
						}else{
							upLoadPath = fileUrl.getPath();
						}
						
						if(upLoadPath != null){
							// This break leaves the whole switch, so nothing is sent.
							if(!FileUtil.isFileCanUpLoad(upLoadPath)){
								Toast.makeText(mContext, "亲暂不支持上传该类型的文件哦！", Toast.LENGTH_SHORT).show();
								break;
							}
							File upFile = new File(upLoadPath);
							int length = (int)upFile.length();
							// The limit is 104857600 bytes, which is 100 * 1024 * 1024.
							// Zero-length files are skipped without a message. The file name
							// becomes the message content.
							if(length > 104857600L){
								Toast.makeText(mContext,"亲,暂不支持发送超过"
										+ SystemUtil.formatFileSize(104857600L) + "的文件！", Toast.LENGTH_SHORT).show();
								break;
							}
							if(length > 0){
								sendMediaMessage(upFile.getName(), (int)upFile.length(), upLoadPath, 0, 0, 0,
										10);
							}
						}
					}
				}else{
					Toast.makeText(mContext,"请用文件管理工具选择您要发送的文件！", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			break;
		case SystemControl.UPLOAD_LOCATION:
			// The map screen returns a snapshot image path plus coordinates and an address. A
			// missing or empty snapshot is deleted and reported with a toast.
			if(resultCode == Activity.RESULT_OK && data!= null){
				String mapPath = data.getStringExtra("map_path");
				int Latitude = data.getIntExtra("Latitude", 0);
				int Longitude = data.getIntExtra("Longitude", 0);
				String area = data.getStringExtra("area");

				File uploadFile = new File(mapPath);
				if(uploadFile == null || !uploadFile.exists() || uploadFile.length() <= 0){
					FileUtil.deleteFile(mapPath);
					Toast.makeText(mContext, "生成位置信息失败！", Toast.LENGTH_SHORT).show();
				}else{
					// Example: area "Main St", latitude 39908300 and longitude 116397500 give
					// "Main St|||39908300|||116397500".
					String value = area + "|||" + Latitude + "|||" + Longitude;
					sendMediaMessage(value, (int)uploadFile.length(), mapPath, 0, 0, 0,
							5);
				}
				
				if(isOpenAddMore){
					mMessageAddDetaiView.setVisibility(View.GONE);
					isOpenAddMore = false;
				}
				mFaceView.setVisibility(View.GONE);
			}
			break;
		case DOODLE_CODE:
			//涂鸦
			if(resultCode == Activity.RESULT_OK){
				if(data!= null){
					// The doodle screen's saved image is sent as a type-3 picture if the file
					// exists.
					String fileSavePath = data.getExtras().getString("imgurl");
					Log.d("xxxxxxxxxx", fileSavePath);
					File file = new File(fileSavePath);
					if(file != null && file.exists()){
						sendMediaMessage("", (int)file.length(), fileSavePath, 0, 0, 0, 3);
					}
				}else{
					Toast.makeText(mContext, "发送失败，请重试！", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case CHOOSE_SMS:
			//节日短信
			if (resultCode == RESULT_OK) {
				// The chosen festival text replaces the editor content. A null or empty text is
				// ignored.
				String msg = data.getStringExtra(Intent.EXTRA_TEXT);
				if (msg != null && !"".equals(msg)) {
					mEditor.setText(msg);
					if(isOpenAddMore){
						mMessageAddDetaiView.setVisibility(View.GONE);
						isOpenAddMore = false;
					}
					mFaceView.setVisibility(View.GONE);
				}
			}
			break;
		default:
			break;
		}
        
    }
	
	/**
	 * Queries the DATA column of the URI. It returns "" when the cursor is null, and whatever the
	 * first row holds otherwise. Exceptions are printed and leave the current value. The cursor is
	 * closed in every case.
	 */
	public String getFilePathFromUri(Uri uri){
		String img_path="";
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor actualimagecursor = getContentResolver().query(uri,proj,null,null,null);
		try{
		  if(actualimagecursor != null){
			  int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			  actualimagecursor.moveToFirst();
			  img_path = actualimagecursor.getString(actual_image_column_index);
		  }
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
		  if(actualimagecursor != null){
			  actualimagecursor.close();
		  }
		}
		
		return img_path;
	}
	
	/**
	 * Sets tmpSavePath to the URI's string form, or to the DATA column path when the query
	 * resolves it. If an exception occurs first, tmpSavePath keeps its previous value.
	 */
	private void checkImage(Intent data){
		if(data != null){
			Cursor cursor = null;
			try {
				Uri originalUri = data.getData();
				String path = originalUri.toString();
				String[] proj = { MediaStore.Images.Media.DATA };  
	
				cursor = getContentResolver().query(originalUri, proj, null, null, null);
				if(cursor != null){
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					path = cursor.getString(column_index);
				}
				tmpSavePath = path;
				
			} catch (Exception e) {
				Log.e("checkImage", e.getMessage());
			}finally{
				if(cursor != null){
					cursor.close();
				}
			}
		}
	}
	
	/**
	 * Offers copy and delete-local-file actions for one message. Copy is offered only for msgtype
	 * 1 or below. Delete is offered only for msgtype above 1 with uploadstate 2, and the rule is
	 * the same for own and other users' messages. When neither applies, no dialog opens. Any
	 * earlier dialog is dismissed before the new one is built.
	 */
	public void showEditDialog(final ChatroomMsgBeanAttach item){
    	
    	if(item != null){
    		boolean isCopyVisible = true;
    		boolean isDelVisible = false;
    		
    		if(item.msgtype > 1){
    			isCopyVisible = false;
    		}
    		
    		if(item.msgtype > 1 && item.userid != mUserId){
    			int state = item.uploadstate;
        		if(state == 1){
        			isDelVisible = false;
        		}else if(state == 2){
        			isDelVisible = true;
        		}
    		}
    		
    		if(item.msgtype > 1 && item.userid == mUserId){
    			int UpLoadState = item.uploadstate;
        		if(UpLoadState == 1){
        			isDelVisible = false;
        		}else if(UpLoadState == 2){
        			isDelVisible = true;
        		}
    		}
    		
    		if(isDelVisible || isCopyVisible){
    			if(mEditDialog != null && mEditDialog.isShowing()){
    				mEditDialog.dismiss();
    				mEditDialog = null;
    			}
    			
    			LayoutInflater mLayoutInflater = getLayoutInflater();
    			
    			View temView = mLayoutInflater.inflate(R.layout.solrano_pmsg_message_edit_dialog, null);
    			View copyView = temView.findViewById(R.id.message_edit_copy_id);
    			if(isCopyVisible){
    				copyView.setVisibility(View.VISIBLE);
    				copyView.setOnClickListener(new OnClickListener(){

    					@Override
    					public void onClick(View v) {
    						if(mEditDialog != null && mEditDialog.isShowing()){
    		    				mEditDialog.dismiss();
    		    				mEditDialog = null;
    		    			}
    						
    						// Copies non-empty content to the text clipboard and confirms with a
    						// toast.
    						if(item != null && item.content != null && !TextUtils.isEmpty(item.content)){
    							ClipboardManager clip = (android.text.ClipboardManager)mContext
    		    						.getSystemService(Context.CLIPBOARD_SERVICE);
    							if(clip != null){
    								try {
	    								clip.setText(item.content);
	    								Toast.makeText(mContext, R.string.message_paste_tips, Toast.LENGTH_SHORT).show();
    								} catch (Exception e) {
    									e.printStackTrace();
    								}
    							}
    						}
    					}});
    			}else{
    				copyView.setVisibility(View.GONE);
    			}
    			
    			View delView = temView.findViewById(R.id.message_edit_delete_id);
    			TextView copyLable = (TextView)delView.findViewById(R.id.message_edit_delete_text_id);
    			copyLable.setText(R.string.message_delete_local_file_label);
    			if(isDelVisible){
    				delView.setVisibility(View.VISIBLE);
    				delView.setOnClickListener(new OnClickListener(){

    					@Override
    					public void onClick(View v) {
    						try {
	    						if(mEditDialog != null && mEditDialog.isShowing()){
	    		    				mEditDialog.dismiss();
	    		    				mEditDialog = null;
	    		    			}
	    						
	    						// Reloads the message from the database. Other users' media is
	    						// reset to state 0, own media to state 4, with size 0 and an empty
	    						// path, saved with updateSome and swapped into the list via
	    						// notifyDataChangeByMessageBean. Own file messages (type 10) fail
	    						// the outer test, so nothing changes for them. Exceptions are
	    						// swallowed.
	    						if(item.msgtype > 1){
	    							if(item.userid != mUserId || item.msgtype != 10){
	    								DBChatroomMsg dbc = new DBChatroomMsg(mContext);
	    								ChatroomMsgBeanAttach item1 = dbc.getOne(item.itemno);
	    								if(item1 != null && item1.userid != mUserId){
		    								FileUtil.deleteFile(item1.localpath);
		    								item1.uploadstate = 0;
		    								item1.uploadsize = 0;
		    								item1.localpath = "";
		    								dbc.updateSome(item1);
		    								
	    									notifyDataChangeByMessageBean(item1);
	    								}else{
	    									if(item1 != null && item1.userid == mUserId){
		    									FileUtil.deleteFile(item1.localpath);
			    								item1.uploadstate = 4;
			    								item1.uploadsize = 0;
			    								item1.localpath = "";
			    								dbc.updateSome(item1);
			    								
		    									notifyDataChangeByMessageBean(item1);
	    									}
	    									
	    									// This branch also runs when no database row exists.
	    									// It then deletes the file the list entry points to.
	    									FileUtil.deleteFile(item.localpath);
	    								}
	    							}
    		    				}
    						} catch (Exception e) {
							}
    					}});
    			}else{
    				delView.setVisibility(View.GONE);
    			}
    			
    			mEditDialog = new Dialog(mContext, R.style.dialog);
    			WindowManager.LayoutParams params 
    					= new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,  
                                         WindowManager.LayoutParams.WRAP_CONTENT);  
            	mEditDialog.addContentView(temView, params); 
            	mEditDialog.setCancelable(true);
            	mEditDialog.setCanceledOnTouchOutside(true);
            	mEditDialog.show();
            		
            	// After show, the window's current width and height are applied again.
            	int wighth = mEditDialog.getWindow().getAttributes().width;
            	int height = mEditDialog.getWindow().getAttributes().height;
            	            	
            	mEditDialog.getWindow().setLayout(wighth, height);
    		}
    	}
    }
	
	/**
	 * Two options: clear local files for every loaded message after a confirmation, or open the
	 * room's online list.
	 */
	public void showProcessMoreDialog(){
		LayoutInflater mLayoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View temView = mLayoutInflater.inflate(R.layout.solrano_pmsg_chat_room_more_dialog, null);
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		WindowManager.LayoutParams params 
				= new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,  
                                 WindowManager.LayoutParams.WRAP_CONTENT);  
    	dialog.addContentView(temView, params); 
    	temView.findViewById(R.id.message_clear_history_id).setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				
				// The confirmation names the room by roomname, or by its id when there is no
				// record or the name is empty.
				String tips = ""; 
				if(mChatroomBean != null){
					tips = mChatroomBean.roomname;
				}
				
				if(tips == null || TextUtils.isEmpty(tips)){
					tips =  "" + mRoomId;
				}
				
				SystemUtil.ShowSystemDialog(mContext, new OnClickListener(){
					@Override
					public void onClick(View v) {
						DBChatroomMsg dbc = new DBChatroomMsg(mContext);
						if(messageDatalist != null && messageDatalist.size() > 0){
							// Uses the same reset rules as the single delete for each loaded
							// message. Both the database copy and the in-memory entry change, so
							// one notifyDataSetChanged updates the screen. Own type-10 file
							// messages are left alone. The success toast shows even when nothing
							// was reset.
							for(Iterator<ChatroomMsgBeanAttach> it = messageDatalist.iterator(); it != null && it.hasNext();){
								ChatroomMsgBeanAttach item = it.next();
								ChatroomMsgBeanAttach item1 = dbc.getOne(item.itemno);
								if(item1 != null && item1.userid != mUserId && item1.msgtype > 1){
									FileUtil.deleteFile(item1.localpath);
									item1.uploadstate = 0;
									item1.uploadsize = 0;
									item1.localpath = "";
									dbc.updateSome(item1);
									item.uploadstate = 0;
									item.uploadsize = 0;
									item.localpath = "";
								}
								
								if(item1 != null && item1.userid == mUserId && item1.msgtype > 1 && item1.msgtype != 10){
									FileUtil.deleteFile(item1.localpath);
									item1.uploadstate = 4;
									item1.uploadsize = 0;
									item1.localpath = "";
									dbc.updateSome(item1);
									item.uploadstate = 4;
									item.uploadsize = 0;
									item.localpath = "";
								}
							}
							
							if(mMessageDetailAdpter != null){
								mMessageDetailAdpter.notifyDataSetChanged();
							}
						}
						Toast.makeText(mContext, getString(R.string.chat_room_delete_local_file_success_label),
								Toast.LENGTH_SHORT).show();
					}
				}, null,mContext.getString(R.string.message_delete_yes_label), mContext.getString(R.string.message_delete_no_label),
						String.format(mContext.getString(R.string.chat_room_ask_delete_local_file_label),tips), null);
			}});
    	
    	temView.findViewById(R.id.message_look_history_id).setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				
				SystemControl.gotoChatRoomOnLineList(mContext, mRoomId);
			}});
    	
    	dialog.setCancelable(true);
    	dialog.setCanceledOnTouchOutside(true);
    	dialog.show();
    	int wighth = dialog.getWindow().getAttributes().width;
    	int height = dialog.getWindow().getAttributes().height;
    	dialog.getWindow().setLayout(wighth, height);
	}
	
	private Dialog mEditDialog = null;
	/**
	 * A variant of exit that waits: it shows a progress dialog first, runs Exit in the background,
	 * then hides the dialog and finishes whatever the result. Its own mChatroomBean shadows the
	 * activity field, and the constructor argument must be non-null.
	 */
	public class QuitTask extends AsyncTask<Integer, Integer, BaseJsonBean> {
		private ChatroomBean mChatroomBean = null;
		
		public QuitTask(ChatroomBean item){
			mChatroomBean = item;
		}
		
		@Override
		protected BaseJsonBean doInBackground(Integer... params) {
			return ChatroomAdo.getInstance(mContext).Exit(mChatroomBean.roomid);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(BaseJsonBean result) {
			super.onPostExecute(result);

			SystemUtil.hideDialog();
			finish();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			SystemUtil.showdialog(mContext, R.string.chat_room_text_quit_chat_room_label, false);
		}
	}
	
	/**
	 * Two fixed pages are inflated once in the constructor and reused. instantiateItem adds the
	 * stored view and destroyItem removes it, so the same objects, with the listeners bound in
	 * init_faceView, come back each time. getCount returns 2 to match the two inflated pages.
	 */
	public class PagerAdpter extends PagerAdapter
	{
		public List<View> mContrlView = null;

		public PagerAdpter(){
			mContrlView = new ArrayList<View>()
			{
				{
				}};

				View contrlitem1=mLayoutInflater
						.inflate(R.layout.solrano_pmsg_message_add_detail, null);
				mContrlView.add(contrlitem1);

				View contrlitem2=mLayoutInflater
						.inflate(R.layout.solrano_pmsg_meessage_add_detail_1, null);
				mContrlView.add(contrlitem2);

		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager)container).removeView((View)object);
		}


        @Override  
        public Object instantiateItem(ViewGroup container, int position) {  
            View view = mContrlView.get(position);  
            container.addView(view);  
            return view;  
        } 


	}
	
}
