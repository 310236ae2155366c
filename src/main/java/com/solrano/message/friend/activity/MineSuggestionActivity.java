/*
 * Collects the user's feedback text and submits it. The submit button checks the trimmed text:
 * empty text shows a tip, otherwise it starts SubmitSugestTask. The task trims the text again in
 * onPreExecute and shows a wait dialog. It then calls FeedbackOperate.AddFeedback in
 * doInBackground. onPostExecute hides the dialog, shows the result message, and on success
 * finishes the activity 2000 ms later.
 */
package com.solrano.message.friend.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.solrano.message.friend.utils.FriendUtils;
import com.solrano.message.friendlib.data.FeedbackOperate;
import com.solrano.message.friendlib.pagebean.BasePageBean;
import com.solrano.message.message.MessageBaseActivity;
import com.solrano.message.util.SystemUtil;
import com.solrano.sjgsparts.R;

   /**
     * 界面名 :用户反馈意见界面
     */
    public class MineSuggestionActivity extends MessageBaseActivity {
    private ImageButton backUpperBtn;//返回Activity上一层按钮
	private ImageButton submitBtn;//提交按钮
	private EditText submitContent;//内容编写
	private Context context;
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.solrano_pmsg_mine_set_feedback_main);
			getDatas();
			setAllListeners();
		}
		
		private void getDatas() {
		    backUpperBtn = (ImageButton) findViewById(R.id.mine_set_suggestion_back_btn);
			submitBtn = (ImageButton) findViewById(R.id.mine_set_suggestion_submit_btn);
			submitContent = (EditText) findViewById(R.id.mine_set_suggestion_content_text);
	        context = this;
		}

		private void setAllListeners() {
			backUpperBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FriendUtils.hideInputMethod(MineSuggestionActivity.this, submitContent);
					finish();
				}
			});
			submitBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String sugestionsStr = submitContent.getText().toString().trim();				   
					if(("").equals(sugestionsStr)){
						FriendUtils.showBlackDialog(context, 0.7f, 2000, R.drawable.messager_ico120_tip, context.getString(R.string.friend_empty_text));
					}else{
						// A fresh task is made on each click because an AsyncTask instance can be
						// executed only once.
						new SubmitSugestTask().execute();
					}
				}
			});
			
		}
   
		/**
		 * 提交用户意见
		 * 
		 */
		class SubmitSugestTask extends AsyncTask<Integer, Integer, BasePageBean> {			
			/**
			 * Filled in onPreExecute on the main thread, so the background step sends the text as
			 * it was when submit was pressed.
			 */
			String sugestionsStr = null;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				sugestionsStr = submitContent.getText().toString().trim();
				// The wait dialog is shown only when there is text to send.
				if (!"".equals(sugestionsStr)) {	
					SystemUtil.showdialog(context,getString(R.string.friend_downdload_data));
				}
				
			}
			
			@Override
			protected BasePageBean doInBackground(Integer... params) {
				// Empty text skips the network call; the null result makes onPostExecute show
				// nothing.
				if(("").equals(sugestionsStr)){
					return null;
				}else{
					FeedbackOperate fo = new FeedbackOperate(context);
				    return fo.AddFeedback(sugestionsStr);
				}
			}

			@Override
			protected void onPostExecute(BasePageBean result) {
				super.onPostExecute(result);
				SystemUtil.hideDialog();				 
				// A null result only hides the wait dialog.
				if(result != null){
					int headImgId = 0;
					if(result.errortype == 0){//成功
						headImgId =R.drawable.messager_ico120_happy;
						// The finish is scheduled before the dialog is shown, giving the message
						// 2000 ms on screen before the activity closes.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								finish();
							}
						}, 2000);
					}else{//失败
						headImgId =R.drawable.messager_ico120_sad;
					}
					FriendUtils.showBlackDialog(context, 0.7f, 2000, headImgId, result.msg);
				}
			}
		}
	}
