package com.solrano.common.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * 界面显示对话框
 */
public class LXDialog extends Dialog {
	Window window;
	WindowManager.LayoutParams lp;
	
	public LXDialog(Context context,int theme) {
		super(context,theme);
		InitWindow();
	}
	public LXDialog(Activity act) {
		super(act,android.R.style.Theme_Dialog);
		InitWindow();
	}
	
	public void InitWindow() {
		
		this.setCanceledOnTouchOutside(true);
		// Must run before the dialog content is created; a later call has no effect or throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		window = this.getWindow(); //得到对话框
		// lp is the live attributes object, so the setters below change it in place. The changes
		// may only reach the window once the attributes are applied again, for example when the
		// dialog is shown.
		lp = window.getAttributes();
	}
	
	/**
	 * 背景变暗
	 * @param amount	 范围0-1
	 */
	public void SetAmount(float amount){
		lp.dimAmount = amount;
	}
	
	/**
	 * 对话框透明度
	 * @param alpha		范围0-1
	 */
	public void SetAlpha(float alpha){
		lp.alpha = alpha;
	}
	
	/**
	 * 窗口显示动画,必须在 requestWindowFeature(Window.FEATURE_NO_TITLE);调用之后调用
	 * @param resId		调用的动画风格
	 */
	public void SetWindowAnimations(int resId){
		window.setWindowAnimations(resId);
	}
	
	/**
	 * 设置窗口布局,必须在requestWindowFeature(Window.FEATURE_NO_TITLE);调用之后调用
	 * @param width		窗口宽度
	 * @param height	窗口高度
	 */
	public void SetLayout(int width,int height){
		window.setLayout(width, height);
	}
	
	/**
	 * 设置内容显示的位置,必须在requestWindowFeature(Window.FEATURE_NO_TITLE);调用之后调用
	 * @param gravity	显示位置Gravity属性
	 */
	public void SetGravity(int gravity){
		window.setGravity(gravity);
	}
	
	/**
	 * 设置内容显示的位置,必须在requestWindowFeature(Window.FEATURE_NO_TITLE);调用之后调用
	 * @param x	坐标X
	 * @param y	坐标Y
	 */
	public void ShowPosition(int x,int y){
		// Offsets are relative to the gravity position; with centered gravity, x = 0 and y = 0
		// leave the dialog centered.
		lp.x = x;
		lp.y = y;
	}
}
