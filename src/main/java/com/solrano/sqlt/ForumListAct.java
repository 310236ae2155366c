/*
 * Shows a forum list chosen by the "typeid" extra: 5 loads the user's favourite forums, 2 loads
 * recent visits with a clear button, and other values load a paged list for the "cid" extra.
 * onCreate runs initView first, which reads the extras and finds the views, then initEvent and
 * initData, so the listeners and the first read see typeid and the layouts. read uses
 * GetForumListTask for every type but 5 and GetFavForumListTask for 5. isreading, isover,
 * pageindex and total carry paging state between read, its callbacks, the scroll listener and
 * initListViewPageAndRead. Adding, cancelling and deleting favourites go through
 * EditFavForumListTask, guarded by isStoringForum and isDeleting.
 */
package com.solrano.sqlt;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.ado.ForumAdo;
import com.solrano.lexunbbs.bean.FavforumBean;
import com.solrano.lexunbbs.bean.ForumBean;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.FavforumJsonBean;
import com.solrano.lexunbbs.jsonbean.ForumJsonBean;
import com.solrano.login.utils.LoginHelper;
import com.solrano.sqlt.adapter.FavForumAdapter;
import com.solrano.sqlt.adapter.ForumAdapter;
import com.solrano.sqlt.task.EditFavForumListTask;
import com.solrano.sqlt.task.GetFavForumListTask;
import com.solrano.sqlt.task.GetForumListTask;
import com.solrano.sqlt.util.Msg;

/**
 *
 * 论坛列表（含收藏论坛、最近访问）
 *
 */
public class ForumListAct extends BaseActivity {

	private String title;
	private int typeid;// 5：收藏论坛；2：最近访问
	/**
	 * Passed unchanged to GetForumListTask; it is 0 when the extra is missing.
	 */
	private int cid;
	private ListView listview;
	private ForumAdapter adapter;
	private FavForumAdapter favAdapter;

	/**
	 * Set after a delete task starts and cleared in its callback, so a second delete is ignored
	 * while one is running.
	 */
	private boolean isDeleting = false;
	private boolean isStoringForum = false;
	/**
	 * True while a GetForumListTask page is in flight. It stays true after the last page (isover),
	 * so scrolling cannot request more until initListViewPageAndRead resets both.
	 */
	private boolean isreading = false;
	private boolean isover = false;
	/**
	 * One-based page sent to the server. The scroll listener increments it, and it is decremented
	 * again when a later page fails or comes back empty.
	 */
	private int pageindex = 1;
	/**
	 * Total count taken from the page-1 response and sent back with each later request; it is
	 * reset to 0 on reload.
	 */
	private int total = 0;
	private View clear_history_layout;

