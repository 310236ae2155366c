/*
 * Shows three kinds of short-lived, partly transparent dialogs over an Activity (a right-edge
 * network notice, a top-right operation tip and a centered loading spinner) and registers a
 * connectivity broadcast receiver. Each dialog kind has its own static field that acts as a
 * single-instance guard: a show call returns null while that field is non-null, and the dialog's
 * dismiss listener clears the field so the next call can build a new one. The notice and the tip
 * slide in with an enter animation. A Handler then posts a delayed message that starts the exit
 * animation, and the end of that animation dismisses the dialog. Loading dialogs close through
 * hideLoadingDialog, their close button, the back key, or an optional timeout that first notifies
 * a LoadingNoResultListener.
 */
package com.solrano.lexunspecalwindow.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.lexunspecalwindow.R;
import com.solrano.lexunspecalwindow.constant.SWConstants;
import com.solrano.lexunspecalwindow.receiver.WlanStatusChangeReceiver;
import com.solrano.lexunspecalwindow.tool.Tool;

/**
 * 获取各种对话框具体工具类
 *
 */
public class DialogUtilOld {
	/**
	 * Non-null while a network notice exists, which stops showNoWlanDialog from stacking a second
	 * one; cleared by the dialog's dismiss listener or when construction fails.
	 */
	private static Dialog noWlanDialog = null;
	/**
	 * The one registered connectivity receiver; non-null means registered, so repeat calls to
	 * registeNoWlanListener do nothing.
	 */
	private static WlanStatusChangeReceiver wlanReceiver = null;
	/** 监视当前 Activity */
	public static Activity currentActive=null;
	/** 是否显示没有网络的对话框*/
	public static boolean isShowNoWlanDialog=true;
	
	/**
	 * Guard for showRightOutDialog, with the same set/clear rule as noWlanDialog.
	 */
	private static Dialog rightOutDialog = null;
	
	/**
	 * Shared by both loading-dialog builders and hideLoadingDialog, so only one loading dialog is
	 * tracked at a time, whichever variant created it.
	 */
	private static Dialog middleLoadingDialog = null;
	
	/**
	 * Set to the Activity passed to the most recent loading-dialog builder.
	 */
	private static Activity loadingActivity = null;
	
