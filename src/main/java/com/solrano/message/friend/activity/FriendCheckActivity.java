/*
 * Lets the user answer a friend's verification question and submits the answer to the server.
 * onCreate reads the friend id and the question text from the intent. The submit button starts a
 * CommitAswer task, which shows a progress dialog, sends the answer in the background and then
 * shows the result in a short dialog. On success the screen closes after three seconds; on failure
 * the keyboard reopens so the user can try again.
 */
package com.solrano.message.friend.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solrano.message.friend.utils.FriendUtils;
import com.solrano.message.friendlib.data.FriendOperate;
import com.solrano.message.friendlib.pagebean.AddFriendWithAnswerPageBean;
import com.solrano.message.message.MessageBaseActivity;
import com.solrano.message.util.SystemUtil;
import com.solrano.sjgsparts.R;

/**
 * 该activity的功能是实现验证对话的输入
 */
public class FriendCheckActivity extends MessageBaseActivity {
	/** 返回上一页面的图片 */
	private ImageButton backToUpBtn;
	/** 由对方请求的问题文本 */
	private TextView questionText;
	/**  回答的答案  */
	private EditText answerText;
	/**  提交答案的按钮 */
	private Button comitAnswer;
	
	private Context context;

	/**  用户 id */
	private int friendID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.solrano_pmsg_friend_list_check_friend_main);
		
		this.initalDatas();
		this.setAllListeners();
		// 获取验证 请求的id 和问题
		friendID = this.getIntent().getIntExtra("friendId", 0);
		// The extra named answer holds the question text that is shown to the user.
		String aswer = this.getIntent().getStringExtra("answer");
		questionText.setText(aswer);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard whenever the screen leaves the foreground.
		FriendUtils.hideInputMethod(this, answerText);
	}


	/**
	 * 功能是：初始化所有的数据
	 */
	private void initalDatas() {
		backToUpBtn = (ImageButton) this.findViewById(R.id.friend_list_add_friend_title_go_back_button);
		questionText = (TextView) this.findViewById(R.id.friend_check_question_text);
		answerText = (EditText) this.findViewById(R.id.friend_check_answer_text);
		comitAnswer = (Button) this.findViewById(R.id.friend_check_answer_btn);
		context = this;
	}
	
	/**
	 * 功能是：设置所有的监听器
	 */
	private void setAllListeners() {
		backToUpBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FriendCheckActivity.this.finish();				
			}
		});
		
		comitAnswer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Nothing is sent when the intent gave no friend id (0) or the answer is blank or
				// only spaces.
				if(friendID != 0) {
					String asw = answerText.getText().toString();
					if(asw != null && !"".equals(asw.trim())) {
						new CommitAswer().execute(friendID);
					}
				}
			}
		});
	}
	
	/**
	 * 功能是提交回答的答案
	 *
	 */
	class CommitAswer extends AsyncTask<Integer, Integer, AddFriendWithAnswerPageBean> {	
		String answer = null;
		@Override
		protected void onPreExecute() {			
			super.onPreExecute();
			// Reads the answer on the main thread, so doInBackground does not need to touch views.
			answer = answerText.getText().toString();
			SystemUtil.showdialog(context, FriendCheckActivity.this.getString(R.string.friend_checking_note_text));				
		}

		@Override
		protected AddFriendWithAnswerPageBean doInBackground(Integer... params) {
			AddFriendWithAnswerPageBean bean = null;
			// Checked again, so a blank answer or missing id returns null, which onPostExecute
			// ignores apart from hiding the dialog.
			if(params != null && params.length >= 1 && answer != null && !"".equals(answer.trim())) {
				 FriendOperate friendOperate = new FriendOperate(context);
				 // Sends the friend id, 0 and the answer; the reply carries errortype and msg.
				 bean = friendOperate
						 .AddFriendWithAnswer(params[0], 0, answer);
			}
			return bean;		
		}
		
		@SuppressWarnings("static-access")
		@Override
		protected void onPostExecute(final AddFriendWithAnswerPageBean result) {
			super.onPostExecute(result);
			SystemUtil.hideDialog();
			if (result != null) {
				int headImgId = 0;
				// errortype 0 means the answer was accepted: the screen finishes after 3000 ms,
				// once the 2000 ms result dialog has gone.
				if (result.errortype == 0) {
					headImgId = R.drawable.messager_ico120_happy;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							FriendCheckActivity.this.finish();						
						}
					}, 3000);						
				} else {
					headImgId = R.drawable.messager_ico120_sad;		
					 // On failure the keyboard reopens after 2100 ms, just after the 2000 ms
					 // dialog closes.
					 new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							FriendUtils.showInputMethod(context, answerText);
						}
					}, 2100);
				}
				// 在屏幕的一个半透明矩形框里显示2秒文本信息	
				FriendUtils.showBlackDialog(context, 0.7f, 2000, headImgId, result.msg);
			}										
	   }
	}
}
