/*
 * Shows one forum's featured-members list with pull-to-refresh, paging on scroll and
 * swipe-to-delete rows, and lets users add a member with a head image. read() fetches a page
 * through GetFamousCircleListTask, guarded by the shared page, isreading and isover fields, and
 * initListViewPage() resets them for a reload. Adding runs in this order: the head button opens
 * DialogBoxAddFamous, addPic starts PhotoListAct, and onActivityResult stores the chosen path.
 * onOk then validates and calls uploadFamousHeadImg, the upload callback posts to handler, and
 * uploadOneFamous submits AddFamousCircleTask and reloads. Deletion arrives through the adapter's
 * DeleteFamousItemListener and calls DeleteFamousCircleTask.
 */
package com.solrano.sqlt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.SwipeListView;
import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.bean.TbidOnlineBean;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.TbidOnlineJsonBean;
import com.solrano.lexunspecalwindow.customerview.AnimLinearlayoutNew;
import com.solrano.lexunspecalwindow.dialog.DialogUtil;
import com.solrano.login.utils.Tools;
import com.solrano.sendtopic.PhotoListAct;
import com.solrano.sendtopic.util.MyImageUtil;
import com.solrano.sendtopic.util.StringUtils;
import com.solrano.sendtopic.util.Util;
import com.solrano.socketuploadfile.CSolranoUpLoad;
import com.solrano.socketuploadfile.UploadCallback;
import com.solrano.socketuploadfile.bean.UploadResult;
import com.solrano.sqlt.adapter.FamousCircleAdapter;
import com.solrano.sqlt.task.AddFamousCircleTask;
import com.solrano.sqlt.task.DeleteFamousCircleTask;
import com.solrano.sqlt.task.GetFamousCircleListTask;
import com.solrano.sqlt.task.PullToRefreshTask;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SystemConfig;
import com.solrano.sqlt.util.SystemUtil;
import com.solrano.sqlt.view.DialogBoxAddFamous;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 论坛的本圈名人页面
 * 
 */
public class FamousCircleAct extends BaseActivity {

	/**
	 * Log tag, used by the upload callback.
	 */
	private final String TAG = FamousCircleAct.class.getSimpleName();

	/**
	 * 列表界面
	 */
	private SwipeListView listview;

	/**
	 * 添加按钮
	 */
	private View community_head_btn_add_id;

	/**
	 * 论坛id
	 */
	private int bid;

	/**
	 * When null, the next successful read builds a fresh adapter and sets it on the list;
	 * otherwise that read appends to it. initListViewPage nulls it to force a rebuild.
	 */
	private FamousCircleAdapter adapter = null;

	/**
	 * Page numbers start at 1. The scroll listener increments page before a next-page read, and
	 * read's listener decrements it again when that page comes back empty or fails.
	 */
	private int page = 1;
	private int pagesize = 10;

	/**
	 * Set true just before a list task runs so that scroll events cannot start an overlapping
	 * read; the task listener clears it.
	 */
	private boolean isreading = false;

	/**
	 * 是否已获取完毕
	 */
	private boolean isover = false;

	/**
	 * Wrapper that owns the pull gesture; listview is its inner refreshable view.
	 */
	private PullToRefreshListView pullToRefreshListView;

	/**
	 * 动画操作整体布局
	 */
	private AnimLinearlayoutNew animLinearlayoutNew;

	private TopicBean currentEditTopicBean;
	private DialogBoxAddFamous dialog;
	/**
	 * Request code that matches the PhotoListAct result in onActivityResult.
	 */
	private final int ADD_FAMOUS_HEADIMG = 1111;

	/**
	 * Copied from the dialog in onOk because the upload is asynchronous and uploadOneFamous reads
	 * it only after the upload succeeds.
	 */
	private int setuserid; //添加的名人id

