/*
 * Builds the form for a question post with a reward. It fills the title, body and reward fields
 * from the shared article, fetches the user's balance on a background thread and shows it through
 * a Handler. It also checks the reward before the article goes to the listener. BaseFragment sets
 * the order: onCreateView stores the inflated view, then initView binds the widgets before
 * initData fills them. saveCheck writes the form back into article.topicBean. save calls it with
 * the checks off, and the inherited send calls it with them on.
 */
package com.solrano.sendtopic.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.ado.UserAdo;
import com.solrano.lexunbbs.jsonbean.StoneJsonBean;
import com.solrano.sendtopic.R;
import com.solrano.sendtopic.util.EditTextUtil;
import com.solrano.sendtopic.util.StringUtils;
import com.solrano.sendtopic.view.ToastUtil;

/**
 * 征答
 * 
 */
public class AskFragment extends BaseFragment {
	EditText et_title;
	EditText et_content;
	EditText et_reward_scores;
	TextView tv_my_scores;
	TextView tv_reward_scores;
	public boolean isedit = false;
	/**
	 * Balance from UserAdo.getStone, compared directly with the entered reward. It stays 0 until
	 * the background fetch succeeds, so until then any reward that passes the minimum fails the
	 * balance check.
	 */
	long user_scrore = 0;
	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that creates
	 * the fragment. The worker thread in initData uses it to reach the label.
	 */
	private Handler handler = new MyHandler();
	final static int MSG_INIT_USER_DATA = 5;
	/**
	 * Bounds used by saveCheck when isCheck is set: an entry of 10000000 passes the minimum,
	 * 9999999 does not.
	 */
	final long scrore_min = 10000000, scrore_max = 2000000000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.ace_post_ask_g9, container, false);
		return view;
	}

	@Override
	public void initView() {
		et_title = (EditText) view.findViewById(R.id.post_edit_title_content_id);
		et_content = (EditText) view.findViewById(R.id.ace_post_edit_content_id);
		et_reward_scores = (EditText) view.findViewById(R.id.ace_post_edit_point_id);
		tv_my_scores = (TextView) view.findViewById(R.id.ace_pose_text_have_point_id);
		tv_reward_scores = (TextView) view.findViewById(R.id.ace_post_text_point_id);
		//编辑的时候是追加乐币，重新设置文字
		if(isedit){
			tv_reward_scores.setText("追加乐币");
		}
	}

	@Override
	public void initData() {
		//编辑时
		if(opt_intent == 6){
			et_reward_scores.setText(article.topicBean.score + "");
		}
		et_title.setText(article.topicBean.title);
		SpannableString ss = EditTextUtil.parseFaceImage(activity, article.topicBean.content);
		et_content.setText(ss);
		
		// The balance request runs off the main thread, and only the Handler touches tv_my_scores.
		// A null bean, or a result other than 1, leaves user_scrore and the label unchanged.
		new Thread(new Runnable() {
			@Override
			public void run() {
				System.out.println("initData  " + UserBean.userid);
				StoneJsonBean bean = UserAdo.getStone();
				System.out.println("bean.errortype: " + (bean != null ? String.valueOf(bean.result) : "null"));
				if (bean != null && bean.result == 1) {
					user_scrore = bean.stone;
					handler.sendEmptyMessage(MSG_INIT_USER_DATA);
				} else if (bean != null) {
					System.out.println("  获取失败......MyInfoPageBean...." + bean.msg + "-" + bean.errortype);
				}
			}
		}).start();
	}

	@Override
	public void initEvent() {

	}

	@Override
	public void onClick(View v) {
		System.out.println("click....................");
	}

	@Override
	public boolean saveCheck(boolean isCheck) {
		boolean result = true;
		// 保存
		article.topicBean.title = et_title.getText().toString().trim();
		article.topicBean.content = et_content.getText().toString().trim();
		// In edit mode an empty reward is stored as -1. Otherwise the text must parse as a long,
		// or the catch below handles it.
		if (isedit && TextUtils.isEmpty(et_reward_scores.getText())) {
			article.topicBean.score = -1;
		} else {
			try {
				long scrore = Long.parseLong(et_reward_scores.getText().toString().trim());
				System.out.println(scrore + " | " + scrore_min + " | " + scrore_max);
				// Checks run in this order, so the first failure decides the toast: minimum, then
				// balance, then maximum. For example, 20000000 with a balance of 50000000 passes
				// all three. On a failure, score keeps its old value, but title and content are
				// already written.
				if (isCheck) {
					if(scrore<scrore_min){
						ToastUtil.showToast(activity, "奖励乐币必须大于 1千万");
						return false;
					}
					if(scrore>user_scrore){
						ToastUtil.showToast(activity, "奖励乐币不能大于：" + user_scrore);
						return false;
					}
					if(scrore>scrore_max){
						ToastUtil.showToast(activity, "奖励乐币不能大于 2000亿");
						return false;
					}
				}
				article.topicBean.score = scrore;

			} catch (Exception e) {
				e.printStackTrace();
				if (isCheck){
					ToastUtil.showToast(activity, "请输入正确的奖励分数");
				}
				article.topicBean.score = 0;
				result = false;
			}
		}
		return result;
	}
	

	@Override
	public boolean save() {
		boolean result = false;
		// Runs saveCheck without the limits, so a draft with any parseable reward is passed to
		// doSave.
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
			if (msg.what == MSG_INIT_USER_DATA) {
				// Runs on the Handler's thread after the worker has stored user_scrore.
				String lebi = StringUtils.convertLeBi(user_scrore) + "万";
				tv_my_scores.setText("您有:" + lebi);
			}
		}

	};

}
