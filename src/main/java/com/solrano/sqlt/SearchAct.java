/*
 * Searches forums or topics by keyword: the list shows past keywords until a search runs, then
 * pages server results into the same list. Intent extras choose the mode. In forum mode each
 * keystroke sends a short autocomplete request, and picking a suggestion stores that forum and
 * opens the home screen. The search button, a history entry and the error-layout retry reset
 * paging through initListViewPage and then call read, which dispatches to forum() or topic().
 * Scrolling to the bottom loads the next page. The fields pageindex, isreading, isover, total and
 * readGeneration coordinate these asynchronous loads, so replies from an earlier search are
 * dropped.
 */
package com.solrano.sqlt;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.lexunbbs.ado.UserAdo;
import com.solrano.lexunbbs.bean.ForumBean;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.ForumJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;
import com.solrano.login.utils.LoginHelper;
import com.solrano.sqlt.adapter.SearchAdapter;
import com.solrano.sqlt.adapter.SearchHistoryAdapter;
import com.solrano.sqlt.task.EditFavForumListTask;
import com.solrano.sqlt.task.GetForumListTask;
import com.solrano.sqlt.task.SearchTopicTask;
import com.solrano.sqlt.task.SimpleSearchTopicTask;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SystemConfig;
import com.solrano.sqlt.util.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索
 * 
 */
public class SearchAct extends BaseActivity {
	/**
	 * Values of the "type" intent extra; read() dispatches on Forum and TOPIC only.
	 */
	public static final int Forum = 1;
	public static final int TOPIC = 2;
	/**
	 * Passed as the request type on every GetForumListTask call in forum().
	 */
	public static final int ForumToLink = 3;

	/**
	 * Static, so it is shared by all instances and holds the value from whichever instance last
	 * ran initView.
	 */
	public static boolean isselecttolink = false;
	// 上部搜索框控件
	private ImageButton includ_search_bt_back_id;// 返回按钮
	private Button flea_shoot_btn_search_id;// 搜索按钮
	private Button flea_shoot_btn_finsh_id;// 完成按钮
	private ImageButton phone_ace_ico_delete_enter_id;// 删除按钮
	private AutoCompleteTextView search_head_results;// 输入关键字
	// 中部列表页控件
	private View phone_ace_layou_content_id;// 整个内容布局容器
	private ListView listview;// 数据显示控件
	private View phone_ace_layou_clear_search_history_id;// 清除搜索记录图标按钮
	// 加载控制
	private int pagesize = 20;// 每页的数据的数量 为了统一分页设定死
	private int forumid;// 版块ID
	private String typename;// 当前搜索的类型名称

	private String hinttext = "";// 提示文字

	private String keyword = "";// 搜索关键字
	private String lastKeyword = "";// 上次搜索的关键字
	/**
	 * Bumped by initListViewPage; each load captures it and its callback returns early if it has
	 * changed. For example, a load started at generation 3 whose reply arrives after a new search
	 * has moved it to 4 is ignored.
	 */
	private int readGeneration = 0;
	private int total = 0;// 搜索结果总数
	private int type;// 搜索 1:论坛 2:帖子

	/**
	 * The scroll listener only pages while this is false; readHistory sets it true and read() sets
	 * it false.
	 */
	private boolean isHistoryPage = true;// 是否是搜索记录页面

	// 自动完成
	private String searchShortKey = "";

	/**
	 * Only the newest autocomplete task is referenced; the previous one gets stopResult before a
	 * new one starts.
	 */
	private SimpleSearchTopicTask simpleSearchTopicTask = null;// 短搜索的异步容器
	// 短词搜索返回的列表集合
	private Map<String, ForumBean> autoSearchKeyMap = new HashMap<String, ForumBean>();
	/**
	 * Given only to the forum-result adapter; topic results are built without it.
	 */
	private SearchAdapter.StoreOkListener storeOkListener;

	/**
	 * Set true after the favourite task starts and false when its reply arrives, so a second
	 * toggle is ignored while one is pending.
	 */
	private boolean isStoringForum = false;// 编辑版块的状态

	/**
	 * Nulled by initListViewPage, so readHistory builds a new one if it runs after a search.
	 */
	private SearchHistoryAdapter searchHistoryAdapter = null;

