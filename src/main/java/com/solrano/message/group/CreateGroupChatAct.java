/*
 * Lists the current user's friends with check boxes and turns the checked ones into a comma-joined
 * id string and a comma-joined name string. It then checks the member count and group name and
 * creates the group on a background task. mChecked runs parallel to mFriends, with one flag per
 * friend; a tap flips the flag and redraws the list. On success the task also fetches the new
 * group's member list, then opens either the chat or the group card and closes this screen.
 */
package com.solrano.message.group;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.message.friend.utils.FriendUtils;
import com.solrano.message.friendlib.ado.FriendAdo;
import com.solrano.message.friendlib.bean.FriendBean;
import com.solrano.message.group.contants.Contants;
import com.solrano.message.lexunframemessageback.GroupAdo;
import com.solrano.message.lexunframemessageback.bean.GroupCreateJsonBean;
import com.solrano.message.message.MessageBaseActivity;
import com.solrano.message.system.SystemControl;
import com.solrano.message.util.SystemUtil;
import com.solrano.sjgsparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 从好友中选人建群。activityType 1 为创建群（须填群名称），建成后打开群名片；
 * activityType 2 为发起群聊（群名称可空，取所选好友的昵称），建成后进入群聊。
 */
public class CreateGroupChatAct extends MessageBaseActivity implements View.OnClickListener {

