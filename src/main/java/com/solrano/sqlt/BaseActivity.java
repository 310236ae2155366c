/*
 * Base screen that the app's activities extend to share setup and navigation. onCreate registers
 * the activity with CRuntime under a class-name or instance key and makes sure the image loader is
 * initialised. initEvent only wires listeners onto views that initView has looked up, so initView
 * must run first. Loading dialogs, the error layout and a list footer are shown and hidden through
 * thin wrappers over DialogUtil, SpecialLinearLayout and BottomLinearLayout. Back navigation goes
 * through onBackKeyDown and goback, and onResume refreshes shared state held in BaseApplication
 * statics.
 */
package com.solrano.sqlt;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.bean.XinqquCircleBean;
import com.solrano.lexunbbs.jsonbean.XinqquCircleJsonBean;
import com.solrano.lexunspecalwindow.customerview.AnimLinearlayoutNew;
import com.solrano.lexunspecalwindow.customerview.BottomLinearLayout;
import com.solrano.lexunspecalwindow.customerview.SpecialLinearLayout;
import com.solrano.lexunspecalwindow.dialog.DialogUtil;
import com.solrano.login.utils.LoginHelper;
import com.solrano.message.lexunframeservice.control.MsgServiceControl;
import com.solrano.sendtopic.util.RecordHelper;
import com.solrano.sqlt.task.GetXingquCircleTask;
import com.solrano.sqlt.util.CRuntime;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SetUp;
import com.solrano.sqlt.util.SystemConfig;
import com.solrano.sqlt.util.SystemUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Set;

public class BaseActivity extends Activity {
	/**
	 * context and act both point at this activity once onCreate has run, and they stay null before
	 * that.
	 */
	protected Context context;
	protected Activity act;
	protected Application app;
	protected LoginHelper lh;
	protected String HXY = "HXY";
	/**
	 * Holds the time of the last back press that showed the exit toast. It starts at 0, so the
	 * first press always shows the toast.
	 */
	private long exitTime = 0;
	protected boolean mustlogin = false;// 页面是否必须在登录的条件下才能操作
	protected boolean backkeyExit = true;// 是否需要按后退键完全退出程序

	protected boolean isAllowSetScreemLight = true;// 是否允许设置屏幕亮度 默认允许
	protected boolean isCloseCurrentToast = true;// 是否关闭页面时 隐藏toast
	protected boolean isShowNoWlanWindow = true;// 是否可以显示没有网络的对话框 默认显示
	protected boolean isShowError = false;// 是否显示错误信息页面了

	public interface ClickErrorLayout {
		public void onClick();
	}

	protected SpecialLinearLayout error_layout;
	protected ClickErrorLayout clickerrorLayout;// 重新刷新页面数据的。。
	protected String classname = "";
	/**
	 * Must not change between onCreate and onDestroy, because both choose the CRuntime key from
	 * it. A subclass field initializer runs before onCreate, so a value set that way is seen
	 * there.
	 */
	protected int simplenum = 0;// 小于等于0 按类名管理实例，正数 按实例各自管理
	protected boolean isNotCanKeyDowndBack = false;// 默认可以点击 回退

	/**
	 * 页面展现的信息
	 */
	protected TextView headtitle;
	protected View backprev;

	protected Intent intent;
	protected Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.act = this;
		this.context = this.act;
		this.app = this.getApplication();
		classname = this.getClass().getSimpleName();
		// The default toString is identity-based, so two instances of the same class get different
		// keys when simplenum is positive.
		actkey = this.toString();
		if (simplenum <= 0)// 小于等于0 按类名管理，正数 按实例管理
		{
			CRuntime.add(classname, this.act);
		} else {
			CRuntime.add(actkey, this.act);
		}