	/**
	 * 获取“网络状况不佳 ”的提示窗口
	 * 
	 * @param activity
	 */
	public static Dialog showNoWlanDialog(final Activity activity) {
		// Nothing is built and null is returned when the activity is null or finishing, or when a
		// notice is already tracked.
		if (activity != null && noWlanDialog == null  && !activity.isFinishing()) {
			try {
				LayoutInflater mLayoutInflater = (LayoutInflater) activity
						.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				final View temView = mLayoutInflater.inflate(
						R.layout.tips_h1_notwork, null);

				final Dialog newDialog = new Dialog(activity,
						R.style.nowlan_dialog_style);
				// Published before the rest of the setup runs; if a later step throws, the catch
				// blocks reset it to null so the guard does not stay set.
				noWlanDialog = newDialog;
				LayoutParams params_wrap =new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				newDialog.addContentView(temView,params_wrap);
				// Anchored to the right edge, matching the enter and exit animations that slide
				// from the right.
				newDialog.getWindow().setGravity(Gravity.RIGHT);
				// 设置透明度
				WindowManager.LayoutParams lp = newDialog.getWindow().getAttributes();
				// An alpha of 0.7 makes the whole window, content included, 70% opaque.
				lp.alpha = 0.7f;
				newDialog.getWindow().setAttributes(lp);
				
				final ImageView tipImg = (ImageView) temView.findViewById(R.id.solrano_no_wlan_tip_img_id);
				final TextView tipText = (TextView) temView.findViewById(R.id.solrano_text_notwork_id);

				final Animation enterAnim = AnimationUtils.loadAnimation(activity, R.anim.dialog_enter_from_right);
				final Animation exitAnim = AnimationUtils.loadAnimation(activity, R.anim.dialog_exit_from_right);
				
				enterAnim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						// Cancel-on-outside-touch is switched on only once the slide-in has
						// finished.
						newDialog.setCanceledOnTouchOutside(true);
					}
				});
				exitAnim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						// Dismissing at the end of the exit animation lets the view slide out
						// before the window goes; the isShowing check covers a dialog the user
						// already cancelled.
						try {			
							if(newDialog != null &&newDialog.isShowing()){
								newDialog.dismiss();
							}
						} catch (Error e){

	   				
						} catch (Exception e) {
						
						} 

					}
				});
				
				newDialog.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Clearing the guard here lets the next showNoWlanDialog call build a new
						// notice, whether this one closed by timeout, back key or outside touch.
						noWlanDialog = null;
					}
				});
				
				//设置定时自动退出
				Handler handler2 = new Handler(new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						try {
							temView.startAnimation(exitAnim);
						} catch (Error e){

	   				
						} catch (Exception e) {
						
						} 
						// Returning false lets the Handler's own handleMessage run afterwards,
						// which does nothing by default.
						return false;
					}
				});
				// The Handler binds to the calling thread's Looper, so this method must run on a
				// thread that has one; after NO_WLAN_DISMISS_TIME ms the callback starts the exit
				// animation.
				handler2.sendEmptyMessageDelayed(0, SWConstants.NO_WLAN_DISMISS_TIME);
				
				newDialog.setCancelable(true);
				// The animation is set before show() and plays once the view is attached to the
				// dialog window.
				temView.startAnimation(enterAnim);
				newDialog.show();
			} catch (Error e){

   				// Any failure, Errors included, clears the guard so a later call can try again;
   				// the method then returns null.
   				noWlanDialog = null;
			} catch (Exception e) {
				noWlanDialog = null;
			}

			// The live dialog, or null if construction failed.
			return noWlanDialog;
		}
		
		return null;
	}
	/**
	 * 设置当前监听的Activity窗口
	 * @param onCurrentActive
	 */
	public static void setCurrentActive(Activity onCurrentActive) {
		if (DialogUtilOld.currentActive != onCurrentActive ) {
			DialogUtilOld.currentActive = onCurrentActive;
		}
	}
	/**
	 * 是否显示没有网络的对话框
	 * @param isShow
	 */
	public static void isShowNoWlanWindow(boolean isShow){
		isShowNoWlanDialog = isShow;
	}
	
	/**
	 * 注册网络状况监听器
	 * 
	 * @param context
	 */
	public static void registeNoWlanListener(Context context) {
		try{
			// Because of the null check, a second context passed later is ignored until the
			// receiver has been unregistered.
			if (null != context && wlanReceiver == null) {
				IntentFilter filter = new IntentFilter();
				filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
				filter.setPriority(Integer.MAX_VALUE);
				// The receiver keeps the registering context, and unregisteNoWlanListenerDeforse
				// reads it back to unregister.
				wlanReceiver = new WlanStatusChangeReceiver(context);
				context.registerReceiver(wlanReceiver,
						filter);
			}
		} catch (Error e){

			// On failure the field stays null, so a later call can register again.
			wlanReceiver = null;
		} catch (Exception e){
				wlanReceiver = null;
		} 
	}
	
	public static void unregisteNoWlanListenerDeforse(){
			try{	

				// Unregistering goes through the same context that registered the receiver.
				if (wlanReceiver != null) {
					wlanReceiver.getContext_receiver().unregisterReceiver(wlanReceiver);
				}
			} catch (Error e){


			} catch (Exception e){

				// The finally block still runs after this return, so wlanReceiver ends up null on
				// every path, even when unregistering failed.
				return ;
			} finally{
				wlanReceiver = null;
			} 
		}
	
	
	/**
	 * 获取右上角的提示Dialog
	 * 
	 * @param activity
	 */
	public static Dialog showRightOutDialog(final Activity activity,int imgId,final String tipTextStr) {
		// Same single-instance guard as the network notice; a finishing activity also yields null.
		if (activity != null && rightOutDialog == null) {
			if(activity.isFinishing()){
				return null;
			}
			try {
				LayoutInflater mLayoutInflater = (LayoutInflater) activity
						.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				final View temView = mLayoutInflater.inflate(
						R.layout.tips_h2_operating, null);

				final Dialog newDialog = new Dialog(activity,
						R.style.nowlan_dialog_style);
				rightOutDialog = newDialog;
				LayoutParams params_wrap =new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				newDialog.addContentView(temView,params_wrap);
				// TOP|RIGHT gravity together with lp.y below places the tip in the top-right
				// corner, offset downward.
				newDialog.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
				// 设置透明度
				WindowManager.LayoutParams lp = newDialog.getWindow().getAttributes();
				lp.alpha = 0.7f;
				// The result of Tool.dip2px for 80 becomes lp.y; with TOP gravity, y is measured
				// down from the top edge.
				int top_padding_px = Tool.dip2px(activity,80);
				lp.y = top_padding_px;
				
				newDialog.getWindow().setAttributes(lp); // 此两行实现让对话框背景的透明 

				ImageView tipImg = (ImageView) temView.findViewById(R.id.solrano_img_operating_id);
				TextView tipText = (TextView) temView.findViewById(R.id.solrano_text_operating_id);

				// A value of 0 or less keeps the layout's default image.
				if(imgId > 0 ){
              		tipImg.setBackgroundResource(imgId);
			      }
			      // Null, empty or whitespace-only text keeps the layout's default; for example, "
			      // " trims to length 0 and is skipped.
			      if(tipTextStr != null && tipTextStr.trim().length() > 0){
				  	tipText.setText(tipTextStr);
			     }
			
				
				final Animation enterAnim = AnimationUtils.loadAnimation(activity, R.anim.dialog_enter_from_right);
				final Animation exitAnim = AnimationUtils.loadAnimation(activity, R.anim.dialog_exit_from_right);
				
				enterAnim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						newDialog.setCanceledOnTouchOutside(true);
					}
				});
				exitAnim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						try {			
							if(newDialog != null && newDialog.isShowing()){
								newDialog.dismiss();
							}
						} catch (Error e){
						} catch (Exception e) {
						} 

					}
				});
				
				newDialog.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Frees the guard so showRightOutDialog can build another tip.
						rightOutDialog = null;
					}
				});
				
				//设置定时自动退出
				Handler handler2 = new Handler(new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						try {
							temView.startAnimation(exitAnim);
						} catch (Error e){
						} catch (Exception e) {
						} 
						return false;
					}
				});
				// Uses the same NO_WLAN_DISMISS_TIME delay as the network notice.
				handler2.sendEmptyMessageDelayed(0, SWConstants.NO_WLAN_DISMISS_TIME);
				
				newDialog.setCancelable(true);
				temView.startAnimation(enterAnim);
				newDialog.show();
			} catch (Error e){
				rightOutDialog = null;
			} catch (Exception e) {
				rightOutDialog = null;
			}

			return rightOutDialog;
		}
		
		
		return null;
	}
	
	/**
	 * 获取中间的提示Dialog
	 * 
	 * @param activity
	 */
	public static Dialog showmiddleLoadingDialog(final Activity activity) {
		// No listener, and auto-dismiss after LOADING_DISMISS_TIME.
		return showmiddleLoadingDialogWithLis(activity,null,true);
	}
	
	/**
	 * 获取中间的提示Dialog且这个对话框不会自动消失
	 * 
	 * @param activity
	 */
	public static Dialog showmiddleLoadingDialogNoDismiss(final Activity activity) {
		// No timeout is scheduled; the dialog stays until hideLoadingDialog, the close button or
		// the back key closes it.
		return showmiddleLoadingDialogWithLis(activity,null,false);
	}
	public static Dialog showmiddleLoadingDialog(final Activity activity,String tipText) {
		// Goes through the text-aware builder, which always schedules the timeout.
		return showmiddleLoadingDialogWithList(activity,tipText,null);
	}
	
	public static void hideLoadingDialog(){
		try{

			// Only a showing dialog is dismissed and dropped; a tracked dialog that is not showing
			// is left in the field.
			if(middleLoadingDialog != null && middleLoadingDialog.isShowing()){
				middleLoadingDialog.dismiss();
				// Cleared here directly as well as in the dismiss listener, which only clears the
				// field when it still refers to that dialog.
				middleLoadingDialog = null;
			}

			
		}
		catch(Error e){
			
		}
		catch(Exception e){
			
		}
	}
	public static Dialog showmiddleLoadingDialogWithLis(final Activity activity,final LoadingNoResultListener loadingNoResultListener,final boolean isDismissOnTime) {
		// Returns null while any loading dialog is tracked, including one built by
		// showmiddleLoadingDialogWithList.
		if (activity != null && middleLoadingDialog == null) {
			if(activity.isFinishing()){
				return null;
			}
			loadingActivity = null;
			loadingActivity = activity;
			try {
				LayoutInflater mLayoutInflater = (LayoutInflater) activity
						.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				final View temView = mLayoutInflater.inflate(
						R.layout.tips_h3_loading, null);

				final Dialog newDialog = new Dialog(activity,
						R.style.nowlan_dialog_style);
				// Published early so the catch blocks can reset it if setup throws.
				middleLoadingDialog = newDialog;
				LayoutParams params_wrap =new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				newDialog.addContentView(temView,params_wrap);
				newDialog.getWindow().setGravity(Gravity.CENTER );
				// 设置透明度
				WindowManager.LayoutParams lp = newDialog.getWindow().getAttributes();
				lp.alpha = 0.7f;
				newDialog.getWindow().setAttributes(lp); // 此两行实现让对话框背景的透明 
				// FLAG_DIM_BEHIND darkens the Activity behind the centered dialog.
				newDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				lp.dimAmount=0.5f;

				final ImageView animImg = (ImageView) temView.findViewById(R.id.loading_anim_img);
				final TextView loadingText = (TextView) temView.findViewById(R.id.solrano_text_operating_id);
				
				final ImageButton cancelBtn = (ImageButton) temView.findViewById(R.id.solrano_tips_btn_closed_id); 
				
				//以动画的方式进行加载
				final AnimationDrawable frameanim = (AnimationDrawable) animImg.getDrawable();  
				// The image's drawable must be an AnimationDrawable; otherwise the cast throws and
				// the catch makes the method return null.
				frameanim.start(); 
				
				newDialog.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// The identity check stops a late dismiss of an older dialog from clearing
						// the field after a newer loading dialog has taken its place.
						if (middleLoadingDialog == newDialog) {
							middleLoadingDialog = null;
						}
					}
				});
				
				// The close button dismisses the dialog without notifying the listener.
				cancelBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							if(newDialog != null && newDialog.isShowing()){
								newDialog.dismiss();
							}
						} catch (Error e){
						} catch (Exception e) {
						} 
					}
				});
				
				//设置定时自动退出
				if(isDismissOnTime){
					Handler handler2 = new Handler(new Handler.Callback() {
						@Override
						public boolean handleMessage(Message msg) {
							try{
								if(newDialog != null &&newDialog.isShowing()){
									if(loadingNoResultListener != null){
										// The listener is called only if the timeout fires while
										// the dialog is still showing, and it runs before the
										// dismiss.
										loadingNoResultListener.noResult();
									}
									newDialog.dismiss();
								}
							} catch (Error e){
							} catch (Exception e) {
							} 

							return false;
						}
					});
					// Bound to the calling thread's Looper, like the other delayed handlers.
					handler2.sendEmptyMessageDelayed(0, SWConstants.LOADING_DISMISS_TIME);
				}

				// Outside taps never close the loading dialog, but the back key can, since it is
				// cancelable.
				newDialog.setCanceledOnTouchOutside(false);
				newDialog.setCancelable(true);
				newDialog.show();
			} catch (Error e){
				middleLoadingDialog = null;
			} catch (Exception e) {
				middleLoadingDialog = null;
			}

			// The live dialog, or null if construction failed.
			return middleLoadingDialog;
		}
		
		
		return null;
	}
	
	/**
	 * 获取中间的提示Dialog
	 * 
	 * @param activity
	 */
	public static Dialog showmiddleLoadingDialogWithList(final Activity activity,String tipText,final LoadingNoResultListener loadingNoResultListener) {
		if (activity != null && middleLoadingDialog == null) {
			if(activity.isFinishing()){
				return null;
			}
			loadingActivity = null;
			loadingActivity = activity;
			try {
				LayoutInflater mLayoutInflater = (LayoutInflater) activity
						.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				final View temView = mLayoutInflater.inflate(
						R.layout.tips_h3_loading, null);

				final Dialog newDialog = new Dialog(activity,
						R.style.nowlan_dialog_style);
				middleLoadingDialog = newDialog;
				LayoutParams params_wrap =new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				newDialog.addContentView(temView,params_wrap);
				newDialog.getWindow().setGravity(Gravity.CENTER );
				// 设置透明度
				WindowManager.LayoutParams lp = newDialog.getWindow().getAttributes();
				lp.alpha = 0.7f;
				newDialog.getWindow().setAttributes(lp); // 此两行实现让对话框背景的透明 
				newDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				lp.dimAmount=0.5f;

				final ImageView animImg = (ImageView) temView.findViewById(R.id.loading_anim_img);
				final TextView loadingText = (TextView) temView.findViewById(R.id.solrano_text_operating_id);
				// TextUtils.isEmpty rejects only null or "", so whitespace-only text is shown
				// here, unlike in showRightOutDialog.
				if (!TextUtils.isEmpty(tipText)) {
					loadingText.setText(tipText);
				}
				final ImageButton cancelBtn = (ImageButton) temView.findViewById(R.id.solrano_tips_btn_closed_id); 
				
				//以动画的方式进行加载
				final AnimationDrawable frameanim = (AnimationDrawable) animImg.getDrawable();  
				frameanim.start(); 
				
				newDialog.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (middleLoadingDialog == newDialog) {
							middleLoadingDialog = null;
						}
					}
				});
				
				cancelBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							if(newDialog != null && newDialog.isShowing()){
								newDialog.dismiss();
							}
						} catch (Error e){
						} catch (Exception e) {
						} 
					}
				});
				
				//设置定时自动退出
				Handler handler2 = new Handler(new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						try{
							if(newDialog != null &&newDialog.isShowing()){
								if(loadingNoResultListener != null){
									loadingNoResultListener.noResult();
								}
								newDialog.dismiss();
							}
						} catch (Error e){
						} catch (Exception e) {
						} 

						return false;
					}
				});
				// Unlike showmiddleLoadingDialogWithLis, this builder always schedules the
				// timeout.
				handler2.sendEmptyMessageDelayed(0, SWConstants.LOADING_DISMISS_TIME);

				newDialog.setCanceledOnTouchOutside(false);
				newDialog.setCancelable(true);
				newDialog.show();
			} catch (Error e){
				middleLoadingDialog = null;
			} catch (Exception e) {
				middleLoadingDialog = null;
			}

			return middleLoadingDialog;
		}
		
		
		return null;
	}
	
	/**
	 * Callback for a loading dialog whose timeout fired while it was still showing; it is called
	 * on the Handler's thread just before the dismiss.
	 */
	public interface LoadingNoResultListener{
		void noResult();
	}
}