	private ImageView addFamousHeadImg;
	private View addFamousBtn;
	/**
	 * Local path of the picked head image. Empty means none is picked, and onOk then refuses to
	 * continue. initUpaloadData and each press of the add button clear it.
	 */
	private String uploadHeadImg = "";
	/**
	 * Path of the compressed copy, set only when the original exceeds max_upload_size;
	 * initUpaloadData deletes the file and clears the path.
	 */
	private String newpath = ""; // 压缩后的临时文件
	private String descr = "";
	/**
	 * 500 * 1024 = 512000 bytes. Larger picture files are compressed first, and the limit goes to
	 * the compressor in kilobytes as 500.
	 */
	private final int max_upload_size = 500 * 1024;
	private final int max_img_single_size = 2000;
	/**
	 * 用于图片上传信息接收
	 */
	private CSolranoUpLoad cSolranoUpLoad; //上传图片

	/**
	 * Built once in initEvent and handed to every adapter that read creates.
	 */
	private FamousCircleAdapter.DeleteFamousItemListener deleteFamousItemListener;
	private int displayheight;

	/**
	 * 图片上传回调处理
	 */
	private UploadCallback uCallback = new UploadCallback() {
		@Override
		public void callback(UploadResult result) {
			try {
				Log.v(TAG, "进UCallBack:State=" + result.uploadstate);
				if (result.uploadstate == 1) {
					handler.obtainMessage(MSG_UPLOAD_ING, result).sendToTarget();
				} else if (2 == result.uploadstate) {
					handler.obtainMessage(MSG_UPLOAD_SUCCESS, result).sendToTarget();
				} else if (result.isok == -1) {
					handler.obtainMessage(MSG_UPLOAD_FAIL, result).sendToTarget();
				}
			} catch (Exception e) {
			}
		}
	};


	private static final int MSG_UPLOAD_SUCCESS = 2;
	private static final int MSG_UPLOAD_FAIL = 3;
	/**
	 * Posted for uploads in progress, but handleMessage has no case for it, so it reaches default.
	 */
	private static final int MSG_UPLOAD_ING = 5;

	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
					/**
					 * 上传成功
					 */
					case MSG_UPLOAD_SUCCESS:
						// A success with an empty actpath is treated as a failure: the loading
						// overlay closes and nothing is submitted.
						UploadResult urResult = (UploadResult) msg.obj;
						String newavatarurl = urResult.actpath;
						if (TextUtils.isEmpty(newavatarurl)) {
							hideLoading();
							Msg.show(act, "很抱歉，上传失败");
						} else {
							uploadOneFamous(newavatarurl);
						}
						// Runs for both outcomes. uploadOneFamous has already read its URL and the
						// fields into the task, so clearing the paths here does not affect that
						// submission.
						initUpaloadData();
						break;

					case MSG_UPLOAD_FAIL:
						hideLoading();
						initUpaloadData();
						Msg.show(act, "很抱歉，上传失败");
						break;

