/*
 * Builds the form for a post with hidden content: a title, a visible body and a hidden part, all
 * copied into article.topicBean by saveCheck. Only the hidden part is checked, and only when send
 * asks for checks. save passes false, so once the fields are copied the article goes to doSave.
 */
package com.solrano.sendtopic.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.solrano.sendtopic.R;
import com.solrano.sendtopic.util.EditTextUtil;
import com.solrano.sendtopic.view.ToastUtil;

/**
 * 隐藏内容
 * 
 */
public class HideFragment extends BaseFragment implements View.OnClickListener {
	EditText et_title;
	EditText et_content;
	EditText et_hide_content;
	/**
	 * This Handler subclass only defers to Handler, so messages sent to it have no effect here.
	 */
	private Handler handler = new MyHandler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.ace_post_hide_g11, container, false);
		return view;
	}

	@Override
	public void initView() {
		et_title = (EditText) view.findViewById(R.id.post_edit_title_content_id);
		et_content = (EditText) view.findViewById(R.id.ace_post_edit_content_id);
		et_hide_content = (EditText) view.findViewById(R.id.ace_post_edit_add_point_id);
	}

	@Override
	public void initData() {
		// When opt_intent is 6 the stored hidden text is put back into its field.
		if (opt_intent == 6) {
			et_hide_content.setText(String.valueOf(article.topicBean.hideContent));
		}
		et_title.setText(article.topicBean.title);
		SpannableString ss = EditTextUtil.parseFaceImage(activity, article.topicBean.content);
		et_content.setText(ss);
	}

	@Override
	public void initEvent() {

	}

	@Override
	public void onClick(View v) {
		System.out.println("click....................");
	}

	@Override
	public boolean saveCheck(boolean ischeck) {
		boolean result = false;
		// 保存
		article.topicBean.title = et_title.getText().toString().trim();
		article.topicBean.content = et_content.getText().toString().trim();
		// The text is trimmed before the check, so leading and trailing whitespace counts toward
		// neither bound.
		article.topicBean.hideContent = et_hide_content.getText().toString().trim();
		if (ischeck) {
			try {
				// Hidden text must be 2 to 40000 characters after trimming. "ab" passes; "a" or a
				// blank field fails.
				if (article.topicBean.hideContent.length() < 2) {
					ToastUtil.showToast(activity, R.string.len_hidecontent_no);
					return result;
				} else if (article.topicBean.hideContent.length() > 40000) {
					ToastUtil.showToast(activity, R.string.len_content_4k);
					return result;
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showToast(activity, "请输入帖子内容");
				return result;
			}
		}
		// Reached when the checks pass or are skipped, so saveCheck(false) returns true.
		return !result;
	}
	

	@Override
	public boolean save() {
		boolean result = false;
		if (saveCheck(false)) {
			fragmentListiner.doSave(article);
			result = true;
		}
		return result;
	}
	
	
	

	/**
	 * 消息处理..
	 */
	public class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}

	};
}
