/*
 * Splash screen that validates or creates a login, fetches a launch promotion, and then starts the
 * home screen and closes itself. With no custom image it shows the bundled background and posts
 * message 1 for one second later. With one, it posts message 1 for five seconds and reveals the
 * recommend and skip buttons once the image loads. The handler, the skip tap and the recommend tap
 * each call toHome, which forwards extras read at the end of onCreate. The recommend tap and
 * onDestroy both cancel message 1.
 */
package com.solrano.sqlt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.solrano.common.share.ShareUtil;
import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.bean.HotSubjectBean;
import com.solrano.lexunbbs.bean.LoadingPageBean;
import com.solrano.lexunbbs.jsonbean.LoadingPageJsonBean;
import com.solrano.login.task.LoginTask;
import com.solrano.login.task.OnTaskOverListener;
import com.solrano.login.utils.LoginHelper;
import com.solrano.loginlib.bean.BaseUserBean;
import com.solrano.loginlib.bean.json.LoginJsonBean;
import com.solrano.message.application.MsgAppBasicControler;
import com.solrano.message.lexunframeservice.control.MsgServiceControl;
import com.solrano.message.lexunframeservice.control.UpdateUnreadMsgCountReceiver;
import com.solrano.sqlt.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.sqlt.task.ErrormsgTask;
import com.solrano.sqlt.task.GetLoadingRecommendTask;
import com.solrano.sqlt.util.ImageLoaderOptions;
import com.solrano.sqlt.util.SystemConfig;
import com.solrano.sqlt.util.SystemUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/**
 * 启动页
 */
public class LodingActivity extends BaseActivity {

	private ImageView community_loading_bg_single_img_layout_id;

	private View forum_loading_recommend_btn_id;

	private View forum_loading_jumbp_btn;

	private Context mContext = null;

	/**
	 * Topic details from the same response, used only when the recommendation's typeid is 1; empty
	 * strings are passed when it is null.
	 */
	private HotSubjectBean huatiBean;

	/**
	 * Set only when a custom image is configured; the recommend button does nothing while it is
	 * null.
	 */
	private LoadingPageBean recommendBean;

	/**
	 * isClick and isJumb guard their buttons, so a quick second tap cannot start the home screen
	 * twice.
	 */
	private boolean isClick = false;

	private boolean isJumb = false;

	/**
	 * forumid and forumname are forwarded to the home screen only when forumid is above 0.
	 */
	int forumid = 0;

	String forumname;

	String apptype;