	/**
	 * 收藏论坛
	 */
	private ForumAdapter.StoreOkListener storeOkListener;
	private FavForumAdapter.DeletStoreListener deletStoreListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_ace_list_a1);
		backkeyExit = false;
		initLogin();
		initView();
		initEvent();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		typeid = intent.getIntExtra("typeid", 0);
		cid = intent.getIntExtra("cid", 0);
        listview = (ListView) findViewById(R.id.phone_ace_list_a1_id);
		setBottomView(listview);

		clear_history_layout = findViewById(R.id.include_btn_clear_outer_layout_id);

		if (typeid == 2) {
			// 如果是最近访问，需要增加一个清空的UI
			clear_history_layout.setVisibility(View.VISIBLE);
		} else {
			clear_history_layout.setVisibility(View.GONE);
		}

	}

	/**
	 * Removes one favourite by sending type 2 (cancel) for its bid and name; it does nothing while
	 * another delete runs or when the bean is null. On success it sets
	 * BaseApplication.isChangeMyForum and removes the item from favAdapter; other outcomes show a
	 * failure toast, with default text when the server sent none.
	 */
	private void deleteSore(final FavforumBean _info) {
		if (isDeleting)
			return;
		if (_info == null)
			return;
		final FavforumBean info = _info;
		EditFavForumListTask task = new EditFavForumListTask(act);
		task.setBid(info.bid).setBname(info.bname).setType(2)
				.setListener(new EditFavForumListTask.EditFavForumListListener() {

					@Override
					public void onOver(BaseJsonBean result) {
						try {
							isDeleting = false;
							// Code 1 means success; only a non-null result with another code takes
							// this failure branch, while a null result falls through to the final
							// else.
							if (result != null && result.result != 1) {
								if (TextUtils.isEmpty(result.msg)) {
									result.msg = "很抱歉，删除收藏失败";
								}
								Msg.show(act, result.msg);
							} else {
								if (result != null) {
									BaseApplication.isChangeMyForum = true;
									if (favAdapter != null) {
										favAdapter.deletStore(info);
									}
									if (TextUtils.isEmpty(result.msg)) {
										result.msg = "亲，删除收藏成功";
									}
									Msg.show(act, result.msg);
								} else {
									Msg.show(act, "很抱歉，删除收藏失败");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
		task.exec();
		// isDeleting is cleared as the first step of onOver, so every callback path releases the
		// guard, even one that later throws.
		isDeleting = true;
	}

	@Override
	protected void initEvent() {
		super.initEvent();

		this.storeOkListener = new ForumAdapter.StoreOkListener() {

			@Override
			public void onclick(final ForumBean _info) {
				try {
					// 1:添加收藏;2:取消收藏
					boolean isLoging = new LoginHelper(act).isLogin(1);
					// When the user is not logged in, a toast is shown and no request is sent.
					if (!isLoging) {
						Msg.show(act, "编辑论坛收藏，需要先登录");

						return;
					}

					if (isStoringForum)
						return;
					if (_info == null)
						return;
					final ForumBean info = _info;

					// The action follows the bean's current state: isfav 1 means it is already a
					// favourite, so type 2 cancels it, and any other value sends type 1 to add. i
					// keeps the type for the callback's messages.
					int type = 1;
					if (info.isfav == 1)
						type = 2;
					final int i = type;

					EditFavForumListTask task = new EditFavForumListTask(act);
					task.setBid(info.bid).setBname(info.bname).setType(type)
							.setListener(new EditFavForumListTask.EditFavForumListListener() {

								@Override
								public void onOver(BaseJsonBean result) {
									try {
										isStoringForum = false;
										if (result != null
												&& result.result != 1) {
											if (TextUtils.isEmpty(result.msg)) {
												if (i == 1) {
													result.msg = "很抱歉，添加收藏失败";
												} else if (i == 2) {
													result.msg = "很抱歉，取消收藏失败";
												}
											} else {
												// 已经收藏
												if (result.msg.contains("您已经收藏过该论坛了")) {
													// When an add fails because the server says the
													// forum is already a favourite, the local flag is
													// set to 1 so the row matches the server.
													info.isfav = 1;
													if (adapter != null) {
														adapter.update();
													}
												}
											}
											Msg.show(act, result.msg);
										} else {
											if (result != null) {
												BaseApplication.isChangeMyForum = true;
												// 1:添加收藏;2:取消收藏
												if (info.isfav == 1) {
													// On success the local isfav is flipped (1 becomes
													// 0, anything else becomes 1) and the adapter is
													// redrawn, without reloading the list.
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
												if (i == 1) {
													Msg.show(act, "很抱歉，添加收藏失败");
												} else if (i == 2) {
													Msg.show(act, "很抱歉，取消收藏失败");
												}
											}

										}
									} catch (Exception e) {
										e.printStackTrace();
									}

								}
							});
					task.exec();
					isStoringForum = true;
				} catch (Error e) {

				} catch (Exception e) {
				}
			}
		};
		this.deletStoreListener = new FavForumAdapter.DeletStoreListener() {

			@Override
			public void onclick(final FavforumBean _info) {
				// Deleting a favourite needs confirmation. Only onOk calls deleteSore, and both
				// buttons dismiss the dialog.
				final DialogBox dialog = new DialogBox(act, "亲，您确定要删除此收藏吗？");
				final FavforumBean info = _info;
				dialog.setListener(new DialogBox.OnDialogBoxButtonClick() {

					@Override
					public void onOk() {
						dialog.dialogMiss();
						deleteSore(info);
					}

					@Override
					public void onCancel() {
						dialog.dialogMiss();
					}
				});
			}
		};

		// Only the recent-visit type wires up the clear button; initView already hides it for
		// every other type.
		if (typeid == 2 && clear_history_layout != null) {
			clear_history_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						final DialogBox dialogbox = new DialogBox(act,
								"亲,确定要清空访问记录吗?");
						dialogbox.setListener(new DialogBox.OnDialogBoxButtonClick() {

							@Override
							public void onOk() {
								try {
									// 删除动作
									ForumAdo.clearAllLastestVisitForum(context);
									// 退出对话框，重新更新数据
									dialogbox.dialogMiss();
									// Reloads from page 1 after clearing. An empty result then
									// takes read's page-1 "no visits" branch, which shows the
									// error and hides the button.
									initListViewPageAndRead();
								} catch (Error e) {

								} catch (Exception e) {

								}
							}

							@Override
							public void onCancel() {
								// 无操作，退出即可
								dialogbox.dialogMiss();
							}
						});
					} catch (Error e) {

					} catch (Exception e) {
					}
				}
			});
		}

		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// The list is at its end when the last visible position equals count − 1; for
					// example, 20 rows end at position 19.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						Log.v(HXY, "滚到了最底部,可以读取数据了");
						// The next page is blocked while a read is in flight or once the list is
						// finished, because isover keeps isreading true. For types 2 and 5,
						// read(true) resets pageindex to 1 and returns, so these lists never page.
						if (!isreading) {
							pageindex++;
							read(true);
						}
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});


		setClickErrorLayoutListener(new ClickErrorLayout() {
			@Override
			public void onClick() {
				try {
					// Retrying from the error layout starts over from page 1.
					initListViewPageAndRead();
				} catch (Error e) {

				} catch (Exception e) {

				}
			}
		});

	}

	@Override
	protected void initData() {
		super.initData();
		try {
			if (headtitle != null && !TextUtils.isEmpty(title)) {
				headtitle.setText(title);
			}
			// The first load is page 1, which shows the full-screen loading view.
			read(false);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Starts the list over from page 1. Clearing adapter makes the next page-1 result build a new
	 * ForumAdapter instead of appending, and total 0 lets page 1 take the server's count again.
	 */
	public void initListViewPageAndRead() {
		total = 0;
		pageindex = 1;
		adapter = null;
		// 全部加载完后 isreading 保持为 true，重新读取前需复位
		isover = false;
		isreading = false;
		read(false);
	}

	/**
	 * Marks the list complete and shows the bottom "last" footer with no custom text; the read
	 * callback then leaves isreading true.
	 */
	private void loadOver() {
		isover = true;
		String msg = null;
		showBottomLast(msg);
	}

	/**
	 * Loads page pageindex; isLoadingNexts is true for a scroll-triggered next page. Page 1 uses
	 * the loading view and later pages use the bottom footer.
	 */
	private void read(final boolean isLoadingNexts) {
		if (isreading)
			return;
		if (typeid == 2 || typeid == 5) {
			if (isLoadingNexts) {
				pageindex = 1;
				return;
			}
		}

		if (pageindex == 1) {
			showLoading();
		}

		if (typeid != 5) {
			GetForumListTask task = new GetForumListTask(act);
			task.setContext(act).setUserid(UserBean.userid).setType(typeid)
					.setCid(cid).setPage(pageindex).setTotal(total)
					.setListener(new GetForumListTask.GetForumListListener() {

						@Override
						public void onOver(ForumJsonBean result) {
							try {
								// Only page 1 takes the total; later pages send it back through
								// setTotal.
								if ((result != null) && (pageindex == 1)) {
									total = result.total;
								}

								if (result != null && typeid == 2
										&& pageindex == 1
										&& result.list.size() <= 0) {
									// 最近访问没有数据
									showError(
											R.string.ace_text_sorry_nothing_visit,
											true);

									// 没有记录时隐藏清空按钮
									if (clear_history_layout != null) {
										clear_history_layout
												.setVisibility(View.GONE);
									}

								} else if (result != null
										&& result.result != 1
										&& result.list.size() <= 0) {
									// 失败
									if (pageindex == 1) {
										showError(result.msg, true);
									} else {
										Msg.show(context, result.msg);
									}
									// A failed later page rolls pageindex back so the next scroll
									// asks for the same page again, and it returns before
									// hideLoading.
									if (isLoadingNexts && pageindex > 1) {
										isreading = false;
										pageindex--;
										hideBottomView();
										return;
									}
								} else {
									// 有数据
									if (result != null) {
										if (result.list.size() <= 0
												&& pageindex == 1) {
											showError(null, true);
										} else {
											hideError();
										}
										// The first page after a reset creates the adapter; later
										// pages append to it.
										if (adapter == null) {
											adapter = new ForumAdapter(act);
											adapter.setList(result.list)
													.setStoreForumListener(
															storeOkListener);
											listview.setAdapter(adapter);
										} else {
											adapter.add(result.list);
											adapter.update();
										}
										// An empty later page rolls pageindex back, releases
										// isreading and returns, so a later scroll retries the
										// same page.
										if (result.list.size() <= 0
												&& isLoadingNexts
												&& pageindex > 1) {
											isreading = false;
											pageindex--;
											hideBottomView();
											listview.setVisibility(View.VISIBLE);
											return;
										}
										// Stops paging once this page reaches the page count. For
										// example, total 45 and pagesize 20 give ceil(2.25) = 3,
										// so loadOver runs after page 3. The double division keeps
										// the fraction that integer division would drop.
										if (pageindex >= Math
												.ceil((double) result.total
														/ (double) result.pagesize)) {
											loadOver();
										}
										listview.setVisibility(View.VISIBLE);
									} else if (isLoadingNexts && pageindex > 1) {
										pageindex--;
									}
								}
								// After loadOver, isreading stays true and blocks any further
								// loads.
								if (!isover) {
									isreading = false;
								}
								hideLoading();
								hideBottomView();
							} catch (Error e) {

							} catch (Exception e) {

							}
						}
					});
			// Later pages show the "loading next" footer; page 1 hides it because showLoading
			// already covers the screen.
			if (pageindex > 1) {
				showBottomNext(null);
			} else {
				hideBottomView();
			}
			// The guard is set before exec, so it is on as soon as the task starts; the callback
			// clears it.
			isreading = true;
			task.exec();
		} else {
			// Favourites load in a single request with no paging and no isreading guard, and each
			// result builds a fresh FavForumAdapter.
			GetFavForumListTask task = new GetFavForumListTask(act);
			task.setListener(new GetFavForumListTask.GetFavForumListListener() {

				@Override
				public void onOver(FavforumJsonBean result) {
					try {
						// An empty favourites list shows an error, using the resource text when
						// the server sent no message.
						if (result != null && result.list.size() <= 0) {
							if (TextUtils.isEmpty(result.msg)) {
								result.msg = act.getString(R.string.ace_text_sorry_nothing_store_forum);
							}
							showError(result.msg, true);
						} else {
							if (result != null) {
								favAdapter = new FavForumAdapter(act);
								favAdapter.setList(result.list)
										.setStoreForumListener(deletStoreListener);
								listview.setAdapter(favAdapter);
								listview.setVisibility(View.VISIBLE);
							}
						}
						hideLoading();
						hideBottomView();
					} catch (Error e) {

					} catch (Exception e) {

					}
				}
			});
			task.exec();
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Re-runs initLogin on each resume, not only in onCreate, so the login state is read again
		// whenever the activity returns to the front.
		super.initLogin();
	}

}
