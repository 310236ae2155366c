/*
 * Shows the members of one group chat in a grid with a count, opens a member's profile on tap, and
 * clears the group chat's stored messages. onCreate inflates the layout, then init_UI looks up the
 * views, then init_data reads the group and user ids from the intent, loads members through
 * DBGroupSend and wires the listeners. Clearing starts after a confirmation dialog and runs on a
 * new thread. That thread deletes attached files, message rows and the session row, sends a
 * broadcast, then posts MSG_CLEAR_SUCCESS to mMainHanler. The handler shows a tip and, 2000 ms
 * later, handles MSG_QUIT, which re-enables the clear button and goes back.
 */
package com.solrano.message.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.solrano.message.adapter.MessageGroupChatMemAdpter;
import com.solrano.message.friend.utils.FriendUtils;
import com.solrano.message.lexunframemessageback.bean.GroupSendBean;
import com.solrano.message.lexunframemessageback.bean.MessageBean;
import com.solrano.message.lexunframemessageback.cache.DBGroupSend;
import com.solrano.message.lexunframemessageback.cache.DBMessage;
import com.solrano.message.lexunframemessageback.cache.DBSession;
import com.solrano.message.system.SystemControl;
import com.solrano.message.util.FileUtil;
import com.solrano.message.util.SystemUtil;
import com.solrano.sjgsparts.R;

import java.util.List;

public class MessageGroupChatAct extends MessageBaseActivity {
	
	/**
	 * Intent extra key for the group chat id; sendClearBroadCastReceiver reuses it as the
	 * broadcast extra key.
	 */
	public static final String GroupChatKey = "GroupChatID";
	
	public static final String CurrentUserIDKey = "CurrentUserIDKey";
	
	private TextView mGroupChatNumView = null;
	
	private View mBackView = null;
	
	private View mClearGroupChat = null;
	
	private GridView mGroupMemView = null;
	
	//群聊id
	private int mGroupChatId = 0;
	
	/**
	 * Stays 0 when the intent lacks the extra; it is passed with mGroupChatId to every message and
	 * session query.
	 */
	private int mCurrentUserID = 0;
	
	// 群聊成员列表的数据
	private List<GroupSendBean> mGroupData = null;
	
	// 群聊成员数据的adapter
	private MessageGroupChatMemAdpter mMessageGroupChatMemAdpter = null;
	
	/**
	 * Message codes for mMainHanler; MSG_CLEAR_SUCCESS is posted from the clearing thread and
	 * MSG_QUIT from a delayed runnable.
	 */
	public final int MSG_CLEAR_SUCCESS= 1;
	
	public final int MSG_QUIT = 2;
	
