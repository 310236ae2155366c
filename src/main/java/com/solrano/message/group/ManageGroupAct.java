/*
 * Shows the members of one group so some can be checked and removed. Members flagged isadmin == 1
 * fill a header, and all others go into a checkable list that can be filtered by a search string.
 * onCreate fills the list from the local database. Each onResume reloads it through MainTask, from
 * the server when a network is available and from the database otherwise, while SearchTask reads
 * only the database. Both tasks rebuild mListData on the UI thread and carry each user's check
 * mark over by user id, so checks survive reloads and searches. DeleteTask sends the checked ids
 * and then triggers a reload.
 */
package com.solrano.message.group;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.message.friend.utils.FriendUtils;
import com.solrano.message.group.adapter.ManageGroupUserAdapter;
import com.solrano.message.group.bean.GroupMemUserBean;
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
import com.solrano.message.view.MyDialogNoBtn;
import com.solrano.message.view.MyDialogNoBtn.onDismissListen;
import com.solrano.sjgsparts.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The activity is its own click listener; onClick dispatches on the id of the tapped view.
 */
public class ManageGroupAct extends MessageBaseActivity implements OnClickListener
{
	private View mBackView = null;

	private View mInviteGroupMem = null;

	private EditText mEdit = null;

	private View mClearView = null;

	private View mCanncelView = null;

	private ListView mList = null;

	private View mDeleteView = null;

	private ImageView mGroupHostIcon = null;

	private TextView mGroupHostName = null;

	private TextView mGroupHostId = null;

	private ManageGroupUserAdapter mManageGroupUserAdapter = null;

	/**
	 * Intent extra that carries the group id; if it is missing, init_data reads -1 and calls
	 * finish().
	 */
	public static final String GroupIDKey = "GROUPID";

	/**
	 * Backing list handed to the adapter once; later updates clear and refill this same instance,
	 * so the adapter keeps seeing it.
	 */
	private List<GroupMemUserBean> mListData = null;

	private DisplayImageOptions options;

