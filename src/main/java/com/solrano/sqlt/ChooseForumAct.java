/*
 * Shows a forum picker with three parts: a navigator of up to three forum buttons, a grid of the
 * user's favourite forums, and a list of forum categories. onCreate calls initView, which finds
 * the views and hides the navigator and the favourites section. It then calls initEvent to attach
 * click handlers, and initData to load the navigator and the categories. The navigator's forum is
 * read from the intent first and from shared preferences second. A single
 * GetForumClassAndMyForumTask returns both the categories and the favourites. Picking a navigator
 * forum, or pressing the switch button, sets static BaseApplication flags and then opens HomeAct.
 */
package com.solrano.sqlt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solrano.lexunbbs.bean.CircleClassBean;
import com.solrano.lexunbbs.bean.FavforumBean;
import com.solrano.lexunbbs.bean.ForumBean;
import com.solrano.lexunbbs.jsonbean.CircleClassJsonBean;
import com.solrano.lexunbbs.jsonbean.FavforumJsonBean;
import com.solrano.lexunbbs.jsonbean.ForumJsonBean;
import com.solrano.login.utils.LoginHelper;
import com.solrano.sqlt.adapter.ChooseForumAdapter;
import com.solrano.sqlt.adapter.FavForumSimpleAdapter;
import com.solrano.sqlt.task.GetFavForumListTask;
import com.solrano.sqlt.task.GetForumClassAndMyForumTask;
import com.solrano.sqlt.task.GetNavigatorTask;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SystemConfig;
import com.solrano.sqlt.util.SystemUtil;

import java.util.List;

/**
 * 选择论坛
 */
public class ChooseForumAct extends BaseActivity {
	private View ace_btn_stwitch_type_id;
	private ListView listview;
	private EditText searchPhone;
	private ChooseForumAdapter adapter;

	/**
	 * Passed to the favourites adapter through setRowAndColum as its row and column counts: 2 rows
	 * and 3 columns.
	 */
	private final int maxRowCount = 2;
	private final int columNum = 3;
	private GridView community_my_colum_gridview_id;
	private View community_my_colum_layout_id;
	private View community_my_colum_more_text_id;
	private View community_my_colum_gridview_progress_layout_id;
	private FavForumSimpleAdapter favForumSimpleAdapter;

	private RadioGroup navigatorGroup;
	private RadioButton firstBtn;
	private RadioButton secondBtn;
	private RadioButton thirdBtn;