	/**
	 * Also left true after the last page loads, because the callbacks only clear it while isover
	 * is false; that blocks further scroll loads.
	 */
	private boolean isreading = false;// 是否已经在读取数据
	private boolean isover = false;// 数据是否已读完
	private int pageindex = 1;// 当前页码

	/**
	 * Nulled at the start of each new search, so the first page of results creates a fresh adapter
	 * and later pages append to it.
	 */
	private SearchAdapter adapter = null;// 搜索的适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_ace_search);
		backkeyExit = false;
		// initView must run first: it reads the intent into type and finds the views that
		// initEvent and initData use.
		initView();
		initEvent();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();

		Intent intent = getIntent();
		if (intent != null) {
			// Defaults: forum search, forum id 0, not link-selection.
			type = intent.getIntExtra("type", Forum);
			forumid = intent.getIntExtra("forumid", 0);
			isselecttolink = intent.getBooleanExtra("isselecttolink", false);
			// May be null when the extra is absent; initData only applies it when it is non-empty.
			hinttext = intent.getStringExtra("hinttext");
		}

		if (type == Forum) {
			typename = "论坛";
		} else if (type == TOPIC) {
			typename = "帖子";
		}

		flea_shoot_btn_finsh_id = (Button) findViewById(R.id.flea_shoot_btn_finsh_id);

		// 返回按钮
		includ_search_bt_back_id = (ImageButton) findViewById(R.id.includ_search_bt_back_id);
		// 输入框
		search_head_results = (AutoCompleteTextView) findViewById(R.id.search_head_results);
		// In link-selection mode the threshold is 1024 characters, so the suggestion dropdown
		// effectively never shows. Instead, the finish button returns the forum picked in the
		// list.
		if (isselecttolink) {
			flea_shoot_btn_finsh_id.setVisibility(View.VISIBLE);
			search_head_results.setThreshold(1024);
		} else {
			search_head_results.setThreshold(1); // 设置触发自动完成显示的触发字符数,默认等于2
		}
		// 删除按钮
		phone_ace_ico_delete_enter_id = (ImageButton) findViewById(R.id.phone_ace_ico_delete_enter_id);
		// 点击搜索按钮
		flea_shoot_btn_search_id = (Button) findViewById(R.id.flea_shoot_btn_search_id);
		// 列表
		listview = (ListView) findViewById(R.id.search_key_word_list);

		// 内容布局
		phone_ace_layou_content_id = findViewById(R.id.phone_ace_layou_content_id);
		// 清除搜索记录图标按钮
		phone_ace_layou_clear_search_history_id = findViewById(R.id.phone_ace_layou_clear_search_history_id);

		setBottomView(listview);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		flea_shoot_btn_finsh_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stays empty when no search result adapter exists yet; either way it is saved
				// under LINK_TO_INSTER before finishing.
				String url = "";
				if (adapter != null) {
					url = adapter.getSelectForumUrl();
				}

