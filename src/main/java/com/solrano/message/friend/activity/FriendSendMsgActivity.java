/*
 * Shows the user's local friends with check boxes and returns the checked ones. onCreate loads the
 * friend list off the main thread through FriendAdo, and onPostExecute fills mFriends and a
 * matching mChecked list. Row clicks toggle the flag at that position. The OK button collects the
 * checked friends in list order into an ArrayList stored under "RECEIVERS" with RESULT_OK, and
 * Back finishes without a result.
 */
package com.solrano.message.friend.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.message.friend.adapter.MyBaseAdapter;
import com.solrano.message.friendlib.ado.FriendAdo;
import com.solrano.message.message.MessageBaseActivity;
import com.solrano.sjgsparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择发消息的好友：勾选本地好友后确定，所选好友以"RECEIVERS"带回
 */
public class FriendSendMsgActivity extends MessageBaseActivity implements View.OnClickListener {

	private ListView mListView;
	private View mEmptyView;
	private final List<com.solrano.message.friendlib.bean.UserBean> mFriends = new ArrayList<com.solrano.message.friendlib.bean.UserBean>();
	/**
	 * Parallel to mFriends: mChecked.get(i) says whether mFriends.get(i) is selected, so the two
	 * lists must always change together.
	 */
	private final List<Boolean> mChecked = new ArrayList<Boolean>();
	private PickAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solrano_pmsg_friend_send_msg_main);
		mListView = (ListView) findViewById(R.id.friend_send_msg_list);
		mEmptyView = findViewById(R.id.friend_send_msg_empty);
		findViewById(R.id.friend_send_msg_back_btn).setOnClickListener(this);
		findViewById(R.id.friend_send_msg_ok_btn).setOnClickListener(this);
		mAdapter = new PickAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Before loading finishes both lists are empty and the adapter reports no rows, so
				// no position can be clicked out of range.
				mChecked.set(position, !mChecked.get(position));
				mAdapter.notifyDataSetChanged();
			}
		});
		new AsyncTask<Integer, Integer, List<com.solrano.message.friendlib.bean.UserBean>>() {
			@Override
			protected List<com.solrano.message.friendlib.bean.UserBean> doInBackground(Integer... params) {
				// The query runs for the static UserBean.userid of the common user package;
				// FriendAdo returns null when there are no rows.
				return new FriendAdo(FriendSendMsgActivity.this).getFriendList(UserBean.userid);
			}

			@Override
			protected void onPostExecute(List<com.solrano.message.friendlib.bean.UserBean> result) {
				// Both lists are cleared and refilled on the main thread, so the adapter never
				// sees one list longer than the other.
				mFriends.clear();
				mChecked.clear();
				if (result != null) {
					mFriends.addAll(result);
					for (int i = 0; i < result.size(); i++) {
						mChecked.add(false);
					}
				}
				// The empty view appears when the result is null or empty.
				mEmptyView.setVisibility(mFriends.isEmpty() ? View.VISIBLE : View.GONE);
				mAdapter.notifyDataSetChanged();
			}
		}.execute(0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.friend_send_msg_back_btn) {
			finish();
		} else if (v.getId() == R.id.friend_send_msg_ok_btn) {
			// With nothing checked this still returns RESULT_OK, carrying an empty list.
			ArrayList<com.solrano.message.friendlib.bean.UserBean> receivers = new ArrayList<com.solrano.message.friendlib.bean.UserBean>();
			for (int i = 0; i < mFriends.size(); i++) {
				if (mChecked.get(i)) {
					receivers.add(mFriends.get(i));
				}
			}
			Intent data = new Intent();
			Bundle b = new Bundle();
			b.putSerializable("RECEIVERS", receivers);
			data.putExtras(b);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	class PickAdapter extends MyBaseAdapter {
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
			View v = convertView != null ? convertView
					: getLayoutInflater().inflate(R.layout.solrano_pmsg_friend_send_msg_item, parent, false);
			com.solrano.message.friendlib.bean.UserBean ub = mFriends.get(position);
			// Rows from FriendAdo are FriendBeans, so their memonick is shown, which FriendAdo
			// fills from frinick when it was empty on insert; any other UserBean falls back to
			// frinick.
			String name = ub instanceof com.solrano.message.friendlib.bean.FriendBean
					? ((com.solrano.message.friendlib.bean.FriendBean) ub).memonick : ub.frinick;
			((TextView) v.findViewById(R.id.friend_send_msg_item_name)).setText(name);
			((CheckBox) v.findViewById(R.id.friend_send_msg_item_check)).setChecked(mChecked.get(position));
			return v;
		}
	}
}
