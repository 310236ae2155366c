/*
 * Shows a searchable, paged list of groups inside a pull-to-refresh list, and opens a group's card
 * when a row is tapped. onCreate sets the layout, init_ui finds the views, and init_data wires the
 * listeners and starts an empty-key search. Each search runs MainTask, which fetches page
 * mCurrentPage of PAGESIZE rows in the background and merges them into mData, the list that
 * GroupItemAdapter shows. Editing the text resets mCurrentPage and isHaveMore to page 1, a full
 * page moves to the next page, and a short or empty page stops further pulls.
 */
package com.solrano.message.group;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class GroupSearchAct extends MessageBaseActivity implements View.OnClickListener {

	private View mBackView = null;
	private EditText mEditView = null;
	private ImageView mClearView = null;
	private Button mSearchBtn = null;
	private View mEmptyView = null;
	private ListView mList = null;
	private PullToRefreshListView mPullToRefreshListView = null;
	private List<GroupBean> mData = null;
	private GroupItemAdapter mGroupItemAdapter = null;
	/**
	 * Page size sent with every request; a page that comes back with exactly this many rows is
	 * taken to mean more may follow.
	 */
	public final int PAGESIZE = 10;
	/**
	 * Page the next search asks for, starting at 1; page 1 replaces the shown rows, and later
	 * pages are added to them.
	 */
	public int mCurrentPage = 1;
	/**
	 * When false, a pull-to-refresh only closes the refresh indicator and sends no request.
	 */
	private boolean isHaveMore = true;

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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.solrano_pmsg_groups_search_groups);
		// The layout must be set before init_ui looks up views, and init_data uses those views, so
		// this order must stay.
		this.init_ui();
		this.init_data();
	}

	/**
	 * 初始化点击事件
	 * @param pInfo
	 */
	public void init_clickListen(View pInfo) {
		if (pInfo != null) {
			pInfo.setOnClickListener(this);
		}
	}

	/**
	 * 初始化UI内容
	 */
	public void init_ui() {
		this.mBackView = this.findViewById(R.id.groups_head_btn_back_id);
		this.mEditView = (EditText) this.findViewById(R.id.friend_list_searching_edit_text_frame);
		this.mClearView = (ImageView) this.findViewById(R.id.friend_list_cancel_searching_friend_with_button_button);
		this.mSearchBtn = (Button) this
				.findViewById(R.id.friend_list_start_searching_friend_with_button_button);
		this.mEmptyView = this.findViewById(R.id.grous_text_when_nothing_id);
		this.mPullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.pull_refresh_list);
		this.mList = this.mPullToRefreshListView.getRefreshableView();
	}

	/**
	 * 初始化数据
	 */
	public void init_data() {
		// This same list object is given to GroupItemAdapter below, so later code clears and fills
		// it in place rather than replacing it.
		this.mData = new ArrayList<GroupBean>();
		mCurrentPage = 1;
		this.isHaveMore = true;
		// The search button stays hidden until afterTextChanged sees at least one character.
		this.mSearchBtn.setVisibility(View.GONE);

		this.init_clickListen(this.mBackView);
		this.init_clickListen(this.mSearchBtn);
		this.init_clickListen(this.mClearView);
		this.mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				String key = "";
				if (mEditView != null) {
					key = mEditView.getText().toString();
				}
				// A pull sends the current text with the current mCurrentPage, so it fetches the
				// next page of the same search.
				if (isHaveMore) {
					search(key);
				} else {
					mPullToRefreshListView.onRefreshComplete();
				}
			}
		});
		this.mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
			}
		});

		if (this.mEditView != null) {
			this.mEditView.setOnClickListener(this);
			this.mEditView.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(Editable s) {
					int len = s.length();

					// Any edit restarts paging so the next search replaces the rows instead of
					// adding to them; the edit itself starts no search.
					mCurrentPage = 1;
					isHaveMore = true;

					if (len > 0) {
						if (mClearView != null) {
							mClearView.setVisibility(View.VISIBLE);
						}
						if (mSearchBtn != null) {
							mSearchBtn.setVisibility(View.VISIBLE);
						}
					} else {
						// Emptying the box hides only the clear icon; a search button shown
						// earlier stays visible.
						if (mClearView != null) {
							mClearView.setVisibility(View.GONE);
						}
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
			});
		}

		mGroupItemAdapter = new GroupItemAdapter(this, this.mData);
		mList.setAdapter(mGroupItemAdapter);

		this.mEditView.requestFocus();
		this.mEditView.setHint(R.string.groups_text_search_group_hint);
		// Empty-key search for page 1, so a list is shown before anything is typed.
		this.search("");
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the pull-to-refresh header occupies position 0
				GroupBean item = (GroupBean) mGroupItemAdapter.getItem(position - 1);
				if (item != null) {
					SystemControl.gotoGroupCard(mContext, item.groupid);
				}
			}
		});
	}

	private void hideInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding the keyboard needs a window token, which only exists while some view has focus.
		if (getWindow() != null && getWindow().getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
		}
	}

	public void clearInput() {
		if (mEditView != null) {
			mEditView.setText("");
		}
	}

	@Override
	public void onClick(View pInfo) {
		if (pInfo != null) {
			int id = pInfo.getId();
			if (id == R.id.groups_head_btn_back_id) {
				this.hideInputMethod();
				this.onBackPressed();
			} else if (id == R.id.friend_list_start_searching_friend_with_button_button) {
				this.hideInputMethod();
				// The typed text is searched with whatever page and paging flags are current;
				// after an edit these are page 1 and more-available.
				this.search(this.mEditView.getText().toString());
			} else if (id == R.id.friend_list_cancel_searching_friend_with_button_button) {
				// Setting empty text goes through afterTextChanged, which resets paging and hides
				// the clear icon but starts no search.
				this.clearInput();
			}
		}
	}

	public void search(String key) {
		// A null key is dropped, while an empty string is still sent as a search.
		if (key != null) {
			new MainTask().execute(key);
		}
	}

	public void updateEmptyView() {
		if (mData != null && mData.size() != 0) {
			mEmptyView.setVisibility(View.GONE);
		} else {
			mEmptyView.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * 异步任务，完成群列表展示主工作
	 */
	public class MainTask extends AsyncTask<String, Integer, GroupListJsonBean> {

		@Override
		protected GroupListJsonBean doInBackground(String... params) {
			// mCurrentPage is read when the background work runs, not when the task was created.
			return GroupAdo.searchGroup(params[0],
					mCurrentPage, PAGESIZE, 0);
		}

		@Override
		protected void onPostExecute(GroupListJsonBean result) {
			super.onPostExecute(result);
			GroupSearchAct.this.mPullToRefreshListView.onRefreshComplete();
			// Undoes the disable done in onPreExecute once the request has finished.
			GroupSearchAct.this.mSearchBtn.setEnabled(true);
			int size = 0;
			if (result != null) {
				size = result.grouplist.size();
			}
			// A null result or an empty list on page 1 hides the whole list and drops any rows
			// kept from earlier searches; an empty later page only ends paging.
			if (size == 0 && mCurrentPage == 1) {
				mPullToRefreshListView.setVisibility(View.GONE);
				mData.clear();
			} else if (size == 0) {
				isHaveMore = false;
			} else {
				mPullToRefreshListView.setVisibility(View.VISIBLE);
				mList.setVisibility(View.VISIBLE);
				mList.setAdapter(mGroupItemAdapter);
				if (mCurrentPage == 1) {
					mData.clear();
				}
				// New rows go to the front of mData, so with page 1 holding A to J, a page 2 of K
				// and L gives K, L, A to J.
				mData.addAll(0, result.grouplist);
				// With PAGESIZE 10, a 10-row page moves mCurrentPage from 1 to 2 and keeps paging
				// on, while a 7-row page turns it off.
				if (size == PAGESIZE) {
					mCurrentPage++;
					isHaveMore = true;
				} else {
					isHaveMore = false;
				}
			}
			mGroupItemAdapter.notifyDataSetChanged();
			// Runs after every result so the empty text matches mData, including after page 1 came
			// back empty.
			updateEmptyView();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The search button stays disabled while a request is running.
			GroupSearchAct.this.mSearchBtn.setEnabled(false);
		}
	}
}
