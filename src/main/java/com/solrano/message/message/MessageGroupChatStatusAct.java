/*
 * Lists the per-recipient send status of one group-sent message, whose id comes from the
 * MESSAGERID intent extra. onCreate inflates the layout, init_ui wires the back button and finds
 * the ListView, and init_data loads the rows from DBGroupMessage into
 * MessageGroupChatStatusAdpter. init_data also registers a new-message callback. When an incoming
 * item's msgid equals that id, the callback reloads the rows and refreshes the adapter on the UI
 * thread.
 */
package com.solrano.message.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.solrano.message.adapter.MessageGroupChatStatusAdpter;
import com.solrano.message.lexunframemessageback.bean.GroupSendMessageBean;
import com.solrano.message.lexunframemessageback.bean.MessageBean;
import com.solrano.message.lexunframemessageback.cache.DBGroupMessage;
import com.solrano.sjgsparts.R;

import java.util.List;

public class MessageGroupChatStatusAct extends MessageBaseActivity {
	
	/**
	 * Intent extra key; init_data reads -1 when it is absent.
	 */
	public static final String MessageRid = "MESSAGERID";
	
	private View mBackView = null;
	
	private ListView mListView = null;
	
	private int mMsgRid = 0;
	
	private List<GroupSendMessageBean> mListData = null;
	
	private MessageGroupChatStatusAdpter mMessageGroupChatStatusAdpter = null;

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
	
	/**
	 * Must run before init_data, which sets the adapter on mListView.
	 */
	public void init_ui() {
		mBackView = findViewById(R.id.bt_back);
		mBackView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mListView = (ListView)findViewById(R.id.message_list_see_send_status_id);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solrano_pmsg_message_list_see_status_main);
		init_ui();
		init_data();
	}
	
	public void init_data() {
		Intent getIntent = getIntent();
		mMsgRid = getIntent.getIntExtra(MessageRid, -1);
		if (mMsgRid == -1) {
			onBackPressed();
		}
		DBGroupMessage dg = new DBGroupMessage(this);
		mListData = dg.getList(mMsgRid);
		mMessageGroupChatStatusAdpter = new MessageGroupChatStatusAdpter(this, mListData);
		mListView.setAdapter(mMessageGroupChatStatusAdpter);
		// Each new message is checked against mMsgRid; only a match triggers a reload of the
		// status rows.
		addNewMessageCallBack(new NewMessageCallback() {
			@Override
			public void callback(MessageBean item) {
				if (item != null && item.msgid == mMsgRid) {
					// The reload is posted with runOnUiThread so the list and adapter change on
					// the UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								DBGroupMessage dg = new DBGroupMessage(mContext);
								List<GroupSendMessageBean> list =  dg.getList(mMsgRid);
							    // A null or empty result keeps the rows already shown instead of
							    // blanking the list.
							    if (list != null && list.size() > 0) {
								  // mListData is the list given to the adapter's constructor, so
								  // it is refilled in place rather than reassigned before
								  // notifyDataSetChanged.
								  mListData.clear();
								  mListData.addAll(list);
								  mMessageGroupChatStatusAdpter.notifyDataSetChanged();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}							
						}
					});
				}
			}
		});
	}
}
