/*
 * Shows three kinds of small translucent dialogs over an Activity: a no-network tip that slides in
 * from the right, a centred operation tip pushed down the screen, and a centred loading dialog. It
 * also registers a connectivity-change receiver. Each dialog kind has its own static slot
 * (noWlanDialog, rightOutDialog, middleLoadingDialog) that holds at most one dialog. A show call
 * returns null while its slot is filled, fills the slot before showing, and the slot is emptied by
 * a dismiss listener, a timer or a catch block. Timers are Handlers bound to the calling thread's
 * Looper, so the show methods must run on a thread that has one, normally the main thread.
 */
package com.solrano.lexunspecalwindow.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.lexunspecalwindow.R;
import com.solrano.lexunspecalwindow.constant.SWConstants;
import com.solrano.lexunspecalwindow.receiver.WlanStatusChangeReceiver;
import com.solrano.lexunspecalwindow.tool.Tool;

/**
 * 专区右侧划出的弹出框 主要用于提示无网络的情况
 * 
 */
public class DialogUtil {
	
	/** 没有网络的对话框*/
	private static Dialog noWlanDialog = null;
	/** 监听网络变化广播接收者 */
	private static WlanStatusChangeReceiver wlanReceiver = null;
	/** 当前正在显示的Activity */
	public static Activity currentActive = null;
	/** 是否显示没有网络的弹出框 */
	public static boolean isShowNoWlanDialog = true;
	
