/*
 * Runs a forum settings screen: a header with the forum logo, declaration and minimum post length,
 * and a list of on/off switches. On create, initData reads the forum id and calls read, whose
 * GetForumSetDataTask result fills the header through setHeadData and the list through
 * getListDataByTbidInfoBean and SetFroumKaiGuanAdapter. Taps on a switch, on the minimum-words row
 * or on the declaration row each send their own task, and changingTypeMap blocks a second toggle
 * of a switch while its request is pending. A logo change goes through several steps: PhotoListAct
 * picks an image, onActivityResult stores filepath, DialogBoxFroumLogo confirms it, and
 * uploadFamousHeadImg compresses it if needed and hands it to CSolranoUpLoad. uCallback then posts
 * to handler, which calls uploadOneFamous on success, and initUpaloadData resets the upload state
 * afterwards.
 */
package com.solrano.sqlt;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.common.utils.ImageUtil;
import com.solrano.lexunbbs.bean.TbidInfoBean;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.TbidInfoJsonBean;
import com.solrano.login.utils.Tools;
import com.solrano.sendtopic.PhotoListAct;
import com.solrano.sendtopic.util.MyImageUtil;
import com.solrano.sendtopic.util.StringUtils;
import com.solrano.sendtopic.util.Util;
import com.solrano.socketuploadfile.CSolranoUpLoad;
import com.solrano.socketuploadfile.UploadCallback;
import com.solrano.socketuploadfile.bean.UploadResult;
import com.solrano.sqlt.adapter.SetFroumKaiGuanAdapter;
import com.solrano.sqlt.task.GetForumSetDataTask;
import com.solrano.sqlt.task.SetFroumKaiGuanTask;
import com.solrano.sqlt.task.SetFroumLogoTask;
import com.solrano.sqlt.task.SetFroumXuanyanTask;
import com.solrano.sqlt.task.SetFroumZishuTask;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SystemConfig;
import com.solrano.sqlt.util.SystemUtil;
import com.solrano.sqlt.view.DialogBoxFroumLogo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 描述:论坛设置页面
 */
public class FroumSetAct extends BaseActivity {
	/**
	 * Read in initData from SystemConfig and used only by read to fetch settings; all write tasks
	 * send BaseApplication.currentForumId instead.
	 */
	private int bid;// 圈子id
	/**
	 * setHeadData leaves this empty when textnum is 0 or less.
	 */
	private TextView new_community_text_days_setup_id;// 最小字数，0或者不输入就表示无限制
	private TextView new_community_text_xuanyan_content_id;// 论坛宣言，不输入表示无设置
	/**
	 * Created in initEvent and passed to the adapter in read. onCreate calls initEvent before
	 * initData, so the listener exists by the time the adapter is built.
	 */
	private View.OnClickListener onClickFroumKaiguan;
	private ListView listview;

	// 论坛开关
	private SetFroumKaiGuanAdapter adapter;
	private View commnunity_item_set_logo_id;// 设置论坛logo
	private View commnunity_item_set_xuanyan_id;// 论坛宣言
	private View commnunity_item_set_min_words_id;// 最小字数
	private ImageView new_community_user_avatar_id;
	/**
	 * 500 * 1024 = 512000 bytes; picture files larger than this are compressed before upload.
	 */
	private final int max_upload_size = 500 * 1024;
	/**
	 * Passed as the last argument of MyImageUtil.compressImageFromFile in uploadFamousHeadImg.
	 */
	private final int max_img_single_size = 2000;
	/**
	 * Local path of the picked logo. onActivityResult sets it, the logo dialog's onOk checks it,
	 * and initUpaloadData resets it to "".
	 */
	public String filepath;
	private static final int ADD_FAMOUS_LOGO = 7;// 点击上传logo
	/**
	 * These what codes route uCallback results to handler; for MSG_UPLOAD_ING, arg1 carries the
	 * progress value passed to the dialog.
	 */
	private static final int MSG_UPLOAD_SUCCESS = 2;// 上传成功
	private static final int MSG_UPLOAD_FAIL = 3;
	private static final int MSG_UPLOAD_ING = 5;
	private DialogBoxFroumLogo dialog2;
	/**
	 * Created on the upload thread in uploadFamousHeadImg; initUpaloadData stops it and sets it to
	 * null.
	 */
	private CSolranoUpLoad cSolranoUpLoad;
	/**
	 * Path of the compressed temporary copy, set only when compression happens; initUpaloadData
	 * deletes it and clears it.
	 */
	public String newpath;