				SystemConfig.putString(act, "LINK_TO_INSTER", url);
				finish();
			}
		});
		// 进行搜索返回时，版块收藏操作结果
		storeOkListener = new SearchAdapter.StoreOkListener() {

			@Override
			public void onclick(final ForumBean _info) {
				try {

					LoginHelper login = new LoginHelper(act);
					boolean isLoging = login.isLogin(1);

					if (!isLoging) {
						Msg.show(act, "编辑论坛收藏，需要先登录");
					} else {
						ForumBean info = _info;
						// Ignores taps while an earlier favourite toggle is still pending, or when
						// no forum was passed.
						if (isStoringForum || info == null) {
							return;
						}

						// Chooses the action from the current state: a forum with isfav 1 sends
						// type 2 (cancel), any other value sends type 1 (add).
						int type = 1;// 1为收藏，2为取消
						if (info.isfav == 1) {
							type = 2;
						}
						EditFavForumListTask task = new EditFavForumListTask(act);
						// Final copy so the reply callback can choose the matching message.
						final int i = type;
						task.setBid(info.bid).setBname(info.bname).setType(i);
						task.setListener(new EditFavForumListTask.EditFavForumListListener() {

							@Override
							public void onOver(BaseJsonBean result) {

								try {
									isStoringForum = false;
									// Server-reported failure: a default message is filled in when
									// none came back. If the server says the forum is already a
									// favourite, local isfav is set to 1 so the list matches.
									if (result != null && result.result != 1) {
										if (TextUtils.isEmpty(result.msg)) {
											if (i == 1) {
												result.msg = "很抱歉，添加收藏失败";
											} else if (i == 2) {
												result.msg = "很抱歉，取消收藏失败";
											}
										} else {
											if (result.msg.contains("您已经收藏过该论坛了")) {
												info.isfav = 1; // 当收藏过论坛的时候则按照其状态设定

												if (adapter != null) {
													adapter.update();
												}
											}
										}
										Msg.show(act, result.msg);
									} else if (result != null) {

										// 当有收藏或者取消收藏操作的时候全局刷新收藏列表信息
										BaseApplication.isChangeMyForum = true;

										// Flips the local state only on success, e.g. isfav 0
										// becomes 1 after an add.
										if (info.isfav == 1) {
											info.isfav = 0;
										} else {
											info.isfav = 1;
										}

										if (adapter != null) {
											adapter.update();
										}

										if (TextUtils.isEmpty(result.msg)) {
											if (i == 1) {
												result.msg = "亲，添加收藏成功";
											} else if (i == 2) {
												result.msg = "亲，取消收藏成功";
											}
										}

										Msg.show(act, result.msg);

									} else {
										// A null reply is treated as a failure of the requested
										// action.
										if (i == 1) {
											Msg.show(act, "很抱歉，添加收藏失败");
										} else if (i == 2) {
											Msg.show(act, "很抱歉，取消收藏失败");
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						task.exec();

						// Set after exec; the reply callback clears it.
						isStoringForum = true;
					}

				} catch (Error e) {
				} catch (Exception e) {
				}
			}
		};

		// Autocomplete and suggestion clicks are wired only for forum searches.
		if (type == Forum) {
			// 输入关键字监听
			search_head_results.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

					try {
						String str = s.toString();
						// Empty text, including the text cleared by the delete button, or no
						// network sends no request.
						if (!TextUtils.isEmpty(str) && SystemUtil.isNetworkAvilable(act)) {
							if (simpleSearchTopicTask != null) {
								simpleSearchTopicTask.stopResult();
								simpleSearchTopicTask = null;
							}

							simpleSearchTopicTask = new SimpleSearchTopicTask(act);
							simpleSearchTopicTask.setSearchKey(str).setSearchType(type).setListener(new SimpleSearchTopicTask.SimpleSearchTopicTaskListener() {

								@Override
								public void onOver(List<ForumBean> result, String searchKey) {

									try {
										// Cleared on every reply, even an empty one, so stale
										// names never map to forums.
										autoSearchKeyMap.clear();

										if (result == null || result.size() <= 0) {
											return;
										}
										List<String> keyList = new ArrayList<String>();

										for (ForumBean fb : result) {
											// map按名称存论坛对象，list存名称用于下拉提示
											autoSearchKeyMap.put(fb.bname, fb);
											keyList.add(fb.bname);
										}
										// 返回集合有数据的情况下
										if (keyList.size() > 0) {
											// 缓存下本次的短词搜索词，用于用户点击时候存储用户短搜索词使用
											searchShortKey = searchKey;
											// Local adapter for the dropdown; it shadows the
											// search result adapter field.
											ArrayAdapter<String> adapter = new ArrayAdapter<String>(act, R.layout.community_search_autocompletetext_item, keyList);

											search_head_results.setAdapter(adapter);
											adapter.notifyDataSetChanged();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
							simpleSearchTopicTask.exec();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			// 自动补全所框框单击事件
			search_head_results.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
					if (view != null && view instanceof TextView) {
						try {
							if (!TextUtils.isEmpty(searchShortKey)) {
								// Records the typed short key, not the chosen forum name, into
								// forum search history under forum id 0.
								UserAdo.addSearchHistory(type, 0, searchShortKey, act);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						String key = ((TextView) view).getText().toString();

						// 根据用户点击的关键字在映射中取对应的论坛
						ForumBean fb = autoSearchKeyMap.get(key);
						if (fb != null) {
							try {
								SystemUtil.storeForumInfo(context, fb);// 缓存论坛,相当于点击操作
								BaseApplication.isChangeForum = true;// 标志论坛变动
								Intent intent = new Intent(context, HomeAct.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								act.startActivity(intent);
							} catch (Error e) {
							} catch (Exception e) {
							}
						}
					}
				}
			});
		}

		setClickErrorLayoutListener(new ClickErrorLayout() {

			@Override
			public void onClick() {
				// Retry from the error layout. With an empty keyword and a working network it only
				// hides the error. Otherwise it restarts the search from page 1, and read shows
				// the no-network error again if still offline.
				keyword = search_head_results.getText().toString();
				if (TextUtils.isEmpty(keyword) && SystemUtil.isNetworkAvilable(context)) {
					hideError();
				} else {
					initListViewPage();
					read();
				}
			}
		});

		// 清除搜索记录监听
		phone_ace_layou_clear_search_history_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					final DialogBox dialogbox = new DialogBox(act, "亲,确定要清空搜索记录吗?");
					DialogBox.OnDialogBoxButtonClick listene = new DialogBox.OnDialogBoxButtonClick() {
						@Override
						public void onOk() {
							try {
								dialogbox.dialogMiss();
								// History is scoped the same way everywhere in this class: forum
								// searches use forum id 0, topic searches use the current forum
								// id.
								if (type == SearchAct.Forum) {
									UserAdo.clearSearchHistory(type, 0, act);
								} else if (type == SearchAct.TOPIC) {
									UserAdo.clearSearchHistory(type, BaseApplication.currentForumId, act);
								}
								searchHistoryAdapter.refreshList(null);
								searchHistoryAdapter.update();
							} catch (Error e) {
							} catch (Exception e) {
							}
						}

						@Override
						public void onCancel() {
							dialogbox.dialogMiss();
						}
					};
					dialogbox.setListener(listene);
				} catch (Error e) {
				} catch (Exception e) {
				}
			}
		});

		// 返回按钮事件监听
		includ_search_bt_back_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the keyboard before leaving so it does not stay open over the previous
				// screen.
				SystemUtil.hideInputMethod(act);
				goback();
			}

		});

		// 重新输入
		phone_ace_ico_delete_enter_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				search_head_results.setText("");
				// 显示软键盘
				SystemUtil.showInputMethod(act, search_head_results);
			}
		});

		// 点击搜索按钮监听
		flea_shoot_btn_search_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击搜索按钮的时候不保留键盘
				keyword = search_head_results.getText().toString();// 获取关键字
				// An empty keyword only shows a toast; no request is sent.
				if (TextUtils.isEmpty(keyword)) {
					Msg.show(context, "请输入搜索关键词");
				} else {
					// 主动进行数据读取，需要点击搜索按钮，且搜索关键字不同
					SystemUtil.hideInputMethod(act);
					// Repeating the keyword whose results are shown does nothing. lastKeyword
					// is only set when a reply arrives and initListViewPage clears it, so a
					// failed search can be retried.
					if (!keyword.equals(lastKeyword)) {
						initListViewPage();
						read();
					}
				}
			}
		});

		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Loads the next page when scrolling stops with the last row visible. For
					// example, with 20 rows, getLastVisiblePosition() == 19. History lists never
					// page.
					if (!isHistoryPage && view.getLastVisiblePosition() == view.getCount() - 1) {
						Log.v(HXY, "滚到了最底部,可以读取数据了");
						if (!isreading) {
							// Incremented before read(); every failed or empty later-page reply
							// decrements it back.
							pageindex++;
							read();
						}
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * Resets paging for a new search. It forgets both adapters and the shown keyword, and bumps
	 * readGeneration so in-flight replies are discarded.
	 */
	public void initListViewPage() {
		pageindex = 1;
		total = 0;
		isreading = false;
		adapter = null;
		searchHistoryAdapter = null;
		isover = false;
		lastKeyword = "";
		readGeneration++;
	}

	@Override
	protected void initData() {
		super.initData();
		// 设置输入框提示
		search_head_results.setHint("搜索" + typename);
		if (!TextUtils.isEmpty(hinttext)) {
			search_head_results.setHint(hinttext);
		}

		// Offline at start shows the no-network error instead of the history list.
		if (!SystemUtil.isNetworkAvilable(context)) {
			empty(getString(R.string.public_text_no_network));
		} else {
			readHistory();
		}
	}

	/**
	 * Entry point for history clicks: same reset-then-read sequence as the search button, but with
	 * no repeat-keyword check.
	 */
	private void searchByKeyWord(String _keyword) {
		keyword = _keyword;
		SystemUtil.hideInputMethod(act);
		initListViewPage();
		read();
	}

	private void readHistory() {// 读取搜索记录
		isHistoryPage = true;
		hideBottomView();

		List<String> historyList = null;

		try {
			if (type == SearchAct.Forum) {
				historyList = UserAdo.getSearchHistory(type, 0, act);
			} else if (type == SearchAct.TOPIC) {
				historyList = UserAdo.getSearchHistory(type, BaseApplication.currentForumId, act);
			}
			// The clear-history button is shown only when some history exists.
			if (historyList != null && historyList.size() > 0) {
				phone_ace_layou_clear_search_history_id.setVisibility(View.VISIBLE);
			} else {
				phone_ace_layou_clear_search_history_id.setVisibility(View.GONE);
			}
		} catch (Error e) {
		} catch (Exception e) {
		}

		// Reuses the existing history adapter when one is still attached; otherwise builds it and
		// wires history clicks to searchByKeyWord.
		if (searchHistoryAdapter == null) {
			searchHistoryAdapter = new SearchHistoryAdapter(context, listview);
			searchHistoryAdapter.setList(historyList);
			searchHistoryAdapter.setHistoryKeyClickListener(new SearchHistoryAdapter.HistoryKeyClickListener() {

				@Override
				public void onclick(String keyWord) {

					try {
						searchByKeyWord(keyWord);
					} catch (Exception e) {
					}
				}
			});
			listview.setAdapter(searchHistoryAdapter);
		} else {
			searchHistoryAdapter.refreshList(historyList);
			searchHistoryAdapter.update();
		}
	}

	/**
	 * Marks the end of results; the "last page" footer is shown only after paging beyond page 1.
	 */
	private void loadOver() {
		isover = true;
		if (pageindex > 1) {
			showBottomLast(null);
		}
	}

	/**
	 * Hides the whole content area and shows the error layout with the given message.
	 */
	private void empty(String msg) {
		phone_ace_layou_content_id.setVisibility(View.GONE);
		showError(msg, true);
	}

	/**
	 * The network check and layout switch run only for page 1; later pages go straight to the
	 * request.
	 */
	private void read() {// 读取搜索结果
		hideError();
		if (pageindex == 1) {
			phone_ace_layou_clear_search_history_id.setVisibility(View.GONE);
			phone_ace_layou_content_id.setVisibility(View.VISIBLE);
			if (!SystemUtil.isNetworkAvilable(context)) {
				empty(getString(R.string.public_text_no_network));
				return;
			}
		}
		if (type == Forum) {// 论坛
			forum();
		} else if (type == TOPIC) {// 帖子
			topic();
		}
		isHistoryPage = false;
		// Later pages show the "loading next" footer while the request runs; page 1 uses the
		// loading view instead.
		if (pageindex > 1) {
			showBottomNext(null);
		} else {
			hideBottomView();
		}
	}

	private void forum() {// 读取论坛
		isreading = true;
		// Captured so the reply can tell whether a newer search has started since.
		final int generation = readGeneration;
		if (pageindex == 1) {
			showLoading();
		}

		GetForumListTask task = new GetForumListTask(act);
		// Passes the total learned from page 1 (0 on the first request) along with the page and
		// keyword.
		task.setContext(act).setType(ForumToLink).setPagesize(pagesize).setKeyword(keyword).setPage(pageindex).setTotal(total).setListener(new GetForumListTask.GetForumListListener() {
			@Override
			public void onOver(ForumJsonBean result) {

				try {
					if (generation != readGeneration) return;
					// Server error: page 1 replaces the content with the error message. A later
					// page shows a toast, steps pageindex back and allows another attempt.
					if (result != null && result.result != 1) {
						if (pageindex == 1) {
							empty(result.msg);
						} else {
							Msg.show(context, result.msg);
						}
						if (pageindex > 1) {
							isreading = false;
							pageindex--;
							hideBottomView();
							return;
						}
					} else if (result != null) {
						// Set on any non-null reply, even an empty one, so repeating the same
						// keyword afterwards does nothing.
						lastKeyword = keyword;
						try {
							// Only keywords that found something are added to history.
							if (result.list.size() > 0) {
								UserAdo.addSearchHistory(type, 0, keyword, act);
							}
						} catch (Error e) {
						} catch (Exception e) {
						}
						// The total from page 1 is kept and sent with later page requests.
						if (pageindex == 1) {
							total = result.total;
						}
						// 刷新列表
						if (adapter == null) {
							adapter = new SearchAdapter(context, listview);
							adapter.setStoreForumListener(storeOkListener);
							adapter.setList(result.list);
							adapter.setType(type);
							listview.setAdapter(adapter);
						} else {
							adapter.add(result.list);
							adapter.update();
						}
						// An empty later page undoes the increment and stops here, without running
						// the end-of-data check.
						if (result.list.size() <= 0) {
							if (pageindex > 1) {
								// 读取不到数据了
								isreading = false;
								pageindex--;
								hideBottomView();
								listview.setVisibility(View.VISIBLE);
								return;
							}
						}
						// Last-page test. For example, total 45 with pagesize 20 gives ceil(2.25)
						// = 3, so loadOver runs on page 3. A total of 0 gives 0, so page 1 already
						// counts as the end.
						if (pageindex >= Math.ceil((double) result.total / (double) result.pagesize)) {
							// 读取完所有数据
							loadOver();
						}
						// No results at all shows the error layout with no message.
						if (result.total == 0) {
							hideBottomView();
							showError(null, true);
						}
						listview.setVisibility(View.VISIBLE);

					} else if (pageindex > 1) {
						pageindex--;
					}
					if (pageindex == 1) {
						hideLoading();
					}
					// After loadOver, isreading stays true, which stops the scroll listener from
					// requesting more pages.
					if (!isover) {
						// 允许下一次数据读取
						isreading = false;
						hideBottomView();
					}
				} catch (Error e) {
				} catch (Exception e) {
				}
			}
		}).exec();
	}

	/**
	 * Mirrors forum(), but searches topics inside forumid. It saves history under the current
	 * forum id, builds the adapter without the favourite listener, and its callback has no
	 * exception guard.
	 */
	private void topic() {// 读取帖子
		isreading = true;
		final int generation = readGeneration;
		if (pageindex == 1) {
			showLoading();
		}
		SearchTopicTask task = new SearchTopicTask(act);
		task.setContext(context).setPagesize(pagesize).setBid(forumid).setSearchKey(keyword).setPageindex(pageindex).setTotal(total);
		task.setListener(new SearchTopicTask.SearchTopicListener() {

			@Override
			public void onOver(TopicListJsonBean result) {
				// Replies from a search that initListViewPage has since replaced are ignored.
				if (generation != readGeneration) return;
				if (result != null && result.result != 1) {
					if (pageindex == 1) {
						empty(result.msg);
					} else {
						Msg.show(context, result.msg);
					}
					if (pageindex > 1) {
						isreading = false;
						pageindex--;
						hideBottomView();
						return;
					}
				} else if (result != null) {
					lastKeyword = keyword;
					try {
						if (result.list.size() > 0) {
							UserAdo.addSearchHistory(type, BaseApplication.currentForumId, keyword, act);
						}
					} catch (Error e) {
					} catch (Exception e) {
					}
					if (pageindex == 1) {
						total = result.total;
					}
					// 刷新列表
					if (adapter == null) {
						adapter = new SearchAdapter(context, listview);
						adapter.setList(result.list);
						adapter.setType(type);
						listview.setAdapter(adapter);
					} else {
						adapter.add(result.list);
						adapter.update();
					}
					if (result.list.size() <= 0) {
						if (pageindex > 1) {
							// 读取不到数据了
							isreading = false;
							pageindex--;
							hideBottomView();
							listview.setVisibility(View.VISIBLE);
							return;
						}
					}
					// Same last-page test as forum(): loadOver runs once pageindex reaches
					// ceil(total / pagesize).
					if (pageindex >= Math.ceil((double) result.total / (double) result.pagesize)) {
						// 读取完所有数据
						loadOver();
					}
					if (result.total == 0) {
						hideBottomView();
						showError(null, true);
					}
					listview.setVisibility(View.VISIBLE);
				} else if (pageindex > 1) {
					pageindex--;
				}
				if (pageindex == 1) {
					hideLoading();
				}
				// Leaving isreading true after the last page blocks further scroll loads until the
				// next new search resets it.
				if (!isover) {
					// 允许下一次数据读取
					isreading = false;
					hideBottomView();
				}
			}
		}).exec();
	}
}
