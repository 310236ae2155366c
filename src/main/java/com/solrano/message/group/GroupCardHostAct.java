/*
 * Shows a group's card. The cached group and member data from DBGroup and DBGroupUser are drawn
 * first in onCreate, and every onResume runs LoadTask to replace them with the server reply. Which
 * controls appear, and what the exit button does, depend on isHost and isMember, which subclasses
 * override. onCreate already calls these, so a subclass must set any state they read before
 * calling super.onCreate. mUsers is the list the member adapter shows, so it is cleared and
 * refilled in place and the adapter is notified after each change.
 */
package com.solrano.message.group;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.solrano.common.user.UserBean;
import com.solrano.message.friend.utils.FriendUtils;
import com.solrano.message.group.adapter.GroupCardUserAdapter;
import com.solrano.message.group.view.GroupCardView;
import com.solrano.message.lexunframemessageback.GroupAdo;
import com.solrano.message.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.message.lexunframemessageback.bean.GroupBean;
import com.solrano.message.lexunframemessageback.bean.GroupUserBean;
import com.solrano.message.lexunframemessageback.bean.GroupUserJsonBean;
import com.solrano.message.lexunframemessageback.cache.DBGroup;
import com.solrano.message.lexunframemessageback.cache.DBGroupUser;
import com.solrano.message.message.MessageBaseActivity;
import com.solrano.message.system.SystemControl;
import com.solrano.message.util.SystemUtil;
import com.solrano.sjgsparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 群主看到的群名片：群资料、成员，修改群名称、公告、加群权限，消息设置，管理成员，通知中心，解散群。
 * 先显示本地缓存，再从网络更新。
 */
public class GroupCardHostAct extends MessageBaseActivity implements View.OnClickListener {

	/** 退出群、解散群 */
	protected static final int ACTION_EXIT = 2, ACTION_DISMISS = 3;