	/**
	 * Shared by the minimum-words and declaration rows and replaced on every tap, so onOk and
	 * onCancel dismiss whichever dialog was opened last.
	 */
	private DialogBoxHaveEdit dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_community_forum_setup);

		backkeyExit = false;
		initLogin();
		// The order matters: views must be found before initEvent attaches listeners to them, and
		// initEvent must build onClickFroumKaiguan before initData triggers read.
		initView();
		initEvent();
		initData();
	}

	/**
	 * 根据圈子信息 获取开关列表信息
	 */
	private List<ButItemBean> getListDataByTbidInfoBean(TbidInfoBean bean) {
		// Builds ten rows with typeid 1 to 10 in fixed order. Each row is on (1) when its bean
		// field equals 1, except typeid 4, which is on whenever btype is not 3. A null bean, or
		// any exception, returns null.
		List<ButItemBean> list = null;
		try {
			if (null == bean) {
				return null;
			}

			list = new ArrayList<ButItemBean>();
			// 1 "论坛LOGO" 
			ButItemBean itemBean = new ButItemBean(
					(null != bean && 1 == bean.showlogofile) ? 1 : 0, "论坛LOGO",
					1);
			list.add(itemBean);

			// 2 "论坛宣言"
			itemBean = new ButItemBean(
					(null != bean && 1 == bean.showsay) ? 1 : 0,
					"论坛宣言", 2);
			list.add(itemBean);

			// 3 "在线用户" 
			itemBean = new ButItemBean(
					(null != bean && 1 == bean.showonline) ? 1 : 0, "在线用户",
					3);
			list.add(itemBean);

			// 4 "圈子开关"
			itemBean = new ButItemBean(
					(null != bean && 3 != bean.btype) ? 1 : 0, "圈子开关", 4);
			list.add(itemBean);

			// 5 "匿名用户回复" 
			itemBean = new ButItemBean(
					(null != bean && 1 == bean.allownm) ? 1 : 0, "匿名用户回复",
					5);
			list.add(itemBean);

			// 6 "非本圈用户发帖"
			itemBean = new ButItemBean(
					(null != bean && 1 == bean.allowwrite) ? 1 : 0,
					"非本圈用户发帖", 6);
			list.add(itemBean);

			// 7 "手动注册用户发帖和回帖"
			itemBean = new ButItemBean(
					(null != bean && 1 == bean.allowhand) ? 1 : 0,
					"手动注册用户发帖和回帖", 7);
			list.add(itemBean);

			// 8 "普通用户发表包含超链接的贴" 
			itemBean = new ButItemBean(
					(null != bean && 1 == bean.islink) ? 1 : 0,
					"普通用户发表包含超链接的贴", 8);
			list.add(itemBean);

			// 9 "最新回复在主贴内容下方显示"
			itemBean = new ButItemBean(
					(null != bean && 1 == bean.showrly) ? 1 : 0,
					"最新回复在主贴内容下方显示", 9);
			list.add(itemBean);

			// 10 "非本圈用户回复"
			itemBean = new ButItemBean(
					(null != bean && 1 == bean.allowrly) ? 1 : 0,
					"非本圈用户回复", 10);
			list.add(itemBean);
		} catch (Exception e) {
			SystemUtil.customerLog(e);
			list = null;
		}
		return list;
	}

	private void setHeadData(String logofile, String say, int textnum) {
		try {
			// An empty logo clears the image. Otherwise the image loads asynchronously, so the
			// declaration and word-count texts below are set before it arrives.
			if (TextUtils.isEmpty(logofile)) {
				new_community_user_avatar_id.setImageBitmap(null);
			} else {
				new_community_user_avatar_id.setTag(null);
				if (!TextUtils.isEmpty(logofile)) {

					ImageLoader.getInstance().loadImage(logofile,
							new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap bitmap) {
									// A loaded bitmap is shown with rounded corners of radius 10,
									// and a null bitmap shows the default image. On failure or
									// cancel the current image stays.
									if (null != bitmap) {
										Bitmap bitmap1 = ImageUtil
												.toRoundCorner(bitmap, 10);
										new_community_user_avatar_id
												.setImageBitmap(bitmap1);
									} else {
										new_community_user_avatar_id
												.setImageResource(R.drawable.picture_default_small_img);
									}
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
								}
							});
				}
			}
			new_community_text_xuanyan_content_id.setText(say);
			// Example: textnum 0 shows "" (no limit) and textnum 25 shows "25".
			if (textnum <= 0) {
				new_community_text_days_setup_id.setText("");
			} else {
				new_community_text_days_setup_id.setText(String.valueOf(textnum));
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	private void read() {
		try {
			// Blanking the header first keeps stale values off screen. If the fetch fails, only
			// the loading indicator is hidden and the header stays blank.
			setHeadData("", "", 0);

			showLoading();

			GetForumSetDataTask task = new GetForumSetDataTask(act);
			task.setBid(bid);
			task.setListener(new GetForumSetDataTask.GetForumSetDataListener() {

				@Override
				public void onOver(TbidInfoJsonBean result) {
					try {
						hideLoading();
						// Any positive result with non-null info counts as success here.
						if (null != result && result.result > 0
								&& null != result.info) {
							// 数据获取成功
							setHeadData(result.info.logofile, result.info.say,
									result.info.textnum);
							List<ButItemBean> data = getListDataByTbidInfoBean(result.info);
							// The adapter is created once with the click listener; later reads
							// only pass new rows to refresh.
							if (null == adapter) {
								// 首次进入，创建适配器
								adapter = new SetFroumKaiGuanAdapter(act, data);
								adapter.setListener(onClickFroumKaiguan);
								listview.setAdapter(adapter);
							} else {
								// 之前创建过，直接刷新
								adapter.refresh(data);
							}
						}
					} catch (Exception e) {
						SystemUtil.customerLog(e);
					}
				}
			});
			task.exec();
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	@Override
	protected void initView() {
		super.initView();
		new_community_user_avatar_id = (ImageView) findViewById(R.id.new_community_user_avatar_id);
		commnunity_item_set_logo_id = findViewById(R.id.commnunity_item_set_logo_id);
		commnunity_item_set_xuanyan_id = findViewById(R.id.commnunity_item_set_xuanyan_id);
		commnunity_item_set_min_words_id = findViewById(R.id.commnunity_item_set_min_words_id);
		new_community_text_xuanyan_content_id = (TextView) findViewById(R.id.new_community_text_xuanyan_content_id);
		new_community_text_days_setup_id = (TextView) findViewById(R.id.new_community_text_days_setup_id);
		headtitle.setText("论坛设置");
		listview = (ListView) findViewById(R.id.new_community_list_other_setup);
	}

	@Override
	protected void initData() {
		super.initData();
		// Falls back to 0 if the key was never stored.
		bid = SystemConfig.getInt(act, "SHARE_FORNUM_ID", 0);
		read();
	}

	@Override
	protected void initEvent() {
		super.initEvent();

		onClickFroumKaiguan = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The adapter must tag each clicked view with its KGHolder. A missing tag or
					// wrong type throws here and is logged by the outer catch.
					final SetFroumKaiGuanAdapter.KGHolder holder = (SetFroumKaiGuanAdapter.KGHolder) v
							.getTag();
					final ButItemBean bean = holder.bean;
					// The typeid is added before the request and removed in onOver whatever the
					// outcome, so tapping again while a request is pending shows a message instead
					// of sending a duplicate.
					if (changingTypeMap.containsKey(bean.typeid)) {
						Msg.show(act, "正在变更中...");
					} else {
						changingTypeMap.put(bean.typeid, bean.typeid);
						SetFroumKaiGuanTask task = new SetFroumKaiGuanTask(act,
								new Random().nextInt());
						// The sent value is the opposite of the current state: 1 sends 0 and 0
						// sends 1. For typeid 4, on (1) sends 3 and off sends 1, matching how
						// getListDataByTbidInfoBean reads btype.
						int isShow = (bean.isselect == 1) ? 0 : 1;
						if (bean.typeid == 4) {
							// 特殊处理
							isShow = (bean.isselect == 1) ? 3 : 1;
						}
						task.setParams(BaseApplication.currentForumId, isShow,
								bean.typeid);
						task.setListener(
								new SetFroumKaiGuanTask.SetFroumKaiGuanListener() {

									@Override
									public void onOver(BaseJsonBean result) {
										if (null != changingTypeMap) {
											changingTypeMap.remove(bean.typeid);
										}
										try {
											if (null != result
													&& result.result > 0) {
												// The bean and the button are flipped together, and
												// only after the server confirms; on failure both
												// keep their old state.
												if (bean.isselect == 1) {
													bean.isselect = 0;
													holder.button
															.setSelected(false);
												} else {
													bean.isselect = 1;
													holder.button
															.setSelected(true);
												}
											} else {
												// Falls back to a default message when the result is
												// null or has no msg, and writes that text back into
												// result.msg.
												String tip = (null != result && !TextUtils
														.isEmpty(result.msg)) ? result.msg
														: "很抱歉，暂时无法变更该设置";
												if (null != result) {
													result.msg = tip;
												}
												Msg.show(act, tip);
											}
										} catch (Exception e) {
											SystemUtil.customerLog(e);
										}
									}
								}).exec();
					}
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		};

		// 最小字数
		commnunity_item_set_min_words_id
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog = new DialogBoxHaveEdit(act);
						dialog.setEdithint("请输入数字");
						dialog.setTishi("0或者不输入表示不限制");
						dialog.setTitle("帖子最少字数:");
						dialog.setOnlyNum();
						dialog.setListener(new DialogBoxHaveEdit.OnDialogBoxButtonClick() {

							@Override
							public void onOk(String input) {
								dialog.dialogMiss();
								int id = 0;
								// Empty input means 0 (no limit). Non-numeric or out-of-int-range
								// input such as "abc" shows a hint and returns without a request;
								// the dialog has already been dismissed.
								if (!input.equals("")) {
									try {
										id = Integer.parseInt(input);
									} catch (NumberFormatException e) {
										Msg.show(act, "请输入数字");
										return;
									}
								}
								// The new value is shown before the server answers, and 0 shows as
								// "0" here, unlike setHeadData. On failure the displayed value
								// stays until the next read.
								new_community_text_days_setup_id
										.setText(String.valueOf(id));
								final SetFroumZishuTask task = new SetFroumZishuTask(
										act);
								task.setParams(BaseApplication.currentForumId,
										id).setListener(
										new SetFroumZishuTask.SetFroumZishuListener() {

											@Override
											public void onOver(
													BaseJsonBean result) {
												// Only a result of exactly 1 counts as success here,
												// while read and the switches accept any positive
												// result.
												if (result.result == 1) {
													Msg.show(act, "操作成功");
												} else {
													Msg.show(act, result.msg);

												}
											}
										}).exec();
							}

							@Override
							public void onCancel() {
								dialog.dialogMiss();
							}
						});
					}
				});

		commnunity_item_set_xuanyan_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog = new DialogBoxHaveEdit(act);
				dialog.setEdithint("请输入内容");
				dialog.setTishi("不输入表示无宣言");
				dialog.setTitle("论坛宣言:");
				dialog.setListener(new DialogBoxHaveEdit.OnDialogBoxButtonClick() {

					@Override
					public void onOk(String input) {
						dialog.dialogMiss();
						// The declaration is shown right away, and empty input is sent as-is; the
						// hint says it means no declaration.
						new_community_text_xuanyan_content_id.setText(input);
						final SetFroumXuanyanTask task = new SetFroumXuanyanTask(
								act);
						task.setParams(BaseApplication.currentForumId, input);
						task.setListener(
								new SetFroumXuanyanTask.SetFroumXuanyanListener() {

									@Override
									public void onOver(BaseJsonBean result) {
										if (result.result == 1) {

											Msg.show(act, "操作成功");
										} else {
											Msg.show(act, result.msg);
										}
									}
								}).exec();
					}

					@Override
					public void onCancel() {
						dialog.dialogMiss();
					}
				});
			}
		});

		commnunity_item_set_logo_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog2 = new DialogBoxFroumLogo(act);
				dialog2.setListener(new DialogBoxFroumLogo.OnDialogBoxButtonClick() {

					@Override
					public void onOk() {
						// An empty filepath means no image has been picked yet. Otherwise the
						// dialog switches to its uploading state before the upload starts.
						if (TextUtils.isEmpty(filepath)) {
							Msg.show(act, "请选择logo");
						} else {
							dialog2.isUpload();
							uploadFamousHeadImg(); // 上传
						}
					}

					@Override
					public void onCancel() {
						dialog2.dialogMiss();
					}

					@Override
					public void clickImg() {
						// 图库
						Intent intent = new Intent(act, PhotoListAct.class);
						// The picked path comes back in onActivityResult under request code
						// ADD_FAMOUS_LOGO.
						intent.putExtra("sel_goal", 10);
						startActivityForResult(intent, ADD_FAMOUS_LOGO);
					}
				});
			}
		});
	}

	// 初始上传变量
	private void initUpaloadData() {
		// Runs after every upload success or failure. Exceptions from stopping the uploader are
		// swallowed so the file cleanup below still runs.
		try {
			// 停止正在上传的服务
			if (cSolranoUpLoad != null) {
				cSolranoUpLoad.stopUpLoad();
				cSolranoUpLoad = null;
			}
		} catch (Exception e) {
		}

		try {
			if (!TextUtils.isEmpty(DetailAct.camera_cache_path)) {
				File f = new File(DetailAct.camera_cache_path);
				if (f != null && f.exists()) {
					try {
						f.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			// Deleting the compressed copy and clearing both paths means the next logo upload
			// needs a fresh pick.
			Tools.deleteFile(newpath);

			filepath = "";
			newpath = "";
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将上传后的图片地址设置为论坛logo
	 * 
	 * @param newavatarurl
	 */
	private void uploadOneFamous(final String newavatarurl) {
		// Called on the handler's thread with the uploaded file's path. The dialog is dismissed
		// first, and SetFroumLogoTask's onOver hides the loading indicator that
		// uploadFamousHeadImg showed.
		dialog2.dialogMiss();
		if (!TextUtils.isEmpty(newavatarurl)) {
			final SetFroumLogoTask task = new SetFroumLogoTask(act);
			// 地址为空时 type 为 2，否则为 1
			if (newavatarurl.equals("")) {
				task.setParams(BaseApplication.currentForumId, 2, newavatarurl);
			} else {
				task.setParams(BaseApplication.currentForumId, 1, newavatarurl);
			}
			task.setListener(
					new SetFroumLogoTask.SetFroumLogoListener(

					) {

						@Override
						public void onOver(BaseJsonBean result) {
							hideLoading();
							if (result.result == 1) {
								Msg.show(act, "操作成功");
							} else {
								Msg.show(act, result.msg);
							}
						}
					}).exec();

		}
	}

	/**
	 * Created during activity construction, so it runs on the main thread and can touch views. It
	 * receives the messages posted by uCallback.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case MSG_UPLOAD_SUCCESS:
					// 上传成功
					UploadResult urResult = (UploadResult) msg.obj;
					String newavatarurl = urResult.actpath;
					// An upload that reports success but no actpath is treated as a failure.
					if (TextUtils.isEmpty(newavatarurl)) {
						hideLoading();
						Msg.show(act, "很抱歉，上传失败");
					} else {
						uploadOneFamous(newavatarurl);
					}
					// Cleanup runs after both outcomes; uploadOneFamous has already started its
					// task with the path it needs.
					initUpaloadData();
					break;
				case MSG_UPLOAD_FAIL:
					hideLoading();
					initUpaloadData();
					Msg.show(act, "很抱歉，上传失败");
					break;
				case MSG_UPLOAD_ING:
					dialog2.setprocess(msg.arg1);
					break;
				}
			} catch (Exception e) {
				hideLoading();
			}
		}
	};

	private UploadCallback uCallback = new UploadCallback() {

		// Only posts messages to handler and does no UI work, so it can be called from the upload
		// thread. uploadstate 1 is progress, 2 is success and -1 is failure; other values are
		// ignored.
		public void callback(UploadResult result) {
			try {
				// uploadstate: 1 上传中, 2 成功, -1 失败
				if (result.uploadstate == 1) {
					int uploadSize = 0;
					int allSize = 0;
					float rate = (float) uploadSize / allSize;
					int currentPic = (int) (rate * 100);
					Message msg = new Message();
					System.out.println("进度是" + currentPic);
					msg.what = MSG_UPLOAD_ING;
					msg.arg1 = currentPic;
					handler.sendMessage(msg);

				} else if (2 == result.uploadstate) {
					handler.obtainMessage(MSG_UPLOAD_SUCCESS, result)
							.sendToTarget();
				} else if (result.uploadstate == -1) {
					handler.obtainMessage(MSG_UPLOAD_FAIL, result)
							.sendToTarget();
				}
			} catch (Exception e) {
			}

		}
	};

	/**
	 * 上传论坛logo
	 */
	private void uploadFamousHeadImg() {
		try {
			// Does nothing unless the picked file still exists. Compression, file work and
			// uploader setup run on a new thread so the main thread is not blocked.
			if ((filepath != null) && (new File(filepath).exists())) {
				showLoading();
				new Thread(new Runnable() {
					@Override
					public void run() {

						try {
							File uploadFile = new File(filepath);
							// 判断是否需要图片压缩
							if (StringUtils.isPicFile(filepath)
									&& uploadFile.length() > max_upload_size) {
								WindowManager wm = (WindowManager) act
										.getSystemService(act.WINDOW_SERVICE);
								wm.getDefaultDisplay().getWidth();
								wm.getDefaultDisplay().getHeight();
								newpath = com.solrano.sendtopic.util.SystemUtil
										.getTmpFilePath(act)
										+ "/"
										+ Util.getRandNumStr()
										+ ".jpg";
								MyImageUtil.compressImageFromFile(filepath,
										newpath, 500,
										max_img_single_size);
								uploadFile = new File(newpath);
							}
							if (uploadFile != null && uploadFile.exists()) {
								// A single-thread pool is handed to the uploader together with
								// uCallback, which reports progress and the result.
								ExecutorService pool = Executors
										.newFixedThreadPool(1);
								cSolranoUpLoad = CSolranoUpLoad.getInstance(act,
										uCallback, pool);
								cSolranoUpLoad.AddUploadFile(uploadFile, "图片",
										106, UserBean.userid);
							}
						} catch (Exception e) {
							// hideLoading is called from the worker thread here.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK return with data and request code ADD_FAMOUS_LOGO is handled; an empty
		// or missing path shows a retry message.
		if (resultCode == RESULT_OK) {
			if (null == data) {
				return;
			}
			if (requestCode == ADD_FAMOUS_LOGO) {
				final String headLocalPath = data.getStringExtra("filePath");
				if (TextUtils.isEmpty(headLocalPath)) {
					Msg.show(act, "获取图片失败，请重试");
					return;
				}

				final File file = new File(headLocalPath);
				if (!file.exists()) {
					Msg.show(act, "获取图片失败，请重试");
					return;
				}

				filepath = headLocalPath;
				if (null != dialog2) {

					// loadImageSync blocks, so it runs on a worker thread and the preview is
					// handed to the dialog through runOnUiThread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							final Bitmap bitmap = ImageLoader.getInstance()
									.loadImageSync(headLocalPath);
							if (null != bitmap) {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										dialog2.setImag(bitmap);
									}
								});
							}
						}
					}).start();
				}
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * One switch row: name is its label, isselect is 1 for on and 0 for off, and typeid 1 to 10
	 * tells SetFroumKaiGuanTask which setting to change. The click handler changes isselect in
	 * place after a confirmed change.
	 */
	public class ButItemBean {
		public String name;
		public int isselect;
		public int typeid;

		public ButItemBean(int isselect, String name, int typeid) {
			super();
			this.name = name;
			this.isselect = isselect;
			this.typeid = typeid;
		}
	}

	/**
	 * Used as a set of typeids with a request in flight; key and value are always the same typeid.
	 */
	private Map<Integer, Integer> changingTypeMap = new HashMap<Integer, Integer>(); // 正在变更的集合
}