					default:
						break;
				}

			} catch (Exception e) {
				hideLoading();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_famous_circle_main);
		backkeyExit = false;
		// The order matters: initEvent attaches listeners to views that initView finds, and
		// initData calls read, which needs listview and deleteFamousItemListener to exist.
		initLogin();
		initView();
		initUpperPageData();
		initEvent();
		initData();
	}

	protected void initView() {
		super.initView();
		community_head_btn_add_id = findViewById(R.id.community_head_btn_add_id);
		animLinearlayoutNew = (AnimLinearlayoutNew) findViewById(R.id.solrano_special_window_slidingwindow);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.phone_mine_collect_list_id);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				PullToRefreshTask task = new PullToRefreshTask(act);
				task.setContext(context).setPullToRefreshListView(pullToRefreshListView);
				task.setListener(new PullToRefreshTask.PullToRefreshWork() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void doWorking() {
						// read() changes views, so it runs on the UI thread.
						runOnUiThread(new Runnable() {
							public void run() {
								// Resetting first makes read fetch page 1 into a new adapter;
								// passing true skips the loading overlay, because the pull header
								// already shows progress.
								initListViewPage();
								read(true, false);
							}
						});
					}
				}).exec();
			}
		});

		listview = (SwipeListView) pullToRefreshListView.getRefreshableView();
		// Registers the list as the place for the base class's "next" and "last" footer views used
		// by read and loadOver.
		setBottomView(listview);
	}

	@Override
	protected void initData() {
		super.initData();
		// Defaults to 0, which makes uploadOneFamous and deleteFamous return without a request.
		bid = SystemConfig.getInt(act, "SHARE_FORNUM_ID", 0);

		// The add button is visible only when either static flag on BanWuManageAct is positive.
		if (BanWuManageAct.isquanzhu > 0 || BanWuManageAct.quanxian > 0) {
			community_head_btn_add_id.setVisibility(View.VISIBLE);
		} else {
			community_head_btn_add_id.setVisibility(View.INVISIBLE);
		}

		int width = act.getResources().getDimensionPixelSize(R.dimen.community_famous_circle_delet_width);
		// Falls back to 150 px for the swipe-revealed delete area if the dimension resolves to
		// zero or less.
		if(width <= 0){
			width = 150;
		}
		listview.setRightViewWidth(width);
		if (null != headtitle) {
			headtitle.setText("本圈名人");
		}
		read();
	}

	private void initListViewPage() {
		page = 1;
		adapter = null;
		isreading = false;
		isover = false;
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		community_head_btn_add_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Clears any earlier pick so that a new dialog cannot submit a stale image.
					uploadHeadImg = "";
					dialog = new DialogBoxAddFamous(act);
					dialog.setListener(new DialogBoxAddFamous.OnDialogBoxButtonClick() {
						@Override
						public void onOk(int _setuserid, String _descr) {
							try {
								// Checks in order: image first, then a positive member ID, then a
								// non-empty description, and stops at the first one that fails.
								if (TextUtils.isEmpty(uploadHeadImg)) {
									Msg.show(act, "请先选择名人头像");
								} else if (_setuserid <= 0) {
									Msg.show(act, "请输入正确的名人ID");
								} else if (TextUtils.isEmpty(_descr)) {
									Msg.show(act, "名人说明不能为空");
								} else {
									if (dialog != null) {
										dialog.dialogMiss();
									}
									setuserid = _setuserid;
									descr = _descr;
									// The dialog is dismissed before the upload starts; the values
									// stored above are what uploadOneFamous uses later.
									uploadFamousHeadImg();
								}
							} catch (Exception e) {
								SystemUtil.customerLog(e);
							}
						}

						@Override
						public void onCancel() {
							dialog.dialogMiss();
						}

						@Override
						public void addPic(ImageView headImg, View addBtn) {
							try {
								// Kept so that onActivityResult can show the chosen image in this
								// dialog and hide its add button.
								addFamousHeadImg = headImg;
								addFamousBtn = addBtn;

								Intent intent = new Intent(act, PhotoListAct.class);
								intent.putExtra("sel_goal", 10);
								startActivityForResult(intent, ADD_FAMOUS_HEADIMG);
							} catch (Exception e) {
								SystemUtil.customerLog(e);
							}
						}
					});
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		});

		deleteFamousItemListener = new FamousCircleAdapter.DeleteFamousItemListener() {
			@Override
			public void onclick(TbidOnlineBean bean) {
				try {
					// Deletes only when the user is logged in; hiddenRight then closes the swiped
					// row.
					if (bean != null && initLogin().isLogin()) {
						deleteFamous(bean);
						listview.hiddenRight();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		setClickErrorLayoutListener(new ClickErrorLayout() {
			@Override
			public void onClick() {
				try {
					// The error layout's retry resets paging and reloads page 1 with the loading
					// overlay.
					initListViewPage();
					read();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		
		listview.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {
				
				switch(scrollState){
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Each time scrolling stops, images load for the visible rows.
					startLoadImgs(false);
					// Example: with 10 rows, last visible position 9 equals getCount() - 1, so
					// page goes from 1 to 2 and read(false, true) fetches it.
					if(view.getLastVisiblePosition() == view.getCount()-1){
						Log.v(HXY,"滚到了最底部,可以读取数据了");
						
						if(!isreading){
							page = page+1;
						read(false, true);}
						
					}
					break;
				}
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
			
		});
	}
	
	
	private boolean isFirstTime = true;
	@Override
	protected void onResume() {
		super.onResume();
		// The first resume is skipped because initData already started a load. Later resumes
		// refresh the adapter and reload images after 500 ms.
		if(isFirstTime){
			isFirstTime = false;
		} else {
			startLoadImgs(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("销毁");
		// Resets a static flag on the sliding layout so that its value does not carry over after
		// this screen is destroyed.
		AnimLinearlayoutNew.ischildmove = false;
		listview.setBansroll(true);
	}

	/**
	 * Plain load: not a pull refresh and not a next-page load, so page 1 shows the loading
	 * overlay.
	 */
	public void read() {
		try {
			read(false, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * ispullRefresh suppresses the loading overlay; isLoadingNexts marks a scroll-triggered load
	 * whose page must be rolled back if it returns empty or fails.
	 */
	public void read(final boolean ispullRefresh, final boolean isLoadingNexts) {
		if (isreading || isover)
			return;

		// 显示loading弹层
		if (page == 1 && !ispullRefresh) {
			// Only a first-page, non-refresh load checks the network, and it shows the error
			// layout instead of sending a request when there is none.
			if (!SystemUtil.isNetworkAvilable(context)) {
				isreading = false;
				showError(R.string.public_text_no_network, true);
				return;
			}

			final String note = getString(R.string.commuity_solrano_text_notwork);
			showLoading(new DialogUtil.LoadingNoResultListener() {
				@Override
				public void noResult() {
					try {
						// Shown if the loading dialog reports no result.
						showError(note, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		}

		isreading = true;
		hideError(); // 再进入时隐藏error弹层
		GetFamousCircleListTask task = new GetFamousCircleListTask(act);
		task.setBid(bid).setPage(page).setPagesize(pagesize);

		task.setListener(new GetFamousCircleListTask.GetFamousCircleListListener() {
			@Override
			public void onOver(TbidOnlineJsonBean result) {
				try {
					//自动给list赋值，如果为空
					if (result != null && result.list == null) {
						result.list = new ArrayList<TbidOnlineBean>();
					}

					if (result != null && result.result == 1) {
						List<TbidOnlineBean> list = result.list;
						if (adapter == null) {
							adapter = new FamousCircleAdapter(act);
							adapter.setList(list);
							adapter.setDeleteFamousItemListener(deleteFamousItemListener);
							listview.setAdapter(adapter);
							System.out.println(listview.getVisibility() == View.VISIBLE);
							pullToRefreshListView.setVisibility(View.VISIBLE);
							listview.setVisibility(View.VISIBLE);
						} else {
							adapter.add(list);
							adapter.update();
						}

						// Delaying 200 ms gives the list time to lay out the new rows before
						// images load for the visible ones.
						startLoadImgsDelay(200);
						// An empty first page shows the server message in the error layout. This
						// return skips the isreading reset below.
						if (page == 1 && result.list.size() <= 0) {
							if (!ispullRefresh) {
								hideLoading();
							}
							showError(result.msg, true);
							return;
						}

						// An empty next page rolls page back and shows the "没有更多" footer, so that
						// a later scroll requests the same page again.
						if (list.size() <= 0 && isLoadingNexts) {
							if (page > 1) {
								isreading = false;
								page--;
								showBottomLast("没有更多");
								pullToRefreshListView.setVisibility(View.VISIBLE);
								listview.setVisibility(View.VISIBLE);
								return;
							}
						}

						// Example: total 23 with pagesize 10 gives ceil(2.3) = 3, so loading page
						// 3 marks the list finished. A pagesize of 0 with a positive total gives
						// infinity, so loadOver never runs.
						if (page >= Math.ceil((double) result.total / result.pagesize)) {
							loadOver();
						}
						pullToRefreshListView.setVisibility(View.VISIBLE);
						listview.setVisibility(View.VISIBLE);

						//返回有错信息
					} else if (null != result) {
						// An error on page 1 replaces the screen with the error layout; on later
						// pages it only shows a toast.
						if (page == 1) {
							showError(result.msg, true);
						} else {
							Msg.show(context, result.msg);
						}
						if (isLoadingNexts) {
							if (page > 1) {
								isreading = false;
								page--;
								showBottomLast("没有更多");
								return;
							}
						}
					} else if (isLoadingNexts && page > 1) {
						page--;
					}

					// 非最后一页就继续显示正在读取中
					if (!isover) {
						isreading = false;
						hideBottomView();
					}

					if (!ispullRefresh) {
						hideLoading();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// The "next" footer is shown only when rows already exist; an empty list hides the footer.
		if (adapter != null && adapter.getCount() > 0) {
			showBottomNext(null);
		} else {
			hideBottomView();
		}

		task.exec();
	}

	/**
	 * 完成读取的操作
	 */
	public void loadOver() {
		isover = true;
		// The "last" footer appears only when more than one page was loaded.
		if (page > 1) {
			showBottomLast(null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
				case ADD_FAMOUS_HEADIMG:
					try {
						final String headLocalPath = data.getStringExtra("filePath");
						if (TextUtils.isEmpty(headLocalPath)) {
							Msg.show(act, "获取图片失败，请重试");
						} else {
							File headimgFile = new File(headLocalPath);
							if (!headimgFile.exists()) {
								Msg.show(act, "获取图片失败，请重试");
							} else {
								// Stores the path for the checks in onOk before the preview has
								// loaded.
								uploadHeadImg = headLocalPath;

								if (addFamousHeadImg != null) {
									// The bitmap decodes on a worker thread, and the view is
									// updated through runOnUiThread; a null bitmap leaves the
									// dialog unchanged.
									new Thread(new Runnable() {

										@Override
										public void run() {
											final Bitmap bitmap = ImageLoader.getInstance().loadImageSync(headLocalPath);
											if (bitmap != null) {
												FamousCircleAct.this.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														if (addFamousBtn != null) {
															addFamousBtn.setVisibility(View.GONE);
														}
														addFamousHeadImg.setImageBitmap(bitmap);
													}
												});
											}
										}
									}).start();
								}
								// super.onActivityResult is reached only on this success path.
								super.onActivityResult(requestCode, resultCode, data);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		}
	}

	/**
	 * 上传头像
	 */
	private void uploadFamousHeadImg() {
		try {
			if (uploadHeadImg != null && new File(uploadHeadImg).exists()) {
				showLoading();
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							File uploadFile = new File(uploadHeadImg);

							// Only picture files over 512000 bytes are compressed into a randomly
							// named JPEG in the temp directory, and that copy is uploaded.
							if (StringUtils.isPicFile(uploadHeadImg) && uploadFile.length() > max_upload_size) {
								WindowManager wm = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
								int max_with = wm.getDefaultDisplay().getWidth();
								int max_height = wm.getDefaultDisplay().getHeight();

								newpath = com.solrano.sendtopic.util.SystemUtil.getTmpFilePath(act) + "/" + Util.getRandNumStr() + ".jpg";
								MyImageUtil.compressImageFromFile(uploadHeadImg, newpath, max_upload_size / 1024, max_img_single_size);
								uploadFile = new File(newpath);
							}
							if (uploadFile != null && uploadFile.exists()) {
								// Each upload creates a new single-thread pool and passes it with
								// uCallback to CSolranoUpLoad.getInstance.
								ExecutorService pool = Executors.newFixedThreadPool(1);
								cSolranoUpLoad = CSolranoUpLoad.getInstance(act, uCallback, pool);
								cSolranoUpLoad.AddUploadFile(uploadFile, "图片", 106, UserBean.userid);
							}
						} catch (Exception e) {
							// An exception here closes the loading overlay; if the file is
							// missing, nothing closes it.
							hideLoading();
							SystemUtil.customerLog(e);
						}
					}
				}).start();
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	private void uploadOneFamous(String headUrl) {
		// Every input must be present: a positive bid and member ID, a description and the
		// uploaded URL. Otherwise the overlay closes and a failure toast appears.
		if (bid <=0 || setuserid <=0 || TextUtils.isEmpty(descr) || TextUtils.isEmpty(headUrl)) {
			hideLoading();
			Msg.show(act, "很抱歉上传失败，请重试");
			return;
		}

		AddFamousCircleTask task = new AddFamousCircleTask(act);
		task.setParams(bid, setuserid, descr, headUrl);
		task.setListener(new AddFamousCircleTask.AddFamousCircleListener() {
			@Override
			public void Onover(BaseJsonBean result) {
				try {
					hideLoading();
					if (result == null) {
						Msg.show(act, "很抱歉上传失败，请重试");
					} else if (result.result <= 0) {
						result.msg = TextUtils.isEmpty(result.msg) ? "很抱歉上传失败，请重试" : result.msg;
						Msg.show(act, result.msg);
					} else {
						// On success the list reloads from page 1, so the new member appears in
						// server order.
						initListViewPage();
						read();
						result.msg = TextUtils.isEmpty(result.msg) ? "上传成功" : result.msg;
						Msg.show(act, result.msg);
					}

				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		});
		task.exec();
	}

	/**
	 * With true, the adapter refreshes and then loads visible images 500 ms later through a
	 * one-off Handler; with false, images load at once. Nothing happens while adapter is null.
	 */
	private void startLoadImgs(boolean isRefreshListView){
		try {
			if(adapter != null){
				if(isRefreshListView){
					adapter.update();
					new Handler(new Handler.Callback() {
						@Override
						public boolean handleMessage(Message msg) {
							try {
								if (adapter != null) {
									adapter.startLoadLimitItems(listview);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							return false;
						}
					}).sendEmptyMessageDelayed(0, 500);
				} else {
					adapter.startLoadLimitItems(listview);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 延时调用加载图片
	 */
	private void startLoadImgsDelay(long delayMillis){
		
		// A one-off Handler runs startLoadImgs(false) after delayMillis.
		new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				startLoadImgs(false);
				return false;
			}
		}).sendEmptyMessageDelayed(1, delayMillis);
	}

	private void deleteFamous(final TbidOnlineBean bean) {
		if (bean == null || bid <= 0) {
			return;
		}

		// This local ID shadows the field set by the add dialog, so deletion never touches the
		// pending add.
		int setuserid = bean.rid;
		showLoading();
		DeleteFamousCircleTask task = new DeleteFamousCircleTask(act);
		task.setParams(bid, setuserid);
		task.setListener(new DeleteFamousCircleTask.DeleteFamousCircleListener() {
			@Override
			public void Onover(BaseJsonBean result) {
				try {
					hideLoading();
					if (result != null && result.result > 0) {
						String s = TextUtils.isEmpty(result.msg) ? "成功删除" : result.msg;
						Msg.show(act, s);
						if (adapter != null) {
							// The row is removed locally instead of reloading, and images for the
							// rows that shift into view load after 200 ms.
							adapter.deleteItem(bean);
							startLoadImgsDelay(200);
						}
					} else {
						String msg = result != null && !TextUtils.isEmpty(result.msg) ? result.msg :"很抱歉删除失败";
						Msg.show(act, msg);
					}
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		});
		task.exec();
	}

	/**
	 * Stops and drops any uploader, deletes the camera cache file and the compressed copy, and
	 * clears both paths, ready for the next add.
	 */
	private void initUpaloadData() {
		try {
			if (cSolranoUpLoad != null) {
				cSolranoUpLoad.stopUpLoad();
				cSolranoUpLoad = null;
			}
		} catch (Exception e) {

		}

		try {
			if (!TextUtils.isEmpty(DetailAct.camera_cache_path)) {
				File f = new File(DetailAct.camera_cache_path);
				if (f.exists()) {
					try {
						f.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			Tools.deleteFile(newpath);
			uploadHeadImg = "";
			newpath = "";

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
