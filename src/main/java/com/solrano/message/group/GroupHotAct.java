/*
 * Shows a paged list of hot groups from GroupAdo.hotGroups. The first page loads on create, the
 * next page loads whenever the last row scrolls into view, and pull-to-refresh loads page 1 again.
 * Every load runs through MainTask. The single mTask field marks a load in flight: load-more
 * starts only when it is null, and a refresh cancels the old task before starting its own. Results
 * land in mData, which the adapter shares, so every change is followed by notifyDataSetChanged.
 */
package com.solrano.message.group;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.message.group.adapter.GroupItemAdapter;
import com.solrano.message.lexunframemessageback.GroupAdo;
import com.solrano.message.lexunframemessageback.bean.GroupBean;
import com.solrano.message.lexunframemessageback.bean.GroupListJsonBean;
import com.solrano.message.message.MessageBaseActivity;
import com.solrano.message.system.SystemControl;
import com.solrano.sjgsparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门群：分页列出推荐的群，上拉加载下一页，点击进入群名片，右上角进入群搜索
 */
public class GroupHotAct extends MessageBaseActivity implements View.OnClickListener {

	public final int PAGESIZE = 10;
	/**
	 * Next page to request. It starts at 1, is reset to 1 by refresh, and only moves forward after
	 * a successful page that leaves more to fetch.
	 */
	private int mCurrentPage = 1;
	/**
	 * Total reported by the server on the last successful page, sent back with each request.
	 */
	private int mTotal = 0;
	/**
	 * Turns false once the list holds the total or a page comes back empty; load-more then stays
	 * idle until a refresh sets it true again.
	 */
	private boolean isHaveMore = true;

	private PullToRefreshListView mPullToRefreshListView = null;
	private ListView mList = null;
	private View mEmptyView = null;
	private final List<GroupBean> mData = new ArrayList<GroupBean>();
	private GroupItemAdapter mAdapter = null;
	/**
	 * Task currently loading, or null when no load is running; only the task still stored here
	 * clears it when it finishes.
	 */
	private MainTask mTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solrano_pmsg_groups_hot_groups);
		findViewById(R.id.groups_head_btn_back_id).setOnClickListener(this);
		findViewById(R.id.groups_btn_search_group_id).setOnClickListener(this);
		mEmptyView = findViewById(R.id.grous_text_when_nothing_id);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mList = mPullToRefreshListView.getRefreshableView();
		mAdapter = new GroupItemAdapter(this, mData);
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 减去下拉刷新的头部
				GroupBean item = (GroupBean) mAdapter.getItem(position - 1);
				if (item != null) {
					SystemControl.gotoGroupCard(mContext, item.groupid);
				}
			}
		});
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (mTask != null) {
					// With cancel, AsyncTask runs onCancelled instead of onPostExecute for the old
					// task, so its stale page is never appended after the reset to page 1.
					mTask.cancel(false);
				}
				mCurrentPage = 1;
				isHaveMore = true;
				mTask = new MainTask();
				mTask.execute(mCurrentPage);
			}
		});
		mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Requiring mTask to be null keeps a second page request from starting while one
				// is pending, because the last row can be reported visible many times.
				if (isHaveMore && mTask == null) {
					mTask = new MainTask();
					mTask.execute(mCurrentPage);
				}
			}
		});
		mTask = new MainTask();
		mTask.execute(mCurrentPage);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.groups_head_btn_back_id) {
			onBackPressed();
		} else if (id == R.id.groups_btn_search_group_id) {
			SystemControl.gotoGroupSearch(mContext);
		}
	}

	public class MainTask extends AsyncTask<Integer, Integer, GroupListJsonBean> {
		@Override
		protected GroupListJsonBean doInBackground(Integer... params) {
			return GroupAdo.hotGroups(params[0], PAGESIZE, mTotal);
		}

		@Override
		protected void onPostExecute(GroupListJsonBean result) {
			// A task that a refresh has replaced must not clear the newer task's marker.
			if (mTask == this) {
				mTask = null;
			}
			mPullToRefreshListView.onRefreshComplete();
			if (result != null && result.result == 1) {
				if (mCurrentPage == 1) {
					// Page 1 replaces the list and later pages append to it.
					mData.clear();
				}
				mData.addAll(result.grouplist);
				mTotal = result.total;
				// Example with total 25 and PAGESIZE 10: after page 1 the list holds 10, which is
				// below 25, so page 2 comes next; after page 3 it holds 25 and loading stops. An
				// empty page also stops it, so a total that is never reached cannot cause endless
				// requests.
				isHaveMore = mData.size() < result.total && result.grouplist.size() > 0;
				if (isHaveMore) {
					mCurrentPage++;
				}
				mAdapter.notifyDataSetChanged();
			}
			// Also runs after a failed load, so the empty hint shows when nothing has loaded yet.
			mEmptyView.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}
}
