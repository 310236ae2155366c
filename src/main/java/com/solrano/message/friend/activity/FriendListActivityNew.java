/*
 * Shows the signed-in user's friends from the local friend store in an alphabetical,
 * pull-to-refresh list with tick boxes, and returns the ticked friends to the calling activity as
 * one string. onResume copies the login identity into the static userid and starts
 * GetFriendListTask, which reads friendDao and, if the store is empty, starts
 * InitFriendDataOperate reporting to refreshHandler. Pull-to-refresh runs RefreshFriendListTask(1)
 * to sync; RefreshHandler then reacts to message codes 2 or 4 by running RefreshFriendListTask(2)
 * to reload. A search overlay is swapped in place of the list and queried on each text change by
 * UpdateTask. friendList, checkedList and alphaIndexer are shared state that FriendListAdapter
 * rebuilds together whenever the list is replaced.
 */
package com.solrano.message.friend.activity;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.login.utils.LoginHelper;
import com.solrano.message.friend.customer_view.MyLetterListView;
import com.solrano.message.friend.utils.FriendUtils;
import com.solrano.message.friendlib.ado.FriendAdo;
import com.solrano.message.friendlib.bean.FriendBean;
import com.solrano.message.friendlib.bean.UserBean;
import com.solrano.message.friendlib.data.FriendOperate;
import com.solrano.message.friendlib.data.InitFriendDataOperate;
import com.solrano.message.friendlib.data.SyncFriendDataOperate;
import com.solrano.message.friendlib.pagebean.FriendListPageBean;
import com.solrano.message.lexunframeservice.control.MsgConstants;
import com.solrano.message.lexunframeservice.control.ToastUtil;
import com.solrano.message.message.MessageBaseActivity;
import com.solrano.message.util.SystemUtil;
import com.solrano.sjgsparts.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 修改后的新版朋友页面
 */
public class FriendListActivityNew extends MessageBaseActivity implements MyLetterListView.OnTouchingLetterChangedListener {
	/**
	 * Pull-to-refresh wrapper; its inner ListView is kept in listView, so the two refer to the
	 * same rows.
	 */
	private PullToRefreshListView mPullToRefreshListView;

	/**
	 * List inside the search overlay, fed from searchFriendList through searchFriendListAdapter.
	 */
	private ListView searchFriendListView;

	private Context context;

	// 查询出的user的用户的id
	public static int userid = 0;

	/**
	 * Copied from the common login UserBean on each resume, next to userid.
	 */
	public static String lxt = null;

	// 用户是否是全选的标志
	private boolean choose_all_checkbox = false;

	// 是否显示复选按钮的标志
	private boolean show_checkbox = false;

	/**
	 * Adapter position of the first friend with the touched sort key, or -1 for none; set by the
	 * letter bar and reset to -1 when scrolling starts or on the "1" and "9" keys.
	 */
	private int changeColorPosition = -1;
	/**
	 * Taken from the launching intent; when true, the result string is also written to default
	 * shared preferences under LINK_TO_INSTER before the activity finishes.
	 */
	private boolean isselecttolink = false;
	private long exitTime = 0;

	/**
	 * Both receivers are registered in onCreate and unregistered in onDestroy, and each is checked
	 * for null first.
	 */
	private WlanChangeReceiverMain wlanReceiver;
	private FriendOkReceiver friendReceiver;

	private SearchFriendListAdapter searchFriendListAdapter;

	/**
	 * Shared avatar options: default image while loading, for an empty URI and on failure, memory
	 * and disc caching, corners rounded with radius 4.
	 */
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	private LayoutInflater inflater;
	/**
	 * Static so it can be read without an instance; set in initView.
	 */
	public static Application app = null;

	private FriendListAdapter friendListAdapter;

	/**
	 * Parallel to friendList by index: entry i is the tick state of friendList.get(i).
	 * resetAlphaIndexer rebuilds it as all false whenever the list is replaced through
	 * resetFriendlist.
	 */
	private List<Boolean> checkedList;

	/**
	 * The one list behind FriendListAdapter; it is cleared and refilled in place rather than
	 * swapped, so the adapter and the scroll listener always read the same object.
	 */
	private List<UserBean> friendList;

	/**
	 * Separate list behind the search overlay, so filling it from friendList copies entries and
	 * clearing it leaves friendList intact.
	 */
	private List<UserBean> searchFriendList;

	private Handler handler = new Handler();
	private int type;

	public FriendListActivityNew() {
		super();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Content view must be set before initView looks up views with findViewById.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.solrano_pmsg_friend_list_main_new);

		// Runs first so isselecttolink, type and show_checkbox are set before any row is drawn.
		initUpperPageData();

		initView();

		// initEvent dereferences views and adapters created in initView, so this order is
		// required.
		initEvent();

		initData();

		// A load-finished broadcast makes FriendOkReceiver reload the list from the local store.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.android.solrano.pmsg.loaddata.finish");
		friendReceiver = new FriendOkReceiver();
		this.registerReceiver(friendReceiver, intentFilter);