	/**
	 * Read from the activityType extra. Any value other than 2 behaves as 1 in create and
	 * onPostExecute.
	 */
	private int mActivityType = 1;
	private EditText mNameView = null;
	private final List<com.solrano.message.friendlib.bean.UserBean> mFriends = new ArrayList<com.solrano.message.friendlib.bean.UserBean>();
	/**
	 * Holds one flag per entry of mFriends at the same index. Both lists are filled together in
	 * onCreate and must stay the same length.
	 */
	private final List<Boolean> mChecked = new ArrayList<Boolean>();
	private BaseAdapter mAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solrano_pmsg_groups_create_group);
		mActivityType = getIntent().getIntExtra("activityType", 1);
		((TextView) findViewById(R.id.groups_head_title_id)).setText(mActivityType == 2
				? R.string.groups_text_start_group_chat_label : R.string.groups_text_create_group_label);
		mNameView = (EditText) findViewById(R.id.groups_edit_group_name_id);
		// Caps typed names at MaxGrouNameLength, the same limit create uses when it builds a name
		// from nicknames.
		mNameView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(Contants.GroupNumers.MaxGrouNameLength) });
		findViewById(R.id.groups_head_btn_back_id).setOnClickListener(this);
		findViewById(R.id.groups_btn_create_ok_id).setOnClickListener(this);
		ListView list = (ListView) findViewById(R.id.friend_listView);
		mAdapter = new FriendAdapter();
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mChecked.set(position, !mChecked.get(position));
				mAdapter.notifyDataSetChanged();
			}
		});
		// Friends come from the local database only. A null list leaves both lists empty, and the
		// no-friend layout is shown below.
		List<com.solrano.message.friendlib.bean.UserBean> friends = new FriendAdo(mContext).getFriendList(UserBean.userid);
		if (friends != null) {
			mFriends.addAll(friends);
			for (int i = 0; i < friends.size(); i++) {
				mChecked.add(false);
			}
		}
		findViewById(R.id.friend_list_no_friend_layout).setVisibility(mFriends.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.groups_head_btn_back_id) {
			onBackPressed();
		} else if (id == R.id.groups_btn_create_ok_id) {
			create();
		}
	}

	private void create() {
		StringBuilder users = new StringBuilder();
		StringBuilder nicks = new StringBuilder();
		int count = 0;
		for (int i = 0; i < mFriends.size(); i++) {
			if (mChecked.get(i)) {
				com.solrano.message.friendlib.bean.UserBean ub = mFriends.get(i);
				// Ids are joined with commas and no trailing separator; for example, checked
				// friends 12 and 34 give "12,34".
				users.append(users.length() > 0 ? "," : "").append(ub.friuserid);
				// The label is the memo nickname for FriendBean entries and frinick otherwise,
				// matching what getView shows.
				nicks.append(nicks.length() > 0 ? "," : "").append(ub instanceof FriendBean ? ((FriendBean) ub).memonick : ub.frinick);
				count++;
			}
		}
		String name = mNameView.getText().toString().trim();
		String tips = null;
		if (count == 0) {
			tips = getString(R.string.groups_text_choose_member_empty_label);
		} else if (count + 1 > Contants.GroupNumers.MaxGroupMember) {
			tips = String.format(getString(R.string.groups_text_member_too_many_label), Contants.GroupNumers.MaxGroupMember);
		} else if (TextUtils.isEmpty(name)) {
			// Only a group chat may leave the name blank. The joined nicknames then become the
			// name, cut to the length limit; for example, "Ann,Bob,Carol" with a limit of 8
			// becomes "Ann,Bob,".
			if (mActivityType == 2) {
				name = nicks.length() > Contants.GroupNumers.MaxGrouNameLength
						? nicks.substring(0, Contants.GroupNumers.MaxGrouNameLength) : nicks.toString();
			} else {
				tips = getString(R.string.groups_text_group_name_empty_label);
			}
		}
		// Any failed check shows the tip and returns before a request is sent.
		if (tips != null) {
			FriendUtils.showBlackDialog(mContext, 0.7f, 2000L, R.drawable.messager_ico120_tip, tips);
			return;
		}
		// params[0] is the group name and params[1] the member id list, in the order
		// doInBackground reads them.
		new CreateTask().execute(name, users.toString());
	}

	public class CreateTask extends AsyncTask<String, Integer, GroupCreateJsonBean> {
		@Override
		protected void onPreExecute() {
			// The OK button stays disabled while the request runs, so repeated taps cannot start a
			// second create.
			findViewById(R.id.groups_btn_create_ok_id).setEnabled(false);
			SystemUtil.showdialog(mContext, R.string.message_send_request, true);
		}

		@Override
		protected GroupCreateJsonBean doInBackground(String... params) {
			GroupCreateJsonBean json = GroupAdo.createGroup(params[0], params[1]);
			if (json != null && json.result == 1) {
				// 取回新群的资料和成员存入本地，名片和群聊据此判断身份
				GroupAdo.getGroupUserList(json.groupid, mContext);
			}
			return json;
		}

		@Override
		protected void onPostExecute(GroupCreateJsonBean result) {
			SystemUtil.hideDialog();
			findViewById(R.id.groups_btn_create_ok_id).setEnabled(true);
			// A result of 1 means success, and the groupid, groupname and groupicon from the reply
			// feed the next screen.
			if (result != null && result.result == 1) {
				if (mActivityType == 2) {
					SystemControl.gotoMessageDetail(mContext, UserBean.userid, UserBean.nick, UserBean.userface,
							result.groupid, result.groupname, result.groupicon, 1);
				} else {
					SystemControl.gotoGroupCard(mContext, result.groupid);
				}
				finish();
			} else {
				// The server's message is preferred. A null reply or blank msg falls back to the
				// generic failure text.
				String tips = result != null && !TextUtils.isEmpty(result.msg) ? result.msg
						: getString(R.string.groups_text_send_request_failure_label);
				FriendUtils.showBlackDialog(mContext, 0.7f, 2000L, R.drawable.messager_ico120_tip, tips);
			}
		}
	}

	class FriendAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mFriends.size();
		}

		@Override
		public Object getItem(int position) {
			return mFriends.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses convertView, but the name and check state are set on every call so a reused
			// row never shows another friend's data.
			View v = convertView != null ? convertView
					: getLayoutInflater().inflate(R.layout.solrano_pmsg_friend_send_msg_item, parent, false);
			com.solrano.message.friendlib.bean.UserBean ub = mFriends.get(position);
			((TextView) v.findViewById(R.id.friend_send_msg_item_name))
					.setText(ub instanceof FriendBean ? ((FriendBean) ub).memonick : ub.frinick);
			((CheckBox) v.findViewById(R.id.friend_send_msg_item_check)).setChecked(mChecked.get(position));
			return v;
		}
	}
}
