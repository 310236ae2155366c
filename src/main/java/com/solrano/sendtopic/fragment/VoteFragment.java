/*
 * Builds the vote post editor, with title and content fields and a button that opens
 * VoteOptionActivity to edit the options. The options live in the article's voteContent as one
 * comma-separated string. They are sent to that activity and replaced from its result only when it
 * reports at least one option. saveCheck copies the fields back and, when asked to check, needs at
 * least two options. save calls it without checking and then hands the article to the listener.
 */
package com.solrano.sendtopic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.solrano.sendtopic.R;
import com.solrano.sendtopic.VoteOptionActivity;
import com.solrano.sendtopic.util.EditTextUtil;
import com.solrano.sendtopic.view.ToastUtil;

public class VoteFragment  extends BaseFragment implements
		View.OnClickListener{ 

	EditText et_title,et_content;
	Button ly_opt_id;
	/**
	 * Request code matched in onActivityResult for the option editor.
	 */
	final int INPUT_VOTE_OPTION=5;

    public VoteFragment(){
		    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.ace_post_vote_g12, container,false);
		return view;
		}

	public void initView() {
		et_title=(EditText) view.findViewById(R.id.post_edit_title_content_id);
		et_content=(EditText) view.findViewById(R.id.ace_post_edit_content_id);
		ly_opt_id=(Button) view.findViewById(R.id.ace_post_btn_set_up_voto_id);
		ly_opt_id.setOnClickListener(this);
	}

	public void initData() {
		et_title.setText(article.topicBean.title);
		SpannableString ss=EditTextUtil.parseFaceImage(activity,article.topicBean.content);
		et_content.setText(ss);
	}

	public void initEvent() {
	}

	public void onClick(View v) {
		System.out.println("click....................");
		switch(v.getId()){
		case R.id.ace_post_btn_set_up_voto_id:
			System.out.println("click........选择投票选项............");
			Intent i = new Intent(activity, VoteOptionActivity.class);
			// The current option string is passed so the editor starts from the saved options.
			i.putExtra("content", article.topicBean.voteContent);
			startActivityForResult(i, INPUT_VOTE_OPTION);
			break;
		}
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==activity.RESULT_OK){
			if(requestCode==INPUT_VOTE_OPTION){
				// A size of 0, or a missing extra, keeps the previous voteContent.
				int num=data.getIntExtra("size", 0);
				String content=data.getStringExtra("vote");
				if(num>0)
			       article.topicBean.voteContent=content;
				System.out.println("onActivityResult  voteContent:"+content);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean saveCheck(boolean isCheck){
		boolean result=false;
		article.topicBean.title=et_title.getText().toString().trim();
		article.topicBean.content=et_content.getText().toString().trim();
		// The fields are always written back; the option checks run only when isCheck is true.
		if(isCheck){
			if(TextUtils.isEmpty(article.topicBean.voteContent)){
				ToastUtil.showToast(activity, "请填写投票选项");
				return result;
			}
			// String.split drops trailing empty strings, so "a,b" gives 2 and passes, while "a,"
			// gives 1 and fails.
			String[] votes=article.topicBean.voteContent.split(",");
			System.out.println("voites  size:"+votes.length);
			if(votes.length<2){
				ToastUtil.showToast(activity, "投票选项必须大于2项");
				return result;
			}
		}
		return true;
	}

	private Handler handler = new MyHandler();

	/**
	 * handleMessage only defers to Handler, so no message codes are handled here.
	 */
	public class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	}
	
	@Override
	public boolean save() {
		boolean result = false;
		if(saveCheck(false)){
			fragmentListiner.doSave(article);
			result=true;
		}
		return result;
	}
}
