/*
 * Shows a list of friends to invite into the group whose id comes from the "groupid" extra. On
 * start, GetAllFriendTask reads the local friend list into userList, and AddFriendAdapter shows
 * it. Pressing search runs a remote paged search on a plain thread. Its reply goes to
 * GetOrRefreshFriendHandler on the main thread, tagged with what 13 for a first page or 14 for a
 * next page, plus the searchSerial value current at launch. Scrolling the footer into view at idle
 * asks for the next page. Each row's button checks group membership in DBGroup before calling
 * SystemControl.GroupEdit.
 */
package com.solrano.message.group;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrano.message.friend.activity.FriendListActivity;
import com.solrano.message.friend.utils.FriendUtils;
import com.solrano.message.friendlib.ado.FriendAdo;
import com.solrano.message.friendlib.bean.FriendBean;
import com.solrano.message.friendlib.bean.UserBean;
import com.solrano.message.friendlib.data.FriendOperate;
import com.solrano.message.friendlib.data.FriendSearchOperate;
import com.solrano.message.friendlib.pagebean.FriendSearchPageBean;
import com.solrano.message.lexunframemessageback.cache.DBGroup;
import com.solrano.message.message.MessageBaseActivity;
import com.solrano.message.system.SystemControl;
import com.solrano.message.util.SystemUtil;
import com.solrano.sjgsparts.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class InviteGroupAct extends MessageBaseActivity implements AbsListView.OnScrollListener {
	private TextView titleText;
	private ImageButton goBackToUpperPageBtn;
	private EditText searchEditText;
	private ImageView cancelTextBtn;// 清除edttext的按钮
	private Button searchBtn;
	private LayoutInflater inflater;
	private ListView listView;
	private TextView nextPageText;
	private ImageView nextPageImg;
	private TextView noSearchText;
	private AddFriendAdapter addFriendAdapter;
	private List<UserBean> userList;
	private FriendSearchOperate friendSearchOperate;
	private FriendOperate friendOperate;
	private GetOrRefreshFriendHandler getOrRefreshFriendHandler;
	private LinearLayout nextPageLayout, noSearchDataLayout;
	private ImageLoader imageLoader;
	private ImageLoadingListener animateFirstListener;
	private DisplayImageOptions options;
	private AnimationDrawable nextPageAnim;
	/**
	 * True while the local friend list is shown (set in GetAllFriendTask.onPreExecute) and false
	 * once search is pressed; while true, scroll paging is off and row 0 shows the friends header.
	 */
	private boolean needShowUseMessageTag = true;
	/**
	 * Page size sent to GetFriendSearchList; getView and the next-page handler also compare row
	 * counts against it.
	 */
	private int pageSize = 20;
	/**
	 * Page number for the next search request; reset to 1 by searchFirstTime and advanced by the
	 * handler after each page that is not the last.
	 */
	private int currentPage = 1;
	private String currentContext;
	/**
	 * Passed unchanged to every GetFriendSearchList call; no shown code assigns it again.
	 */
	private int totalSize = 0;
	private Context context;
	private int addFriendTypeid = 1;
	/**
	 * totalNum holds the server's reported total for the current search, and nowTotalNum counts
	 * the rows received so far; the last page is reached when they are equal.
	 */
	private int totalNum = 0;
	private int nowTotalNum = 0;
	private boolean isLastPage = false;
	/**
	 * lastItem is the index of the last visible row, where the footer counts as the row after the
	 * data rows.
	 */
	private int lastItem, firstItem;
	private boolean isContinue = true;
	/**
	 * False while the list is flinging; the search button ignores taps until scrolling settles.
	 */
	private boolean isStateIele = true;
	private boolean isLoadingNextPage = false;
	/**
	 * Bumped on every new search and on clearing the text; each request stores it in arg1, and the
	 * handler drops replies whose arg1 no longer matches.
	 */
	private int searchSerial = 0;

	private int groupid;
	private int userid;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solrano_pmsg_friend_list_add_friend_main);
		// -1 is the default when the extra is absent, which the check below treats as no group.
		this.groupid = this.getIntent().getIntExtra("groupid", -1);
		this.userid = com.solrano.common.user.UserBean.userid;

		if (this.groupid == -1) {
			this.finish();
		}

		getViews();
		setAllAdapterAndListener();
		new GetAllFriendTask().execute();
		if (null != currentContext && !"".equals(currentContext.trim())) {
			SystemUtil.showdialog(context, getString(R.string.friend_searching_data));
			searchFirstTime();
			final int serial = searchSerial;
			new Thread(new Runnable() {

				@Override
				public void run() {
					FriendSearchPageBean friendSearchPageBean = friendSearchOperate.GetFriendSearchList(
							currentContext, currentPage, pageSize, totalSize);
					Message msg = getOrRefreshFriendHandler.obtainMessage();
					msg.obj = friendSearchPageBean;
					msg.what = 13;
					msg.arg1 = serial;
					getOrRefreshFriendHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	/**
	 * Resets all paging state for a new search; it must run before the request thread captures
	 * searchSerial so the new request carries the new serial.
	 */
	public void searchFirstTime() {
		listView.setVisibility(View.VISIBLE);
		noSearchDataLayout.setVisibility(View.GONE);
		nextPageLayout.setVisibility(View.GONE);
		nowTotalNum = 0;
		totalNum = 0;
		userList.clear();
		isLastPage = false;
		nextPageText.setText(R.string.friend_list_show_next_page_bar_content_text);
		currentPage = 1;
		// Raising the serial here makes any reply still in flight from the previous search get
		// ignored.
		searchSerial++;
		isLoadingNextPage = false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, firstVisibleItem 5 and visibleItemCount 10 give lastItem 14; with nothing
		// visible the sum is -1, which is clamped to 0.
		lastItem = (firstVisibleItem + visibleItemCount) - 1;
		if (lastItem == -1)
			lastItem = 0;
		firstItem = firstVisibleItem;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (!needShowUseMessageTag) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
				isStateIele = false;
			} else {
				isStateIele = true;
			}
			if (!isLastPage && !isLoadingNextPage && getOrRefreshFriendHandler != null && userList != null) {
				// The footer sits at index userList.size(), so with 20 rows (0 to 19) lastItem 20
				// means the footer is visible; a load starts only once the list is idle.
				if (lastItem == userList.size() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					listView.setVisibility(View.VISIBLE);
					noSearchDataLayout.setVisibility(View.GONE);
					if (nextPageAnim != null) {
						nextPageAnim.selectDrawable(0);
						nextPageAnim.start();
					}
					nextPageLayout.setVisibility(View.VISIBLE);
					// Set before the thread starts so further idle events cannot launch a
					// duplicate load; the handler clears it when a matching what 14 reply arrives.
					isLoadingNextPage = true;
					final int serial = searchSerial;
					new Thread(new Runnable() {

						@Override
						public void run() {
							// The background thread reads currentPage, which the handler already
							// advanced after the previous page.
							FriendSearchPageBean friendSearchPageBean = friendSearchOperate.GetFriendSearchList(
									currentContext, currentPage, pageSize, totalSize);
							Message msg = getOrRefreshFriendHandler.obtainMessage();
							msg.obj = friendSearchPageBean;
							msg.what = 14;
							msg.arg1 = serial;
							getOrRefreshFriendHandler.sendMessage(msg);
						}
					}).start();
				}
			}
		}
	}

	private void getViews() {
		context = this;
		titleText = (TextView) findViewById(R.id.friend_list_add_friend_title_text);
		titleText.setText(R.string.groups_text_ask_new_member);
		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new FriendListActivity.AnimateFirstDisplayListener();
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_admin_1)
				.showImageForEmptyUri(R.drawable.default_admin_1).showImageOnFail(R.drawable.default_admin_1)
				.cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(2)).build();
		inflater = LayoutInflater.from(this);
		listView = (ListView) findViewById(R.id.friend_list_add_friend_listview);
		noSearchDataLayout = (LinearLayout) findViewById(R.id.friend_list_notic_no_found_any_data_layout);
		searchEditText = (EditText) findViewById(R.id.friend_list_searching_edit_text_frame);
		cancelTextBtn = (ImageView) findViewById(R.id.friend_list_cancel_searching_friend_with_button_button);
		searchBtn = (Button) findViewById(R.id.friend_list_start_searching_friend_with_button_button);
		searchBtn.setText(R.string.friend_black_list_begin_search_button_text);
		goBackToUpperPageBtn = (ImageButton) findViewById(R.id.friend_list_add_friend_title_go_back_button);
		noSearchText = (TextView) findViewById(R.id.friend_list_notic_no_found_any_data_text);
		// The footer is inflated separately and added below the list items, which is what makes
		// the lastItem check in onScrollStateChanged work.
		nextPageLayout = (LinearLayout) inflater.inflate(R.layout.solrano_pmsg_friend_list_show_next_page_bar, null);
		nextPageLayout.setVisibility(View.GONE);
		listView.addFooterView(nextPageLayout);
		nextPageText = (TextView) nextPageLayout.findViewById(R.id.friend_list_show_next_page_bar);
		nextPageImg = (ImageView) nextPageLayout.findViewById(R.id.friend_paper_gallery_loading_img);
		nextPageImg.setBackgroundResource(R.drawable.leuxun_pmsg_friend_loading_animation_bg);
		// The loading animation is the image's background drawable, so it can be restarted and
		// reset through nextPageAnim.
		nextPageAnim = (AnimationDrawable) nextPageImg.getBackground();
		friendSearchOperate = new FriendSearchOperate(this);
		friendOperate = new FriendOperate(this);
		getOrRefreshFriendHandler = new GetOrRefreshFriendHandler();
		userList = new ArrayList<UserBean>();
		addFriendAdapter = new AddFriendAdapter();
		listView.setAdapter(addFriendAdapter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		FriendUtils.hideInputMethod(InviteGroupAct.this, searchEditText);
	}

	/**
	 * After 500 ms, hides the keyboard if a search string exists, otherwise shows it; the delay
	 * lets this decision override the immediate show in onResume.
	 */
	public void processInputMethod() {
		if (getOrRefreshFriendHandler != null) {
			getOrRefreshFriendHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (currentContext != null && !TextUtils.isEmpty(currentContext)) {
						FriendUtils.hideInputMethod(InviteGroupAct.this, searchEditText);
					} else {
						FriendUtils.showInputMethod(InviteGroupAct.this, searchEditText);
					}
				}
			}, 500);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		FriendUtils.showInputMethod(InviteGroupAct.this, searchEditText);
		processInputMethod();
	}

	public void setAllAdapterAndListener() {
		goBackToUpperPageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InviteGroupAct.this.finish();
			}
		});
		cancelTextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchEditText.setText("");
				v.setVisibility(View.INVISIBLE);
				FriendUtils.showInputMethod(InviteGroupAct.this, searchEditText);
			}
		});
		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s != null) {
					// Clearing the text returns to local-friend mode. execute() runs onPreExecute
					// at once, setting needShowUseMessageTag back to true. The serial bump
					// discards pending search replies. The list is cleared here, before the task's
					// onPostExecute appends the local friends.
					if ("".equals(s.toString())) {
						new GetAllFriendTask().execute();
						searchSerial++;
						isLoadingNextPage = false;
						nextPageLayout.setVisibility(View.GONE);
						cancelTextBtn.setVisibility(View.INVISIBLE);
						if (addFriendAdapter != null) {
							userList.clear();
							addFriendAdapter.notifyDataSetChanged();
						}
					} else {
						cancelTextBtn.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This runs on every tap, even when the text is blank and no search starts, so
				// scroll paging is enabled from the first tap.
				needShowUseMessageTag = false;
				if (isStateIele) {
					currentContext = searchEditText.getText().toString();
					// Blank or whitespace-only input starts no request.
					if (!"".equals(currentContext.trim()) && null != friendSearchOperate
							&& getOrRefreshFriendHandler != null && userList != null) {
						FriendUtils.hideInputMethod(InviteGroupAct.this, searchEditText);
						searchFirstTime();
						final int serial = searchSerial;
						new Thread(new Runnable() {

							@Override
							public void run() {
								FriendSearchPageBean friendSearchPageBean = friendSearchOperate.GetFriendSearchList(
										currentContext, currentPage, pageSize, totalSize);
								Message msg = getOrRefreshFriendHandler.obtainMessage();
								msg.obj = friendSearchPageBean;
								msg.what = 13;
								msg.arg1 = serial;
								getOrRefreshFriendHandler.sendMessage(msg);
							}
						}).start();
						// The dialog is shown after the thread starts; the handler hides it first
						// thing for any reply, including stale ones.
						SystemUtil.showdialog(context, getString(R.string.friend_searching_data));
					}
				}

			}
		});
		listView.setOnScrollListener(InviteGroupAct.this);
	}

	/**** 刷新和获取好友搜索列表的Handler返回 ****/
	class GetOrRefreshFriendHandler extends Handler {
		/**
		 * Holds the page currently being handled; resetAdapter empties the list it is given after
		 * copying it.
		 */
		List<UserBean> userListOnePage = null;

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The dialog is hidden before the serial check, so a reply from an outdated search
			// still dismisses it.
			SystemUtil.hideDialog();
			if (msg != null && msg.arg1 != searchSerial) {
				return;
			}
			if (msg != null && msg.what == 14) {
				// Only a matching next-page reply clears the loading flag; paths that change the
				// serial clear it themselves.
				isLoadingNextPage = false;
			}
			if (msg != null) {
				FriendSearchPageBean friendSearchPageBean = (FriendSearchPageBean) msg.obj;
				if (friendSearchPageBean != null) {
					// errortype 0 means success; any other value shows friendSearchPageBean.msg
					// instead of results.
					if (friendSearchPageBean.errortype == 0) {
						isContinue = true;
						totalNum = friendSearchPageBean.total;
						userListOnePage = friendSearchPageBean.alist;
						if (isContinue) {
							switch (msg.what) {
								case 13:
									// For example, with total 45, a first page of 20 makes
									// nowTotalNum 20, which is not 45, so the footer shows and
									// currentPage becomes 2; with total 12 and 12 rows, the page
									// is marked last.
									if (userListOnePage != null && userListOnePage.size() > 0) {
										nowTotalNum += userListOnePage.size();
										if (nowTotalNum == totalNum) {
											isLastPage = true;
											nextPageLayout.setVisibility(View.GONE);
										} else {
											nextPageLayout.setVisibility(View.VISIBLE);
											currentPage++;
										}
										// The list was cleared in searchFirstTime, so this append
										// fills the list with just the first page.
										addFriendAdapter.resetAdapter(userListOnePage);
										userListOnePage = null;
										listView.setSelection(0);
										FriendUtils.hideInputMethod(InviteGroupAct.this, searchEditText);
									} else {
										// An empty first page replaces the list with the no-data
										// notice.
										listView.setVisibility(View.GONE);
										noSearchText.setText(R.string.friend_list_notic_no_found_any_data_text);
										noSearchDataLayout.setVisibility(View.VISIBLE);
									}
									break;
								case 14:
									if (userListOnePage != null && userListOnePage.size() > 0) {
										// With total 45: the second page of 20 gives 40, a full
										// page short of the total, so the footer keeps the
										// next-page text and currentPage becomes 3. A third page
										// of 5 gives 45, so the footer shows the last-page text
										// and the animation stops.
										nowTotalNum += userListOnePage.size();
										// A page that would push the count past totalNum is not
										// appended, and the paging state stays as it was.
										if (nowTotalNum <= totalNum) {
											if (userListOnePage.size() == pageSize && nowTotalNum != totalNum) {
												nextPageText.setText(R.string.friend_list_show_next_page_bar_content_text);
												nextPageLayout.setVisibility(View.VISIBLE);
											}
											if (userListOnePage.size() < pageSize || nowTotalNum == totalNum) {
												nextPageText
														.setText(R.string.friend_list_show_next_page_bar_last_content_text);
												nextPageLayout.setVisibility(View.VISIBLE);
											}
											if (nowTotalNum == totalNum) {
												isLastPage = true;
												if (nextPageAnim != null) {
													nextPageAnim.stop();
													nextPageAnim.selectDrawable(0);
												}
											} else {
												currentPage++;
											}
											addFriendAdapter.resetAdapter(userListOnePage);
										}
									} else {
										// An empty next page is treated as the end of the results.
										isLastPage = true;
										nextPageText.setText(R.string.friend_list_show_next_page_bar_last_content_text);
										nextPageLayout.setVisibility(View.VISIBLE);
									}
									break;
								default:
									break;
							}
						}
					} else {
						isContinue = false;
						if (nextPageAnim != null) {
							nextPageAnim.stop();
							nextPageAnim.selectDrawable(0);
						}
						// A next-page failure shows the server message in the footer and leaves
						// earlier rows visible; a first-page failure replaces the list with the
						// notice.
						if (msg.what == 14) {
							nextPageLayout.setVisibility(View.VISIBLE);
							nextPageText.setText(friendSearchPageBean.msg);
						} else {
							listView.setVisibility(View.GONE);
							noSearchText.setText(friendSearchPageBean.msg);
							noSearchDataLayout.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		};
	}

	/**
	 * Adapter of addFriend
	 */
	class AddFriendAdapter extends BaseAdapter {
		/**
		 * Appends a page to userList and then empties the passed list, so callers must not rely on
		 * their list afterwards.
		 */
		public void resetAdapter(List<UserBean> userListOnePage) {
			if (userList == null || null == userListOnePage)
				return;
			// 新获取的一页数据追加到原有数据之后
			userList.addAll(userListOnePage);
			userListOnePage.clear();
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return userList == null ? 0 : userList.size();
		}

		@Override
		public Object getItem(int position) {
			return userList == null ? null : userList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Returns null when there are no rows at all.
			if (userList == null || userList.size() == 0) {
				return null;
			}
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.solrano_pmsg_goups_invite_member_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			UserBean ub = userList.get(position);
			if (ub == null) {
				return null;
			}
			// A FriendBean shows its memonick; other UserBean rows show frinick.
			String uname = ub.frinick;
			if (ub instanceof FriendBean) {
				uname = ((FriendBean) ub).memonick;
			}
			// In local-friend mode, row 0 carries the header for friends who use the app.
			if (position == 0 && needShowUseMessageTag) {
				if (holder.ifUseMessageText != null)
					holder.ifUseMessageText.setText(context.getString(R.string.groups_text_use_solrano_message_friends));
				if (holder.ifUseMessageLayout != null)
					holder.ifUseMessageLayout.setVisibility(View.VISIBLE);
			} else {
				if (holder.ifUseMessageLayout != null)
					holder.ifUseMessageLayout.setVisibility(View.GONE);
			}
			// Rows whose sortkey is "*" start a second section. For sortkeys A, B, *, *, only row
			// 2 differs from the previous key, so only row 2 shows the header for friends not
			// using the app.
			String currentAlpha = "", upperAlpha = "";
			if (userList.get(position) instanceof FriendBean) {
				currentAlpha = ((FriendBean) userList.get(position)).sortkey;
			}
			if (position >= 1 && userList.get(position) instanceof FriendBean) {
				upperAlpha = ((FriendBean) userList.get(position - 1)).sortkey;
			} else {
				upperAlpha = currentAlpha;
			}
			if (currentAlpha != null && "*".equals(currentAlpha) && !currentAlpha.equals(upperAlpha)) {
				if (holder.ifUseMessageText != null)
					holder.ifUseMessageText.setText(context
							.getString(R.string.groups_text_my_friend_no_use_solrano_message));
				if (holder.ifUseMessageLayout != null)
					holder.ifUseMessageLayout.setVisibility(View.VISIBLE);
			} else if (position != 0) {
				if (holder.ifUseMessageLayout != null)
					holder.ifUseMessageLayout.setVisibility(View.GONE);
			}
			View dividerLine = convertView.findViewById(R.id.friend_list_item_division_total_line);
			// The last row keeps its divider only while nowTotalNum is below pageSize; otherwise
			// it is hidden.
			if (position == userList.size() - 1) {
				if (nowTotalNum < pageSize) {
					dividerLine.setVisibility(View.VISIBLE);
				} else {
					dividerLine.setVisibility(View.GONE);
				}
			} else {
				if (dividerLine != null) {
					dividerLine.setVisibility(View.VISIBLE);
				}
			}
			int friuserid = ub.friuserid;
			String img = ub.img;
			holder.friUserId = ub.friuserid;
			holder.userID.setText(new StringBuilder(ub.friuserid + "").toString());
			imageLoader.displayImage(ub.img, holder.image, options, animateFirstListener);
			holder.userName.setText(new StringBuilder(uname + "").toString());
			// Holders are reused across rows, so the position must be refreshed on every bind for
			// the button listener to act on the shown row.
			holder.currentPositon = position;
			return convertView;
		}

		private class ViewHolder {
			public View ifUseMessageLayout;
			public TextView ifUseMessageText;
			private int currentPositon;
			private int friUserId;
			private ImageView image;
			private TextView userName;
			private TextView userID;
			private LinearLayout addFriendBtn;
			/**
			 * Uses the holder's current position to find the user. A user already in the group,
			 * per the local DBGroup table, only gets a toast; anyone else is passed to GroupEdit
			 * with mode 2.
			 */
			private View.OnClickListener addFriendBtnListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (userList != null) {
						UserBean userBean = userList.get(currentPositon);
						if (userBean != null) {
							DBGroup dbg = new DBGroup(mContext);
							if (dbg.userInGroup(userBean.friuserid, groupid)) {
								Toast.makeText(mContext, "该好友已在该群！", Toast.LENGTH_SHORT).show();
							} else {
								SystemControl.GroupEdit(mContext, groupid, userBean.friuserid, 2);
							}
						}
					}
				}
			};

			ViewHolder(View view) {
				this.image = (ImageView) view.findViewById(R.id.friend_list_add_friend_item_user_head_image);
				this.userName = (TextView) view.findViewById(R.id.friend_list_add_friend_item_user_name);
				this.userID = (TextView) view.findViewById(R.id.friend_list_add_friend_item_user_id);
				this.addFriendBtn = (LinearLayout) view
						.findViewById(R.id.friend_list_add_friend_item_cancel_black_button_layout);
				this.ifUseMessageLayout = view.findViewById(R.id.friend_list_itme_if_use_message_layout);
				this.ifUseMessageText = (TextView) view.findViewById(R.id.groups_text_tips_id_friends);
				this.addFriendBtn.setOnClickListener(this.addFriendBtnListener);
			}
		}

	}

	/**
	 * Reads the local friends of userid off the main thread and appends them to userList on the
	 * main thread; a null or empty result leaves the list unchanged.
	 */
	class GetAllFriendTask extends AsyncTask<Void, Void, List<UserBean>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the main thread when execute() is called, restoring local-friend mode before
			// any rows arrive.
			needShowUseMessageTag = true;
		}

		@Override
		protected List<UserBean> doInBackground(Void... params) {
			FriendAdo friendDao = new FriendAdo(mContext);
			return friendDao.getFriendList(userid);
		}

		@Override
		protected void onPostExecute(List<UserBean> result) {
			super.onPostExecute(result);
			if (result != null && result.size() > 0) {
				if (addFriendAdapter != null) {
					addFriendAdapter.resetAdapter(result);
				}
			}
		}
	}
}
