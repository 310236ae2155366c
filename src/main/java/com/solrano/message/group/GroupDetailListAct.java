/*
 * Lists the user's groups in mData, which GroupItemAdapter shares. Cached rows from DBGroup fill
 * it in onCreate. On every resume MainTask replaces them with the server list, or with the cache
 * again when the request fails. updateView must follow each change to refresh the adapter and
 * toggle the empty layout.
 */
package com.solrano.message.group;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solrano.common.user.UserBean;
import com.solrano.message.group.adapter.GroupItemAdapter;
import com.solrano.message.lexunframemessageback.GroupAdo;
import com.solrano.message.lexunframemessageback.bean.GroupBean;
import com.solrano.message.lexunframemessageback.bean.GroupListJsonBean;
import com.solrano.message.lexunframemessageback.cache.DBGroup;
import com.solrano.message.message.MessageBaseActivity;
import com.solrano.message.system.SystemControl;
import com.solrano.sjgsparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我加入和创建的群：先显示本地缓存，再从网络更新；点击进入群名片
 */
public class GroupDetailListAct extends MessageBaseActivity implements View.OnClickListener {

	private ListView mList = null;
	private View mEmptyView = null;
	private final List<GroupBean> mData = new ArrayList<GroupBean>();
	private GroupItemAdapter mAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solrano_pmsg_groups_detail_list);
		findViewById(R.id.groups_head_btn_back_id).setOnClickListener(this);
		findViewById(R.id.groups_head_btn_create_id).setOnClickListener(this);
		findViewById(R.id.friend_list_no_friend_refresh_btn).setOnClickListener(this);
		mEmptyView = findViewById(R.id.groups_layout_nothing_id);
		mList = (ListView) findViewById(R.id.groups_list_my_groups_id);
		mAdapter = new GroupItemAdapter(this, mData);
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GroupBean item = (GroupBean) mAdapter.getItem(position);
				if (item != null) {
					SystemControl.gotoGroupCard(mContext, item.groupid);
				}
			}
		});
		// The cache is shown at once, so the list is not blank while the network request runs.
		List<GroupBean> cache = new DBGroup(mContext).getList(UserBean.userid);
		if (cache != null) {
			mData.addAll(cache);
		}
		updateView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each resume, so the list refreshes whenever the user returns from another
		// screen.
		new MainTask().execute(0);
	}

	private void updateView() {
		mAdapter.notifyDataSetChanged();
		// The empty layout follows mData, so it shows whenever no group is cached or returned.
		mEmptyView.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.groups_head_btn_back_id) {
			onBackPressed();
		} else if (id == R.id.groups_head_btn_create_id) {
			SystemControl.gotoGroupCreateAct(mContext);
		} else if (id == R.id.friend_list_no_friend_refresh_btn) {
			// The empty layout's button opens GroupHotAct rather than reloading the list.
			startActivity(new Intent(mContext, GroupHotAct.class));
		}
	}

	public class MainTask extends AsyncTask<Integer, Integer, List<GroupBean>> {
		@Override
		protected List<GroupBean> doInBackground(Integer... params) {
			GroupListJsonBean json = GroupAdo.getGroupList(UserBean.userid, mContext);
			if (json != null && json.result == 1) {
				return json.grouplist;
			}
			// 请求失败时用本地数据
			return new DBGroup(mContext).getList(UserBean.userid);
		}

		@Override
		protected void onPostExecute(List<GroupBean> result) {
			// A null result, from a failed request with no cache, leaves the current rows in
			// place. updateView still runs to refresh the empty state.
			if (result != null) {
				mData.clear();
				mData.addAll(result);
			}
			updateView();
		}
	}
}