		// Covers processes where BaseApplication.onCreate returned before initialising the loader,
		// and cases where that init failed.
		checkImageLoaderConfigIsInit();
	}

	/**
	 * 查看 imageLoader 是否被初始化了
	 */
	private void checkImageLoaderConfigIsInit() {
		if (!ImageLoader.getInstance().isInited()) {
			BaseApplication.initImageLoader(getApplicationContext());
		}
	}

	/**
	 * 初始化登陆相关信息
	 */
	public LoginHelper initLogin() {
		// 用户登录信息
		try {
			// Copies the logged-in user's fields into the static UserBean, and the small face is
			// given the same full avatar value. Any failure is only printed, so the returned
			// helper may be null or only partly set up.
			lh = new LoginHelper(context);
			lh.setClass(context.getPackageName(), classname);
			if (lh.isLogin()) {
				UserBean.userid = lh.getUserid();
				UserBean.lxt = lh.getUserLxt();
				UserBean.nick = lh.getNick();
				UserBean.userface = lh.getUserFace();
				UserBean.userfacesmall = lh.getUserFace();

				// The avatar is stored only once per user id, so a later login with a changed face
				// does not overwrite it.
				if (SystemConfig.getString(context, SystemUtil.UserAvatarKey + UserBean.userid, null) == null) {// 未存过时 存储用户的头像
					SystemConfig.putString(context, SystemUtil.UserAvatarKey + UserBean.userid, UserBean.userface);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return lh;
	}

	protected void isPopNoWlanWindow(boolean isPopNoWlanWindow) {
		DialogUtil.isShowNoWlanWindow(isPopNoWlanWindow);
	}

	protected void setClickErrorLayoutListener(ClickErrorLayout _clickerrorLayout) {
		this.clickerrorLayout = _clickerrorLayout;
	}

	/**
	 * 显示加载中
	 */
	public void showLoadingnoDismiss() {
		DialogUtil.showmiddleLoadingDialogNoDismiss(act);
	}

	/**
	 * 显示加载中
	 */
	public void showLoading() {
		DialogUtil.showmiddleLoadingDialog(act);
	}

	public void showLoading(DialogUtil.LoadingNoResultListener loadingNoResultListener) {
		DialogUtil.showmiddleLoadingDialogWithLis(act, loadingNoResultListener, true);
	}

	public void showLoading(String tip) {
		DialogUtil.showmiddleLoadingDialog(act, tip);
	}

	public void showLoading(String tip, DialogUtil.LoadingNoResultListener loadingNoResultListener) {
		DialogUtil.showmiddleLoadingDialogWithList(act, tip, loadingNoResultListener);
	}

	/**
	 * 隐藏加载中
	 */
	public void hideLoading() {
		DialogUtil.hideLoadingDialog();
	}

	/**
	 * 延迟隐藏加载中
	 */
	public void hideLoading(int delayMillions) {
		// A Handler built without a Looper argument binds to the calling thread's Looper, so this
		// must be called from a Looper thread such as the UI thread. The message's what value is
		// not used.
		Handler hand = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				DialogUtil.hideLoadingDialog();
				return false;
			}
		});
		hand.sendEmptyMessageDelayed(0, delayMillions);
	}

	/**
	 * 显示错误信息
	 */
	public void showError(String tip, boolean showimage) {
		try {
			// Falls back to a toast when initView found no error layout. isShowError is set only
			// in the layout case, and the reconnect listener relies on it.
			if (error_layout != null) {
				error_layout.showNoDataView(tip, showimage);
				isShowError = true;
			} else {
				Msg.show(context, tip);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示错误信息
	 */
	public void showError(int resId, boolean showimage) {
		try {
			// An invalid resource id throws here and is caught, so nothing is shown.
			String tip = this.getString(resId);
			showError(tip, showimage);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏错误信息
	 */
	public void hideError() {
		try {
			if (error_layout != null) {
				error_layout.hideNoDataView();
				isShowError = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected BottomLinearLayout bottomview;

	public BottomLinearLayout setBottomView(ListView listView) {
		// Returns null when listView is null. Any inflation failure is swallowed, and the earlier
		// bottomview (possibly null) is then returned and stays the target of the footer helpers.
		BottomLinearLayout layout = null;
		if (listView != null) {
			try {
				LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				bottomview = (BottomLinearLayout) layoutInflater.inflate(R.layout.include_listview_bottom, null);
				bottomview.showBottomNext(null);
				bottomview.setBottomColor(R.color.leuxn_chat_bg_color_new);
				listView.addFooterView(bottomview);
			} catch (Error e) {
			} catch (Exception e) {
			} catch (Throwable e) {
			}
			layout = bottomview;
		}
		return layout;
	}

	protected BottomLinearLayout getBottomView() {
		try {
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Uses the same inflation as setBottomView but attaches the footer to no list. It
			// replaces the shared bottomview, so the show and hide helpers then act on this new
			// view.
			bottomview = (BottomLinearLayout) layoutInflater.inflate(R.layout.include_listview_bottom, null);
			bottomview.showBottomNext(null);
			bottomview.setBottomColor(R.color.leuxn_chat_bg_color_new);
		} catch (Error e) {
		} catch (Exception e) {
		} catch (Throwable e) {
		}
		return bottomview;
	}

	public void showBottomNext(String tip) {
		// The footer helpers do nothing until setBottomView or getBottomView has created a footer.
		if (bottomview != null) {
			bottomview.showBottomNext(tip);
		}
	}

	protected void showBottomNext(int tipResId) {
		if (bottomview != null) {
			bottomview.showBottomNext(tipResId);
		}
	}

	public void showBottomLast(String tip) {
		if (bottomview != null) {
			bottomview.showBottomLast(tip);
		}
	}

	protected void showBottomLast(int tipResId) {
		if (bottomview != null) {
			bottomview.showBottomLast(tipResId);
		}
	}

	public void hideBottomView() {
		if (bottomview != null) {
			bottomview.hideBottom();
		}
	}

	/**
	 * 打印intent携带的参数
	 */
	protected void showIntentData() {
		try {
			Intent intent = this.getIntent();
			Bundle b = intent.getExtras();
			if (b != null) {
				Set<String> keySet = b.keySet();
				for (String key : keySet) {
					// Prints every extra to standard output, with this class's simple name as the
					// prefix.
					System.out.println("Class:" + classname + ", Key=" + key + ",Value=" + b.get(key));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取上一个页面传递过来的数据
	 */
	protected void initUpperPageData() {
		try {
			// Keeps the launching intent and its extras in fields that subclasses share.
			intent = this.getIntent();
			if (intent != null) {
				bundle = intent.getExtras();// 获取的bundle有可能为null
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化页面内的控件
	 */
	protected void initView() {
		try {
			// Views that the subclass layout lacks stay null, and the later null checks skip them.
			// This must run after setContentView, because findViewById returns null before a
			// content view is set.
			error_layout = (SpecialLinearLayout) findViewById(R.id.solrano_tips_no_wlan_no_data_layout);
			backprev = findViewById(R.id.phone_act_head_imbtn_back_id);
			headtitle = (TextView) findViewById(R.id.phone_act_head_title_text_id);

			animLinearlayoutNew = (AnimLinearlayoutNew) findViewById(R.id.solrano_special_window_slidingwindow);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void initEvent() {
		if (backprev != null) {
			backprev.setOnClickListener(gobacklistener);
		}
		if (error_layout != null) {
			// A retry tap reloads data through clickerrorLayout only while an error view is shown.
			// It also warns when the network is still down. Both need a listener set through
			// setClickErrorLayoutListener.
			error_layout.setReconnectAndRefreshListenner(new SpecialLinearLayout.ReconnectAndRefreshListenner() {
				@Override
				public void reConnectRefresh() {
					if (clickerrorLayout != null) {
						if (isShowError) {
							clickerrorLayout.onClick();
						}

						if (!SystemUtil.isNetworkAvilable(act)) {
							Msg.show(act, "网络异常");
						}
					}
				}
			});
		}

		if (animLinearlayoutNew != null) {
			try {
				// When the sliding window finishes its slide, the screen takes the normal back
				// path.
				animLinearlayoutNew.setOnSildingFinishListener(new AnimLinearlayoutNew.OnSildingFinishListener() {
					@Override
					public void onSildingFinish() {
						System.out.println("-----animLinearlayoutNew--goback-");
						goback();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 请求页面的上级数据和 页面数据
	 */
	protected void initData() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the down event of the back key is diverted here, and every other key keeps the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			return onBackKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public boolean onBackKeyDown(int keyCode, KeyEvent event) {
		// Every branch returns true, so the back key is always consumed, and nothing happens while
		// isNotCanKeyDowndBack is set. With backkeyExit, two presses within 2000 ms exit. A press
		// at 10000 ms shows the toast and records the time. A second press at 11500 ms gives 1500
		// ≤ 2000 and calls CRuntime.exit, while one at 12500 ms shows the toast again.
		if (!isNotCanKeyDowndBack){
			if (backkeyExit) {
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					CRuntime.exit(act, 0);
				}
			} else {
				this.goback();
			}
		}
		return true;
	}

	private View.OnClickListener gobacklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			goback();
		}
	};

	public void goback() {
		try {
			// The cancelled result carries back the original intent. A GobackCopy set through
			// setGobackCopy takes over navigation entirely. Otherwise the sliding window animates
			// out when present, or the activity finishes.
			this.setResult(RESULT_CANCELED, this.getIntent());
			if (gobackCopy == null) {
				if (animLinearlayoutNew == null) {
					this.finish();
				} else {
					animLinearlayoutNew.startAnim();
				}
			} else {
				gobackCopy.goback();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works like goback but ignores gobackCopy, so a GobackCopy implementation can call it to get
	 * the default navigation without calling back into itself.
	 */
	protected void gobackNew() {
		try {
			this.setResult(RESULT_CANCELED, this.getIntent());
			if (animLinearlayoutNew == null) {
				this.finish();
			} else {
				animLinearlayoutNew.startAnim();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected interface GobackCopy {
		public void goback();
	}

	private GobackCopy gobackCopy;

	protected void setGobackCopy(GobackCopy _gobackCopy) {
		this.gobackCopy = _gobackCopy;
	}

	/**
	 * Finishes at once, skipping both the GobackCopy delegate and the slide animation.
	 */
	protected void gobackFinsh() {
		try {
			this.setResult(RESULT_CANCELED, this.getIntent());
			this.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void addMainPageTag() {

	}

	// ----------------------生命周期相关
	protected void onDestroy() {
		super.onDestroy();
		Log.v("LIVE", "onDestroy");

		// Runs the image-clearing hook, optionally hides the toast, and closes the CRuntime entry
		// under the same key that onCreate chose from simplenum.
		clearCurrentActBufferImgs();
		if (isCloseCurrentToast) {// 是否关闭 toast
			Msg.hideToast();
		}
		if (simplenum <= 0)// 小于等于0 按类名管理，正数 按实例管理
		{
			CRuntime.close(classname);
		} else {
			CRuntime.close(actkey);
		}
	}

	protected void clearCurrentActBufferImgsDelay(final long delayTimes) {
		// The hook runs on a new background thread after the delay, so an override reached this
		// way must not touch views.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.currentThread();
					Thread.sleep(delayTimes);
					clearCurrentActBufferImgs();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	protected void clearCurrentActBufferImgs() {

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * While true, initForumAndCdMap skips fetching the circle mapping.
	 */
	protected boolean isLoadingClass = false; // 是否正在加载类

	protected void stopMedioPlayWhenOnpause() {
		try {
			if (SystemUtil.isScreenOn(getApplicationContext())) {// 界面不可见不停止播放，用于锁屏还可以后台播放
				RecordHelper.creatRecordHeper(getApplicationContext()).stopPlay();
			}
		} catch (Exception e) {
			// Failures go to the app's custom log instead of a printed stack trace.
			SystemUtil.customerLog(e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 推动通知栏消息更新
		MsgServiceControl.getInstance(context.getApplicationContext()).onresumePageData();
		// 设置屏幕亮度
		if (isAllowSetScreemLight) {
			try {
				// Applies the app-wide brightness saved in SetUp to this window on each resume,
				// unless a subclass clears isAllowSetScreemLight.
				float light = SetUp.getAllActScreemLight(context);
				SystemUtil.setActScreemLight(act, light);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (isShowNoWlanWindow) {
			// Marks this activity as current for DialogUtil's no-network dialog, and screens that
			// clear isShowNoWlanWindow are not marked.
			DialogUtil.setCurrentActive(act);
		}

		// Shared BaseApplication data is filled lazily here, so each resume retries until it is
		// present.
		initForumAndCdMap();
		initScreemSizes();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 初始化转发和圈子的 id 和 cdid 的映射关系
	 */
	private void initForumAndCdMap() {
		try {
			// Each resume while the shared map is empty starts a new GetXingquCircleTask. Its
			// onOver callback copies each non-null circle's bid to channelid into the map, and a
			// repeated bid overwrites the earlier entry. A null or empty result leaves the map
			// empty, so the next resume tries again.
			if (!isLoadingClass) {
				if (BaseApplication.forumAndCdMap == null || BaseApplication.forumAndCdMap.size() <= 0) {
					GetXingquCircleTask task = new GetXingquCircleTask(act);
					task.setListener(new GetXingquCircleTask.GetXingquCircleListener() {

						@Override
						public void onOver(XinqquCircleJsonBean result) {
							try {
								if (result != null && result.circlehotlist != null && result.circlehotlist.size() > 0) {
									for (XinqquCircleBean circleBean : result.circlehotlist) {
										if (circleBean != null) {
											BaseApplication.forumAndCdMap.put(circleBean.bid, circleBean.channelid);
										}
									}
								}
							} catch (Exception e) {
								SystemUtil.customerLog(e);
							}
						}
					});
					task.start();
				}
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	/**
	 * 初始化屏幕的宽和高
	 */
	private void initScreemSizes() {
		try {
			// Runs only while a dimension is still unset. The first two entries from getDeviceInfo
			// become width and height, and a null or shorter array falls back to 480 by 800.
			if (BaseApplication.width <= 0 || BaseApplication.height <= 0) {
				int wahs[] = SystemUtil.getDeviceInfo(context);
				if (wahs != null && wahs.length > 1) {
					BaseApplication.width = wahs[0];
					BaseApplication.height = wahs[1];
				} else {
					BaseApplication.width = 480;
					BaseApplication.height = 800;
				}
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	/**
	 * Set by initView when the layout has the sliding window. When it is non-null, goback animates
	 * it instead of finishing directly.
	 */
	protected AnimLinearlayoutNew animLinearlayoutNew = null;
	/**
	 * Identity key from toString, used with CRuntime when simplenum is positive.
	 */
	protected String actkey;
}
