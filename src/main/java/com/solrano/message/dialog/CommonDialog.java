/*
 * Inflates layouts into dialogs and shows them: a recording indicator with a frame animation, and
 * two bottom-anchored variants of a video-choice panel. Each static method returns null when the
 * context is null. Otherwise it returns the dialog it has already shown, so callers should
 * null-check the result and keep it to dismiss the dialog later. Sizes passed to setLayout and
 * LayoutParams are raw pixels, not density-independent units.
 */
package com.solrano.message.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;

import com.solrano.sjgsparts.R;

/**
 * 消息界面弹出对话框：录音对话框、发视频对话框
 */
public class CommonDialog {
	
	/**
	 * Builds a centered 360x360 pixel dialog; the window size set here overrides the wrap-content
	 * height of the content params.
	 */
	public static Dialog showSystemDialog(Context context){
		Dialog dialog  = null;
		if(context != null){
		 LayoutInflater mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 View temView = mLayoutInflater.inflate(R.layout.solrano_pmsg_message_record_dialog, null);
         dialog = new Dialog(context,R.style.message_record_dialog);
         ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
         dialog.addContentView(temView,params);
         dialog.getWindow().setLayout(360, 360);
         dialog.getWindow().setGravity(Gravity.CENTER);
         ImageView view = (ImageView)temView.findViewById(R.id.id_delete_logo);
         final ImageView img = (ImageView)temView.findViewById(R.id.id_record_anim);
         // The cast needs the layout to give this image an animation-list background; any other
         // drawable type throws ClassCastException here.
         final AnimationDrawable frameanim = (AnimationDrawable) img.getBackground();  
         // 在绘制前启动帧动画
         ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {   
            @Override   
                public boolean onPreDraw() {   
                    // The listener is never removed, so start() is called on every pre-draw pass
                    // of this view tree, not only the first.
                    frameanim.start();   
                    // Returning true lets the pending draw go ahead; false would cancel that
                    // frame.
                    return true;   
            } 
         };
         img.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
         dialog.setCancelable(true);
         dialog.show();
		}
         return dialog;
	}
	
	/**
	 * Places a 400 pixel tall content view inside a full-width, 410 pixel tall window pinned to
	 * the bottom of the screen.
	 */
	public static Dialog showVideoDialog(Context context){
		Dialog dialog  = null;
		if(context != null){
		 LayoutInflater mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 View temView = mLayoutInflater.inflate(R.layout.solrano_pmsg_message_video_dialog, null);
         dialog = new Dialog(context,R.style.message_video_dialog);
         ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 400);
         dialog.addContentView(temView,params);
         dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, 410);
         dialog.getWindow().setGravity(Gravity.BOTTOM);
         Button btn_takeVideo = (Button)temView.findViewById(R.id.id_btn_takevideo);
         Button btn_fromphoto = (Button)temView.findViewById(R.id.id_btn_fromphoto);
         Button btn_cancel = (Button)temView.findViewById(R.id.id_btn_cancel);
         // A final alias is needed because dialog is reassigned above, so the anonymous listeners
         // cannot capture it directly.
         final Dialog dialog1 = dialog;
         btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
         
         
         // Choosing from photos only closes the dialog; no selection is started here.
         btn_fromphoto.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				dialog1.dismiss();
 			}
 		});
         
         btn_takeVideo.setOnClickListener(new View.OnClickListener() {
  			@Override
  			public void onClick(View v) {
  			}
  		});
         
         dialog.setCancelable(true);
         dialog.show();
		}
         return dialog;
	}
	
	/**
	 * Same panel as showVideoDialog, but built with AlertDialog.Builder, full width and
	 * wrap-content height, and every button only dismisses the dialog.
	 */
	public static Dialog showVideoDialog2(Context context){
		Dialog dialog  = null;
		if(context != null){
		 LayoutInflater mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 View temView = mLayoutInflater.inflate(R.layout.solrano_pmsg_message_video_dialog, null);
         dialog = new AlertDialog.Builder(context).setView(temView).create();
         // Shown before the layout is set, as show() installs the decor, which resets a floating
         // window to wrap-content.
         dialog.show();
         dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
         dialog.getWindow().setGravity(Gravity.BOTTOM);
         Button btn_takeVideo = (Button)temView.findViewById(R.id.id_btn_takevideo);
         Button btn_fromphoto = (Button)temView.findViewById(R.id.id_btn_fromphoto);
         Button btn_cancel = (Button)temView.findViewById(R.id.id_btn_cancel);
         final Dialog dialog1 = dialog;
         btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
         
         btn_fromphoto.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				dialog1.dismiss();
 			}
 		});
         
         btn_takeVideo.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				dialog1.dismiss();
 			}
 		});
         
         
         // Set after show(); the flag still governs whether the back key can cancel the dialog.
         dialog.setCancelable(true);
		}
         return dialog;
	}
}
