/*
 * Searches other users by text, pages through the results and lets the user add one of them to a
 * blacklist. The search button and the scroll listener each start a worker thread that calls
 * FriendSearchOperate and posts the page to AddOrRefreshBlackHandler with what 19 (first page) or
 * 20 (next page). The handler runs on the main thread and updates the counters, the footer bar and
 * the adapter. A row button opens a confirmation dialog; its positive action runs
 * BlackOperate.AddBlack on a thread, writes the local blacklist table and posts what 21. The
 * paging fields (currentPage, nowTotalNum, totalNum, isLastPage, isLoadingNextPage) are shared by
 * all these paths, and only a new search resets them.
 */
package com.solrano.message.friend.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrano.message.friend.adapter.MyBaseAdapter;
import com.solrano.message.friend.utils.FriendUtils;
import com.solrano.message.friendlib.bean.UserBean;
import com.solrano.message.friendlib.data.BlackOperate;
import com.solrano.message.friendlib.data.FriendSearchOperate;
import com.solrano.message.friendlib.pagebean.BlackPageBean;
import com.solrano.message.friendlib.pagebean.FriendSearchPageBean;
import com.solrano.message.lexunframemessageback.bean.BlackUserBean;
import com.solrano.message.lexunframemessageback.cache.DBBlackUser;
import com.solrano.message.lexunframemessageback.cache.DBSession;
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

/**
 * The activity is also the list's scroll listener, so scroll callbacks drive the automatic loading
 * of the next page.
 */
