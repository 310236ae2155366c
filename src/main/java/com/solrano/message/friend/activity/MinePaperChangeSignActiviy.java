/*
 * Edits the current user's signature line. onCreate reads the user id and current signature from
 * the extras. onResume moves the cursor to the end and opens the keyboard, and onPause hides it.
 * On confirm, blank or unchanged text shows a tip and reopens the keyboard. Otherwise a worker
 * thread calls MyInfoOperate.EditSignName, stores the result in pageBean and sends message 1 to
 * ChangeSignHandler 500 ms later. The handler hides the wait dialog and either finishes after 2000
 * ms or shows the failure and reopens the keyboard.
 */
package com.solrano.message.friend.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.solrano.message.view.MyDialogNoBtn;
import com.solrano.message.friend.utils.FriendUtils;
import com.solrano.message.friendlib.data.MyInfoOperate;
import com.solrano.message.friendlib.pagebean.EditSignNamePageBean;
import com.solrano.message.message.MessageBaseActivity;
import com.solrano.message.util.SystemUtil;
import com.solrano.sjgsparts.R;

/**
 * 界面名称：活动界面(签名栏更改)
 * 
 */
public class MinePaperChangeSignActiviy extends MessageBaseActivity {
	
	/**
	 * Written by the worker thread and read by ChangeSignHandler after the delayed message
	 * arrives.
	 */
	private EditSignNamePageBean pageBean;
	private MyInfoOperate myInfoOperate;
	private MyDialogNoBtn myDialogNoBtn = null;
	
	private ImageButton goBackBtn;
	private EditText signNameEtext;
	private Button confirmbtn;
	private String signNameStr;
	private Context context;

	/**
	 * Built on the main thread in initialData, so handleMessage runs there.
	 */
	private ChangeSignHandler changeSignHandler;
	private int userId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solrano_pmsg_mine_paper_change_sign_name_main);
		
		initialData();
		setAllListener();
		
		Bundle bd = getIntent().getExtras();
		if (bd != null) {
			userId = bd.getInt("USER_ID");
			signNameStr = bd.getString("SIGN_NAME");
			// A null or empty signature leaves the edit box with whatever text the layout gives
			// it.
			if(signNameStr != null && !"".equals(signNameStr))
				signNameEtext.setText(signNameStr);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//将光标移至文字尾部
	    CharSequence text = signNameEtext.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
	     }
		// The keyboard is opened on every resume, including a return from another screen.
		FriendUtils.showInputMethod(context, signNameEtext);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard whenever the screen loses the foreground, so it does not stay open
		// over the next screen.
		FriendUtils.hideInputMethod(this, signNameEtext);
	}
	private void initialData(){
		goBackBtn = (ImageButton) findViewById(R.id.mine_paper_change_sign_go_back_button);
		signNameEtext = (EditText) findViewById(R.id.mine_paper_change_sign_edit_text);
		confirmbtn = (Button) findViewById(R.id.mine_paper_change_sign_btn);
		context = this;
		myInfoOperate = new MyInfoOperate(this);
		changeSignHandler = new ChangeSignHandler();
	}
	
	private void setAllListener(){
		confirmbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// userId stays 0 when the extras are missing, and then confirm does nothing.
				if(userId != 0){
					newName = signNameEtext.getText().toString();
					// The check uses the trimmed text, so "   " is treated as empty, but a
					// non-blank value such as " hi " is sent untrimmed.
					if("".equals(newName.trim())){//空字符
						FriendUtils.showBlackDialog(context, 0.7f, 2000, R.drawable.messager_ico120_tip, context.getString(R.string.friend_empty_text));
						new Handler().postDelayed(showAgainRnb, 2100);						
					}else if(signNameStr != null && signNameStr.equals(newName)){//判断是否修改
						FriendUtils.showBlackDialog(context, 0.7f, 2000, R.drawable.messager_ico120_tip, context.getString(R.string.friend_no_change_text));
						new Handler().postDelayed(showAgainRnb, 2100);						
					}else{
						//上传信息收到返回结果后有个朦层的等待即：SystemUtil.showdialog();
						SystemUtil.showdialog(context,context.getString(R.string.friend_list_up_load_friend_progress_text));
								new Thread(new Runnable() {
									@Override
									public void run() {									
										pageBean = myInfoOperate.EditSignName(userId, newName);
										// The message is delayed 500 ms, so the wait dialog stays
										// up at least that long after the call returns.
										changeSignHandler.sendEmptyMessageDelayed(1,500);
									}
								}).start();
					}
				}
			}
		});
		
		goBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	class ChangeSignHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			SystemUtil.hideDialog();
			if(pageBean != null && pageBean.errortype == 0){//成功
		       FriendUtils.showBlackDialog(context, 0.7f, 2000, R.drawable.messager_ico120_happy, pageBean.msg);
		       new Handler().postDelayed(new Runnable(){
		    	   @Override
		    	   public void run() {
		               FriendUtils.hideInputMethod(MinePaperChangeSignActiviy.this, signNameEtext);
		    		   finish();
		    	    }
		    	   }, 2000);			       
			}else if(pageBean != null && pageBean.errortype != 0){//失败
				FriendUtils.showBlackDialog(context, 0.7f, 2000, R.drawable.messager_ico120_sad, pageBean.msg);
				// Reopens the keyboard 100 ms after the 2000 passed to the failure dialog.
				new Handler().postDelayed(showAgainRnb, 2100);				
			}
		}
	}
	
	/**
	 * Set on the main thread at click time and read by the worker thread.
	 */
	String newName=null;

	
	  /**
	   * Shared by the empty, unchanged and failure paths to bring the keyboard back.
	   */
	  Runnable showAgainRnb = new Runnable(){
		   public void run() {
			   FriendUtils.showInputMethod(context, signNameEtext);
			   }
	  };
	
}
