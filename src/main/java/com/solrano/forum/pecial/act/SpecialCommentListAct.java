/*
 * Shows a paged, pull-to-refresh list of replies for one topic, fetched twenty per page through
 * MainController. The intent extras fix the topic, the title, the total record count and the row
 * layout, and the first page loads as soon as the views are bound. Scrolling to the bottom
 * requests the next page, and pulling down reloads page one. TopicListCallBack fills the shared
 * topicList, which TopicAdapter renders in one of two layouts chosen by ifComment.
 */
package com.solrano.forum.pecial.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.forum.pecial.data.bean.JsonTopicListEntity;
import com.solrano.forum.pecial.data.bean.TTopicRlyInfo;
import com.solrano.forum.special.controller.BaseController;
import com.solrano.forum.special.controller.MainController;
import com.solrano.forum.special.exception.IException;

import java.util.ArrayList;
import java.util.List;

public class SpecialCommentListAct extends BaseActivity {

	private PullToRefreshListView pullToRefreshList;

	private ListView listView;

	private List<TTopicRlyInfo> topicList;

	private MainController mainController;

	private int topicId;

	private View backView;

	private TopicAdapter adapter;

	/**
	 * One-based index of the page most recently requested; pull-to-refresh resets it to 1 and each
	 * bottom scroll increments it.
	 */
	private int page = 1;

	private TextView title;

	/**
	 * Total reply count from the intent, used only to work out how many pages exist.
	 */
	private int totalRecords;

	/**
	 * Set by pull-to-refresh so the next successful reply replaces topicList instead of appending
	 * to it; the callback clears it again.
	 */
	private boolean isRefresh;

	/**
	 * Chooses the row layout for every row; it is read once from the intent, so recycled rows
	 * never mix the two layouts.
	 */
	private boolean ifComment;