	/**
	 * Taken from the GROUPID extra. It is 0 when the extra is missing and is then passed to every
	 * lookup and request.
	 */
	protected int mGroupId = 0;
	protected GroupBean mGroupBean = null;
	protected final List<GroupUserBean> mUsers = new ArrayList<GroupUserBean>();
	protected GroupCardView mCardView = null;
	protected GroupCardUserAdapter mUserAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solrano_pmsg_groups_card);
		mGroupId = getIntent().getIntExtra("GROUPID", 0);
		mCardView = new GroupCardView(this, this);
		mCardView.init_view();
		// isHost is read only once here, so the adapter's host mode is fixed for the life of the
		// screen.
		mUserAdapter = new GroupCardUserAdapter(mContext, mUsers, isHost());
		mCardView.mUserGroup.setAdapter(mUserAdapter);
		mCardView.mUserGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// One grid position is the invite entry rather than a member, and tapping it opens
				// the invite screen instead of a profile.
				if (mUserAdapter.isAskGroupMem(position)) {
					SystemControl.gotoInviteGroupMemAct(mContext, mGroupId);
				} else {
					GroupUserBean u = (GroupUserBean) mUserAdapter.getItem(position);
					if (u != null) {
						SystemControl.goToPersonPageMainApp(mContext, u.userid, u.nick, u.userface);
					}
				}
			}
		});
		int[] ids = { R.id.groups_head_btn_back_id, R.id.groups_layout_group_name_id, R.id.groups_layout_permission_id,
				R.id.groups_layout_message_set_id, R.id.groups_layout_members_id, R.id.groups_btn_manage_id,
				R.id.groups_btn_notice_center_id, R.id.groups_btn_send_message_id, R.id.groups_btn_exit_id,
				R.id.groups_btn_join_id, R.id.groups_btn_groups_proclamation_content_id };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		// Buttons are set before any data loads because they depend only on the role, not on the
		// group contents.
		updateButtons();
		showLocal();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from an edit screen reloads the group and its members
		// from the server.
		new LoadTask().execute(mGroupId);
	}

	/** 是否以群主身份显示 */
	protected boolean isHost() {
		// The base class always reports host; GroupCardNormalAct overrides both role checks.
		return true;
	}

	/** 是否为群成员 */
	protected boolean isMember() {
		return true;
	}

	/**
	 * 按身份显示可用的操作：群主可改资料、管理和解散；成员可退出；非成员只能申请加入
	 */
	protected void updateButtons() {
		int host = isHost() ? View.VISIBLE : View.GONE;
		int member = isMember() ? View.VISIBLE : View.GONE;
		findViewById(R.id.groups_layout_permission_id).setVisibility(host);
		findViewById(R.id.groups_btn_manage_id).setVisibility(host);
		findViewById(R.id.groups_btn_notice_center_id).setVisibility(host);
		findViewById(R.id.groups_layout_message_set_id).setVisibility(member);
		findViewById(R.id.groups_btn_send_message_id).setVisibility(member);
		findViewById(R.id.groups_btn_exit_id).setVisibility(member);
		// The join button is shown exactly when the member controls are hidden.
		findViewById(R.id.groups_btn_join_id).setVisibility(isMember() ? View.GONE : View.VISIBLE);
		mCardView.mGroupNotice.setEnabled(isHost());
		((android.widget.TextView) findViewById(R.id.groups_btn_exit_id)).setText(isHost()
				? R.string.groups_text_dismiss_group_label : R.string.groups_text_exit_group_label);
	}

	private void showLocal() {
		// getOne may return null. updateGroup receives it as it is, and the send-message handler
		// guards against a null mGroupBean.
		mGroupBean = new DBGroup(mContext).getOne(mGroupId);
		mCardView.updateGroup(mGroupBean);
		List<GroupUserBean> users = new DBGroupUser(mContext).getList(mGroupId);
		mUsers.clear();
		if (users != null) {
			mUsers.addAll(users);
		}
		mUserAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.groups_head_btn_back_id) {
			onBackPressed();
		} else if (id == R.id.groups_btn_groups_proclamation_content_id) {
			// Notice and name edits open only for the host; for others these taps do nothing. The
			// last GroupEdit argument picks the edit screen: 0 here for the notice, 3 for the name
			// and 1 for joining.
			if (isHost()) {
				SystemControl.GroupEdit(mContext, mGroupId, UserBean.userid, 0);
			}
		} else if (id == R.id.groups_layout_group_name_id) {
			if (isHost()) {
				SystemControl.GroupEdit(mContext, mGroupId, UserBean.userid, 3);
			}
		} else if (id == R.id.groups_layout_permission_id) {
			SystemControl.modifyGroupPermission(mContext, mGroupId);
		} else if (id == R.id.groups_layout_message_set_id) {
			SystemControl.modifyGroupMessageTipSet(mContext, mGroupId);
		} else if (id == R.id.groups_layout_members_id) {
			if (isMember()) {
				SystemControl.lookGroupMemDetail(mContext, mGroupId);
			}
		} else if (id == R.id.groups_btn_manage_id) {
			SystemControl.gotoGroupManageAct(mContext, mGroupId);
		} else if (id == R.id.groups_btn_notice_center_id) {
			SystemControl.gotoGroupNoticeCenter(mContext, mGroupId);
		} else if (id == R.id.groups_btn_send_message_id) {
			// Falls back to an empty name and icon when no group data has loaded yet.
			String name = mGroupBean != null ? mGroupBean.groupname : "";
			String icon = mGroupBean != null ? mGroupBean.groupicon : "";
			SystemControl.gotoMessageDetail(mContext, UserBean.userid, UserBean.nick, UserBean.userface, mGroupId, name,
					icon, 1);
		} else if (id == R.id.groups_btn_exit_id) {
			// The same button dismisses the group for a host and exits it for anyone else.
			new ExitTask().execute(isHost() ? ACTION_DISMISS : ACTION_EXIT);
		} else if (id == R.id.groups_btn_join_id) {
			SystemControl.GroupEdit(mContext, mGroupId, UserBean.userid, 1);
		}
	}

	/**
	 * 从网络取群资料和成员（同时写入本地库）
	 */
	public class LoadTask extends AsyncTask<Integer, Integer, GroupUserJsonBean> {
		@Override
		protected GroupUserJsonBean doInBackground(Integer... params) {
			return GroupAdo.getGroupUserList(params[0], mContext);
		}

		@Override
		protected void onPostExecute(GroupUserJsonBean result) {
			// A failed or null reply keeps the cached data on screen; only a result of 1 replaces
			// it.
			if (result != null && result.result == 1) {
				mGroupBean = result.group;
				mCardView.updateGroup(mGroupBean);
				mUsers.clear();
				mUsers.addAll(result.userlist);
				mUserAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 退出群或解散群，成功后关闭名片
	 */
	public class ExitTask extends AsyncTask<Integer, Integer, BaseJsonBean> {
		@Override
		protected void onPreExecute() {
			SystemUtil.showdialog(mContext, R.string.message_send_request, true);
		}

		@Override
		protected BaseJsonBean doInBackground(Integer... params) {
			// The action code chosen in onClick picks which server call runs.
			return params[0] == ACTION_DISMISS ? GroupAdo.groupDismiss(mGroupId, mContext)
					: GroupAdo.groupExit(mGroupId, mContext);
		}

		@Override
		protected void onPostExecute(BaseJsonBean result) {
			SystemUtil.hideDialog();
			String tips = result != null && !TextUtils.isEmpty(result.msg) ? result.msg
					: getString(R.string.groups_text_send_request_failure_label);
			FriendUtils.showBlackDialog(mContext, 0.7f, 2000L, R.drawable.messager_ico120_tip, tips);
			// The tip is shown in both cases, but only success closes the card.
			if (result != null && result.result == 1) {
				finish();
			}
		}
	}
}
