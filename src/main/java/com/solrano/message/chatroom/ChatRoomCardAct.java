/*
 * Shows a chat-room member's card and lets the viewer act on that member. onCreate reads the
 * member and room IDs from the intent and renders with every admin flag false. If the network is
 * up, MainTask then asks ChatroomAdo whether the viewer manages the room and for the member's
 * admin and ban state, and renders again. Ban, unban and message deletion are confirmed in a
 * dialog and offered only to room managers; add friend runs at once. ProcessTask runs each action
 * off the UI thread, disabling its button meanwhile, then updates the flags, shows the server's
 * reply and re-renders.
 */
package com.solrano.message.chatroom;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.message.friend.activity.FriendCheckActivity;
import com.solrano.message.friend.utils.FriendUtils;
import com.solrano.message.friendlib.ado.FriendOtherAdo;
import com.solrano.message.friendlib.data.FriendOperate;
import com.solrano.message.friendlib.pagebean.AddFriendPageBean;
import com.solrano.message.lexunframemessageback.ChatroomAdo;
import com.solrano.message.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.message.lexunframemessageback.bean.ChatroomUserBean;
import com.solrano.message.message.MessageBaseActivity;
import com.solrano.message.system.SystemControl;
import com.solrano.message.util.SystemUtil;
import com.solrano.sjgsparts.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ChatRoomCardAct extends MessageBaseActivity implements OnClickListener {
	public final static String UserID = "RoomUserID"; // 意图中用户ID的键
	public final static String RoomID = "RoomID"; // 意图中房间ID的键
	public final static String UserFace = "UserFace"; // 意图中用户头像的键
	public final static String UserNick = "UserNick"; // 意图中用户昵称的键
	private int mUserID = 0;// 点击的用户的ID
	private int mRoomId = 0;// 房间的ID
	private String mUserFace = "";// 用户的头像信息
	private String mUserNick = "";// 用户的昵称

	private View mBackView = null; // 返回按钮
	private View mBanSendMessage = null;// 禁言和允许说话按钮
	private TextView mSendLable = null; // 显示用户是否能说话的控件
	private View mDeleteMessage = null; // 删除聊天记录
	private View mLookDetail = null; // 查看资料
	private View mSendMsg = null; // 发送消息按钮
	private View mAddFriend = null; // 添加好友按钮
	private View mLine1 = null; // 按钮中间的划线
	private View mChatControlView = null; // 控制按钮
	private View mLine2 = null; // 按钮的下面的划线
	private ImageView mPotoIcon = null; // 用户的头像信息
	private TextView mUserName = null; // 用户的名称
	private TextView mUserId = null; // 用户的ID的标志

	private View mAdminView = null; // 管理员标志
	/**
	 * Built in init_data, which onCreate runs before the first updateView reads it.
	 */
	private DisplayImageOptions options;
	/**
	 * These flags are written by MainTask and ProcessTask in the background and read by updateView
	 * on the UI thread.
	 */
	private boolean isRoomManager = false; // 当前用户是否房间管理员

	private boolean isBanSendMessage = false; // 当前用户是不是被禁言了

	/**
	 * Admin state of the displayed member, from isadmin, and shown as the admin tag; isRoomManager
	 * is the viewer's own right.
	 */
	private boolean isUserRoomManager = false; // 是否是管理员

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solrano_pmsg_chat_room_data_card);
		// updateView touches the views and the intent data, so both init_ui and init_data must run
		// before it.
		init_ui();
		init_data();
		updateView();
		// 检测数据网路（然后再使用数据网络来请求用户的数据）
		if (SystemUtil.isNetworkAvilable(mContext)) {
			new MainTask().execute(0);
		}
	}

	public void getData() {
		Intent data = getIntent();
		if (data != null) {
			// A missing ID extra reads as -1, which closes the card.
			mUserID = data.getIntExtra(ChatRoomCardAct.UserID, -1);
			mRoomId = data.getIntExtra(ChatRoomCardAct.RoomID, -1);
			// getStringExtra gives null for an absent extra, so face and nick can be null despite
			// their "" initial values.
			mUserFace = data.getStringExtra(ChatRoomCardAct.UserFace);
			mUserNick = data.getStringExtra(ChatRoomCardAct.UserNick);
		}
		if (mUserID == -1 || mRoomId == -1) {
			finish();
		}
	}

	public void init_click_listen(View v) {
		if (v != null) {
			// findViewById returns null when the layout lacks the id, so absent views are skipped.
			v.setOnClickListener(this);
		}
	}

	/**
	 * 管理聊天记录
	 */
	public void manageRoomMessage() {
		// Does nothing unless the viewer manages the room. A banned member gets the allow-talk
		// prompt and task type 2; otherwise the stop-talk prompt and type 1. The task starts only
		// from the dialog's positive button.
		if (isRoomManager) {
			if (isBanSendMessage) {
				OnClickListener posListen = new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						new ProcessTask(2).execute(0);
					}
				};
				SystemUtil.ShowSystemDialog(mContext, posListen, null, mContext.getString(R.string.message_unreceive_yes_label), mContext.getString(R.string.message_delete_no_label),
						mContext.getString(R.string.chat_room_allow_send_msg_label), null);
			} else {
				OnClickListener posListen = new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						new ProcessTask(1).execute(0);
					}
				};
				SystemUtil.ShowSystemDialog(mContext, posListen, null, mContext.getString(R.string.message_unreceive_yes_label), mContext.getString(R.string.message_delete_no_label),
						mContext.getString(R.string.chat_room_stop_send_msg_label), null);
			}
		}
	}

	/**
	 * 删除聊天记录
	 */
	public void deleteChatMessage() {
		// Deletion is also limited to room managers and waits for the dialog's confirm button
		// before running task type 3.
		if (isRoomManager) {
			OnClickListener posListen = new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					new ProcessTask(3).execute(0);
				}
			};
			SystemUtil.ShowSystemDialog(mContext, posListen, null, mContext.getString(R.string.message_unreceive_yes_label), mContext.getString(R.string.message_delete_no_label),
					mContext.getString(R.string.chat_room_delete_msg_label), null);
		}
	}

	/**
	 * 添加好友
	 */
	public void addFriend() {
		// Unlike the manager actions, adding a friend asks for no confirmation.
		new ProcessTask(4).execute(0);
	}

	@Override
	public void onClick(View v) {

		if (v != null) {
			final int id = v.getId();
			if (id == R.id.chat_room_card_back_imgbtn_id) {
				finish();
			} else if (id == R.id.chat_room_bnt_permit_talk_id) {
				manageRoomMessage();
			} else if (id == R.id.chat_room_bnt_delete_messages_id) {
				deleteChatMessage();
			} else if (id == R.id.chat_room_btn_see_information_id) {// 查看详细资料
				// Both navigation buttons close the card, then open the target page with the
				// member's ID, nick and face; the message page also gets the viewer's own ID, nick
				// and face.
				finish();
				SystemControl.goToPersonPageMainApp(mContext, mUserID, mUserNick, mUserFace);
			} else if (id == R.id.friend_paper_bottom_send_msg_btn_layout) {// 发消息
				finish();
				SystemControl.gotoMessageDetail(mContext, UserBean.userid, UserBean.nick, UserBean.userface, mUserID, mUserNick, mUserFace, 0);
			} else if (id == R.id.friend_paper_bottom_add_friend_btn_layout) {// 加为好友
				addFriend();
			}
		}
	}

	// 初始化界面
	public void init_ui() {
		mBackView = findViewById(R.id.chat_room_card_back_imgbtn_id);
		mBanSendMessage = findViewById(R.id.chat_room_bnt_permit_talk_id);
		mSendLable = (TextView) findViewById(R.id.chat_room_ban_lable_id);
		mDeleteMessage = findViewById(R.id.chat_room_bnt_delete_messages_id);
		mLookDetail = findViewById(R.id.chat_room_btn_see_information_id);
		mSendMsg = findViewById(R.id.friend_paper_bottom_send_msg_btn_layout);
		mAddFriend = findViewById(R.id.friend_paper_bottom_add_friend_btn_layout);
		mLine1 = findViewById(R.id.friend_paper_bottom_divder);
		mChatControlView = findViewById(R.id.chat_room_control_main);
		mLine2 = findViewById(R.id.chat_room_control_line);
		mPotoIcon = (ImageView) findViewById(R.id.chat_room_card_head_img_id);
		mUserName = (TextView) findViewById(R.id.chat_room_user_nickname_id);
		mUserId = (TextView) findViewById(R.id.chat_room_user_id);
		mAdminView = findViewById(R.id.chat_rooom_card_controller_tag_id);
		init_click_listen(mBackView);
		init_click_listen(mBanSendMessage);
		init_click_listen(mDeleteMessage);
		init_click_listen(mLookDetail);
		init_click_listen(mSendMsg);
		init_click_listen(mAddFriend);
	}

	/**
	 * 更新界面内容
	 */
	public void updateView() {
		// 检查是加为好友还是发消息
		if (UserBean.userid == mUserID) {// 隐藏他的按钮
			mChatControlView.setVisibility(View.GONE);
		} else {
			// judgeRes stays -1 if the lookup throws, which falls to the default branch and hides
			// the control bar. With 0, both buttons and dividers show; with 1, only send-message
			// shows.
			int judgeRes = -1;
			try {
				FriendOtherAdo friendOtherAdo = new FriendOtherAdo(mContext);
				judgeRes = friendOtherAdo.getFriUserType(UserBean.userid, mUserID);
			} catch (Exception e) {
				e.printStackTrace();
			}
			switch (judgeRes) {
			case 0: {
				mSendMsg.setVisibility(View.VISIBLE);
				mAddFriend.setVisibility(View.VISIBLE);
				mLine1.setVisibility(View.VISIBLE);
				mLine2.setVisibility(View.VISIBLE);
			}
				break;

			case 1: {
				mSendMsg.setVisibility(View.VISIBLE);
				mAddFriend.setVisibility(View.GONE);
				mLine1.setVisibility(View.GONE);
				mLine2.setVisibility(View.GONE);
			}
				break;

			default: {
				mChatControlView.setVisibility(View.GONE);
			}
				break;
			}
		}

		// 自己是管理员就显示按钮否则隐藏
		if (isRoomManager) {
			mBanSendMessage.setVisibility(View.VISIBLE);
			// The label shows the action a tap would take: after a successful ban,
			// isBanSendMessage is true and the button offers permit-talk.
			if (isBanSendMessage) {// 被禁言显示发言，否则显示禁言
				mSendLable.setText(R.string.chat_room_text_permit_talk);
				mSendLable.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.messager_ico48_allow_talking_nor), null, null, null);
			} else {
				mSendLable.setText(R.string.chat_room_text_ban_talk);
				mSendLable.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.messager_ico48_gag_nor), null, null, null);
			}
			mDeleteMessage.setVisibility(View.VISIBLE);
		} else {
			mBanSendMessage.setVisibility(View.GONE);
			mDeleteMessage.setVisibility(View.GONE);
		}
		if (UserBean.userid == mUserID) {// 查看资料
			mLookDetail.setVisibility(View.VISIBLE);
		} else {
			mLookDetail.setVisibility(View.VISIBLE);
		}
		// A null or empty face URI shows the fallback head image set in options.
		ImageLoader.getInstance().displayImage(mUserFace, mPotoIcon, options);
		// Without a nick the member's numeric ID is shown as the name.
		if (mUserNick != null && !TextUtils.isEmpty(mUserNick)) {
			mUserName.setText("" + mUserNick);
		} else {
			mUserName.setText("" + mUserID);
		}
		mUserId.setText("" + mUserID);
		if (isUserRoomManager) {
			mAdminView.setVisibility(View.VISIBLE);
		} else {
			mAdminView.setVisibility(View.GONE);
		}
	}

	public void init_data() {
		// Corners are rounded with radius 4; the same head image serves as stub and empty-URI
		// image.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.chat_room_eg_head_img).displayer(new RoundedBitmapDisplayer(4)).showStubImage(R.drawable.chat_room_eg_head_img)
				.cacheInMemory().cacheOnDisc().build();
		getData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public class MainTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			// 查询自己是否是管理员
			BaseJsonBean bean = ChatroomAdo.getInstance(mContext).isManager(mRoomId);
			// Anything but result 1, including a null reply, clears the viewer's manager flag.
			if (bean != null && bean.result == 1) {
				isRoomManager = true;
			} else {
				isRoomManager = false;
			}

			// 获取用户发言信息传进的信息里面没有
			ChatroomUserBean newBean = ChatroomAdo.getInstance(mContext).getUserBean(mUserID, mRoomId);
			// A null reply leaves the member's admin and ban flags as they were.
			if (newBean != null) {
				if (newBean.isadmin == 1) {
					isUserRoomManager = true;
				} else {
					isUserRoomManager = false;
				}
				if (newBean.isblack == 1) {
					isBanSendMessage = true;
				} else {
					isBanSendMessage = false;
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			updateView();
		}

	}

	/**
	 * 禁言、允许发言、删除聊天记录、添加好友的后台请求
	 * 类型 1：禁言 2：允许用户说话 3：删除用户的聊天信息 4：增加好友
	 */
	public class ProcessTask extends AsyncTask<Integer, Integer, Object> {

		/**
		 * Type codes: 1 ban, 2 allow talk, 3 delete the member's messages, 4 add friend; other
		 * values do nothing.
		 */
		private int mProcessType = 0;

		public ProcessTask(int type) {
			mProcessType = type;
		}

		@Override
		protected Object doInBackground(Integer... params) {
			// An unknown type leaves obj null, and onPostExecute then only hides the progress
			// dialog.
			Object obj = null;
			switch (mProcessType) {
			case 1:
				obj = ChatroomAdo.getInstance(mContext).doBlack(mRoomId, mUserID);
				break;

			case 2:
				obj = ChatroomAdo.getInstance(mContext).doUnBlack(mRoomId, mUserID);
				break;

			case 3: {
				obj = ChatroomAdo.getInstance(mContext).delUserMsg(mRoomId, mUserID);
			}
				break;

			case 4: {
				FriendOperate friendOperate = new FriendOperate(mContext);
				obj = friendOperate.AddFriend(0, UserBean.userid, mUserID);
			}
				break;

			default:
				break;
			}
			return obj;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Hidden before the null check, so the progress dialog closes for every outcome.
			SystemUtil.hideDialog();
			if (result != null) {
				switch (mProcessType) {
				case 1:
				case 2:
				case 3: {
					if (result instanceof BaseJsonBean) {
						BaseJsonBean bean = (BaseJsonBean) result;
						// Flags change only on result 1. For example, type 1 with result 1 sets
						// the ban flag, and updateView then offers permit-talk.
						if (mProcessType == 1 && bean.result == 1) { // 添加到黑名单
							isBanSendMessage = true;
						}

						if (mProcessType == 2 && bean.result == 1) { // 允许用户说说话
							isBanSendMessage = false;
						}

						if (mProcessType == 3 && bean.result == 1) { // 删除聊天记录
							sendClearMessageSuccess();
						}
						// Any non-empty server message is shown for 2000 ms with the happy icon,
						// even on failure, unless the activity is closing.
						if (bean.msg != null && !TextUtils.isEmpty(bean.msg)) {
							String msg = bean.msg;
							if (!isFinishing()) {
								FriendUtils.showBlackDialog(mContext, 0.7f, 2000, R.drawable.messager_ico120_happy, msg);
							}
						}

					}
				}
					break;

				case 4: // add friend
				{
					if (result instanceof AddFriendPageBean) {
						AddFriendPageBean basePageBean = (AddFriendPageBean) result;
						// With errortype 0 and itemno -6, FriendCheckActivity opens with the
						// server message as "answer" and the member's ID, and the method returns,
						// so none of the steps below run.
						if (basePageBean.errortype == 0 && basePageBean instanceof AddFriendPageBean) {
							int itemno = basePageBean.itemno;
							if (itemno == -6) { // 需要验证，跳转到验证界面
								Intent intent = new Intent(mContext, FriendCheckActivity.class);
								intent.putExtra("answer", basePageBean.msg);
								intent.putExtra("friendId", mUserID);
								startActivity(intent);
								return;
							}
						}

						if (!isFinishing()) {
							// errortype 0 shows the success text; otherwise the server message, or
							// the default failure text if it is empty, with the sad icon.
							if (basePageBean.errortype == 0) {
								FriendUtils.showBlackDialog(mContext, 0.7f, 2000, R.drawable.messager_ico120_happy,
										getString(R.string.friend_dialog_congratulate_add_friend_success));
							} else {
								String errMsg = getString(R.string.friend_dialog_notic_add_friend_fail);
								if (basePageBean.msg != null && !TextUtils.isEmpty(basePageBean.msg)) {
									errMsg = basePageBean.msg;
								}
								FriendUtils.showBlackDialog(mContext, 0.7f, 2000, R.drawable.messager_ico120_sad, errMsg);
							}
						}
					}

				}
					break;

				default:
					break;
				}

				// Re-enables the button that onPreExecute disabled for the same type.
				switch (mProcessType) {
				case 1:
				case 2: {
					mBanSendMessage.setEnabled(true);
				}
					break;

				case 3: {
					mDeleteMessage.setEnabled(true);
				}
					break;
				case 4: {
					mAddFriend.setEnabled(true);
				}
				default:
					break;
				}
				// Re-renders so the ban label and icon follow the updated flags.
				updateView();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The action's button is disabled so it cannot be tapped again until onPostExecute
			// re-enables it.
			SystemUtil.showdialog(mContext, R.string.message_send_request, false);
			switch (mProcessType) {
			case 1:
			case 2: {
				mBanSendMessage.setEnabled(false);
			}
				break;

			case 3: {
				mDeleteMessage.setEnabled(false);
			}
				break;
			case 4: {
				mAddFriend.setEnabled(false);
			}
			default:
				break;
			}
		}

	}

	// 发送清除信息成功的广播
	public void sendClearMessageSuccess() {
		// Sent only after a successful delete; it carries the room and member IDs under the same
		// keys this activity reads from its own intent.
		Intent newInt = new Intent("com.android.solrano.pmsg.clear.chat.room.message.action");
		newInt.putExtra(ChatRoomCardAct.RoomID, mRoomId);
		newInt.putExtra(ChatRoomCardAct.UserID, mUserID);
		sendBroadcast(newInt);
	}
}