	private PullToRefreshBase.OnRefreshListener<ListView> onrefreshListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_forum_item_topic_list);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		pullToRefreshList = (PullToRefreshListView) findViewById(R.id.special_forum_item_comment_list_id);
		title = (TextView) findViewById(R.id.special_forum_header_tv_lxzt_id);
		backView = findViewById(R.id.special_forum_header_imgbtn_id);

		listView = pullToRefreshList.getRefreshableView();
		listView.setDivider(null);
		initData();
	}

	@Override
	protected void initData() {
		super.initData();
		showLoading();
		Intent it = getIntent();
		topicId = it.getIntExtra("topicid", 243872125);
		title.setText(it.getStringExtra("title"));
		totalRecords = it.getIntExtra("totalRecords", 100);
		ifComment = it.getBooleanExtra("ifComment", true);

		setBottomView(listView);
		topicList = new ArrayList<TTopicRlyInfo>();
		adapter = new TopicAdapter();
		mainController = new MainController(context);

		loadData(false);

		initEvent();
	}

	@Override
	protected void initEvent() {
		super.initEvent();

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

					// Fires only when scrolling stops with the last row visible, so each such stop
					// requests one more page.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {

						loadData(true);

					}
					break;
				}
			}
		});

		onrefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
				page = 1;
				isRefresh = true;
				loadData(false);
			}
		};

		pullToRefreshList.setOnRefreshListener(onrefreshListener);

		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void loadData(boolean isUploading) {
		// Ceiling division into pages of twenty; for example, totalRecords 45 gives (45 + 19) / 20
		// = 3 pages, and the default of 100 gives 5.
		int pages = (totalRecords + 20 - 1) / 20;
		boolean ifLast = false;

		// With 3 pages, scrolling moves page to 2, which shows the bottom view; page 3 shows it
		// and marks the reply as last; page 4 or later only marks it as last. The request is still
		// sent in every case.
		if (isUploading) {
			page++;
			if (page < pages) {
				showBottomNext(null);
			} else if (page == pages) {
				showBottomNext(null);
				ifLast = true;
			} else {
				ifLast = true;
			}
		} else {
			// A fresh load keeps the current page and is last only when there is at most one page,
			// which includes totalRecords 0.
			if (pages > 1) {
				// more pages remain
			} else {
				ifLast = true;
			}
		}

		mainController.getTopicList(new TopicListCallBack(ifLast), topicId, page);

	}

	/**
	 * Carries the last-page decision made when the request was sent, so the bottom view is hidden
	 * only after that page's data arrives.
	 */
	class TopicListCallBack extends BaseController.CommonUpdateViewAsyncCallback<JsonTopicListEntity> {
		private boolean ifLast;

		public TopicListCallBack(boolean ifLast) {
			super();
			this.ifLast = ifLast;
		}

		@Override
		public void onPostExecute(JsonTopicListEntity result) {

			// A reply without a list leaves topicList untouched; if the reply itself is present,
			// its msg is shown as a toast.
			if (result != null && result.list != null) {
				if (ifLast) {
					hideBottomView();
				}

				if (isRefresh) {
					topicList.clear();
					isRefresh = false;
				}

				topicList.addAll(result.list);
				// The adapter is set on the first reply only; later replies just notify it.
				if (listView.getAdapter() == null) {
					listView.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
			} else if (result != null) {
				Toast toast = Toast.makeText(context, result.msg, Toast.LENGTH_SHORT);
				toast.show();
			}

			// Runs on every outcome, so the pull indicator and the loading view are always
			// released; onException does the same without touching the list.
			pullToRefreshList.onRefreshComplete();
			hideLoading();
		}

		@Override
		public void onException(IException ie) {
			pullToRefreshList.onRefreshComplete();
			hideLoading();
		}
	}

	/**
	 * Returns the empty string when isEmpty reports str as empty, otherwise returns str unchanged.
	 */
	private String dealString(String str) {
		if (isEmpty(str)) {
			return "";
		}

		return str;
	}

	class TopicAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private TopicHolder topicHolder;
		private TTopicRlyInfo tempBean;

		public TopicAdapter() {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			return topicList != null ? topicList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return topicList != null ? topicList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Each new row stores its holder as the view tag, so a recycled row skips inflating
			// and findViewById.
			if (convertView == null) {
				topicHolder = new TopicHolder();

				if (ifComment) {
					convertView = mInflater.inflate(R.layout.special_forum_item_part_41_item, null);
					topicHolder.nick = (TextView) convertView
							.findViewById(R.id.special_forum_item_mian_6_footer_text_id);
					topicHolder.createDate = (TextView) convertView
							.findViewById(R.id.special_forum_item_mian_6_footer_time_id);
					topicHolder.content = (TextView) convertView
							.findViewById(R.id.special_forum_item_mian_6_footer_texts_id);
				} else {
					convertView = mInflater.inflate(R.layout.special_forum_item_part_42m, null);
					topicHolder.nick = (TextView) convertView.findViewById(R.id.special_forum_item_part_56_tvname_id);
					topicHolder.floor = (TextView) convertView.findViewById(R.id.special_forum_item_part_56_tvl_id);
					topicHolder.createDate = (TextView) convertView
							.findViewById(R.id.special_forum_item_part_56_tvteday_id);
					topicHolder.content = (TextView) convertView.findViewById(R.id.special_forum_item_part_56_tv_id);
				}

				convertView.setTag(topicHolder);
			} else {
				topicHolder = (TopicHolder) convertView.getTag();
			}

			if (topicList != null) {
				tempBean = topicList.get(position);

				if (tempBean != null) {
					topicHolder.createDate.setText(dealString(tempBean.credate));
					topicHolder.content.setText(dealString(tempBean.content));

					// The floor view is bound only in the non-comment layout, so it is read only
					// there; the floor label is position + 1, so the first row shows 1.
					if (!ifComment) {
						topicHolder.nick.setText(dealString(tempBean.nick));
						topicHolder.floor.setText((position + 1) + "楼");
					} else {
						// Comment rows show the nickname followed by the user id in parentheses.
						topicHolder.nick.setText(tempBean.nick + "(" + tempBean.userid + ")");
					}
				}

			}

			return convertView;
		}

		class TopicHolder {
			TextView nick;
			TextView floor;
			TextView createDate;
			TextView content;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides the loading view when the activity is destroyed, so it does not stay up if a
		// request is still pending.
		hideLoading();
	}
}