	/**
	 * read() only starts a task while isreading is false. isover becomes true through loadOver
	 * once a non-empty category list arrives. pageindex stays 1 in this class, so every read shows
	 * the loading view.
	 */
	private boolean isreading = false;
	private boolean isover = false;
	private int pageindex = 1;
	/**
	 * Marks the onResume that follows onCreate, so that call does not refresh the favourites a
	 * second time.
	 */
	private int firstComin = 1;
	/**
	 * Filled by initIntentData or initForumInfoShref, then passed to GetNavigatorTask.
	 */
	private int cid;
	private int forumId;
	private String forumName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_ace_switch_phone_type);
		backkeyExit = false;

		// initView must run before initEvent because the listeners attach to views found there.
		// initData runs last, so its callbacks find every view and listener ready.
		initView();
		initEvent();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		if (headtitle != null) {
			headtitle.setText(R.string.community_text_switch_commnuity);
		}

		community_my_colum_layout_id = findViewById(R.id.community_my_colum_layout_id);
		if (community_my_colum_layout_id != null) {
			community_my_colum_layout_id.setVisibility(View.GONE);
		}
		community_my_colum_gridview_progress_layout_id = findViewById(R.id.community_my_colum_gridview_progress_layout_id);
		if (community_my_colum_gridview_progress_layout_id != null) {
			community_my_colum_gridview_progress_layout_id
					.setVisibility(View.GONE);
		}
		community_my_colum_more_text_id = findViewById(R.id.community_my_colum_more_text_id);
		community_my_colum_gridview_id = (GridView) findViewById(R.id.community_my_colum_gridview_id);

		navigatorGroup = (RadioGroup) findViewById(R.id.community_navigator_group_id);
		firstBtn = (RadioButton) findViewById(R.id.community_firt_community);
		secondBtn = (RadioButton) findViewById(R.id.community_second_community);
		thirdBtn = (RadioButton) findViewById(R.id.community_current_community);
		// The navigator stays hidden until the navigator task fills it or initInitialTitle shows
		// it.
		navigatorGroup.setVisibility(View.GONE);
		firstBtn.setVisibility(View.GONE);
		secondBtn.setVisibility(View.GONE);
		thirdBtn.setVisibility(View.GONE);

		ace_btn_stwitch_type_id = findViewById(R.id.ace_btn_stwitch_type_id);
		listview = (ListView) findViewById(R.id.phone_ace_list_switch_type_id);

		searchPhone = (EditText) findViewById(R.id.ace_edit_search_type_id);
		searchPhone.setHint("搜索论坛");
		// The search box cannot take focus, so a tap fires its click listener and opens SearchAct
		// instead of bringing up a keyboard.
		searchPhone.setCursorVisible(false);
		searchPhone.setFocusable(false);
		searchPhone.setFocusableInTouchMode(false);

	}

	@Override
	protected void initEvent() {
		super.initEvent();
		// 查看更多点击
		community_my_colum_more_text_id
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// The "more" link opens MyStoreForumAct only after a non-empty
							// favourites list has been loaded into the grid adapter.
							if (favForumSimpleAdapter != null) {
								List<FavforumBean> totalList = favForumSimpleAdapter.totalList;
								if (totalList != null && totalList.size() > 0) {
									Intent intent = new Intent(act,
											MyStoreForumAct.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									act.startActivity(intent);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		searchPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(act, SearchAct.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("type", SearchAct.Forum);
				startActivity(intent);
			}
		});
		ace_btn_stwitch_type_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both static flags are set before HomeAct starts.
				BaseApplication.isResetAddress = true;
				BaseApplication.isChangeForum = true;
				Intent intent = new Intent(context, HomeAct.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				act.startActivity(intent);
			}
		});

		View.OnClickListener radioBtnOnclickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The tag is the ForumBean set by the navigator callback. Buttons shown only
					// through initInitialTitle carry no tag, so clicking them does nothing.
					Object obj = v.getTag();
					if (obj != null && obj instanceof ForumBean) {
						ForumBean fb = (ForumBean) obj;
						SystemUtil.storeForumInfo(act, fb);
						BaseApplication.isChangeForum = true;
						Intent intent = new Intent(context, HomeAct.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						act.startActivity(intent);
					}
				} catch (Error | Exception e) {
				}
			}
		};

		// 事件
		firstBtn.setOnClickListener(radioBtnOnclickListener);
		secondBtn.setOnClickListener(radioBtnOnclickListener);
		thirdBtn.setOnClickListener(radioBtnOnclickListener);
	}

	@Override
	protected void initData() {
		super.initData();
		// 取得导航条
		getForumGuide();
		// 取得论坛列表
		read();
	}

	/** 加载论坛引导 **/
	private void getForumGuide() {
		initIntentData();
		// 先从intent中取，若无则从sharepref读取
		if (forumId <= 0) {
			initForumInfoShref();
		}
		// 若无论坛信息只取初始化标题
		if (forumId <= 0) {
			// If neither the intent nor preferences give a positive forum id, no task runs and
			// only a plain title is shown.
			initInitialTitle();
		} else {
			// 取论坛引导列表
			GetNavigatorTask task = new GetNavigatorTask(act);
			task.setParams(cid, forumId, forumName);
			task.setListener(new GetNavigatorTask.GetNavigatorListener() {
				@Override
				public void onOver(ForumJsonBean result) {
					try {
						if (result != null && result.list != null
								&& result.list.size() > 0) {
							int size = result.list.size();
							// The list size decides how many buttons show, and the last visible
							// button is checked. For example, 2 entries show the first two
							// buttons, tagged list[0] and list[1], with the second checked. With 5
							// entries only the first three are used.
							switch (size) {
							case 1:
								firstBtn.setVisibility(View.VISIBLE);
								secondBtn.setVisibility(View.GONE);
								thirdBtn.setVisibility(View.GONE);

								firstBtn.setChecked(true);
								firstBtn.setTag(result.list.get(0));// 论坛信息
								firstBtn.setText(result.list.get(0).bname);// 论坛标题
								break;
							case 2:
								firstBtn.setVisibility(View.VISIBLE);
								secondBtn.setVisibility(View.VISIBLE);
								thirdBtn.setVisibility(View.GONE);

								secondBtn.setChecked(true);
								firstBtn.setTag(result.list.get(0));// 论坛信息
								secondBtn.setTag(result.list.get(1));// 论坛信息

								firstBtn.setText(result.list.get(0).bname);// 论坛标题
								secondBtn.setText(result.list.get(1).bname);// 论坛标题
								break;
							default:// 个数3个及以上
								firstBtn.setVisibility(View.VISIBLE);
								secondBtn.setVisibility(View.VISIBLE);
								thirdBtn.setVisibility(View.VISIBLE);

								thirdBtn.setChecked(true);
								firstBtn.setTag(result.list.get(0));// 论坛信息
								secondBtn.setTag(result.list.get(1));// 论坛信息
								thirdBtn.setTag(result.list.get(2));// 论坛信息

								firstBtn.setText(result.list.get(0).bname);// 论坛标题
								secondBtn.setText(result.list.get(1).bname);// 论坛标题
								thirdBtn.setText(result.list.get(2).bname);// 论坛标题
								break;
							}
							navigatorGroup.setVisibility(View.VISIBLE);
						} else {
							// A null or empty navigator result falls back to the plain title.
							initInitialTitle();
						}
					} catch (Error | Exception e) {
					}
				}
			});
			task.exec();
		}
	}

	/** 初始化第一个导航标题 **/
	private void initInitialTitle() {
		// The title comes from the raw intent key "forum_name", not from forumName, which
		// initIntentData reads from "title".
		String title = this.getIntent().getStringExtra("forum_name");
		firstBtn.setText(title);
		firstBtn.setChecked(true);
		secondBtn.setVisibility(View.GONE);
		thirdBtn.setVisibility(View.GONE);
		navigatorGroup.setVisibility(View.VISIBLE);
		firstBtn.setVisibility(View.VISIBLE);
	}

	/** 从intent中取值 **/
	private void initIntentData() {
		// The extras are read from the Intent that BaseApplication.buildIntent returns for this
		// activity's intent.
		Intent intent = BaseApplication.buildIntent(this.getIntent());
		cid = intent.getIntExtra("cid", 0);
		forumId = intent.getIntExtra("forumid", 0);
		forumName = intent.getStringExtra("title");
	}

	/** 从配置文件中取值 **/
	private void initForumInfoShref() {
		// Each key falls back to 0, or null for the name, when it was never stored.
		cid = SystemConfig.getInt(act, "SHARE_FORNUM_CID", 0);
		forumId = SystemConfig
				.getInt(act, "SHARE_FORNUM_ID", 0);
		forumName = SystemConfig.getString(act,
				"SHARE_FORNUM_NAME", null);
	}

	private void loadOver() {
		isover = true;
	}

	/** 读取数据 */
	private void read() {
		if (!isreading) {
			if (pageindex == 1) {
				showLoading();
			}
			GetForumClassAndMyForumTask task = new GetForumClassAndMyForumTask(act);
			task.setIsLogin(new LoginHelper(act).isLogin());
			task.setListener(new GetForumClassAndMyForumTask.GetForumClassListener() {
				@Override
				public void onOver(CircleClassJsonBean result) {
					// A null result only hides the loading view. isreading and isover stay
					// unchanged.
					if (result == null) {
						hideLoading();
						return;
					} else if (result.list != null && result.list.size() > 0) {
						// On the first batch, two local entries are placed in front. cid -2 goes
						// to index 0, then cid -1 goes in front of it. For example, server
						// categories [A, B] become [最近访问, 论坛50强, A, B].
						if (adapter == null) {
							CircleClassBean forumClass = new CircleClassBean();
							forumClass.cid = -2;
							forumClass.classname = "论坛50强";
							result.list.add(0, forumClass);
							CircleClassBean forumGroup = new CircleClassBean();
							forumGroup.cid = -1;
							forumGroup.classname = "最近访问";
							result.list.add(0, forumGroup);
							adapter = new ChooseForumAdapter(context);
							adapter.setList(result.list);
							listview.setAdapter(adapter);
						} else {
							// Later batches are appended to the existing adapter without the local
							// entries.
							adapter.add(result.list);
							adapter.update();
						}
						loadOver();
						listview.setVisibility(View.VISIBLE);
					} else {
						// A non-null result with an empty list shows the server's message and
						// leaves isover false.
						Msg.show(context, result.msg);
					}
					if (!isover)
						isreading = false;
					hideLoading();
				}
			});
			
			// The favourites part of the same task goes through the same handler that
			// refreshMyForumList uses.
			task.setMyListener(new GetForumClassAndMyForumTask.GetMyFavForumListListener() {
				
				@Override
				public void onOver(FavforumJsonBean result) {
					backToRefreshMyForumList(result);
				}
			});
			task.exec();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (firstComin == 1) {
			firstComin = 0;
		} else {
			// Later resumes reload the favourites only when BaseApplication.isChangeMyForum is
			// true. The flag is cleared first, so one change triggers one refresh.
			if (BaseApplication.isChangeMyForum) {
				BaseApplication.isChangeMyForum = false;
				refreshMyForumList();
			}
		}
	}

	private void refreshMyForumList() {
		try {
			// Shows the grid's progress view while the task runs. backToRefreshMyForumList hides
			// it again.
			community_my_colum_gridview_progress_layout_id
					.setVisibility(View.VISIBLE);
			GetFavForumListTask task = new GetFavForumListTask(act);
			task.setListener(new GetFavForumListTask.GetFavForumListListener() {
				@Override
				public void onOver(FavforumJsonBean result) {
					backToRefreshMyForumList(result);
				}
			});
			task.exec();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void backToRefreshMyForumList(FavforumJsonBean result) {
		try {
			if (result != null && result.list != null && result.list.size() > 0) {
				// Each result creates a new adapter, which replaces the grid's contents. The
				// "more" link then reads favForumSimpleAdapter as well.
				favForumSimpleAdapter = new FavForumSimpleAdapter(act);
				favForumSimpleAdapter.setList(result.list).setRowAndColum(
						maxRowCount, columNum);
				community_my_colum_gridview_id
						.setAdapter(favForumSimpleAdapter);
				community_my_colum_layout_id.setVisibility(View.VISIBLE);
			} else {
				// A null or empty favourites result hides the whole favourites section.
				community_my_colum_layout_id.setVisibility(View.GONE);
			}
			community_my_colum_gridview_progress_layout_id
					.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
