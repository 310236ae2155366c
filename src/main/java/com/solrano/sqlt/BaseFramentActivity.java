/*
 * Provides a base FragmentActivity that stores itself as act and context, records its simple class
 * name and makes sure the shared ImageLoader is initialized in onCreate. Subclasses then call
 * initView, initData and initEvent to bind the common header title and a back button that finishes
 * the screen. onResume notifies the message service, applies the stored screen brightness and
 * registers the activity with DialogUtil for the no-network popup. The loading methods delegate to
 * DialogUtil. initLogin copies the logged-in user's fields into the static UserBean.
 */
package com.solrano.sqlt;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.lexunspecalwindow.dialog.DialogUtil;
import com.solrano.login.utils.LoginHelper;
import com.solrano.message.lexunframeservice.control.MsgServiceControl;
import com.solrano.sqlt.util.SetUp;
import com.solrano.sqlt.util.SystemConfig;
import com.solrano.sqlt.util.SystemUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BaseFramentActivity extends FragmentActivity{
	
	protected Activity act;
	protected Context context;
	
	protected String classname;
	/**
	 * 是否允许设置屏幕亮度
	 */
	protected boolean isAllowSetScreemLight = true;
	/**
	 * 是否弹出无网络窗口
	 */
	protected boolean isShowNoWlanWindow = true;
	
	/*layout头在各个activity中都存在的view*/
	protected TextView headtitle;//标题
	protected View backprev;//返回上一层view

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// act and context both point at this activity and are only set from onCreate on, so the
		// helpers below must not run before super.onCreate.
		act = this;
		context = act;
		// Later passed to LoginHelper.setClass in initLogin, so each subclass reports its own
		// simple name.
		classname = getClass().getSimpleName();
		
		checkImageLoaderConfigIsInit();
	}

	private void checkImageLoaderConfigIsInit(){
		// isInited guards the call, so the application-level initializer runs at most once per
		// process even when many activities are created.
		if(context != null 
				&& !ImageLoader.getInstance().isInited()){
			BaseApplication.initImageLoader(context.getApplicationContext());
		}
	}

	/**
	 * 初始化view
	 */
	protected void initView(){
		// Either id may be missing from a subclass layout, in which case findViewById returns
		// null; initEvent checks backprev for that.
		headtitle = (TextView) findViewById(R.id.phone_act_head_title_text_id);
		backprev = findViewById(R.id.phone_act_head_imbtn_back_id);
	}
	
	/**
	 * 初始化数据
	 */
	protected void initData(){
		
	}
	
	/**
	 * 初始化事件
	 */
	protected void initEvent(){
		if(backprev != null){
			backprev.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}
	
	protected void onResume() {
		super.onResume();
		MsgServiceControl.getInstance(context.getApplicationContext()).onresumePageData();
		//设置屏幕亮度
		if(isAllowSetScreemLight){
 			// A failure while reading or applying the brightness is only printed, so onResume
 			// still goes on to register the no-network window.
 			try{
				//取值
				float light = SetUp.getAllActScreemLight(context);
				//赋值
				SystemUtil.setActScreemLight(act,light);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		//设置无网络弹出框的当前activity
		if(isShowNoWlanWindow){
			DialogUtil.setCurrentActive(act);
		}
	}
	
	/**设置是否弹出无网络窗口
	 * @param isPopNoWlanWindow
	 */
	protected void isPopNoWlanWindow(boolean isPopNoWlanWindow){
		//设置弹出框
		DialogUtil.isShowNoWlanWindow(isPopNoWlanWindow);
	}
	
	/**
	 * 显示加载框(中间)
	 */
	public void showLoading() {
		DialogUtil.showmiddleLoadingDialog(act);
	}

	/** 显示加载框(中间,点击返回隐藏)(带结果监听器) */
	public void showLoading(final DialogUtil.LoadingNoResultListener loadingNoResultListener){
		DialogUtil.showmiddleLoadingDialogWithLis(act, loadingNoResultListener, true);
	}
	
	/** 显示加载框(中间)(带开始提示语) */
	public void showLoading(String tipText){
		DialogUtil.showmiddleLoadingDialog(act, tipText);
	}
	
	/** 显示加载框(中间)(带开始提示语)(带结果监听器) */
	public void showLoading(String tipText , DialogUtil.LoadingNoResultListener loadingNoResultListener){
		DialogUtil.showmiddleLoadingDialogWithList(act,tipText,loadingNoResultListener);
	}
	
	/**
	 * 隐藏加载框(中间)
	 */
	public void hideLoading() {
		DialogUtil.hideLoadingDialog();
	}
	/** 延时隐藏加载框 */
	public void hideLoading(int delayMillions){
		// The Handler binds to the calling thread's Looper, so call this from the UI thread.
		// Returning false lets the base Handler.handleMessage run, which does nothing.
		Handler hadler = new Handler( new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				DialogUtil.hideLoadingDialog();
				return false;
			}
		});
		hadler.sendEmptyMessageDelayed(0, delayMillions);
	}
	/**
	 * 公共的接口登录
	 */
	protected LoginHelper lh;
	protected LoginHelper initLogin(){
		// Each call builds a new LoginHelper and replaces lh.
		lh = new LoginHelper(context);
		try {
			lh.setClass(context.getPackageName(), classname);
			if (lh.isLogin()) {

				// UserBean's fields are static, so these values are shared by every screen;
				// userfacesmall gets the same face value as userface.
				UserBean.userid = lh.getUserid();
				UserBean.lxt = lh.getUserLxt();
				UserBean.nick = lh.getNick();
				UserBean.userface = lh.getUserFace();
				UserBean.userfacesmall = lh.getUserFace();
				//用户头像
				String images = SystemConfig.getString(context, SystemUtil.UserAvatarKey+UserBean.userid,null);
				// The avatar is stored only when nothing is saved under UserAvatarKey plus the
				// user id (for user id 42, that key with "42" appended), so a saved value is never
				// overwritten.
				if(images == null){
					SystemConfig.putString(context, SystemUtil.UserAvatarKey+UserBean.userid,
							UserBean.userface);
				}
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}catch(Error e){
			e.printStackTrace();
		}
		return lh;
	}
}
