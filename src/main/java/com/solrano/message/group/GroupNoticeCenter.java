/*
 * Shows the notices of the group named by the GROUPID extra. They are fetched through
 * GroupAdo.getGroupNotice on create, and again whenever the adapter calls onRefresh after a notice
 * has been handled. Every load asks only for page 1 with up to PAGESIZE entries and replaces the
 * whole list, so no more than 50 notices are listed at once.
 */
package com.solrano.message.group;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.solrano.message.group.adapter.GroupCenterAdpater;
import com.solrano.message.lexunframemessageback.GroupAdo;
import com.solrano.message.lexunframemessageback.bean.GroupNotice;
import com.solrano.message.lexunframemessageback.bean.GroupNoticeJsonBean;
import com.solrano.message.message.MessageBaseActivity;
import com.solrano.sjgsparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 群通知中心：入群申请（可同意或拒绝）和退群提示，处理后刷新
 */
public class GroupNoticeCenter extends MessageBaseActivity implements View.OnClickListener,
		GroupCenterAdpater.Refresh {

	public final int PAGESIZE = 50;
	private int mGroupId = 0;
	private final List<GroupNotice> mData = new ArrayList<GroupNotice>();
	private GroupCenterAdpater mAdapter = null;
	private View mEmptyView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solrano_pmsg_groups_notice_center);
		mGroupId = getIntent().getIntExtra("GROUPID", 0);
		findViewById(R.id.groups_head_btn_back_id).setOnClickListener(this);
		mEmptyView = findViewById(R.id.grous_text_when_nothing_id);
		ListView list = (ListView) findViewById(R.id.groups_list_notice_id);
		mAdapter = new GroupCenterAdpater(mContext, mData);
		// Registers this activity as the adapter's Refresh callback, which is how handling a
		// notice triggers a reload.
		mAdapter.setmRefresh(this);
		list.setAdapter(mAdapter);
		onRefresh();
	}

	@Override
	public void onRefresh() {
		// Each call starts a new task without cancelling earlier ones, so whichever finishes last
		// decides the list.
		new MainTask().execute(mGroupId);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.groups_head_btn_back_id) {
			onBackPressed();
		}
	}

	public class MainTask extends AsyncTask<Integer, Integer, GroupNoticeJsonBean> {
		@Override
		protected GroupNoticeJsonBean doInBackground(Integer... params) {
			return GroupAdo.getGroupNotice(params[0], 1, PAGESIZE, 0);
		}

		@Override
		protected void onPostExecute(GroupNoticeJsonBean result) {
			// A failed load keeps the previous notices, so the empty hint then depends on what was
			// already shown.
			if (result != null && result.result == 1) {
				mData.clear();
				mData.addAll(result.list);
				mAdapter.notifyDataSetChanged();
			}
			mEmptyView.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}
}