	/**
	 * Stays 0 if getIntent() returns null, because only a missing extra yields -1.
	 */
	private int mGroupId = 0;

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// onResume also runs on first start, so the list is loaded from the database in init_data
		// and then again by MainTask.
		getData();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solrano_pmsg_groups_manage_groups_member_main);
		// init_ui must run first, because init_data attaches listeners to the views it looks up.
		init_ui();
		init_data();
	}

	/**初始化点击事件*/
	public void init_click_listen(View v)
	{
		// findViewById returns null when the id is absent from the layout, so a missing view is
		// skipped here.
		if (v != null)
		{
			v.setOnClickListener(this);
		}
	}

	public void init_ui()
	{
		mBackView = findViewById(R.id.groups_head_btn_back_id);
		mInviteGroupMem = findViewById(R.id.groups_head_btn_ask_new_member_id);// 邀请新成员
		mEdit = ((EditText) findViewById(R.id.message_search_edit_id));
		mClearView = (findViewById(R.id.message_clear_input_id));
		mCanncelView = findViewById(R.id.message_btn_canncle_id);
		mList = (ListView) findViewById(R.id.friend_listView);
		mDeleteView = findViewById(R.id.friend_send_message_delete_btn_layout);
		mGroupHostIcon = (ImageView) findViewById(R.id.groups_img_host_head_id);
		mGroupHostName = (TextView) findViewById(R.id.groups_item_groups_user_name_id);
		mGroupHostId = (TextView) findViewById(R.id.groups_item_groups_id_id);
	}

	/**
	 * The displayed name falls back from gnick to nick to the numeric userid: with gnick "" and
	 * nick "Ann" it shows "Ann", and with both empty and userid 10025 it shows "10025".
	 */
	public void updateGroupView(GroupUserBean data)
	{
		if (data != null)
		{
			ImageLoader.getInstance().displayImage(data.userface, mGroupHostIcon, options);
			String name = data.gnick;
			if (name == null || TextUtils.isEmpty(name))
			{
				name = data.nick;
				if (name == null || TextUtils.isEmpty(name))
				{
					name = data.userid + "";
					mGroupHostName.setText(name);
				} else
				{
					mGroupHostName.setText(name);
				}
			} else
			{
				mGroupHostName.setText(name);
			}
			mGroupHostId.setText(data.userid + "");
		}
	}

	/**初始化数据*/
	public void init_data()
	{
		mListData = new ArrayList<GroupMemUserBean>();
		// Rounded corners of radius 4, a default drawable for empty URIs and while loading, and
		// memory and disk caching. It is built before the loop below calls updateGroupView, which
		// uses these options.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_admin_1)
				.displayer(new RoundedBitmapDisplayer(4)).showStubImage(R.drawable.default_admin_1).cacheInMemory()
				.cacheOnDisc().build();
		init_click_listen(mBackView);
		init_click_listen(mInviteGroupMem);
		init_click_listen(mClearView);
		init_click_listen(mCanncelView);
		init_click_listen(mDeleteView);
		init_click_listen(mEdit);
		Intent data = getIntent();
		if (data != null)
		{
			mGroupId = data.getIntExtra(GroupIDKey, -1);
		}

		// finish() only asks for the activity to close; the rest of this method still runs with
		// the id -1.
		if (mGroupId == -1)
			finish();

		DBGroup dbg = new DBGroup(mContext);
		dbg.getOne(mGroupId);
		DBGroupUser dgu = new DBGroupUser(mContext);
		List<GroupUserBean> mTempUserData = dgu.getList(mGroupId);
		if (mTempUserData != null && mTempUserData.size() > 0)
		{
			List<GroupMemUserBean> tempList = new ArrayList<GroupMemUserBean>();
			for (GroupUserBean item : mTempUserData)
			{
				// mListData was just created empty, so getCheckState returns false for every
				// member here.
				GroupMemUserBean bean = new GroupMemUserBean(item, getCheckState(item.userid));
				if (item.isadmin == 1)
				{
					updateGroupView(item);
				} else
				{
					tempList.add(bean);
				}
			}
			mListData.clear();
			// The list is refilled in place, so the same instance is given to the adapter below.
			mListData.addAll(tempList);
		}

		mManageGroupUserAdapter = new ManageGroupUserAdapter(mContext, mListData);
		mList.setAdapter(mManageGroupUserAdapter);
		// 添加监听事件
		mList.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Tapping a row toggles its check through the adapter, by row position.
				mManageGroupUserAdapter.changeCheckStatus(position);
			}
		});

		mEdit.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Each edit starts a new SearchTask. An empty field runs search(""), which reloads
				// the full local list, and hides only the clear button, not the cancel button.
				int len = s.length();
				if (len > 0)
				{
					if (mClearView != null)
					{
						mClearView.setVisibility(View.VISIBLE);
					}
					if (mCanncelView != null)
					{
						mCanncelView.setVisibility(View.VISIBLE);
					}
					search(s.toString());
				} else
				{
					if (mClearView != null)
					{
						mClearView.setVisibility(View.GONE);
					}
					search("");
				}

			}
		});
	}

	/**点击事件*/
	@Override
	public void onClick(View v)
	{
		if (v != null)
		{
			int id = v.getId();
			if (id == R.id.groups_head_btn_back_id)
			{
				hideInputMethod();
				onBackPressed();
			} else if (id == R.id.groups_head_btn_ask_new_member_id)
			{
				hideInputMethod();
				SystemControl.gotoInviteGroupMemAct(mContext, mGroupId);
			} else if (id == R.id.message_clear_input_id)
			{
				// clearInput sets the text to "", which fires afterTextChanged and restores the
				// full list.
				clearInput();
				mCanncelView.setVisibility(View.GONE);
			} else if (id == R.id.message_btn_canncle_id)
			{
				mCanncelView.setVisibility(View.GONE);
				clearInput();
			} else if (id == R.id.message_search_edit_id)
			{
				// Tapping the search field shows the cancel button even before any text is typed.
				mCanncelView.setVisibility(View.VISIBLE);
			} else if (id == R.id.friend_send_message_delete_btn_layout)
			{
				kickOutGroup();
			}

		}
	}

	/**
	 * 隐藏键盘
	 * */
	private void hideInputMethod()
	{
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Without a focused view there is no window token, so nothing is hidden.
		if (getWindow() != null && getWindow().getCurrentFocus() != null)
		{
			inputMethodManager.hideSoftInputFromWindow(
					getWindow().getCurrentFocus().getWindowToken(),
					0);
		}
	}

	/**
	 * Linear scan of the current rows by user id. If user 10025 is a checked row, this returns
	 * true; an id not in the list returns false.
	 */
	public boolean getCheckState(int userID)
	{
		boolean ret = false;
		if (mListData != null)
		{
			for (GroupMemUserBean item : mListData)
			{
				if (item.GroupUserBean.userid == userID)
				{
					ret = item.isCheck;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * 获取数据
	 * */
	public void getData()
	{
		// A new task starts on every call and nothing cancels an earlier one, so the list shows
		// whichever task's onPostExecute runs last.
		new MainTask().execute(0);
	}

	/**
	 * 清空输入
	 * */
	public void clearInput()
	{
		if (mEdit != null)
			mEdit.setText("");
	}

	/**
	 * 搜索 key 关键字
	 * */
	public void search(String str)
	{
		new SearchTask(str).execute(0);
	}

	/**
	 * 删除操作
	 * */
	public void kickOutGroup()
	{
		// Three outcomes: an empty list shows a tip, a list with nothing checked shows a different
		// tip, and otherwise a confirm dialog opens.
		if (mListData != null && mListData.size() != 0)
		{
			int count = 0;
			for (GroupMemUserBean item : mListData)
			{
				if (item.isCheck)
					count++;
			}
			if (count == 0)
			{
				FriendUtils.showBlackDialog(
						mContext,
						0.7f,
						2000,
						R.drawable.messager_ico120_happy,
						mContext.getString(R.string.groups_text_chooose_group_mem_label));
				return;
			} else
			{
				SystemUtil.ShowSystemDialog(mContext, new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						// The delete button stays disabled until DeleteTask.onPostExecute enables
						// it again.
						mDeleteView.setEnabled(false);
						deleteEX();
					}
				}, null, mContext.getString(R.string.message_delete_yes_label),
						mContext.getString(R.string.message_delete_no_label),
						mContext.getString(R.string.groups_text_ask_delete_label),
						null);
			}
		} else
		{
			FriendUtils.showBlackDialog(
					mContext,
					0.7f,
					2000,
					R.drawable.messager_ico120_happy,
					mContext.getString(R.string.groups_text_no_group_mem_label));
			return;
		}
	}

	public void deleteEX()
	{
		new DeleteTask().execute(0);
	}

	/** 网络操作类 删除选中的群成员 */
	public class DeleteTask extends AsyncTask<Integer, Integer, BaseJsonBean>
	{
		/**
		 * Copy of mListData made in onPreExecute and read in doInBackground.
		 */
		private List<GroupMemUserBean> mSnapshot = null;

		@Override
		protected BaseJsonBean doInBackground(Integer... params)
		{
			// The checked ids are joined with a trailing comma: checking 10025 and 10031 sends
			// "10025,10031,".
			StringBuilder sb = new StringBuilder();
			for (GroupMemUserBean item : mSnapshot)
			{
				if (item.isCheck)
				{
					sb.append(item.GroupUserBean.userid);
					sb.append(",");
				}
			}

			// A copy of mListData taken on the UI thread is read here, so a search or reload that
			// refills mListData does not affect it.
			return GroupAdo.groupUserEdit(mGroupId, 0, sb.toString());
		}

		@Override
		protected void onPostExecute(BaseJsonBean result)
		{
			super.onPostExecute(result);
			// Closes the progress dialog that onPreExecute opened.
			SystemUtil.hideDialog();
			mDeleteView.setEnabled(true);
			if (result != null)
			{
				// On success the server's msg is shown in a dialog that closes after 2000 ms. It
				// is shown only while the activity is not finishing, because showing a dialog for
				// a finished activity can throw.
				if (result.result == 1)
				{
					long delaySec = 2000;

					try
					{
						MyDialogNoBtn diloag = new MyDialogNoBtn(mContext, 0.5f,
								0f, R.drawable.messager_ico120_tip,
								result.msg);
						diloag.setDelay(delaySec);
						diloag.setOndismissListen(new onDismissListen()
						{
							@Override
							public void onDismiss()
							{

							}
						});
						if (!isFinishing())
						{
							diloag.show();
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				} else
				{
					// Uses the server's message when present, otherwise a local failure string.
					String tips = "";
					if (result.msg != null && !TextUtils.isEmpty(result.msg))
					{
						tips = result.msg;
					} else
					{
						tips = mContext.getString(R.string.groups_text_delete_mem_failure_label);
					}
					FriendUtils.showBlackDialog(
							mContext,
							0.7f,
							2000,
							R.drawable.messager_ico120_sad,
							tips);
				}
			}
			// Reloads the list in every case, including a null result, so the rows match the
			// server or database state.
			getData();
		}

		@Override
		protected void onPreExecute()
		{
			// The copy is taken on the UI thread before doInBackground runs, along with opening
			// the progress dialog.
			mSnapshot = new ArrayList<GroupMemUserBean>(mListData);
			SystemUtil.showdialog(mContext,
					R.string.message_send_request,
					true);
			super.onPreExecute();
		}
	}

	/** 网络操作类 获取群成员列表 */
	public class MainTask extends AsyncTask<Integer, Integer, Integer>
	{
		private GroupBean mGroupData = null;

		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask makes these writes
		 * visible to the UI thread.
		 */
		private List<GroupUserBean> mTempUserData = null;

		@Override
		protected Integer doInBackground(Integer... params)
		{
			// With a network the server list is used; without one, the cached group members are
			// read from the database.
			if (SystemUtil.isNetworkAvilable(mContext))
			{
				GroupUserJsonBean bean = GroupAdo.getGroupUserList(mGroupId, mContext);
				// If the server returns null, mTempUserData stays null and onPostExecute leaves
				// the current list unchanged.
				if (bean != null)
				{
					mGroupData = bean.group;
					mTempUserData = bean.userlist;
				}
			} else
			{
				DBGroup dbg = new DBGroup(mContext);
				mGroupData = dbg.getOne(mGroupId);
				DBGroupUser dgu = new DBGroupUser(mContext);
				mTempUserData = dgu.getList(mGroupId);
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			super.onPostExecute(result);
			if (mTempUserData != null)
			{
				List<GroupMemUserBean> tempList = new ArrayList<GroupMemUserBean>();
				tempList.clear();
				for (GroupUserBean item : mTempUserData)
				{
					// Check marks carry over by user id from the rows currently shown.
					GroupMemUserBean bean = new GroupMemUserBean(item, getCheckState(item.userid));
					if (item.isadmin == 1)
					{
						updateGroupView(item);
					} else
					{
						tempList.add(bean);
					}
				}
				mListData.clear();
				mListData.addAll(tempList);
				// The adapter is set again and then notified, so the ListView redraws from the
				// refilled mListData.
				mList.setAdapter(mManageGroupUserAdapter);
				mManageGroupUserAdapter.notifyDataSetChanged();
			}
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}
	}

	/** 本地搜索群成员 */
	public class SearchTask extends AsyncTask<Integer, Integer, Integer>
	{
		private List<GroupUserBean> mTempUserData = null;

		/**
		 * The search string; null or empty means the whole local member list.
		 */
		private String key = "";

		public SearchTask(String data)
		{
			key = data;
		}

		@Override
		protected Integer doInBackground(Integer... params)
		{
			DBGroupUser dbu = new DBGroupUser(mContext);
			DBGroup dbg = new DBGroup(mContext);
			GroupBean groupBean = dbg.getOne(mGroupId);
			if (key != null && !TextUtils.isEmpty(key))
			{

				mTempUserData = dbu.search(mGroupId, key);
			} else
			{
				mTempUserData = dbu.getList(mGroupId);
			}
			// The group's own userid, read from the group record, and any userid below 10000 are
			// removed. For example, 10025 stays and 9999 is dropped.
			Iterator<GroupUserBean> it = mTempUserData.iterator();
			while(it != null && it.hasNext())
			{
				GroupUserBean bean = it.next();
				if(groupBean != null && groupBean.userid == bean.userid)
				{
					it.remove();
				}
				else if(bean.userid < 10000)
				{
					it.remove();
				}
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			super.onPostExecute(result);
			if (mTempUserData != null)
			{
				List<GroupMemUserBean> tempList = new ArrayList<GroupMemUserBean>();
				tempList.clear();
				for (GroupUserBean item : mTempUserData)
				{
					// Search results are not split by isadmin; every remaining member becomes a
					// row, with its check mark carried over by user id.
					GroupMemUserBean bean = new GroupMemUserBean(item, getCheckState(item.userid));
					tempList.add(bean);
				}
				mListData.clear();
				mListData.addAll(tempList);
				mList.setAdapter(mManageGroupUserAdapter);
				mManageGroupUserAdapter.notifyDataSetChanged();
			}
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}
	}

}