	/**
	 * A Handler built without a Looper binds to the thread that constructs the activity, so
	 * messages sent from the worker thread are handled there and may touch views.
	 */
	Handler mMainHanler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int msg_id = msg.what;
			switch (msg_id) {
			case MSG_CLEAR_SUCCESS:
				// 使用自定义toast实现提示“清除群聊消息成功”
				FriendUtils.showBlackDialog(mContext, 0.7f, 2000, R.drawable.messager_ico120_tip,
						mContext.getString(R.string.message_clear_chat_success));
				// The 2000 ms delay equals the duration given to the tip above, so the tip stays
				// up before the screen closes.
				mMainHanler.postDelayed(new Runnable() {
					@Override
					public void run() {
						sendGroupMessage(MSG_QUIT);
					}
				}, 2000);
				break;
			case MSG_QUIT:
				// Undoes the setEnabled(false) done when the user confirmed the clear.
				mClearGroupChat.setEnabled(true);
				onBackPressed();
				break;
			default:
				break;
			}
		}
	};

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
	
	public void init_UI() {
		mGroupChatNumView = (TextView)findViewById(R.id.message_group_chat_num);
		mBackView = findViewById(R.id.bt_back);		
		mClearGroupChat = findViewById(R.id.message_btn_delete_messages_id);
		mGroupMemView = (GridView)findViewById(R.id.message_gridview_send_groups_peoples_id);
	}
	
	/**
	 * Must run after init_UI, because mGroupMemView and mGroupChatNumView are used below without
	 * null checks.
	 */
	public void init_data() {
		Intent data = getIntent();
		if (data != null) {
			mGroupChatId = data.getIntExtra(GroupChatKey, 0);
			mCurrentUserID = data.getIntExtra(CurrentUserIDKey, 0);
		}
		
		DBGroupSend ds = new DBGroupSend(mContext);
		mGroupData =  ds.getList(mGroupChatId);
		
		if(mBackView != null) {
			mBackView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
		
		if (mClearGroupChat != null) {
			mClearGroupChat.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clearGroupChatMessage();
				}
			});
		}
		
		mMessageGroupChatMemAdpter = new MessageGroupChatMemAdpter(this, mGroupData);
		mGroupMemView.setAdapter(mMessageGroupChatMemAdpter);
		// Falls back to a count of 0 when getList returns null.
		int nums = 0;
		if (mGroupData != null) {
			nums = mGroupData.size();
		}
		mGroupChatNumView.setText(String.format(getString(R.string.message_group_send_num_str), nums));
		mGroupMemView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				GroupSendBean item = (GroupSendBean)mMessageGroupChatMemAdpter.getItem(position);
				// Only ids of 10000 or more open a profile page, and this screen then finishes;
				// taps on lower ids or null items do nothing.
				if (item != null && item.userid >= 10000) {
					SystemControl.goToPersonPageMainApp(mContext, item.userid, item.nick, "");
					finish();
				}
			}
		});
	}
	
	/**
	 * Safe to call from any thread, since the message is queued on mMainHanler's looper.
	 */
	public void sendGroupMessage(int what) {
		Message msg  = mMainHanler.obtainMessage(what);
		mMainHanler.sendMessage(msg);
	}
	
	/**
	 * The first listener given to SystemUtil.ShowSystemDialog performs the clear; the other
	 * listener slot is null.
	 */
	public void clearGroupChatMessage() {
		SystemUtil.ShowSystemDialog(mContext, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Disabled while the thread runs so the clear cannot start twice; only MSG_QUIT
				// handling enables it again.
				mClearGroupChat.setEnabled(false);
				new Thread(new Runnable() {
					
					@Override
					public void run() {
					    DBMessage dbMessage = new DBMessage(mContext);
						// The trailing 0 matches the one passed to delMsg and deleteOne below, so
						// the same message set is read and then deleted.
						List<MessageBean> messagedata = dbMessage.getList(mCurrentUserID, mGroupChatId, 0);
						// With no stored messages the thread ends here: nothing is deleted or
						// broadcast, and no success message is sent.
						if (messagedata == null || messagedata.size() <= 0) {
							return;
						}
						for (MessageBean item : messagedata) {
							if (item.msgtype > 1) {
								// Deletes keep1 for msgtype above 1 unless msgtype is 10 with a
								// sendstate other than 10. For example, msgtype 3 always deletes,
								// while msgtype 10 with sendstate 5 keeps the file.
								if (item.sendstate == 10 || item.msgtype != 10) {
									FileUtil.deleteFile(item.keep1);
								}
							}
						}
						// Files are removed first, because their keep1 paths come from the rows
						// deleted here.
						DBMessage dMsg = new DBMessage(mContext);
						dMsg.delMsg(mCurrentUserID, mGroupChatId, 0);
						DBSession ds = new DBSession(mContext);
						ds.deleteOne(mCurrentUserID, mGroupChatId, 0);
						// Sent after the database deletions, so receivers act on data that is
						// already cleared.
						sendClearBroadCastReceiver();
						sendGroupMessage(MSG_CLEAR_SUCCESS);
					}
				}).start();
			}
		}, null, 
		    mContext.getString(R.string.message_delete_yes_label),
		    mContext.getString(R.string.message_delete_no_label),
		    mContext.getString(R.string.message_clear_message_group_chat_tips_label), null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solrano_pmsg_message_send_groups_list_people_mine);
		init_UI();
		init_data();
	}
	
    /**
     * The broadcast carries both ids so receivers can tell which conversation was cleared.
     */
    public void sendClearBroadCastReceiver() {
	  Intent newInt = new Intent();
	  newInt.setAction("com.solrano.cleargroupchat.finish.action");
	  newInt.putExtra(GroupChatKey, mGroupChatId);
	  newInt.putExtra(CurrentUserIDKey, mCurrentUserID);
	  sendBroadcast(newInt);
    }
}
