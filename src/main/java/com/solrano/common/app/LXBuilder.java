package com.solrano.common.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Alert对话框，里面放了几个差别不大的对话框风格，需要使用的时候直接new出来使用就行了。
 */
public abstract class LXBuilder extends AlertDialog.Builder{
	
	protected LXBuilder(Context context){
		super(context);
	}
	
	/**
	 * 自定义一个对话框,使用需传入标题，内容
	 * @param context 上下文
	 * @param title 标题
	 * @param content 内容
	 */
	protected LXBuilder(Context context,String title,String content){
		this(context,title,content,null,null);
	}
	
	/**
	 * 自定义一个对话框,使用需传入标题，内容，确定按钮文字
	 * @param context 上下文
	 * @param title 标题
	 * @param content 内容
	 * @param bntOkText 确定按钮的文字
	 */
	protected LXBuilder(Context context,String title,String content,String bntOkText){
		this(context,title,content,bntOkText,null);
	}
	
	/**
	 * 自定义一个对话框,使用需传入标题，内容，确定按钮文字，取消按钮文字
	 * @param context 上下文
	 * @param title 标题
	 * @param content 内容
	 * @param bntOkText 确定按钮的文字
	 * @param bntCancelText 取消按钮的文字
	 */
	protected LXBuilder(Context context,String title,String content,String bntOkText,String bntCancelText){
		super(context);
		
		this.setTitle(title);
		this.setMessage(content);
		//如果bntOkText未传入则不显示确定按钮
		if(!TextUtils.isEmpty(bntOkText)){
			this.SetButtonOK(bntOkText);
		}
		//如果bntCancelText未传入则不显示取消按钮
		if(!TextUtils.isEmpty(bntCancelText)){
			this.SetButtonCancel(bntCancelText);
		}
		
		// The full constructors build and show the dialog at once, so buttons must be set through
		// the arguments rather than afterwards. Empty button text leaves that button out.
		this.create().show();
	}

	/**
	 * One shared listener for both buttons; only the negative button skips ListenerButtonOK.
	 */
	private DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener(){
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// 除取消按钮外都视为确定
			if (which != DialogInterface.BUTTON_NEGATIVE) {
				ListenerButtonOK();
			}
		} 
	};
	
	/**
	 * 监听确定按钮点击事件
	 */
	public abstract void ListenerButtonOK();
	
	/**
	 * 设置确定按钮
	 * @param text 按钮文字
	 */
	public LXBuilder SetButtonOK(String text){
		return (LXBuilder) this.setPositiveButton(text, listener);
	}
	
	/**
	 * 设置确定按钮
	 * @param textId 按钮文字Id
	 */
	public LXBuilder SetButtonOK(int textId){
		return (LXBuilder) this.setPositiveButton(textId, listener);
	}
	
	/**
	 * 设置取消按钮
	 * @param text 按钮文字
	 */
	public LXBuilder SetButtonCancel(String text){
		return (LXBuilder) this.setNegativeButton(text, listener);
	}
	
	/**
	 * 设置取消按钮
	 * @param textId 按钮文字Id
	 */
	public LXBuilder SetButtonCancel(int textId){
		return (LXBuilder) this.setNegativeButton(textId, listener);
	}
}
