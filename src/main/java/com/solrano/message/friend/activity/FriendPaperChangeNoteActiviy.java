/*
 * Lets the user edit a friend's note name and send it to the server. onCreate reads the item
 * number, current note and friend id from the launching intent's extras, fills the edit box and
 * moves the cursor to the end. On confirm, unchanged text shows a tip; changed text with both ids
 * non-zero starts a worker thread that calls FriendOperate.EditFriendMemo, stores the result in
 * pageBean and signals ChangeSignHandler. The handler runs on the main thread, hides the wait
 * dialog, and then either closes the screen after 2000 ms or shows the failure and reopens the
 * keyboard.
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
import com.solrano.message.friendlib.data.FriendOperate;
import com.solrano.message.friendlib.pagebean.EditFriendPageBean;
import com.solrano.message.message.MessageBaseActivity;
import com.solrano.message.util.SystemUtil;
import com.solrano.sjgsparts.R;

/**
 * 界面名称：活动界面(备注名称)
 * 
 */
public class FriendPaperChangeNoteActiviy extends MessageBaseActivity {
	
	/**
	 * Written by the worker thread and read by ChangeSignHandler only after that thread sends its
	 * message.
	 */
	private EditFriendPageBean pageBean;
	private FriendOperate friendOperate;
	private MyDialogNoBtn myDialogNoBtn = null;
	private ImageButton goBackBtn;
	private EditText noteNameEtext;
	private Button confirmbtn;
	private String noteNameStr;
	private Context context;
	private int itemno;//好友在好友表中的编号
	private int friendId;//好友的用户id

	/**
	 * Created in initialData on the main thread, so its messages are handled there and it may
	 * touch views.
	 */
	private ChangeSignHandler changeSignHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solrano_pmsg_friend_paper_change_note_name_main);
		// Must run before setAllListener and the extras block, both of which use the views looked
		// up here.
		initialData();
		setAllListener();
		
		Bundle bd = getIntent().getExtras();
		if (bd != null) {
			itemno = bd.getInt("USER_ITEM_NO");
			noteNameStr = bd.getString("USER_NOTE_NAME");
			friendId = bd.getInt("FRIEND_ID");
			noteNameEtext.setText(noteNameStr);
			// 将光标移至文字尾部
			CharSequence text = noteNameEtext.getText();
			// An EditText's text is an Editable, which is Spannable, so the cursor can be placed
			// after the last character.
			if (text instanceof Spannable) {
				Spannable spanText = (Spannable) text;
				Selection.setSelection(spanText, text.length());
			}	
		}
		
	}

	private void initialData(){
		goBackBtn = (ImageButton) findViewById(R.id.friend_paper_change_note_name_title_button);
		noteNameEtext = (EditText) findViewById(R.id.friend_paper_change_note_name_edit_text);
		confirmbtn = (Button) findViewById(R.id.friend_paper_change_note_name_btn);
		context = this;
		friendOperate = new FriendOperate(this);
		changeSignHandler = new ChangeSignHandler();
	}
	/**
	 * Kept as a field so the worker thread sends the text captured at click time.
	 */
	String nameChanged = "";
	private void setAllListener(){
		confirmbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nameChanged = noteNameEtext.getText().toString();
				// With no extras noteNameStr is null, and equals(null) is false, so any text goes
				// to the upload branch. For example, original "Tom" with text "Tom" shows the tip,
				// while "Tommy" uploads.
				if(nameChanged.equals(noteNameStr)){//没有修改信息
					FriendUtils.showBlackDialog(context, 0.7f, 2000, R.drawable.messager_ico120_tip, context.getString(R.string.friend_no_change_text));
					// Reopens the keyboard 100 ms after the 2000 passed to the dialog.
					new Handler().postDelayed(showAgainRnb, 2100);					
				}else{
					// getInt returns 0 for a missing key, so if either id is absent the click does
					// nothing.
					if(itemno !=0 && friendId !=0){
						//上传信息收到返回结果后有个朦层的等待即：SystemUtil.showdialog();
						SystemUtil.showdialog(context, context.getString(R.string.friend_is_handling_data));
						new Thread(new Runnable() {
							@Override
							public void run() {
								pageBean = friendOperate.EditFriendMemo(itemno, friendId, nameChanged);
								changeSignHandler.sendEmptyMessage(1);
							}
						}).start();
					}
				}
			}
		});
		
		goBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FriendUtils.hideInputMethod(FriendPaperChangeNoteActiviy.this, noteNameEtext);
				finish();
			}
		});
		
	}
	
	class ChangeSignHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			SystemUtil.hideDialog();
			// A null pageBean only hides the wait dialog and shows nothing else.
			if(pageBean != null && pageBean.errortype == 0){//成功
		       FriendUtils.showBlackDialog(context, 0.7f, 2000, R.drawable.messager_ico120_happy, pageBean.msg);
		       // Gives the success message 2000 ms before the keyboard is hidden and the activity
		       // closes.
		       new Handler().postDelayed(new Runnable(){

				@Override
				public void run() {
					FriendUtils.hideInputMethod(FriendPaperChangeNoteActiviy.this, noteNameEtext);
					finish();
				}
		        	}, 2000);		       
			}else if(pageBean != null && pageBean.errortype != 0){//失败
				FriendUtils.showBlackDialog(context, 0.7f, 2000, R.drawable.messager_ico120_sad, pageBean.msg);
				new Handler().postDelayed(showAgainRnb, 2100);				
			}
		}
	}
	
	    Runnable showAgainRnb = new Runnable(){
		   @Override
		    public void run() {
			FriendUtils.showInputMethod(context, noteNameEtext);
		    }
	    };
	
}