	/**
	 * 提示当前网络不给力的弹出框，从右侧划入，超时后划出并关闭 <br>
	 * 已有弹出框在显示时返回null
	 */
	public static Dialog showNoWlanDialog(Activity activity){
		// Returns null without showing anything when the Activity is missing or finishing, or
		// while an earlier no-network dialog is still held in the slot.
		if(activity != null && noWlanDialog == null && !activity.isFinishing()){
			try{
				LayoutInflater mLayoutInflater = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View temView = mLayoutInflater.inflate(
						R.layout.tips_h1_notwork, null);
				final Dialog newDialog = new Dialog(activity,
						R.style.nowlan_dialog_style);
				// The slot is filled before show(), so a call made while this dialog exists
				// returns null; the catch blocks below empty it again if any step throws.
				noWlanDialog =  newDialog;
				newDialog.addContentView(temView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				// 居右显示
				newDialog.getWindow().setGravity(Gravity.RIGHT);
				WindowManager.LayoutParams lp = newDialog.getWindow().getAttributes();
				lp.alpha = 0.7f; // 设置对话框透明度
				newDialog.getWindow().setAttributes(lp);
				final ImageView noWlanImage = (ImageView) temView
						.findViewById(R.id.solrano_no_wlan_tip_img_id);
				final TextView noWlanText = (TextView) temView
						.findViewById(R.id.solrano_text_notwork_id);
				final Animation enterAnim = AnimationUtils.loadAnimation(activity,
						R.anim.dialog_enter_from_right);
				final Animation exitAnim = AnimationUtils.loadAnimation(activity,
						R.anim.dialog_exit_from_right);
				enterAnim.setAnimationListener(new Animation.AnimationListener(){
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						// Outside touches can cancel the dialog only once it has finished sliding
						// in.
						newDialog.setCanceledOnTouchOutside(true);
					}
				});
				exitAnim.setAnimationListener(new Animation.AnimationListener(){
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						try{
							// The dialog may already be gone when the exit animation ends, for
							// example after an outside touch or a back press, so dismiss() is
							// called only if it is still showing.
							if(newDialog != null && newDialog.isShowing()){
								newDialog.dismiss();
							}
						}catch(Error E){
						}catch(Exception e){
						}
					}
				});
				newDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Emptying the slot here, on every kind of dismissal, is what lets the
						// next showNoWlanDialog call build a new dialog.
						noWlanDialog = null;
					}
				});
				Handler handler = new Handler(new Handler.Callback(){
					@Override
					public boolean handleMessage(Message msg) {
						try{
							// After NO_WLAN_DISMISS_TIME the view slides out; the dialog itself is
							// closed by the exit animation's listener, not here.
							temView.startAnimation(exitAnim);
						}catch(Error E){
						}catch(Exception e){
						}
						return false;
					}
				});
				handler.sendEmptyMessageDelayed(0, SWConstants.NO_WLAN_DISMISS_TIME);
				newDialog.setCancelable(true);
				temView.startAnimation(enterAnim);
				newDialog.show();
			}catch(Error E){
				noWlanDialog = null;
			}catch(Exception e){
				noWlanDialog = null;
			}
			// The new dialog, or null when a step above threw.
			return noWlanDialog;
		}
		return null;
	}
	
	/**
	 * 设置当前正在显示的Activity
	 */
	public static void setCurrentActive(Activity activity){
		if(currentActive != activity){
			currentActive = activity;
		}
	}
	
	/**
	 * 是否显示没有网络的弹出框 
	 */
	public static void isShowNoWlanWindow(boolean isshowNoWlanDialog){
		isShowNoWlanDialog = isshowNoWlanDialog;
	}
	
	/**
	 * 注册网络监听广播，已注册时不重复注册
	 */
	public static void registeNoWlanListener(Context context){
		try{
			// Only one receiver is registered at a time; a later call with another context is
			// ignored until unregisteNoWlanListenerDeforse empties the slot.
			if(context != null && wlanReceiver == null){
				IntentFilter filter=new IntentFilter();
				filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
				filter.setPriority(Integer.MAX_VALUE);
				wlanReceiver = new WlanStatusChangeReceiver(context);
				// If registration throws, the slot is reset so that a later call can try again.
				context.registerReceiver(wlanReceiver, filter);
			}
		}catch(Error E){
			wlanReceiver = null;
		}catch(Exception e){
			wlanReceiver = null;
		}
		
	}

	/**
	 * 强制注销网络监听广播
	 */
	public static void unregisteNoWlanListenerDeforse(){
		try{
			// Unregisters through the context the receiver returns, so the caller does not need to
			// pass the context used at registration.
			if(wlanReceiver != null){
				wlanReceiver.getContext_receiver().unregisterReceiver(
						wlanReceiver);
			}
		}catch(Error E){
		}catch(Exception e){
		}finally{
			// The slot is emptied even if unregistering throws, so the next registeNoWlanListener
			// call registers a fresh receiver.
			wlanReceiver = null;
		}
	}
	
	/**
	 * Slot for the operation tip dialog; unlike the other two slots it has no dismiss listener and
	 * is emptied only by the timer below or by the catch blocks.
	 */
	private static Dialog rightOutDialog = null;
	/**
	 * 居中显示的操作提示框，向下偏移，超时后自动关闭
	 * 
	 * @param imgId 回传图片id，如果没有指定imgId<=0 或者根本没有指定则显示默认的
	 * @param tipTextStr 传入提示文本
	 */
	public static Dialog showRightOutDialog(final Activity activity,int imgId, String tipTextStr){
		// A finishing Activity and a filled slot both give null.
		if(activity != null && rightOutDialog == null){
			if(activity.isFinishing()){
				return null;
			}else{
				try{
					LayoutInflater mLayoutInflater = (LayoutInflater) activity
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					final View temView = mLayoutInflater.inflate(R.layout.tips_h2_operating, null);
					final Dialog newDialog = new Dialog(activity,R.style.nowlan_dialog_style);
					rightOutDialog = newDialog;
					newDialog.addContentView(temView, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					// 居中显示
					newDialog.getWindow().setGravity(Gravity.CENTER);
					WindowManager.LayoutParams lp = newDialog.getWindow().getAttributes();
					lp.alpha = 0.7f; // 设置对话框透明度
					// With Gravity.CENTER, a positive y moves the dialog 80 dp, converted to
					// pixels by Tool.dip2px, below the screen centre.
					int top_padding_px = Tool.dip2px(activity, 80);
					lp.y=top_padding_px;//设置对话框的纵向偏移
					newDialog.getWindow().setAttributes(lp);
					final ImageView tipImg = (ImageView) temView
							.findViewById(R.id.solrano_img_operating_id);
					final TextView tipText = (TextView) temView
							.findViewById(R.id.solrano_text_operating_id);
					// Zero or a negative id keeps the image set in the layout; likewise a null or
					// blank text keeps the layout's own text.
					if(imgId > 0){
						tipImg.setBackgroundResource(imgId);
					}
					if(tipTextStr != null && tipTextStr.trim().length() > 0){
						tipText.setText(tipTextStr);
					}
					Handler handler = new Handler(new Handler.Callback() {
						
						@Override
						public boolean handleMessage(Message msg) {
							try{
								// The slot is cleared before dismiss(), so even after the user has
								// cancelled the dialog, later calls keep returning null until this
								// timer fires after NO_WLAN_DISMISS_TIME.
								rightOutDialog = null;
								newDialog.dismiss();
							}catch(Error E){
								
							}catch(Exception e){
								
							}
							return false;
						}
					});
					handler.sendEmptyMessageDelayed(0, SWConstants.NO_WLAN_DISMISS_TIME);
					newDialog.setCancelable(true);
					// The content fades from transparent to opaque over the same
					// NO_WLAN_DISMISS_TIME as the timer, so it reaches full opacity just as the
					// dialog closes; the window itself stays at 0.7 alpha.
					final Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
					alphaAnimation.setDuration(SWConstants.NO_WLAN_DISMISS_TIME);
					temView.setAnimation(alphaAnimation);
					alphaAnimation.startNow();
					newDialog.show();
				}catch(Error E){
					E.printStackTrace();
					rightOutDialog = null;
				}catch(Exception e){
					e.printStackTrace();
					rightOutDialog = null;
				}
			}
			// The new dialog, or null if any step threw.
			return rightOutDialog;
		}
		return null;
	}
	
	private static Dialog middleLoadingDialog = null;
	
	/**
	 * Callback for the loading timeout: noResult() runs only when the dialog is still showing
	 * after LOADING_DISMISS_TIME, right before it is dismissed.
	 */
	public interface LoadingNoResultListener{
		public void noResult();
	}
	
	/**
	 * 活动进度对话框
	 * @param activity Activity对象
	 */
	public static Dialog showmiddleLoadingDialog(final Activity activity){
		// No listener, and the dialog closes itself after LOADING_DISMISS_TIME.
		return showmiddleLoadingDialogWithLis(activity, null, true);
	}
	
	/**
	 * 活动进度对话框，不会超时自动关闭
	 * @param activity Activity对象
	 */
	public static Dialog showmiddleLoadingDialogNoDismiss(final Activity activity){
		// The dialog stays until hideLoadingDialog, a back press or another dismissal, because no
		// timer is posted.
		return showmiddleLoadingDialogWithLis(activity, null, false);
	}
	
	/**
	 * 活动进度对话框
	 * @param activity Activity对象
	 * @param tipText 提示文本
	 */
	public static Dialog showmiddleLoadingDialog(final Activity activity, String tipText){
		// Delegates with no listener to showmiddleLoadingDialogWithList, which always posts the
		// timeout.
		return showmiddleLoadingDialogWithList(activity, tipText, null);
	}
	
	/**
	 * Closes the current loading dialog, whichever show method created it. The slot is emptied
	 * only when the dialog was showing; a held dialog that is not showing stays in the slot.
	 */
	public static void hideLoadingDialog(){
		if(middleLoadingDialog  != null && middleLoadingDialog.isShowing()){
			try{
				middleLoadingDialog.dismiss();
			}catch(Error E){
				
			}catch(Exception e){
				
			}
			middleLoadingDialog  = null;
		}
	}
	
	/**
	 * 活动进度对话框
	 * @param activity Activity对象
	 * @param loadingNoResultListener 当timeout超时后没结果
	 */
	public static Dialog showmiddleLoadingDialogWithLis(final Activity activity,final LoadingNoResultListener loadingNoResultListener){
		// Same as the three-argument form with the timeout turned on.
		return showmiddleLoadingDialogWithLis(activity, loadingNoResultListener, true);
	}
	
	/**
	 * 活动进度对话框
	 * @param activity Activity对象
	 * @param loadingNoResultListener 当timeout超时后没结果
	 * @param isDismissOnTime 是否超时自动关闭
	 */
	public static Dialog showmiddleLoadingDialogWithLis(final Activity activity,final LoadingNoResultListener loadingNoResultListener,final boolean isDismissOnTime){
		// This method shares the middleLoadingDialog slot with showmiddleLoadingDialogWithList, so
		// only one loading dialog of either form exists at a time and a second request returns
		// null.
		if(activity != null && middleLoadingDialog == null && !activity.isFinishing()){
			try{
				LayoutInflater mLayoutInflater = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View temView = mLayoutInflater.inflate(R.layout.tips_h3_loading_new, null);
				final Dialog newDialog = new Dialog(activity,R.style.nowlan_dialog_style);
				middleLoadingDialog = newDialog;
				newDialog.addContentView(temView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				// 居中显示
				newDialog.getWindow().setGravity(Gravity.CENTER);
				WindowManager.LayoutParams lp = newDialog.getWindow().getAttributes();
				lp.alpha = 0.7f; // 设置对话框透明度
				newDialog.getWindow().setAttributes(lp);
				newDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				lp.dimAmount=0.0f;
				newDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
					@Override
					public void onDismiss(DialogInterface dialog) {
						middleLoadingDialog  = null;
					}
				});
				// With isDismissOnTime false no Handler is created, so neither the dismissal nor
				// the listener's noResult() is ever triggered by time.
				if(isDismissOnTime){
					Handler handler = new Handler(new Handler.Callback() {
						
						@Override
						public boolean handleMessage(Message msg) {
							try{
								// If hideLoadingDialog or the user closed the dialog first, the
								// timer does nothing and noResult() is not called; the dismiss
								// below runs the listener that empties the slot.
								if(newDialog != null && newDialog.isShowing()){
									if(loadingNoResultListener != null){
										loadingNoResultListener.noResult();
									}
									newDialog.dismiss();
								}
							}catch(Error E){
								
							}catch(Exception e){
								
							}
							return false;
						}
					});
					handler.sendEmptyMessageDelayed(0, SWConstants.LOADING_DISMISS_TIME);
				}
				// Outside touches never close the loading dialog, but the back key can, and that
				// also empties the slot through the dismiss listener.
				newDialog.setCanceledOnTouchOutside(false);
				newDialog.setCancelable(true);
				newDialog.show();
			}catch(Error E){
				middleLoadingDialog = null;
			}catch(Exception e){
				middleLoadingDialog = null;
			}
			return middleLoadingDialog;
		}
		return null;
	}
	
	/**
	 * 活动进度对话框
	 * @param activity Activity对象
	 * @param tipText 提示文本
	 * @param loadingNoResultListener 当timeout超时后没结果
	 */
	public static Dialog showmiddleLoadingDialogWithList(final Activity activity,String tipText,final LoadingNoResultListener loadingNoResultListener){
		// Same checks and shared slot as showmiddleLoadingDialogWithLis; this form adds a text and
		// always posts the timeout.
		if(activity != null && middleLoadingDialog == null && !activity.isFinishing()){
			try{
				LayoutInflater mLayoutInflater = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View temView = mLayoutInflater.inflate(R.layout.tips_h3_loading_new, null);
				final Dialog newDialog = new Dialog(activity,R.style.nowlan_dialog_style);
				middleLoadingDialog = newDialog;
				newDialog.addContentView(temView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				// 居中显示
				newDialog.getWindow().setGravity(Gravity.CENTER);
				WindowManager.LayoutParams lp = newDialog.getWindow().getAttributes();
				lp.alpha = 0.7f; // 设置对话框透明度
				newDialog.getWindow().setAttributes(lp);
				newDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				lp.dimAmount=0.0f;
				// A null or blank tipText keeps the layout's default text.
				if(tipText != null && tipText.trim().length() > 0){
					((TextView) temView.findViewById(R.id.solrano_text_operating_id)).setText(tipText);
				}
				newDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
					@Override
					public void onDismiss(DialogInterface dialog) {
						middleLoadingDialog  = null;
					}
				});

				// The timer is posted on every call here and treats an already closed dialog the
				// same way as in showmiddleLoadingDialogWithLis.
				Handler handler = new Handler(new Handler.Callback() {
					
					@Override
					public boolean handleMessage(Message msg) {
						try{
							if(newDialog != null && newDialog.isShowing()){
								if(loadingNoResultListener != null){
									loadingNoResultListener.noResult();
								}
								newDialog.dismiss();
							}
						}catch(Error E){
							
						}catch(Exception e){
							
						}
						return false;
					}
				});
				handler.sendEmptyMessageDelayed(0, SWConstants.LOADING_DISMISS_TIME);
				newDialog.setCanceledOnTouchOutside(false);
				newDialog.setCancelable(true);
				newDialog.show();
			}catch(Error E){
				middleLoadingDialog = null;
			}catch(Exception e){
				middleLoadingDialog = null;
			}
			// The new dialog, or null if a step above threw.
			return middleLoadingDialog;
		}
		return null;
	}
}