		IntentFilter wifiFilter = new IntentFilter();
		wifiFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
		// Connectivity changes toggle the no-network banner; the priority is the highest an int
		// allows.
		wifiFilter.setPriority(Integer.MAX_VALUE);
		wlanReceiver = new FriendListActivityNew.WlanChangeReceiverMain();
		this.registerReceiver(wlanReceiver, wifiFilter);
	}

	private void getDataAndBack() {

		try {

			if (checkedList != null && checkedList.size() > 0 && friendList != null && friendList.size() > 0) {
				StringBuilder sb = new StringBuilder("");
				for (int i = 0; i < checkedList.size(); i++) {
					// Per-row catch so one failing index, such as checkedList being longer than
					// friendList, skips that row instead of dropping the whole selection.
					try {
						Boolean isselect = checkedList.get(i);
						if (isselect != null && isselect) {
							UserBean ub = friendList.get(i);
							if (ub != null && ub.friuserid > 0) {
								if (type == 1) {
									sb.append("(url=http://zone.example/zone/showmyzone.php?friuserid=").append(ub.friuserid)
											.append(")").append(ub.frinick).append("(/url)");
								} else {
									sb.append("@").append(ub.friuserid);
								}
							}
						}
					} catch (Exception e) {
					}

				}

				String res = sb.toString();
				// Nothing ticked: shows a toast and stays on the page without setting a result.
				if (TextUtils.isEmpty(res)) {
					ToastUtil.show(act, "亲，你没有选中任何选项");
					return;
				}

				// The same string is stored so it can be read back from preferences by other code.
				if (isselecttolink) {// 将此参数保存在提供分享地址的文件中
					PreferenceManager.getDefaultSharedPreferences(act.getApplicationContext()).edit()
							.putString("LINK_TO_INSTER", res).commit();
				}

				Intent intent = new Intent();
				intent.putExtra("userids", res);
				act.setResult(Activity.RESULT_OK, intent);
				finish();

				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads the caller's options; missing extras default to false and 0.
	 */
	protected void initUpperPageData() {
		Intent intent = getIntent();
		isselecttolink = intent.getBooleanExtra("isselecttolink", false);
		type = intent.getIntExtra("type", 0);
		// Forced on, so every row in this page shows its tick box regardless of extras.
		show_checkbox = true;
	}

	protected void initEvent() {

		// Back leaves without calling setResult, so the caller gets no "userids".
		message_back_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		// Title button confirms the selection and returns it through getDataAndBack.
		friend_list_title_add_friend_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {

					getDataAndBack();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				// Stamps the pull header with the current date and time as the last-updated label.
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Guard against a second sync while one is running; it is cleared by
				// RefreshHandler or by RefreshFriendListTask's result.
				if (!isRefreshing) {
					isRefreshing = true;
					getFriendprogressLayout.setVisibility(View.GONE);
					// Argument 1 means sync with the server; the reload from the store comes later
					// when RefreshHandler receives code 2 or 4.
					new RefreshFriendListTask().execute(1);
				}
			}
		});

		// Registered with an empty body, so reaching the last row triggers nothing.
		mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
			}
		});

		searchFriendListView.setAdapter(searchFriendListAdapter);

		// The list has the search frame as header, so list position i corresponds to
		// friendList.get(i - 1) in the code below.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			int start_index = 1, end_index = 1, tag = 2;

			String firstItemStr = null;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (friendListAdapter != null) {
					// Each time scrolling starts, a message is queued to run 5 seconds later that
					// clears the adapter's first-letter highlight; several scroll gestures queue
					// several messages.
					if (scrollState != SCROLL_STATE_IDLE) {
						if (changeColorPosition != -1 && friendListAdapter != null) {
							changeColorPosition = -1;
						}
						// A new handler per event, created on the UI thread, so its message runs
						// there.
						RefreshLetterHandler letterHandler = new RefreshLetterHandler();
						letterHandler.sendEmptyMessageDelayed(0, 5000);
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				try {

					if (friendList != null && friendList.size() > 0) {
						// start_index and end_index are the first and last visible list positions,
						// header included.
						this.start_index = firstVisibleItem;
						end_index = firstVisibleItem + visibleItemCount - 1;

						String iniPrevious = null;

						// Bounds keep i - 1 a valid friendList index; position 0 is the header and
						// is skipped below.
						for (int i = this.start_index; i <= end_index && i >= 0 && i - 1 < friendList.size(); i++) {

							String current, previous;

							// Position 0 is the search header, which has no friend behind it.
							if (i <= 0) {
								continue;
							}

							// Any null row, non-FriendBean row or null sort key ends the whole
							// scan with return.
							if (i == this.start_index) {
								UserBean preBean = friendList.get(this.start_index - 1);
								if (preBean == null || !(preBean instanceof FriendBean)) {
									return;
								}

								String preStr = ((FriendBean) preBean).sortkey;
								if (preStr == null || TextUtils.isEmpty(preStr)) {
									return;
								}

								current = ((FriendBean) preBean).sortkey;
								iniPrevious = current;

								// Same first visible sort key as last time: returns early so
								// repeated onScroll calls within one group skip the backward scan.
								if (firstItemStr != null && firstItemStr.equals(current)) {
									return;
								}
								firstItemStr = current;

								int start = this.start_index;

								// 向前查找同一首字母的起始位置
								for (int j = this.start_index - 2; j >= 0; j--) {
									UserBean ub = friendList.get(j);

									if (ub == null || !(ub instanceof FriendBean)) {
										return;
									}

									String str = ((FriendBean) ub).sortkey;
									if (str == null) {
										return;
									}

									if (!current.equals(str)) {
										start = j + 2;
										break;
									}
								}
								continue;
							}

							// Later positions compare their key with the key of the row before.
							previous = iniPrevious;
							UserBean curBean = null;
							try {
								curBean = friendList.get(i - 1);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (curBean == null || !(curBean instanceof FriendBean)) {
								return;
							}

							String curStr = ((FriendBean) curBean).sortkey;
							if (curStr == null) {

								return;
							}
							current = ((FriendBean) curBean).sortkey;
							iniPrevious = current;

							if (previous == null || current == null) {

								return;
							}

							if (current.equals(previous)) {

							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			}

		});

		// Clears the query text but keeps the overlay open; blank text then hides the clear button
		// and the no-data notice.
		cancelSearchTextBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setVisibility(View.INVISIBLE);
				searchTextWithBtn.setText("");
				currentTextInSearchFrame = "";
			}
		});

		// Closes the overlay, unticks every row while leaving tick boxes visible, and hides the
		// keyboard.
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelAction();
				cancleAllChooseNew();
				FriendUtils.hideInputMethod(act);
			}
		});

		// Tapping the search header in the list opens the overlay.
		searchTextOriginal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchFriend();
			}
		});

		// Each non-blank change starts a new query task.
		searchTextWithBtn.addTextChangedListener(new TextWatcher() {

			// Kept across keystrokes so the previous query can be cancelled; a cancelled AsyncTask
			// skips onPostExecute, so an older query does not overwrite newer results.
			UpdateTask updateTask = null;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s != null) {
					// Blank or whitespace-only text stops here: the overlay list and
					// currentTextInSearchFrame keep their last values.
					if ("".equals(s.toString().trim())) {
						noDataFoundLayout.setVisibility(View.GONE);
						cancelSearchTextBtn.setVisibility(View.INVISIBLE);
					} else {
						currentTextInSearchFrame = s.toString();
						cancelSearchTextBtn.setVisibility(View.VISIBLE);
						if (updateTask != null) {
							updateTask.cancel(true);
							updateTask = null;
						}

						updateTask = new UpdateTask();
						updateTask.execute(currentTextInSearchFrame);
					}
				}
			}
		});
	}

	/**
	 * Must run after initView, which assigns headtitle.
	 */
	protected void initData() {
		headtitle.setText("我的好友");
	}

	/**
	 * Finds and configures all views and creates adapters, the local friend store and the shared
	 * lists; it does not load data.
	 */
	protected void initView() {
		context = this;
		app = getApplication();
		imageLoader = ImageLoader.getInstance();

		animateFirstListener = new AnimateFirstDisplayListener();

		// The 4 passed to RoundedBitmapDisplayer is the corner radius used for avatars.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_admin_1)
				.showImageForEmptyUri(R.drawable.default_admin_1).showImageOnFail(R.drawable.default_admin_1)
				.cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(4)).build();

		// Placeholder until resetAlphaIndexer, run from the adapter constructor, replaces it.
		alphaIndexer = new HashMap<String, Integer>();
		inflater = LayoutInflater.from(this);

		friend_list_title_add_friend_button = (ImageButton) findViewById(R.id.friend_list_title_add_friend_button);
		friend_list_title_add_friend_button.setImageResource(R.drawable.messager_ico70_gouover);
		friend_list_title_add_friend_button.setVisibility(View.VISIBLE);

		message_back_id = (ImageButton) findViewById(R.id.message_back_id);
		message_back_id.setImageResource(R.drawable.messager_ico70_cancel);
		headtitle = (TextView) findViewById(R.id.friend_list_title_middle_text);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.friend_pullToRefreshListView);
		// listView is the ListView inside the pull wrapper; all letter-bar jumps and the header
		// view act on it.
		listView = mPullToRefreshListView.getRefreshableView();
		listView.setSelector(R.drawable.leuxun_pmsg_friend_listview_item_bg_selector);

		friend_list_title = (LinearLayout) findViewById(R.id.friend_title_layout);

		getFriendprogressLayout = (LinearLayout) findViewById(R.id.friend_list_get_friend_progressBar_layout);

		progressText = (TextView) findViewById(R.id.friend_list_get_friend_progressBar_text);

		noFriendLayout = (LinearLayout) findViewById(R.id.friend_list_not_friend_layout);

		letterBarBtnLayout = (MyLetterListView) findViewById(R.id.friend_alphaView);
		letterBarBtnLayout.setOnTouchingLetterChangedListener(this);

		progressNote = (TextView) findViewById(R.id.friend_list_load_friend_progress);

		totalLayoutOriginalOuside = (LinearLayout) findViewById(R.id.friend_list_search_and_list_and_edit_outside_layout);

		totalLayoutOriginal = (FrameLayout) findViewById(R.id.friend_list_letter_and_listview_layout);

		// Tapping the no-network banner opens the system wireless settings screen; a failure to
		// start it is only logged.
		noWlanLayout = (LinearLayout) findViewById(R.id.friend_no_wlan_layout);
		if (noWlanLayout != null) {
			noWlanLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						Intent wifiSettingsIntent = new Intent("android.settings.WIRELESS_SETTINGS");
						startActivity(wifiSettingsIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		// Added as a list header, which shifts every friend's list position up by one;
		// onTouchingLetterChanged adds 1 for this reason.
		searchFrameLayout = (LinearLayout) inflater.inflate(R.layout.solrano_pmsg_friend_list_search_no_my_group,
				null);
		if (listView != null) {
			listView.addHeaderView(searchFrameLayout);
		}
		searchTextOriginal = searchFrameLayout.findViewById(R.id.friend_list_search_edit_text_frame);

		// Inflated without a parent; searchFriend swaps it into totalLayoutOriginalOuside and
		// cancelAction swaps it back out.
		totalLayoutForSearch = (LinearLayout) inflater.inflate(
				R.layout.solrano_pmsg_friend_list_search_local_friend_main, null);

		if (totalLayoutForSearch != null) {
			searchTextWithBtn = (EditText) totalLayoutForSearch
					.findViewById(R.id.friend_list_searching_edit_text_frame);
			cancelSearchTextBtn = (ImageView) totalLayoutForSearch
					.findViewById(R.id.friend_list_cancel_searching_friend_with_button_button);
			cancelBtn = (Button) totalLayoutForSearch
					.findViewById(R.id.friend_list_start_searching_friend_with_button_button);

			cancelBtn.setText(R.string.friend_cancel);

			noDataFoundLayout = (LinearLayout) totalLayoutForSearch
					.findViewById(R.id.friend_list_notic_no_found_any_data_layout);
		}

		searchFriendListView = (ListView) totalLayoutForSearch
				.findViewById(R.id.friend_list_search_local_friend_listview);

		// The search adapter is created here but attached to searchFriendListView in initEvent.
		searchFriendListAdapter = new SearchFriendListAdapter();

		fadajing = (CheckBox) findViewById(R.id.friend_list_letter_bar_fadajing_btn);

		friendDao = new FriendAdo(this);
		friendOperate = new FriendOperate(this);

		loadingImg = (ImageView) findViewById(R.id.friend_paper_gallery_loading_img);

		loadingImg.setBackgroundResource(R.drawable.leuxun_pmsg_friend_loading_animation_bg);

		loadingImgAnim = (AnimationDrawable) loadingImg.getBackground();

		// friendList must exist before the FriendListAdapter constructor runs, because its
		// resetAlphaIndexer sizes checkedList from friendList.
		searchFriendList = new ArrayList<UserBean>();
		friendList = new ArrayList<UserBean>();
		friendListAdapter = new FriendListAdapter();

		listView.setAdapter(friendListAdapter);

	}

	/**
	 * Empties the query and restores the original list layout as the only child of the outer
	 * container.
	 */
	public void cancelAction() {
		searchTextWithBtn.setText(null);
		currentTextInSearchFrame = "";

		totalLayoutOriginalOuside.removeAllViews();
		if (totalLayoutOriginal != null) {
			totalLayoutOriginalOuside.addView(totalLayoutOriginal);
		}
	}

	/**
	 * Seeds the overlay with every friend so it is not empty before the first keystroke, then
	 * swaps the overlay in and raises the keyboard on its edit text.
	 */
	public void searchFriend() {
		if (searchFriendListAdapter != null) {
			if (friendList != null) {
				// resetlist copies the entries into searchFriendList, so later clears of the
				// overlay do not touch friendList.
				searchFriendListAdapter.resetlist(friendList);
			} else {
				searchFriendListAdapter.clearlist();
			}

			totalLayoutOriginalOuside.removeAllViews();

			totalLayoutOriginalOuside.addView(totalLayoutForSearch);

			// 全部好友下的editTexty 获取焦点并弹出输入法

			FriendUtils.showInputMethod(act, searchTextWithBtn);

		}
	}

	/**
	 * Takes a View, the form used for layout onClick handlers.
	 */
	public void friendCancelAll(View view) {

		cancleAllChoose();
	}

	/**
	 * Unticks every row and also hides the tick boxes, unlike cancleAllChooseNew which keeps them
	 * shown.
	 */
	public void cancleAllChoose() {
		if (friendListAdapter != null && friendList != null && friendList.size() > 0) {
			friendListAdapter.changeChooseAllCheckBox(false);
			friendListAdapter.changeShowCheckBox(false);
			friendListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Unticks every row but leaves show_checkbox as it is; any exception is only logged.
	 */
	public void cancleAllChooseNew() {
		try {
			if (friendListAdapter != null && friendList != null && friendList.size() > 0) {
				friendListAdapter.changeChooseAllCheckBox(false);
				friendListAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ImageLoadingListener animateFirstListener;

	/**
	 * Classifies the current ticks: -1 when either list is null or nothing is ticked, 1 for
	 * exactly one, 0 when every row is ticked, otherwise the count. With 5 friends: 1 tick gives
	 * 1, 3 gives 3, 5 gives 0.
	 */
	public int deleteAddType() {
		if (checkedList != null && friendList != null) {
			int num = 0;
			int ret = -1;
			for (Boolean b : checkedList) {
				if (b) {
					num++;
				}
			}

			// Checked first, so a one-friend list with its only row ticked returns 1, not 0.
			if (num == 1) {
				ret = 1;
			} else if (num == friendList.size()) {
				ret = 0;
			} else if (num > 1 && num < friendList.size()) {
				ret = num;
			}
			return ret;

		}

		return -1;
	}

	private TextView headtitle;
	// 存放存在的汉语拼音首字母和与之对应的列表位置
	HashMap<String, Integer> alphaIndexer;

	private MyLetterListView letterBarBtnLayout;
	private FriendOperate friendOperate;

	private WindowManager windowManager;
	private LinearLayout noDataFoundLayout, noWlanLayout, totalLayoutForSearch;
	private ListView listView;
	private LinearLayout getFriendprogressLayout, noFriendLayout;
	private FrameLayout totalLayoutOriginal;
	private CheckBox fadajing;
	private ImageView loadingImg, cancelSearchTextBtn;
	private Button cancelBtn;
	private ImageButton message_back_id;
	private AnimationDrawable loadingImgAnim;
	private LinearLayout totalLayoutOriginalOuside, searchFrameLayout;
	private LinearLayout friend_list_title;// 顶部条

	private FriendAdo friendDao;
	private TextView progressNote, progressText;
	private EditText searchTextWithBtn;
	private View searchTextOriginal;
	// 新版好友页面按钮
	private ImageButton friend_list_title_add_friend_button;

	/**
	 * Letter bar pressed: only the "1" key checks fadajing.
	 */
	@Override
	public void onActionDowndLetterChanged(String s) {
		if ("1".equals(s)) {
			fadajing.setChecked(true);
		}
	}

	/**
	 * While the finger moves, fadajing stays checked exactly while the key under it is "1".
	 */
	@Override
	public void onActionMovingLetterChanged(String s) {
		if ("1".equals(s)) {
			fadajing.setChecked(true);
		} else {
			fadajing.setChecked(false);
		}
	}

	/**
	 * On release from "1", fadajing is unchecked.
	 */
	@Override
	public void onActionUpLetterChanged(String s) {
		if ("1".equals(s)) {
			fadajing.setChecked(false);
		}
	}

	/**
	 * Jumps the list to the touched key: "1" goes to the top, "9" to position friendList.size() -
	 * 1, and any key found in alphaIndexer goes to its first friend.
	 */
	@Override
	public void onTouchingLetterChanged(String s) { // 滑动事件
		// Only single-character keys are handled; null or longer strings are ignored.
		if (s == null || s.trim().length() != 1) {
			return;
		}
		if ("1".equals(s) || "9".equals(s)) {
			changeColorPosition = -1;
			if (friendListAdapter != null) {
				friendListAdapter.notifyDataSetChanged();
			}
		}
		// Position 0 is the search header, so this shows the very top of the list.
		if ("1".equals(s)) {
			listView.setSelection(0);
		}
		if ("9".equals(s) && friendList != null) {
			listView.setSelection(friendList.size() - 1);
		}
		// After the "1" or "9" jumps, a key that is also in alphaIndexer still moves the selection
		// again.
		if (alphaIndexer.get(s) != null) {
			int position = alphaIndexer.get(s);
			changeColorPosition = position;
			if (friendListAdapter != null) {
				friendListAdapter.notifyDataSetChanged();
			}
			// Adds 1 for the header: a key whose first friend is index 2 selects list position 3.
			if (position >= 0) {
				position = position + 1;
			}
			listView.setSelection(position); // 获取该首字母对应的第一次出现的列表位置

		}
	}

	/**
	 * Letter bar callbacks: the key background is shown while it is in use and made transparent
	 * afterwards.
	 */
	@Override
	public void useBackground() {
		letterBarBtnLayout.setBackgroundResource(R.drawable.messager_bg_key9);
	}

	@Override
	public void unuseBackground() {
		letterBarBtnLayout.setBackgroundResource(android.R.color.transparent);
	}

	/**
	 * Unregisters both receivers registered in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (wlanReceiver != null) {
			unregisterReceiver(wlanReceiver);
		}
		if (friendReceiver != null) {
			unregisterReceiver(friendReceiver);
		}
	}

	private boolean isRefreshing = false;

	/**
	 * Created during construction on the UI thread, so messages posted to it from the sync and
	 * init operations are handled on that thread.
	 */
	RefreshHandler refreshHandler = new RefreshHandler();

	/**
	 * Message codes: 2 or 4 start a reload of the list from the store; 1 or 3 carry a
	 * FriendListPageBean whose error message, if any, is shown as a toast; every other code only
	 * ends the refresh.
	 */
	class RefreshHandler extends android.os.Handler {
		FriendListPageBean fb = null;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (getFriendprogressLayout != null) {
				getFriendprogressLayout.setVisibility(View.GONE);
			}

			// Without the adapter, store, user id or message, the refresh spinner is stopped and
			// the guard cleared.
			if (friendListAdapter == null || friendDao == null || userid == 0 || msg == null) {
				isRefreshing = false;
				mPullToRefreshListView.onRefreshComplete();
				return;
			}

			int total = 0;
			// isRefreshing is cleared before starting the reload, and the spinner keeps running
			// until RefreshFriendListTask(2) posts its result.
			if (msg.what == 2 || msg.what == 4) {
				isRefreshing = false;
				new RefreshFriendListTask().execute(2);
			} else if (msg.what == 1 || msg.what == 3) {
				// A non-zero errortype or a null bean counts as a failure.
				fb = (FriendListPageBean) msg.obj;
				if (fb == null || fb.errortype != 0) {
					if (fb != null && !TextUtils.isEmpty(fb.msg)) {
						ToastUtil.show(context, fb.msg);
					}
					getFriendprogressLayout.setVisibility(View.GONE);
				} else {
					total = fb.total;
				}

				isRefreshing = false;
				mPullToRefreshListView.onRefreshComplete();
			} else {
				isRefreshing = false;
				mPullToRefreshListView.onRefreshComplete();
			}
		}

	}

	/**
	 * Turns off the adapter's first-letter highlight and redraws rows; queued by the scroll
	 * listener.
	 */
	class RefreshLetterHandler extends android.os.Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			friendListAdapter.changeColor = false;
			friendListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reloads from the store with the progress layout shown.
	 */
	class RefreshThread implements Runnable {
		public void run() {
			new GetFriendListTask(true).execute(0);
		}
	}

	GetFriendHnadler getFriendHnadler = new GetFriendHnadler();

	/**
	 * For a successful page bean, reloads from the store when total is above 0 and hides the
	 * progress layout otherwise; on an error it shows the bean's message.
	 */
	class GetFriendHnadler extends android.os.Handler {
		FriendListPageBean fb = null;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (friendListAdapter == null || friendDao == null || userid == 0 || msg == null) {
				return;
			}

			fb = (FriendListPageBean) msg.obj;
			// total is read through a string round trip into an int before the comparison.
			if (fb.errortype == 0) {
				int a = Integer.parseInt(fb.total + "");
				if (a > 0) {
					new GetFriendListTask(true).execute(0);
				} else {
					getFriendprogressLayout.setVisibility(View.GONE);
				}
			} else {
				ToastUtil.show(act, fb.msg);
				getFriendprogressLayout.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Fades an avatar in only the first time its URI completes loading; the URI list is static and
	 * synchronized, so it is shared by every listener instance and thread in the process.
	 */
	public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Later loads of the same URI are shown without the fade.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Loads the friend list from the local store off the UI thread. Result 1 (no arguments, list
	 * not empty) shows the list; result 2 (an argument given, taken as the expected total) shows
	 * the list and a percentage; null ends silently. An empty store with no arguments starts
	 * InitFriendDataOperate instead.
	 */
	class GetFriendListTask extends AsyncTask<Integer, Integer, Integer> {

		int totalFriendNum = 0;
		boolean isFirstShowProgress = false;
		List<UserBean> list = null;

		/**
		 * True shows the loading layout with its animation restarted from the first frame; false
		 * hides it with the animation stopped.
		 */
		GetFriendListTask(boolean isFirstShowProgress) {
			this.isFirstShowProgress = isFirstShowProgress;
		}

		/**
		 * Runs on the UI thread before the store is read, clearing the percentage text.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (getFriendprogressLayout != null) {
				progressText.setText(null);

				if (isFirstShowProgress) {

					if (loadingImgAnim != null) {
						loadingImgAnim.selectDrawable(0);
						loadingImgAnim.start();
					}

					getFriendprogressLayout.setVisibility(View.VISIBLE);
				} else {

					if (loadingImgAnim != null) {
						loadingImgAnim.selectDrawable(0);
						loadingImgAnim.stop();
					}

					getFriendprogressLayout.setVisibility(View.GONE);
				}

				progressNote.setText(R.string.friend_list_load_friend_progress_text);
			}
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// userid 0 means no resolved user, so nothing is loaded and onPostExecute returns at
			// once.
			if (userid == 0 || friendDao == null) {
				return null;
			}

			Integer integer = null;

			try {
				list = friendDao.getFriendList(userid);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// onResume calls execute() with no arguments and the receivers call execute(0), so the
			// argument count picks the result code, not the argument value.
			if (params != null && params.length > 0) {
				totalFriendNum = params[0];
				integer = 2;
			} else if (list != null && list.size() > 0) {
				integer = 1;
			} else {
				// Starts the first load from the server on this background thread; progress
				// reports go to refreshHandler, not to this task.
				InitFriendDataOperate idt = new InitFriendDataOperate(context, userid, refreshHandler);
				idt.initData();
			}

			return integer;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == null) {
				return;
			}

			// Runs on the UI thread, where views and friendListAdapter may be touched.
			switch (result) {
			case 1:
				totalLayoutOriginalOuside.setVisibility(View.VISIBLE);
				getFriendprogressLayout.setVisibility(View.GONE);
				noFriendLayout.setVisibility(View.GONE);
				if (list != null && list.size() > 0) {
					friendListAdapter.resetFriendlist(list);
				}
				break;

			case 2:

				if (list != null && list.size() > 0) {

					// An expected total of 0 means no percentage; the list is shown and the layout
					// hidden.
					if (totalFriendNum > 0) {

						getFriendprogressLayout.setVisibility(View.VISIBLE);
						// Integer percentage: 30 of 120 loaded gives 25; reaching exactly 100
						// hides the progress layout.
						int pro = (list.size() * 100 / totalFriendNum);

						System.out.println("result--------" + result);

						progressText.setText(new StringBuilder().append(pro).append("%"));

						friendListAdapter.resetFriendlist(list);

						if (pro == 100) {
							getFriendprogressLayout.setVisibility(View.GONE);
						}
					} else {
						friendListAdapter.resetFriendlist(list);
						getFriendprogressLayout.setVisibility(View.GONE);
					}
				}

				break;

			case 3:

				if (list != null && list.size() > 0) {
					friendListAdapter.resetFriendlist(list);
					getFriendprogressLayout.setVisibility(View.VISIBLE);
				}

				// Reschedules a full reload 500 ms later through RefreshThread.
				refreshHandler.postDelayed(new FriendListActivityNew.RefreshThread(), 500);
				break;
			default:
				ToastUtil.show(act, "获取好友数据失败！");
				break;
			}
		}

	}

	/**
	 * Argument 1 syncs with the server and returns 1; argument 2 reloads from the store and
	 * returns 2; no network, userid 0 or no store returns null.
	 */
	class RefreshFriendListTask extends AsyncTask<Integer, Integer, Integer> {

		boolean isFirstShowProgress = false;
		List<UserBean> list = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Integer... params) {

			// Waits 100 ms before doing any work.
			try {
				Thread thread = Thread.currentThread();
				thread.sleep(100);
			} catch (Exception e) {
			}

			Integer integer = null;

			// The network check comes first, so a pull without a connection ends the spinner with
			// no toast.
			if (!SystemUtil.isNetworkAvilable(context) || userid == 0 || friendDao == null) {
				return integer;
			}
			try {
				// SyncFriendDataOperate reports to refreshHandler, which later starts the
				// argument-2 reload.
				if (params != null && params.length > 0 && params[0] == 1) {
					SyncFriendDataOperate sy = new SyncFriendDataOperate(context, userid, refreshHandler);
					sy.SyncFriendData();
					integer = 1;
				} else if (params != null && params.length > 0 && params[0] == 2) {
					list = friendDao.getFriendList(userid);
					integer = 2;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return integer;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			if (result == null) {
				isRefreshing = false;
				mPullToRefreshListView.onRefreshComplete();
				return;
			}

			switch (result) {
			// After a sync, isRefreshing stays true and the spinner keeps running until
			// RefreshHandler receives a message.
			case 1:

				break;

			case 2:
				isRefreshing = false;
				if (list != null && list.size() > 0) {
					totalLayoutOriginalOuside.setVisibility(View.VISIBLE);
					noFriendLayout.setVisibility(View.GONE);
					friendListAdapter.resetFriendlist(list);
				} else {
					// An empty reload empties the shown list but leaves checkedList and
					// alphaIndexer as they were.
					friendListAdapter.clearFriendlist();
				}
				mPullToRefreshListView.onRefreshComplete();
				break;

			default:
				isRefreshing = false;
				ToastUtil.show(act, "获取好友数据失败！");
				mPullToRefreshListView.onRefreshComplete();
				break;
			}
		}
	}

	/**
	 * Shows the no-network banner when there is no active network or it is not available, and
	 * hides it otherwise.
	 */
	class WlanChangeReceiverMain extends BroadcastReceiver {

		ConnectivityManager connectivityManager = null;
		NetworkInfo info = null;

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the connectivity action is handled; the receiver is registered for nothing
			// else.
			if (intent.getAction().equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {

				connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				info = connectivityManager.getActiveNetworkInfo();
				if (info != null && info.isAvailable()) {
					noWlanLayout.setVisibility(View.GONE);
				} else {
					noWlanLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * On the load-finished broadcast, reloads the list from the store with progress shown and
	 * switches to the list layout.
	 */
	class FriendOkReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (friendListAdapter == null) {
				return;
			}

			// execute(0) passes one argument, so the task takes the result-2 path with an expected
			// total of 0.
			new GetFriendListTask(true).execute(0);

			totalLayoutOriginalOuside.setVisibility(View.VISIBLE);
			getFriendprogressLayout.setVisibility(View.GONE);
			noFriendLayout.setVisibility(View.GONE);

		}

	}

	/**
	 * Queries the store for friends matching the search text and shows them in the overlay.
	 */
	class UpdateTask extends AsyncTask<String, Integer, List<UserBean>> {

		@Override
		protected List<UserBean> doInBackground(String... params) {

			// Reads currentTextInSearchFrame when the thread runs rather than the passed
			// parameter, so text typed in between is the text searched.
			return friendDao.getFriendList(userid, currentTextInSearchFrame);
		}

		@Override
		protected void onPostExecute(List<UserBean> list) {
			super.onPostExecute(list);

			// Only a null result shows the no-data notice; an empty list clears the overlay
			// without it.
			if (list != null) {
				searchFriendListAdapter.resetlist(list);
				noDataFoundLayout.setVisibility(View.GONE);
			} else {
				searchFriendListAdapter.clearlist();
				noDataFoundLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	private String currentTextInSearchFrame;

	/**
	 * Overlay adapter; tapping a row returns that friend at once, independent of the tick boxes in
	 * the main list.
	 */
	class SearchFriendListAdapter extends BaseAdapter {

		public int getCount() {
			return searchFriendList == null ? 0 : searchFriendList.size();
		}

		public Object getItem(int position) {
			return searchFriendList == null ? null : searchFriendList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Clears first and then copies, which works because searchFriendList is a different list
		 * from the ones passed in.
		 */
		public void resetlist(List<UserBean> alist) {
			searchFriendList.clear();
			searchFriendList.addAll(alist);
			this.notifyDataSetChanged();
		}

		public void clearlist() {
			searchFriendList.clear();
			Log.d("lx", "friendList.size:" + searchFriendList.size());
			this.notifyDataSetChanged();
		}

		/**
		 * Prepare the view for the item at the given position.
		 * 
		 * @param position
		 *            The position of the item within the adapter's data set of
		 *            the item whose view we want.
		 * @param convertView
		 *            The old view to reuse, if possible. Note: You should check
		 *            that this view is non-null and of an appropriate type
		 *            before using. If it is not possible to convert this view
		 *            to display the correct data, this method can create a new
		 *            view.
		 * @param parent
		 *            The parent that this view will eventually be attached to
		 * @return A View corresponding to the data at the specified position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (searchFriendList == null || searchFriendList.size() == 0) {
				return null;
			}

			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.solrano_pmsg_friend_item_list_search_friend_image, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Row shows the avatar, the id and, for a FriendBean, memonick; for any other
			// UserBean, frinick.
			UserBean ub = searchFriendList.get(position);
			if (ub == null) {
				return null;
			}
			holder.currentPositon = position;

			holder.friUserId = ub.friuserid;

			holder.userID.setText(new StringBuilder().append(ub.friuserid));
			imageLoader.displayImage(ub.img, holder.image, options, animateFirstListener);

			String name = ub.frinick;
			if (ub instanceof FriendBean) {
				name = ((FriendBean) ub).memonick;
			}

			holder.userName.setText(new StringBuilder().append(name));

			return convertView;
		}

		/**
		 * currentPositon is rewritten on every bind, so a recycled row's click uses the friend it
		 * currently shows.
		 */
		private class ViewHolder {

			public ImageView image;
			public TextView userName;
			public TextView userID;
			public int currentPositon;
			public int friUserId;

			/**
			 * The click listener is attached once when the row is created, not on every bind.
			 */
			ViewHolder(View view) {

				image = (ImageView) view.findViewById(R.id.friend_list_search_friend_item_user_head_image);
				userName = (TextView) view.findViewById(R.id.friend_list_search_friend_item_user_name);
				userID = (TextView) view.findViewById(R.id.friend_list_search_friend_item_user_id);

				view.setOnClickListener(listener);
			}

			private View.OnClickListener listener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Both the common login id and this page's userid must be non-zero before a
					// result is returned.
					if (com.solrano.common.user.UserBean.userid == 0) {
						return;
					}

					if (userid == 0 || friendList == null) {
						return;
					}

					UserBean ub = searchFriendList.get(ViewHolder.this.currentPositon);
					if (ub == null) {
						return;
					}
					// Always the "@id" form here, even when type is 1.
					String res = "@" + ub.friuserid;
					if (isselecttolink) {// 将此参数保存在提供分享地址的文件中
						PreferenceManager
								.getDefaultSharedPreferences(act.getApplicationContext())
								.edit()
								.putString("LINK_TO_INSTER",
										res).commit();
					}

					Intent intent = new Intent();
					intent.putExtra("userids", res);
					act.setResult(Activity.RESULT_OK, intent);
					finish();
				}
			};

		}
	}

	/**
	 * Coming back from another activity closes the search overlay and clears its text.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		cancelAction();
	}

	/**
	 * Each resume reloads the list unless a pull refresh is running; the first resume shows the
	 * progress layout and later ones load quietly.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		LoginHelper loginHelper = new LoginHelper(FriendListActivityNew.this);

		boolean isLogin = loginHelper.isLogin();
		// Not logged in: returns with no load and no change to the intent.
		if (isLogin) {
			userid = com.solrano.common.user.UserBean.userid;
			lxt = com.solrano.common.user.UserBean.lxt;

			// userid 0 shows a toast and requests finish, yet the code goes on; the load task then
			// returns null because userid is 0.
			if (userid == 0) {
				ToastUtil.show(act, "无法获取用户信息!");
				finish();
			}

			if (!isRefreshing) {

				// Cleared on first use, so only the first resume shows the loading animation.
				if (isFirstTimeIn) {
					isFirstTimeIn = false;
					new GetFriendListTask(true).execute();
				} else {
					new GetFriendListTask(false).execute();
				}

			}

		} else {
			return;
		}

		// Writes USER_ID into this activity's own intent, so later getIntent calls see the current
		// id.
		Intent intent = getIntent();

		Bundle bd = new Bundle();
		bd.putInt("USER_ID", userid);
		intent.putExtras(bd);
	}

	private boolean isFirstTimeIn = true;

	/**
	 * Main list adapter; whenever friendList is replaced through resetFriendlist it rebuilds
	 * checkedList and alphaIndexer so the three stay aligned by index.
	 */
	class FriendListAdapter extends BaseAdapter {

		/**
		 * First character of memonick at firstPositionChangeColor, saved when that row is bound
		 * and compared for later rows.
		 */
		String firstLetterEver = null;

		public FriendListAdapter() {
			resetAlphaIndexer();
		}

		/**
		 * When true, rows from firstPositionChangeColor onward whose nick starts with the same
		 * character show that character in userNameStartPart.
		 */
		public boolean changeColor = false;
		int firstPositionChangeColor;

		/**
		 * Turns the highlight on or off from a given adapter position and redraws.
		 */
		public void refreshLetterColor(boolean changeColor, int first) {
			this.changeColor = changeColor;
			this.firstPositionChangeColor = first;
			this.notifyDataSetChanged();
			return;
		}

		/**
		 * Replaces the contents in place, then rebuilds the tick states and sort-key index before
		 * redrawing.
		 */
		public void resetFriendlist(List<UserBean> alist) {
			if (friendList == null) {
				friendList = new ArrayList<UserBean>();
			} else {
				friendList.clear();
			}
			if (alist != null) {
				friendList.addAll(alist);
			}
			resetAlphaIndexer();
			this.notifyDataSetChanged();
		}

		/**
		 * Empties the list only; checkedList and alphaIndexer keep their previous contents.
		 */
		public void clearFriendlist() {
			if (friendList != null) {
				friendList.clear();
				Log.d("lx", "friendList.size:" + friendList.size());

				this.notifyDataSetChanged();
			} else {
				return;
			}
		}

		/**
		 * Every element is cast to FriendBean, so the list must hold FriendBean instances.
		 */
		public void resetAlphaIndexer() {
			if (friendList != null) {
				// New all-false list of the same size, so every earlier tick is dropped.
				checkedList = new ArrayList<Boolean>();
				for (int i = 0; i < friendList.size(); i++) {
					checkedList.add(new Boolean(false));
				}

				// Records the index where each run of equal sort keys begins. Keys A,A,B,*,* give
				// {A:0, B:2, *:3}; a key that appears again after a different key is overwritten
				// by its later start.
				alphaIndexer = new HashMap<String, Integer>();
				for (int i = 0; i < friendList.size(); i++) {

					String currentAlpha = ((FriendBean) friendList.get(i)).sortkey;

					String previewAlpha;
					if (i > 0) {
						previewAlpha = ((FriendBean) friendList.get(i - 1)).sortkey;
					} else {
						// A single space as the key before index 0, so the first friend's key is
						// recorded unless it is itself a space.
						previewAlpha = " ";
					}

					// Only the start of a run is stored; rows inside a run add nothing.
					if (!previewAlpha.equals(currentAlpha)) {
						alphaIndexer.put(currentAlpha, i);
					}
				}
			} else {
				checkedList = null;
				alphaIndexer = null;
			}

		}

		public void changeShowCheckBox(boolean showCheckBox) {

			show_checkbox = showCheckBox;
		}

		/**
		 * Sets every tick to the same value; checkedList must hold at least friendList.size()
		 * entries.
		 */
		public void changeChooseAllCheckBox(boolean chooseAll) {

			if (friendList == null || friendList.size() == 0) {
				return;
			}

			// Index loop rather than clear and refill, so checkedList keeps its size.
			for (int i = 0; i < friendList.size(); i++) {
				checkedList.set(i, chooseAll);
			}
		}

		/**
		 * Flips one tick; the caller redraws afterwards.
		 */
		public void changeCheckBoxStatus(int position) {
			boolean b = !checkedList.get(position);
			checkedList.set(position, b);
			System.out.println("复选框状态改变成功---postion--" + position);

		}

		@Override
		public int getCount() {
			int a = 0;
			if (friendList != null) {
				Log.d("lx", friendList.size() + "");
				a = friendList.size();
			}
			return a;
		}

		@Override
		public Object getItem(int position) {
			if (friendList != null) {
				return friendList.get(position);
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Unlike resetFriendlist, this does not rebuild checkedList or alphaIndexer.
		 */
		public void resetlist(List<UserBean> alist) {
			friendList.clear();
			friendList.addAll(alist);
			Log.d("lx", "friendList.size:" + friendList.size());
			this.notifyDataSetChanged();
		}

		/**
		 * Prepare the view for the item at the given position.
		 * 
		 * @param position
		 *            The position of the item within the adapter's data set of
		 *            the item whose view we want.
		 * @param convertView
		 *            The old view to reuse, if possible. Note: You should check
		 *            that this view is non-null and of an appropriate type
		 *            before using. If it is not possible to convert this view
		 *            to display the correct data, this method can create a new
		 *            view.
		 * @param parent
		 *            The parent that this view will eventually be attached to
		 * @return A View corresponding to the data at the specified position.
		 */

		@Override
		public View getView(final int position, final View convertView, ViewGroup parent) {
			// position is the adapter position, without the header, so friendList.get(position) is
			// the row's friend.
			View view = convertView;

			if (friendList == null || friendList.size() <= 0) {
				return null;
			}

			// Sort keys of this row and its neighbours; the key before position 0 is a single
			// space and the key after the last row is null.
			String currentAlpha = ((FriendBean) friendList.get(position)).sortkey;

			String previewAlpha = " ";
			if (position > 0) {
				previewAlpha = ((FriendBean) friendList.get(position - 1)).sortkey;
			}

			// 判读下一个字母
			String nextAlpha = null;
			if (position < friendList.size() - 1) {
				nextAlpha = ((FriendBean) friendList.get(position + 1)).sortkey;
			}

			ViewHolder holder;
			// Inflates with the parent for layout parameters but does not attach; recycled rows
			// reuse their ViewHolder from the tag.
			if (view == null) {
				view = inflater.inflate(R.layout.solrano_pmsg_friend_item_list_image, parent, false);
				holder = new ViewHolder(view);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// Kept on the holder so the avatar click opens the friend this row currently shows.
			holder.currentUserBean = friendList.get(position);

			if (position == 0) {
				holder.ifUseMessageText.setText(context.getString(R.string.groups_text_use_solrano_message_friends));
				holder.ifUseMessageLayout.setVisibility(View.GONE);
			} else {
				holder.ifUseMessageLayout.setVisibility(View.GONE);
			}

			if (currentAlpha != null && "*".equals(currentAlpha) && !currentAlpha.equals(previewAlpha)) {
				holder.ifUseMessageText.setText(context.getString(R.string.groups_text_my_friend_no_use_solrano_message));
				holder.ifUseMessageLayout.setVisibility(View.GONE);
			} else {
				if (position != 0) {

					holder.ifUseMessageLayout.setVisibility(View.GONE);
				}
			}

			// Tick box visibility follows the activity-wide show_checkbox flag.
			if (show_checkbox) {
				holder.checkBox.setVisibility(View.VISIBLE);
			} else {
				holder.checkBox.setVisibility(View.GONE);
			}

			holder.friUserId = friendList.get(position).friuserid;

			holder.userID.setText(new StringBuilder().append(friendList.get(position).friuserid));
			imageLoader.displayImage(friendList.get(position).img, holder.image, options, animateFirstListener);

			holder.currentPositon = position;

			// Highlight applies only while changeColor is set and only from
			// firstPositionChangeColor onward.
			if (changeColor && position >= firstPositionChangeColor) {

				FriendBean fb = (FriendBean) friendList.get(position);

				if (fb == null || fb.memonick == null) {
					holder.userNameStartPart.setText("");
					holder.userName.setText(new StringBuilder().append(((FriendBean) friendList.get(position)).memonick));
					return null;
				}

				// First character after trimming: for "Anna" the row shows "A" in
				// userNameStartPart and "nna" in userName.
				String firstLetter = String.valueOf(fb.memonick.trim().charAt(0));
				if (position == firstPositionChangeColor) {
					firstLetterEver = firstLetter;
				}

				// firstLetterEver is only set when the row at firstPositionChangeColor is bound,
				// so a row bound before it compares with the value from an earlier pass.
				if (firstLetterEver != null && firstLetterEver.equals(firstLetter)) {
					holder.userNameStartPart.setText(firstLetter);
					holder.userName.setText(fb.memonick.trim().substring(1));
				} else {
					holder.userNameStartPart.setText("");
					holder.userName.setText(new StringBuilder().append(((FriendBean) friendList.get(position)).memonick));
				}
			} else {
				holder.userNameStartPart.setText("");
				holder.userName.setText(new StringBuilder().append(((FriendBean) friendList.get(position)).memonick));
			}

			// Tick state comes from checkedList by the same index, so checkedList must cover every
			// position.
			holder.checkBox.setChecked(checkedList.get(position));

			if (previewAlpha.equals(currentAlpha) || "*".equals(currentAlpha)) {
				holder.letter_tag.setVisibility(View.GONE);
			} else {
				holder.letter_tag.setVisibility(View.GONE);
			}

			if (position == friendList.size() - 1) {
				holder.diveder.setVisibility(View.VISIBLE);
			} else {
				if (!currentAlpha.equals(nextAlpha)) {
					holder.diveder.setVisibility(View.VISIBLE);
				} else {
					holder.diveder.setVisibility(View.VISIBLE);
				}
			}

			return view;
		}

		/**
		 * Holds the row's views, its current position and its friend; click listeners are wired
		 * once in the constructor.
		 */
		public class ViewHolder {

			public CheckBox checkBox;

			public TextView userName;

			public TextView userNameStartPart;

			public TextView userID;

			public ImageView image;

			public LinearLayout letter_tag;

			public TextView diveder;

			public int currentPositon;

			public int friUserId;

			public View ifUseMessageLayout;

			public TextView ifUseMessageText;

			public UserBean currentUserBean;

			public ViewHolder(View view) {
				ifUseMessageLayout = view.findViewById(R.id.friend_list_itme_if_use_message_layout);

				ifUseMessageText = (TextView) view.findViewById(R.id.groups_text_tips_id_friends);

				checkBox = (CheckBox) view.findViewById(R.id.friend_list_item_chenck_box);

				userName = (TextView) view.findViewById(R.id.friend_list_item_user_name_end_part);

				userNameStartPart = (TextView) view.findViewById(R.id.friend_list_item_user_name);

				userID = (TextView) view.findViewById(R.id.friend_list_item_user_id);

				image = (ImageView) view.findViewById(R.id.friend_list_item_user_head_image);

				letter_tag = (LinearLayout) view.findViewById(R.id.friend_list_item_letter_layout);

				diveder = (TextView) view.findViewById(R.id.friend_list_item_divder_line);

				// Avatar tap opens the friend's profile page with id, nick, avatar and a not-self
				// flag, but only when initLogin().isLogin(1) holds.
				image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							if (initLogin().isLogin(1) && currentUserBean != null) {
								String nick = currentUserBean.frinick;
								if (currentUserBean instanceof FriendBean) {
									FriendBean fb = (FriendBean) currentUserBean;
									nick = fb.memonick;
								}
								// The action string is the profile-page constant followed by this
								// app's package name.
								Intent intent = new Intent(MsgConstants.Act_Actions_Head.PERSON_ACT_PAGE + context.getPackageName());
								intent.putExtra("userid", currentUserBean.friuserid);
								intent.putExtra("nick", nick);
								intent.putExtra("avatar", currentUserBean.img);
								intent.putExtra("ismyself", false);
								startActivity(intent);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

				// A tap anywhere on the row toggles its tick at currentPositon and redraws the
				// list.
				View distance = view.findViewById(R.id.friend_list_item_layout);
				distance.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						try {

							// Reading the friend first makes an out-of-range position throw here,
							// so it is caught and logged before any tick changes.
							int friuserid = friendList.get(currentPositon).friuserid;
							if (checkedList != null) {
								friendListAdapter.changeCheckBoxStatus(currentPositon);
								friendListAdapter.notifyDataSetChanged();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}

	}
}
