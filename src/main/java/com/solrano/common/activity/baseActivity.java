/*
 * Base for the app's activities. onCreate fixes the order config, window flags, createView and
 * then, once after the first draw, exec, so subclasses override these hooks rather than onCreate.
 * One Handler routes the first-show message to exec and the delayed codes posted through
 * executeMethodDelay to handleMsg. Static state shared by all instances counts live activities and
 * remembers the resumed one. It also carries an exit flag: exitSystem raises it, each activity
 * resumed afterwards finishes itself, and the flag clears when the count reaches zero.
 */
package com.solrano.common.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import java.io.Serializable;

public abstract class baseActivity extends Activity {

	
	public static baseActivity mCurActivity = null;
	protected baseActivity mSelf;

	private static int mActCount = 0;// 记录加载的活动数量
	private static volatile boolean mIsStopProsses = false;// 应用是否正在退出

	protected Bundle bundle = null;//向下传递数据的   
	protected Bundle bundleReceive = null;//接收向上传递的bundle数据的
	
	
	/**
	 * Reserved what code that routes to exec; codes passed to executeMethodDelay must differ from
	 * -1, or they run exec again instead of reaching handleMsg.
	 */
	static final int MSG_FIRST_SHOW = -1;
	
	protected boolean showTitle = false; // 是否在头部显示标题 
	protected boolean showStatus = true; // 是否在头部显示状态
	
	protected Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			if(MSG_FIRST_SHOW == msg.what){
				exec();
			}else{
				handleMsg(msg.what, msg);
			}
		};
	};
	
	
	/**
	 * 处理所有的事件
	 * @param msg
	 */
	protected void handleMsg(int what , Message msg){
		
	}
	
	
	/**
	 * 刷新
	 */
	public void reFresh(){
		
	}
	
	
	
	/*
	 * 整个创建过程
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 保存状态Bundle并读取传入的数据
        bundle = savedInstanceState;
        if(getIntent() !=null){
        	Bundle extras = getIntent().getExtras();
        	// After this block bundleReceive is never null, so getExtras can use it directly.
        	bundleReceive = extras != null ? extras : new Bundle();
        }else{
        	bundleReceive = new Bundle();
        }
		
		mSelf = this;  
		mActCount++;

		config();// 进行配置处理

		// Window features must be requested before createView sets the content view, so config
		// runs first and may change showTitle and showStatus.
		if (!showTitle) {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		if (!showStatus) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);// 是否有最上的那条
		}

		createView();//定义具体的xml  设置view布局

		/**
		 * 首次绘制前，通过Handler调用exec()
		 */
		getWindow()
				.getDecorView()
				.getViewTreeObserver()
				.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					boolean isFirst = true;

					@Override
					public boolean onPreDraw() {
						if (isFirst) {
							isFirst = false;
							// The 1 ms delay runs exec after this draw pass instead of inside it;
							// isFirst stops later frames from posting again while the listener
							// stays registered, and it returns true so drawing proceeds.
							mHandler.sendEmptyMessageDelayed(MSG_FIRST_SHOW, 1);
						}
						return true;
					}
				});

	}

	protected void config() {

	}


	/* 
	 * 创建UI
	 */
	public void createView() {

	}

	
	/**
	 * 上面的试图已经存放到内存中了，然后需要创建功能
	 */
	public void exec() {
		
	}

	
	/*
	 * 恢复
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// 若应用程序正在退出，则关闭当前Activity
		if (mIsStopProsses) {
			finish();
		} else {
			// 否则记录当前Activity引用
			mCurActivity = this;
		}
	}

	
	/* 
	 * 销毁时更新活动计数
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Example: with two activities open, exitSystem finishes the top one and the count drops
		// to 1; the other finishes itself on resume and the count drops to 0; the flag then
		// resets, so a later launch runs normally.
		mActCount--;
		// Cleared only if this activity is still the current one.
		if (mCurActivity == this) {
			mCurActivity = null;
		}

		// 若所有activity均已经关闭
		if (mActCount == 0) {
			// 恢复应用程序退出状态标记
			mIsStopProsses = false;
		}
	}

	/**
	 * 退出整个应用程序
	 */
	public void exitSystem() {
		// 设置应用程序退出标记
		mIsStopProsses = true;
		NotificationManager nManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nManager.cancelAll();

		finish();// 退出当前Activity
	}

	/**
	 * 回到主界面
	 */
	public void goToHome() {
		// An activity hosted inside a parent asks the parent to move the task back; in either case
		// the task goes behind others without being finished.
		if (mSelf.isChild()) {
			mSelf.getParent().moveTaskToBack(true);
		} else {
			mSelf.moveTaskToBack(true);
		}
	}

	/**
	 * 屏幕方向变化时回调，目前不做处理
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)// 横屏
		{
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)// 竖屏
		{
		}
	}
	
	
	
	
	/**
	 * 绑定序列化数据
	 * @param key
	 * @param obj
	 */
	public void setObject(String key , Serializable obj){
		// bundle is the savedInstanceState from onCreate, which is null on a first launch, so a
		// new one is created then.
		if (bundle == null) {
			bundle = new Bundle();
		}
		bundle.putSerializable(key, obj);
	}
	
	/**
	 * 获取Parcelable对象
	 * @param key
	 */
	public Object getObject(String key){
		if(getIntent() !=null){
			return getIntent().getParcelableExtra(key);
		}
		return null;
	}
	
	
	/**
	 * 直接获取其他的类型数据  key 键值 
	 * @param key
	 */
	public Object getExtras(String key){
		return bundleReceive.get(key);
	}
	
	
	
	/**
	 * 在执行方法前进行延迟
	 * @param codeNum
	 * @param delayTime
	 */
	public final void executeMethodDelay(int codeNum , long delayTime){
		executeMethodDelay(codeNum, delayTime, null);
	} 
	
	/**
	 * 在执行动作之前进行延迟操作    bundle ，延迟发送的bundle 数据
	 * @param codeNum
	 * @param delayTime
	 * @param bundle
	 */
	public final void executeMethodDelay(int codeNum , long delayTime , Bundle bundle){
		// obtainMessage sets what to codeNum, so after delayTime milliseconds the Handler passes
		// it to handleMsg, and the attached bundle is readable through msg.getData().
		Message msg = mHandler.obtainMessage(codeNum);
		if(bundle !=null){
			msg.setData(bundle);
		}
		mHandler.sendMessageDelayed(msg, delayTime);
	} 
	
}
