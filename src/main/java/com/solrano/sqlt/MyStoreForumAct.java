/*
 * Lists the user's favourite forums, fetched by GetFavForumListTask, in a pull-to-refresh list and
 * lets each row be removed after a confirmation dialog. read() and deleteSore each keep a busy
 * flag, so a second request from the same method is skipped while one is pending. Pull-to-refresh
 * and the error layout both reset paging state through initListViewPage before reading again. A
 * completed read builds a new MyStoreForumAdapter wired to deletStoreListener. That listener opens
 * the dialog whose OK button runs deleteSore.
 */
package com.solrano.sqlt;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.lexunbbs.bean.FavforumBean;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.FavforumJsonBean;
import com.solrano.sqlt.adapter.MyStoreForumAdapter;
import com.solrano.sqlt.task.EditFavForumListTask;
import com.solrano.sqlt.task.GetFavForumListTask;
import com.solrano.sqlt.task.PullToRefreshTask;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SystemUtil;

/**
 * 收藏的论坛
 */
public class MyStoreForumAct extends BaseActivity {
	private PullToRefreshListView pullToRefreshListView;
	private ListView listview;
	/** 收藏的论坛数据适配 **/
	private MyStoreForumAdapter myStoreForumAdapter = null;
	/** 删除收藏监听 */
	private MyStoreForumAdapter.DeletStoreListener deletStoreListener;
	/**删除收藏**/
	private boolean isDeleting = false;
	private boolean isreading= false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_ace_new_list);
		backkeyExit = false;
		initLogin();
		initView();
		this.initUpperPageData();
		this.initEvent();
		this.initData();

	}

	protected void initView() {
		super.initView();

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.phone_mine_collect_list_id);
		pullToRefreshListView.setVisibility(View.VISIBLE);

		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onRefresh(final PullToRefreshBase<ListView> refreshView) {

				// Stamps the header with the current date and time as the last-update label before
				// the refresh work runs.
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				PullToRefreshTask task = new PullToRefreshTask(act);
				task.setContext(context);
				task.setPullToRefreshListView(pullToRefreshListView);
				task.setListener(new PullToRefreshTask.PullToRefreshWork() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void doWorking() {
						// Clears the adapter and the busy flag first, so read() is not skipped
						// when an earlier read is still pending.
						initListViewPage();

						read();
					}
				});
				task.exec();
			}
		});

		listview = pullToRefreshListView.getRefreshableView();

	}

	protected void initUpperPageData() {
		super.initUpperPageData();
	}

	protected void initData() {
		super.initData();
		headtitle.setText("收藏的论坛");
		read();
	}
	/***
	 * 翻页信息置为初始状态
	 */
	private void initListViewPage() {
		// Paging state consists only of the adapter and the busy flag; both return to their
		// initial values.
		myStoreForumAdapter = null;
		isreading = false;
	}
	
	/**
	 * 删除收藏
	 * @param _info
	 */
	private void deleteSore(final FavforumBean _info) {
		
		// Only one delete runs at a time; the flag is set after the task starts and cleared in
		// onOver.
		if (isDeleting) {
			return;
		}

		if(_info == null) {
			return;
		}
		
		final FavforumBean info = _info;
		
		EditFavForumListTask task = new EditFavForumListTask(act);
		task.setBid(info.bid).setBname(info.bname).setType(2).setListener(new EditFavForumListTask.EditFavForumListListener() {

			@Override
			public void onOver(BaseJsonBean result) {
				try {
					isDeleting = false;
					
					// There are three outcomes. A result code other than 1 shows the server
					// message or a default failure text. Code 1 marks the favourite forums as
					// changed app-wide and removes the row from the current adapter. A null result
					// shows the failure text.
					if(result != null && result.result != 1) {
						if(TextUtils.isEmpty(result.msg)) {
							result.msg = "很抱歉，删除收藏失败";
						}
						
						Msg.show(act, result.msg);
					} else if(result != null) {
						BaseApplication.isChangeMyForum = true;
						
						if(myStoreForumAdapter != null) {
							myStoreForumAdapter.deletStore(info);
						}
						
						if(TextUtils.isEmpty(result.msg)) {
							result.msg = "亲，删除收藏成功";
						}
						
						Msg.show(act, result.msg);
					} else {
						Msg.show(act, "很抱歉，删除收藏失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		task.exec();
		isDeleting = true;
	}
	
	protected void initEvent() {
		super.initEvent();

		deletStoreListener = new MyStoreForumAdapter.DeletStoreListener() {
			@Override
			public void onclick(final FavforumBean _info) {
				// Nothing is deleted until the user confirms; both buttons dismiss the dialog.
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

		this.setClickErrorLayoutListener(new BaseActivity.ClickErrorLayout() {

			@Override
			public void onClick() {
				try {					
					initListViewPage();

					read();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public void read(){
		if(!isreading){
			// Without a network connection, shows the no-network error and leaves isreading false
			// so a retry can read.
			if (!SystemUtil.isNetworkAvilable(context)) {
				this.isreading = false;
				showError(R.string.public_text_no_network, true);
			} else {
				this.isreading = true;
				showLoading();
				GetFavForumListTask task = new GetFavForumListTask(act);
				task.setListener(new GetFavForumListTask.GetFavForumListListener() {
					@Override
					public void onOver(FavforumJsonBean result) {
						try {
							hideLoading();
							isreading = false;
							// An empty list is shown as an error with the server message or the
							// no-favourites text; a null result only hides the loading view.
							if (result != null && result.list.size() <= 0) {
								String msg = result.msg;
								if (TextUtils.isEmpty(msg)) {
									msg = act.getString(R.string.ace_text_sorry_nothing_store_forum);
								}
								showError(msg, true);
							} else {
								if (result != null) {
									myStoreForumAdapter = new MyStoreForumAdapter(act);
									myStoreForumAdapter.setList(result.list)
											.setStoreForumListener(deletStoreListener);
									listview.setAdapter(myStoreForumAdapter);
									hideError();
								}
							}
							
							hideLoading();
							
						} catch (Exception e) {
							SystemUtil.customerLog(e);
						}
					}
				});
				task.exec();
			}
		}
	}

}