public class FriendAddBlackListActivity extends MessageBaseActivity implements
		OnScrollListener {
	/**
	 * Created in getViews and used to inflate both the footer bar and the row layouts.
	 */
	private LayoutInflater inflater;
	
	/** 监听事件的执行类 **/
	private AddOrRefreshBlackHandler addOrRefreshBlackHandler;
	
	/**listview**/
	private ListView blackListView;
	/**返回上一级按钮**/
	private ImageButton goBackToUpperPageBtn;
	/** 文本编辑框 **/
	private EditText searchEditText;
	/** 取消按钮 **/
	private ImageView cancelTextBtn;
	/**
	 * Starts a new search from page 1, but does nothing while isStateIele is false.
	 */
	private Button searchBtn;
	/**没有数据的提示，布局*/
	private LinearLayout noSearchDataLayout;
	/**没有数据的提示，文本*/
	private TextView noSearchText;
	/**自动加载数据的布局*/
	private LinearLayout nextPageLayout;
	/**自动加载数据的提示文本*/
	private TextView nextPageText;
	/**自动加载数据的动画*/
	private ImageView nextPageImg;
	/**
	 * The background of nextPageImg, read back as an AnimationDrawable. It starts when a next-page
	 * load begins and stops on an error or on the last page.
	 */
	private AnimationDrawable nextPageAnim;
	
	/** 适配器 **/
	private UserSearchAdapter userSearchAdapter;
	/** 搜索出来的好友信息 ***/
	private List<UserBean> allUserList;
	
	/** 当前页数 **/
	private int currentPage = 1;
	/** 每页信息条数 **/
	private int pageSize = 10;
	/** 搜索请求的 totalSize 参数 **/
	private int totalSize = 0;
	/** 总信息条数 ***/
	private int totalNum = 0;
	
	/**现在一共加载的条数*/
	private int nowTotalNum = 0;
	/**
	 * 当前可见条目最大条目<br>
	 * 当前界面最后一条数据所在总信息中的位置
	 * */
	private int lastItem;
	private int firstItem;
	
	/**当前搜索的信息*/
	private String currentContext;
	
	/**
	 * Set once the loaded count reaches the server total or a next page comes back empty; while it
	 * is true, scrolling loads nothing more. Each new search clears it.
	 */
	private boolean isLastPage = false;
	/**
	 * Set false when a search reply carries an error and true when the reply succeeds.
	 */
	private boolean isContinue = true;
	/**
	 * False while the list is in a fling and true in every other scroll state.
	 */
	private boolean isStateIele = true;
	/**下一页数据是否正在加载*/
	private boolean isLoadingNextPage = false;
	
	/**接受数据的操作类***/
	private FriendSearchOperate friendSearchOperate;
	
	/**图片缓存工具**/
	private ImageLoader imageLoader;
	/**
	 * Built in getViews: one default avatar for loading, for an empty URI and for failure, with
	 * memory and disk caching and corners rounded by 2 pixels.
	 */
	private DisplayImageOptions options;
	/**
	 * A FriendListActivity listener instance passed to every displayImage call.
	 */
	private ImageLoadingListener animateFirstListener;
	
	/**当前用户id**/
	private int userId;
	/**Context*/
	private Context context;
	
	/**数据库操作*/
	private DBSession dbsession;
	
	/**黑名单操作类*/
	private BlackOperate blackOperate;
	
	/**确认对话框按钮监听*/
	private View.OnClickListener positiveBtnListener;
	private View.OnClickListener negativeBtnListener;
	
	/** 初始化 **/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.solrano_pmsg_friend_list_add_black_friend_main);
		Intent intent = getIntent();
		// When the intent has no USER_ID extra, Bundle.getInt returns 0. The check below reports
		// that with a toast, and a 0 id later blocks adding to the blacklist.
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// 取得当前用户id
				this.userId = bundle.getInt("USER_ID");
			}
		}
		// getViews must run before setAllListener, because that method only attaches listeners to
		// the views found here.
		this.getViews();
		if (this.userId == 0) {
			Toast.makeText(this, "获取用户ID失败！！", Toast.LENGTH_SHORT).show();
		}
		this.setAllListener();

		//隐藏动画加载布局框
		nextPageLayout.setVisibility(View.GONE);
	}
	
	/**程序暂停后，隐藏软键盘*/
	@Override
	protected void onPause() {
		super.onPause();
		FriendUtils.hideInputMethod(this, searchEditText);
	}
	
	/**程序继续后显示软键盘*/
	@Override
	protected void onResume() {
		super.onResume();
		// getViews sets context during onCreate, which runs before onResume, so context is
		// non-null here.
		FriendUtils.showInputMethod(context, searchEditText);
	}
	
	/** 记录当前可见条目的位置 **/
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// lastItem is the adapter index of the last visible row, and the footer counts as a row.
		// With 10 users loaded and the footer on screen, lastItem is 10, which equals
		// allUserList.size(); onScrollStateChanged tests for exactly that to start loading.
		lastItem = (firstVisibleItem + visibleItemCount) - 1;
		// When nothing is visible, 0 + 0 - 1 gives -1, which is clamped to 0.
		if (lastItem == -1) {
			lastItem = 0;
		}
		firstItem = firstVisibleItem;
	}

	/**
	 * Records whether a fling is in progress. When the list settles idle with the footer as its
	 * last visible row, it starts loading the next page.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_FLING) { // 快速滑动中
			isStateIele = false;
		} else {
			isStateIele = true;
		}
		if (!isLastPage) {
			// Every condition must hold: no load is already running, the helpers exist, the footer
			// is the last visible row and the list is idle. isLoadingNextPage keeps repeated idle
			// events from starting a second thread, and only the handler clears it, when it
			// receives what 20.
			if (!isLoadingNextPage && friendSearchOperate != null && allUserList != null && addOrRefreshBlackHandler != null && lastItem == allUserList.size() && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				isLoadingNextPage = true;
				blackListView.setVisibility(View.VISIBLE);
				noSearchDataLayout.setVisibility(View.GONE);
				
				// Resets the animation to its first frame before starting it, so each load plays
				// from the beginning.
				if(nextPageAnim != null) {
					nextPageAnim.selectDrawable(0);
					nextPageAnim.start();
				}
				
				nextPageLayout.setVisibility(View.VISIBLE);
				
				// The thread reads currentContext and currentPage when it runs. Only the handler
				// advances currentPage, after a successful page, so a failed page is requested
				// again on the next idle at the footer.
				new Thread(new Runnable() {
					public void run() {
						FriendSearchPageBean friendSearchPageBean = null;
						friendSearchPageBean = friendSearchOperate
								.GetFriendSearchList(currentContext,currentPage, pageSize, totalSize);
						Message msg = addOrRefreshBlackHandler.obtainMessage();
						msg.obj = friendSearchPageBean;
						// what 20 tells the handler this is a next page: it appends instead of
						// starting over and clears isLoadingNextPage.
						msg.what = 20;
						addOrRefreshBlackHandler.sendMessage(msg);
					}
				}).start();
			}
		}
	}
	
	/**
	 * 获得所有控件
	 */
	public void getViews() {
		// context is set here and is later used by onResume and by the dialogs.
		this.context = this;
		this.inflater = LayoutInflater.from(this);
		
		blackListView = (ListView) this
				.findViewById(R.id.friend_list_add_black_friend_listview);

		searchEditText = (EditText) findViewById(R.id.friend_list_searching_edit_text_frame);
		searchEditText.setHint(R.string.friend_search_frame_add_to_black_short_name_or_id);
		
		cancelTextBtn = (ImageView) findViewById(R.id.friend_list_cancel_searching_friend_with_button_button);
		
		searchBtn = (Button) this
				.findViewById(R.id.friend_list_start_searching_friend_with_button_button);
		searchBtn.setText(R.string.friend_black_list_begin_search_button_text);
		
		goBackToUpperPageBtn = (ImageButton) this
				.findViewById(R.id.friend_list_add_black_friend_title_go_back_button);

		noSearchDataLayout = (LinearLayout) findViewById(R.id.friend_list_notic_no_found_any_data_layout);
		noSearchText = (TextView) findViewById(R.id.friend_list_notic_no_found_any_data_text);

		// The footer is inflated without a parent and added before setAdapter is called below, the
		// order older Android versions require for footers. It gets its own row index after the
		// last user.
		nextPageLayout = (LinearLayout)inflater.inflate(R.layout.solrano_pmsg_friend_list_show_next_page_bar, null);
		blackListView.addFooterView(nextPageLayout);
		nextPageImg = (ImageView)nextPageLayout
				.findViewById(R.id.friend_paper_gallery_loading_img);
		nextPageImg.setBackgroundResource(R.drawable.leuxun_pmsg_friend_loading_animation_bg);
		// The background set on the line above is cast to AnimationDrawable, so this cast throws
		// unless that drawable is an animation.
		nextPageAnim = (AnimationDrawable) nextPageImg.getBackground();
		nextPageText = (TextView)nextPageLayout
				.findViewById(R.id.friend_list_show_next_page_bar);
		
	    imageLoader = ImageLoader.getInstance();
	    animateFirstListener = new FriendListActivity.AnimateFirstDisplayListener();
		options = new DisplayImageOptions.Builder()
		// 设置背景图
		.showStubImage(R.drawable.default_admin_1)
				// 设置加载地址为空时的图片
				.showImageForEmptyUri(R.drawable.default_admin_1)
				// 设置加载失败时的图片
				.showImageOnFail(R.drawable.default_admin_1)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory()
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisc()
				// 设置成圆角图片
				.displayer(new RoundedBitmapDisplayer(2))
				// 构建完成
				.build();
		
		// The handler is created here on the main thread, so it binds to the main looper.
		// handleMessage therefore runs on the UI thread even though the messages come from worker
		// threads.
		this.addOrRefreshBlackHandler = new AddOrRefreshBlackHandler();

		this.friendSearchOperate = new FriendSearchOperate(this);
		
		this.blackOperate = new BlackOperate(this);
		
		this.dbsession = new DBSession(context);
		
		// The list must exist before the adapter, because the adapter reads allUserList directly.
		this.allUserList = new ArrayList<UserBean>();
		this.userSearchAdapter = new UserSearchAdapter();
		blackListView.setAdapter(this.userSearchAdapter);
	}

	/**
	 * 设置所有组件的点击事件监听
	 */
	public void setAllListener() {
		/** 返回按钮点击事件 **/
		this.goBackToUpperPageBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				FriendAddBlackListActivity.this.finish();
			}
		});
		
		/**x按钮点击事件**/
		this.cancelTextBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Clearing the text fires the TextWatcher below, which also empties the result
				// list.
				searchEditText.setText("");
				v.setVisibility(View.INVISIBLE);
				FriendUtils.showInputMethod(FriendAddBlackListActivity.this.context, searchEditText);
			}
		});
		/**文本改变监听*/
		this.searchEditText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s != null) {
					// Text that is only whitespace counts as empty: the footer and the cancel
					// button hide and the loaded results are dropped. The paging counters keep
					// their values until the next search.
					if ("".equals(s.toString().trim())) {
						if (nextPageLayout != null) {
							nextPageLayout.setVisibility(View.GONE);
						}
						cancelTextBtn.setVisibility(View.INVISIBLE);
						if (userSearchAdapter != null) {
							allUserList.clear();
							userSearchAdapter.notifyDataSetChanged();
						}
						
					} else {
						cancelTextBtn.setVisibility(View.VISIBLE);
					}
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});

		searchBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (isStateIele) {
					currentContext = searchEditText.getText().toString();
					if (!"".equals(currentContext.trim())) {
						if (friendSearchOperate != null && addOrRefreshBlackHandler != null && allUserList != null) {

							FriendUtils.hideInputMethod(FriendAddBlackListActivity.this, searchEditText);
							
							blackListView.setVisibility(View.VISIBLE);
							noSearchDataLayout.setVisibility(View.GONE);
							nextPageLayout.setVisibility(View.GONE);
							
							// A new search resets all paging state so that results from an earlier
							// query are not mixed in. currentPage goes back to 1 before the thread
							// starts, because the thread reads it.
							nowTotalNum = 0;
							totalNum = 0;
							allUserList.clear();
							
							isLastPage = false;
							nextPageText.setText(R.string.friend_list_show_next_page_bar_content_text);
							currentPage = 1;
							new Thread(new Runnable() {
								public void run() {
									FriendSearchPageBean friendSearchPageBean = null;
									friendSearchPageBean = friendSearchOperate
											.GetFriendSearchList(currentContext,
													currentPage, pageSize,
													totalSize);
									Message msg = addOrRefreshBlackHandler
											.obtainMessage();
									msg.obj = friendSearchPageBean;
									// what 19 marks a first page; the handler treats an empty one
									// as "no data" and scrolls a filled one to the top.
									msg.what = 19;
									addOrRefreshBlackHandler.sendMessage(msg);
								}
							}).start();
							
							// The progress dialog is shown after the thread starts, and
							// handleMessage hides it on every message it receives.
							SystemUtil.showdialog(FriendAddBlackListActivity.this.context, getString(R.string.friend_searching_data));
						}
					}
				}
			}
		});
		
		if (blackListView != null) {
			blackListView.setOnScrollListener(this);
		}
	}

	/** 适配器 **/
	class UserSearchAdapter extends MyBaseAdapter {
		@Override
		public int getCount() {
			// Count and item come straight from allUserList: 0 and null when the list is null or
			// empty.
			return allUserList != null && allUserList.size() > 0 ? allUserList
					.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return allUserList != null && allUserList.size() > 0 ? allUserList
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// view stays null when the list is empty or the bean at this position is null.
			View view = null;
			if (allUserList != null && allUserList.size() > 0) {
				UserBean ub = allUserList.get(position);
				if (ub != null) {
					view = convertView;
					ViewHolder holder = null;
					// Rows are recycled. A new row gets a ViewHolder stored as its tag, and a
					// recycled row reuses that holder; each holder field is rewritten below, so no
					// values from the previous position remain.
					if (convertView == null) {
						view = inflater
								.inflate(
										R.layout.solrano_pmsg_friend_item_list_add_black_image,
										parent, false);
						holder = new ViewHolder(view);

						view.setTag(holder);
					} else {
						holder = (ViewHolder) view.getTag();
					}
					View line = view.findViewById(R.id.friend_list_item_division_total_line);
					// The divider under the last user row shows only while fewer than pageSize
					// users are loaded in total. For example, it shows with 7 results and is
					// hidden once 10 or more are loaded and the footer follows.
					if(position == allUserList.size() - 1) {
						if(nowTotalNum < pageSize) {
							line.setVisibility(View.VISIBLE);
						} else {
							line.setVisibility(View.GONE);
						}
					} else {
						line.setVisibility(View.VISIBLE);
					}
					
					holder.currentPositon = position;
					holder.userName.setText(ub.frinick);
					holder.userID.setText(ub.friuserid+""); 
					
					// The holder's click listeners read these fields at click time. Listeners
					// created once in the constructor therefore act on whichever user the row
					// currently shows.
					holder.friUserId = ub.friuserid;
					holder.friImg = ub.img;
					holder.friNick = ub.frinick;
					
					imageLoader.displayImage(ub.img, holder.image, options, animateFirstListener);
				}
			}
			return view;
		}

		/**
		 * 把一页数据追加到adapter
		 * 
		 * @param userListOnePage
		 */
		public void resetAdapter(List<UserBean> userListOnePage) {
			// Appends the page and then clears the list it was given, so the caller's list is
			// empty afterwards. Nothing happens if either list is null.
			if (allUserList != null && userListOnePage != null) {
				allUserList.addAll(userListOnePage);
				userListOnePage.clear();
				notifyDataSetChanged();
			}
		}

		/**
		 * One holder per inflated row; its listeners are attached once, in the constructor.
		 */
		private class ViewHolder {
			/**
			 * The position currently bound to this row, which imgListener uses to look up the
			 * user.
			 */
			private int currentPositon;
			
			public ImageView image;
			public TextView userName;
			public TextView userID;
			public Button button;
			
			public int friUserId;
			public String friImg;
			public String friNick;

			public ViewHolder(View view) {
				image = (ImageView) view
						.findViewById(R.id.friend_list_add_friend_item_user_head_image);
				userName = (TextView) view
						.findViewById(R.id.friend_list_add_friend_item_user_name);
				userID = (TextView) view
						.findViewById(R.id.friend_list_add_friend_item_user_id);
				button = (Button) view.findViewById(R.id.friend_list_black_friend_item_cancel_black_button);
				
				image.setOnClickListener(imgListener);
				view.setOnClickListener(imgListener);
				button.setOnClickListener(addBlackListener);
			}
			
			private OnClickListener addBlackListener = new OnClickListener() {
				public void onClick(View v) {
					if(blackOperate != null) {
						// Does nothing when the current user id is 0 or the row's user id is 0.
						if(userId != 0 && friUserId != 0) {
							positiveBtnListener = new View.OnClickListener() {
								public void onClick(View v) {
									if (addOrRefreshBlackHandler != null && dbsession != null) {
										
										SystemUtil.showdialog(context, getString(R.string.friend_downdload_data));
										
										new Thread(new Runnable() {
											public void run() {
												// AddBlack runs on this worker thread. If it returns
												// null, the handler gets a null object for what 21
												// and shows no result dialog.
												BlackPageBean blackPageBean = blackOperate.AddBlack(userId,friUserId+"");
												
												//无论请求结果如何，都把该用户保存到本地黑名单列表中
												DBBlackUser db = new DBBlackUser(mContext);
												BlackUserBean b = new BlackUserBean();
												b.userid = userId;
												b.blacknick = friNick;
												b.userface = friImg;
												b.blackuserid = friUserId;
												db.insert(b);
												
												Message msg = addOrRefreshBlackHandler.obtainMessage();
												// The session with this user is deleted only when
												// the server reports errortype 0.
												if(blackPageBean != null && blackPageBean.errortype == 0) {
													dbsession.deleteOne(userId, friUserId, 0);
												}
												msg.obj = blackPageBean;
												msg.what = 21;
												addOrRefreshBlackHandler.sendMessage(msg);
											}
										}).start();
									}
								}
							};
							String dialogContent = getString(R.string.friend_dialog_with_btn_confirm_note_add_black);
							String dialogPbtnText = getString(R.string.friend_dialog_with_btn_yes_end_relation);
							String dialogNbtnText = getString(R.string.friend_dialog_with_btn_think_again_end_relation);
							// Only the positive listener is passed; the negative button gets null.
							SystemUtil.ShowSystemDialog(context, positiveBtnListener, null, dialogPbtnText, dialogNbtnText, dialogContent, null);
						}
					}
				}
			};

			// 个人主页
			private OnClickListener imgListener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Looks the user up in the list by the bound position, not from the holder's
					// copied fields.
					UserBean uBean = allUserList
							.get(currentPositon);
					SystemControl.goToPersonPageMainApp(
							FriendAddBlackListActivity.this.act.getApplicationContext(),
							uBean);
				}
			};
		}
	}

	/** 数据发生改变执行类 **/
	class AddOrRefreshBlackHandler extends Handler {
		/**
		 * Holds the latest page between the error check and the switch; case 19 sets it to null
		 * after use.
		 */
		List<UserBean> userListOnePage;

		/**
		 * Runs on the main thread for each message. It first hides the progress dialog, then
		 * clears isLoadingNextPage for what 20, and then branches on the type of the object.
		 */
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			FriendSearchPageBean friendSearchPageBean = null;
			BlackPageBean blackPageBean = null;
			SystemUtil.hideDialog();
			
			if (msg != null) {
				Object obj = msg.obj;
				if (msg.what == 20) {
					isLoadingNextPage = false;
				}
				
				// Any object that is not a FriendSearchPageBean, including null, is cast to
				// BlackPageBean. A null obj leaves both beans null and skips the error check
				// below.
				if(obj instanceof FriendSearchPageBean) {
					friendSearchPageBean = (FriendSearchPageBean) obj;
				} else {
					blackPageBean = (BlackPageBean)obj;
				}
				
				if (friendSearchPageBean != null) {
					// On a server error, the message is shown in the footer for a next page or in
					// the empty-state layout for a first page, and the method returns. currentPage
					// and the counters stay unchanged.
					if (friendSearchPageBean.errortype != 0) {// 服务器返回错误
						
						isContinue = false;
						
						if(nextPageAnim != null) {
							nextPageAnim.stop();
							nextPageAnim.selectDrawable(0);
						}
						
						if (msg.what == 20) {
							nextPageLayout.setVisibility(View.VISIBLE);
							nextPageText.setText(friendSearchPageBean.msg);
						} else {
							blackListView.setVisibility(View.GONE);
							
							noSearchText.setText(friendSearchPageBean.msg);
							noSearchDataLayout.setVisibility(View.VISIBLE);
						}
						
						return;
					} else {
						isContinue = true;
						
						// Each successful reply replaces totalNum with the server's total.
						totalNum = friendSearchPageBean.total;

						userListOnePage = friendSearchPageBean.alist;
						if (!isContinue) {
							return;
						}
					}
				}
				switch (msg.what) {
				
				/** 第一页搜索出现结果，初始化 Adapter **/
				case 19:
					// Worked example with totalNum 25 and pageSize 10: the first page gives
					// nowTotalNum 10. That is not 25, so currentPage becomes 2 and the footer
					// shows.
					if (userListOnePage != null && userListOnePage.size() > 0) {
						nowTotalNum += userListOnePage.size();
						if (nowTotalNum == totalNum) {
							isLastPage = true;
							nextPageLayout.setVisibility(View.GONE);
						} else {
							currentPage++;
							nextPageLayout.setVisibility(View.VISIBLE);
						}

						userSearchAdapter.resetAdapter(userListOnePage);
						userListOnePage = null;
						blackListView.setSelection(0);
						
					} else {
						// An empty first page hides the list and shows the no-data text.
						blackListView.setVisibility(View.GONE);
						
						noSearchText.setText(R.string.friend_list_notic_no_found_any_data_text);
						noSearchDataLayout.setVisibility(View.VISIBLE);
					}
					break;
				/** 下一页数据添加至已存在的 adapter **/
				case 20:
					if (userListOnePage != null && userListOnePage.size() > 0) {
						nowTotalNum += userListOnePage.size();
						// Continuing the example, page 2 brings nowTotalNum to 20: a full page
						// still short of the total, so the footer keeps the loading text and
						// currentPage becomes 3. Page 3 with 5 users reaches 25, which shows the
						// last-page text, sets isLastPage and stops the animation. If the count
						// goes past totalNum, the page is not appended.
						if (nowTotalNum <= totalNum) {
							
							if (userListOnePage.size() == pageSize && nowTotalNum != totalNum) {
								nextPageText.setText(R.string.friend_list_show_next_page_bar_content_text);
								nextPageLayout.setVisibility(View.VISIBLE);
							}
							
							if (userListOnePage.size() < pageSize || nowTotalNum == totalNum) {
								nextPageText.setText(R.string.friend_list_show_next_page_bar_last_content_text);
								nextPageLayout.setVisibility(View.VISIBLE);
							}
							
							if (nowTotalNum == totalNum) {
								isLastPage = true;
								if(nextPageAnim != null) {
									nextPageAnim.stop();
									nextPageAnim.selectDrawable(0);
								}
							} else {
								currentPage++;
							}
							userSearchAdapter.resetAdapter(userListOnePage);
						}
					} else {
						// An empty or missing next page ends paging even when nowTotalNum is below
						// totalNum.
						isLastPage = true;
						nextPageText.setText(R.string.friend_list_show_next_page_bar_last_content_text);
						nextPageLayout.setVisibility(View.VISIBLE);
					}
					break;
				/** 添加至黑名单的结果 **/
				case 21:
					if(blackPageBean != null) {
						String showText = null;
						// The default success or failure text is used only when the server message
						// is blank; otherwise the server message is shown unchanged.
						if(blackPageBean.errortype == 0) {
							if(blackPageBean.msg != null && "".equals(blackPageBean.msg.trim())) {
								showText = getString(R.string.friend_black_dialog_add_success);
							} else {
								showText = blackPageBean.msg;
							}
							FriendUtils.showBlackDialog(context, 0.7f, 2000, R.drawable.messager_ico120_happy, showText);
						} else {
							if(blackPageBean.msg != null && "".equals(blackPageBean.msg.trim())) {
								showText = getString(R.string.friend_black_dialog_add_fail);
							} else {
								showText = blackPageBean.msg;
							}
							FriendUtils.showBlackDialog(context, 0.7f, 2000, R.drawable.messager_ico120_sad, showText);
							// Log.d is called with the server message as text; a null message is logged as "null".
							Log.d("DEBUG", String.valueOf(blackPageBean.msg));
						}
					}
					break;
				default:
					break;
				}
			}
		}
	}
}