	int topicid = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.loading_page_main);

		this.isLoadingClass = true;

		this.backkeyExit = false;

		this.isNotCanKeyDowndBack = true;

		this.isAllowSetScreemLight = false;

		mContext = this;
		// 已登录则校验登录信息，否则自动注册登录
		if(initLogin().isLogin()){
			checkPassword(UserBean.userid, UserBean.lxt);
		}else {
			autoRegistAndLogin();
		}
		this.initView();
		this.initEvent();
		
		//加载启动页推荐
		this.setCurrentPakageDagaNew();
		
		// LoginHelper.initImei runs on a background thread with its own catch, so a failure there
		// does not block or crash the splash.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					LoginHelper.initImei(LodingActivity.this);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}).start();

		if (BaseApplication.IS_UPLOAD_ERROR_MSG) {
			this.listenerError();
		}
		Intent intent = this.getIntent();
		// toHome reads these only from click listeners and handler messages, which the main thread
		// handles after onCreate returns.
		forumid = intent.getIntExtra("forumid", 0);
		forumname = intent.getStringExtra("forumname");
		apptype = intent.getStringExtra("apptype");
		String topicidString = intent.getStringExtra("topicid");
		try {
			// A missing or non-numeric topicid extra becomes -1; it is passed on only when apptype
			// is "solrano_index".
			topicid = Integer.parseInt(topicidString);
		} catch (Exception ex) {
			topicid = -1;
		}
		this.isShowNoWlanWindow = false;
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		// Skipping does not cancel a pending message 1; onDestroy clears it once finish takes
		// effect.
		forum_loading_jumbp_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isJumb) {
					isJumb = true;
					toHome();
					finish();
				}
			}
		});
		forum_loading_recommend_btn_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (!isClick) {
						if (recommendBean != null) {
							isClick = true;
							// Cancels the timed jump so the timer cannot start home again while
							// the target page is being opened.
							handler.removeMessages(1);
							// Home is started first, then the switch opens the page matching
							// typeid; any typeid other than 1, 2, 5, 6 or 7 just goes home.
							toHome();
							switch (recommendBean.typeid) {
							// 话题
							case 1:
								String title1 = (huatiBean == null) ? "": huatiBean.title;
								String desc1 = (huatiBean == null) ? "": huatiBean.description;
								String logo1 = (huatiBean == null) ? "": huatiBean.logo;
								SystemUtil.toHuatiPage(act, title1, desc1,logo1,recommendBean.relationid);
								break;
							// 专题
							case 2:
								SystemUtil.toZhuantiPage(act,recommendBean.relationid);
								break;
							// 用户空间
							case 5:
								SystemUtil.openWebSiteVPostUser(act,recommendBean.link);
								break;
							case 6:
								// Types 6 and 7 open the same page for relationid and differ only
								// in the mode argument, 1 or 2.
								SystemUtil.toHuodongPage(act,recommendBean.relationid, 1);
								break;
							case 7:
								SystemUtil.toHuodongPage(act,recommendBean.relationid, 2);
								break;
							}
							finish();
						}
					}
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		});
	}

	/**
	 * Any message, whatever its what, sends the user home and closes the splash. Every sender uses
	 * what 1, so removeMessages(1) cancels them all.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			toHome();
			finish();
		};
	};

	private void delayToMain() {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			Bitmap bit = null;
			// Decoding retries on OutOfMemoryError with inSampleSize 1, then 2, then 3. At 2 each
			// side is halved, so a 1080 by 1920 image decodes to 540 by 960, a quarter of the
			// pixels.
			try{
				options.inSampleSize = 1;
				bit = BitmapFactory.decodeResource(this.getResources(), R.drawable.forum_loading_single_bg_main, options);
			}catch(OutOfMemoryError ex){
				try{
					options.inSampleSize = 2;
					bit = BitmapFactory.decodeResource(this.getResources(), R.drawable.forum_loading_single_bg_main, options);
				}catch(OutOfMemoryError ex1){
					try{
						options.inSampleSize = 3;
						bit = BitmapFactory.decodeResource(this.getResources(), R.drawable.forum_loading_single_bg_main, options);
					}catch(OutOfMemoryError ex2){
					}
				}
			}
			// If every decode fails, bit stays null and the drawable is set as the view's
			// background instead.
			if(bit!=null && !bit.isRecycled()){
				community_loading_bg_single_img_layout_id.setImageBitmap(bit);
			}else {
				this.community_loading_bg_single_img_layout_id.setBackgroundResource(R.drawable.forum_loading_single_bg_main);
			}
		} catch (Throwable e) {
			SystemUtil.customerLog(e);
		}
		// Outside the try, so the jump is scheduled even when image setup throws.
		handler.sendEmptyMessageDelayed(1, 1000);
	}

	private void toHome() {
		SystemUtil.storeDefaultForumInfo(act);
		// 启动首页
		Intent intent = new Intent(context, DefaultFistPageActNew.class);
		// Example: forumid 12 adds forumid and forumname, and apptype solrano_index with topicid
		// -1 still forwards -1.
		if (forumid > 0) {
			intent.putExtra("forumid", forumid);
			intent.putExtra("forumname", forumname);
		}
		if (apptype != null && apptype.equals("solrano_index")) {
			intent.putExtra("topicid", topicid);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 自动注册登录
	 */
	private void autoRegistAndLogin() {
		try {
			// On success the message service is told to refresh its page data; a failure does
			// nothing here.
			LoginHelper.autoRegister(LodingActivity.this,new LoginHelper.AutoLoginListener() {
				@Override
				public void autoLoginSuccess(BaseUserBean ubb) {
					MsgServiceControl.getInstance(BaseApplication.getContext()).onresumePageData(true);
				}

				@Override
				public void autoLoginFaile() {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	/**
	 * 自动登录
	 */
	public void checkPassword(int uid, String lxt) {
		try {
			LoginTask logintask = new LoginTask(LodingActivity.this);
			logintask.setForce(true);
			logintask.setParams(uid + "", "", lxt);
			// 结果不是登录数据或错误类型为203时，退出登录并重新自动注册登录
			logintask.setListener(new OnTaskOverListener() {
				@Override
				public void onTaskStart() {
				}
				@Override
				public void onTaskOver(Object val) {
					// A null result also counts as not being login data, so it falls through to
					// the logout and re-registration; for example, errortype 0 returns early while
					// 203 falls through.
					if ((val != null && val instanceof LoginJsonBean)) {
						LoginJsonBean obj = (LoginJsonBean) val;
						if (obj == null || obj.errortype != 203) {
							return;
						}
					}
					doLoginout();
					autoRegistAndLogin();
				}
			});
			logintask.exec();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 退出登录
	 */
	private void doLoginout() {
		// Tears the session down in order. It clears the message service's login data and notifies
		// the service, resets tab and app-wide flags, and stores IS_CURRENT_LOGING_NOW as -1. It
		// then zeroes unread counts in memory and through UpdateUnreadMsgCountReceiver for types 1
		// and 2, and unbinds the service last. A throw partway leaves the later steps undone.
		try {
			MsgAppBasicControler.getInstance(act.getApplicationContext()).cleanMsgServiceLoginData();
			//通知服务退出登录
			MsgServiceControl.getInstance(act.getApplicationContext())
			.notifyMsgServiceLogout();
			DefaultAct.noticeMessage(0);
			SetUpAct.FORM_FLAG = 2;
			DefaultAct.setTabIndex(DefaultAct.TRADELIST);
			BaseApplication.useLoginOut = true;
			SystemConfig.putInt(act, "IS_CURRENT_LOGING_NOW", -1);
			BaseApplication.refresHomePageList = true;
			SystemUtil.systemQuit(act, true);
			BaseApplication.msgCount = 0;
			BaseApplication.topicMsgCount = 0;
			BaseApplication.replyMsgCount = 0;

			//清零未读消息数
			UpdateUnreadMsgCountReceiver.sendUpdateUnreadMsgCountMsg(1, context, 0);
			UpdateUnreadMsgCountReceiver.sendUpdateUnreadMsgCountMsg(2, context, 0);
			MsgServiceControl.getInstance(getApplicationContext()).unBindMyService();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loginout() {
		final DialogBox dialogbox = new DialogBox(act, "亲,确定要退出吗?");
		dialogbox.setListener(new DialogBox.OnDialogBoxButtonClick() {
					public void onCancel() {
						dialogbox.dialogMiss();
					}
					public void onOk() {
						dialogbox.dialogMiss();
						
						doLoginout();
					}
				});
	}

	@Override
	protected void initView() {
		super.initView();
		// Screen size is stored app-wide only when at least two values come back, whs[0] as width
		// and whs[1] as height.
		int[] whs = SystemUtil.getDeviceInfo(context);
		if (whs != null && whs.length > 1) {
			BaseApplication.width = whs[0];
			BaseApplication.height = whs[1];
		}

		community_loading_bg_single_img_layout_id = (ImageView) this
				.findViewById(R.id.community_loading_bg_single_img_layout_id);
		forum_loading_recommend_btn_id = this
				.findViewById(R.id.forum_loading_recommend_btn_id);
		// Both buttons stay hidden until a custom promotion image finishes loading.
		forum_loading_recommend_btn_id.setVisibility(View.GONE);
		forum_loading_jumbp_btn = this.findViewById(R.id.forum_loading_jumbp_btn);
		forum_loading_jumbp_btn.setVisibility(View.GONE);
	}

	private void listenerError() {
		new ErrormsgTask(this)
				.setContext(this.getApplicationContext())
				.setApp(this.getApplication())
				.setListener(new ErrormsgTask.OnPostErrorMessageOverListener() {
					@Override
					public void onOver(BaseJsonBean info, String filepath) {
						// The error report file is deleted only when the server answers result 1;
						// otherwise it stays on disk.
						if (info != null && info.result == 1) {
							try {
								File file = new File(filepath);
								if (file != null && file.exists()) {
									file.delete();
									Log.v("DEV", "错误信息提交成功");
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}
				}).exec();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 上传应用分享信息
	 */
	private void uploadShareAppData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					ShareUtil.uploadShareData(act.getApplicationContext());
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}).start();
	}

	private void setCurrentPakageDagaNew(){
		try{
			new GetLoadingRecommendTask(act)
			.setListener(new GetLoadingRecommendTask.GetLoadingRecommendListener() {
				@Override
				public void onPre(LoadingPageJsonBean result) {
					// Example: isopen 1 with an empty imgcontent still falls back to the bundled
					// image; only isopen 1 with a non-empty imgcontent shows the promotion.
					if(result!=null && result.startconfiginfo!=null && result.startconfiginfo.isopen==1){
						LoadingPageBean info = result.startconfiginfo;
						if(TextUtils.isEmpty(info.imgcontent)){
							//非自定义图片
							LodingActivity.this.delayToMain();
						}else {
							// The beans are kept for the recommend tap, and the five-second jump
							// is posted before loading starts, so a slow image cannot keep the
							// splash open longer than that.
							recommendBean = result.startconfiginfo;
							huatiBean = result.hotsubjectinfo;
							handler.sendEmptyMessageDelayed(1, 5000);
							ImageLoader.getInstance().displayImage(info.imgcontent,community_loading_bg_single_img_layout_id,
									ImageLoaderOptions.getOptions(3),new ImageLoadingListener() {
										@Override
										public void onLoadingStarted(String imageUri, View view) {

										}

										@Override
										public void onLoadingFailed(String imageUri, View view,
												FailReason failReason) {
											// A failed load falls back to the bundled image, and
											// the one-second jump posted there runs before the
											// five-second one.
											LodingActivity.this.delayToMain();
										}

										@Override
										public void onLoadingComplete(String imageUri, View view,
												Bitmap loadedImage) {
											// By the time the buttons appear, recommendBean has
											// already been set above.
											forum_loading_recommend_btn_id.setVisibility(View.VISIBLE);
											forum_loading_jumbp_btn.setVisibility(View.VISIBLE);
										}

										@Override
										public void onLoadingCancelled(String imageUri, View view) {

										}
									});
						}
					}else {
						//非自定义图片
						LodingActivity.this.delayToMain();
					}
				}

				@Override
				public void onOver(LoadingPageJsonBean result) {

				}
			}).start();
		}catch(Exception ex){
			SystemUtil.customerLog(ex);
		}
	}

	@Override
	protected void onDestroy() {
		// Pending jump messages are removed so none starts the home screen after this activity is
		// destroyed.
		this.handler.removeMessages(1);
		super.onDestroy();
	}
}
