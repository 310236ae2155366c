/*
 * Lists the members of the group named by the GROUPID extra. It first shows the cached members
 * from DBGroupUser, then replaces them with the server list each time the screen resumes. Row 0
 * opens the invite screen, so member rows sit one position after their adapter index. updateView
 * keeps the title count and the list in step with mUsers.
 */
package com.solrano.message.group;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.message.group.adapter.GroupMemberAdapter;
import com.solrano.message.lexunframemessageback.GroupAdo;
import com.solrano.message.lexunframemessageback.bean.GroupUserBean;
import com.solrano.message.lexunframemessageback.bean.GroupUserJsonBean;
import com.solrano.message.lexunframemessageback.cache.DBGroupUser;
import com.solrano.message.message.MessageBaseActivity;
import com.solrano.message.system.SystemControl;
import com.solrano.sjgsparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员列表：第一行邀请新成员，其后为成员，点击成员看其个人主页
 */
public class GroupMemberDetailAct extends MessageBaseActivity implements View.OnClickListener {

	private int mGroupId = 0;
	private final List<GroupUserBean> mUsers = new ArrayList<GroupUserBean>();
	private GroupMemberAdapter mAdapter = null;
	private TextView mTitle = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solrano_pmsg_groups_member_detail);
		mGroupId = getIntent().getIntExtra("GROUPID", 0);
		findViewById(R.id.groups_head_btn_back_id).setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.groups_head_title_id);
		ListView list = (ListView) findViewById(R.id.groups_list_member_id);
		mAdapter = new GroupMemberAdapter(mContext, mUsers);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					SystemControl.gotoInviteGroupMemAct(mContext, mGroupId);
				} else {
					// Row 0 is the invite entry, so list position p maps to member p - 1.
					GroupUserBean u = (GroupUserBean) mAdapter.getItem(position - 1);
					if (u != null) {
						SystemControl.goToPersonPageMainApp(mContext, u.userid, u.nick, u.userface);
					}
				}
			}
		});
		// Cached members appear at once, before any network result; a null cache leaves the list
		// empty until the request returns.
		List<GroupUserBean> cache = new DBGroupUser(mContext).getList(mGroupId);
		if (cache != null) {
			mUsers.addAll(cache);
		}
		updateView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only the first, so the list is reloaded each time the user
		// comes back to this screen, such as after inviting someone.
		new MainTask().execute(mGroupId);
	}

	private void updateView() {
		// The count is mUsers.size(), so it matches whatever is shown, cached or fresh.
		mTitle.setText(String.format(getString(R.string.groups_text_group_user_count_label), mUsers.size()));
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.groups_head_btn_back_id) {
			onBackPressed();
		}
	}

	public class MainTask extends AsyncTask<Integer, Integer, GroupUserJsonBean> {
		@Override
		protected GroupUserJsonBean doInBackground(Integer... params) {
			return GroupAdo.getGroupUserList(params[0], mContext);
		}

		@Override
		protected void onPostExecute(GroupUserJsonBean result) {
			// On failure the cached or earlier list stays; on success it is fully replaced, not
			// merged.
			if (result != null && result.result == 1) {
				mUsers.clear();
				mUsers.addAll(result.userlist);
				updateView();
			}
		}
	}
}
