/*
 * Builds the form for a coin-giveaway post. It covers a total amount, an amount per reply, a limit
 * text and a checkbox, plus title and body. The user's balance is fetched on a background thread
 * and shown by a Handler. Amounts are typed in units of 万 and stored in article.topicBean
 * multiplied by 10000. saveCheck has two branches. In edit mode an empty field means no change and
 * is stored as -1; for a new post both amounts must parse. BaseFragment calls initView before
 * initData, and save and send both go through saveCheck.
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
import android.widget.CheckBox;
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
 * 派币
 * 
 */
public class BlessingFragment extends BaseFragment {
	EditText et_title;
	EditText et_content;
	EditText et_limit;
	EditText et_all_reward_scores, et_one_reply_score;
	TextView tv_my_scores, tv_all_reward_scores, tv_one_reply_score;
	CheckBox is_check;
	public boolean isedit = false;
	/**
	 * Balance from UserAdo.getStone in the stored unit, compared with the entry times 10000. It
	 * stays 0 until the fetch succeeds.
	 */
	long user_scrore;
	private Handler handler = new MyHandler();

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
		view = inflater.inflate(R.layout.ace_community_send_coins, container, false);
		return view;
	}

	@Override
	public void initView() {
		et_title = (EditText) view.findViewById(R.id.post_edit_title_content_id);
		et_content = (EditText) view.findViewById(R.id.ace_post_edit_content_id);
		et_one_reply_score = (EditText) view.findViewById(R.id.ace_post_edit_add_point_id);
		et_all_reward_scores = (EditText) view.findViewById(R.id.ace_post_edit_add_point_id_all);
		tv_my_scores = (TextView) view.findViewById(R.id.ace_pose_text_have_point_id);
		et_limit = (EditText) view.findViewById(R.id.post_edit_limit_id);
		is_check = (CheckBox) view.findViewById(R.id.community_check_competence_id);
		tv_all_reward_scores = (TextView) view.findViewById(R.id.ace_post_text_add_point_id_all);
		tv_one_reply_score = (TextView) view.findViewById(R.id.ace_post_text_add_point_id);
		// 编辑的时候是追加乐币，重新设置文字
		if (isedit) {
			tv_all_reward_scores.setText("追加币");
			tv_one_reply_score.setText("改币额为");
			if (!TextUtils.isEmpty(article.topicBean.voteContent)) {
				et_limit.setText(article.topicBean.voteContent);
			}
			// votenums 1 maps to a checked box and any other value to unchecked; saveCheck writes
			// it back as 1 or 0.
			if (article.topicBean.votenums == 1) {
				is_check.setChecked(true);
			} else {
				is_check.setChecked(false);
			}
		}
	}

	@Override
	public void initData() {
		if (opt_intent == 6) {
			et_all_reward_scores.setText(String.valueOf(article.topicBean.score));
			et_one_reply_score.setText(String.valueOf(article.topicBean.rlyscore));
		}
		et_title.setText(article.topicBean.title);
		SpannableString ss = EditTextUtil.parseFaceImage(activity, article.topicBean.content);
		et_content.setText(ss);
		
		// A null bean, or a result other than 1, only logs. user_scrore and the balance label stay
		// as they were.
		new Thread(new Runnable() {
			@Override
			public void run() {
				System.out.println("initData  " + UserBean.userid);
				StoneJsonBean bean = UserAdo.getStone();
				System.out.println("bean.errortype: " + (bean == null ? null : bean.result));
				if (bean != null && bean.result == 1) {
					user_scrore = bean.stone;
					handler.sendEmptyMessage(MSG_INIT_USER_DATA);
				} else {
					System.out.println("  获取失败......MyInfoPageBean...." + (bean == null ? null : bean.msg + "-" + bean.errortype));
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
		// result stays false throughout: each early return reports failure, and the final return
		// !result reports success.
		boolean result = false;
		// 保存
		article.topicBean.title = et_title.getText().toString().trim();
		article.topicBean.content = et_content.getText().toString().trim();
		article.topicBean.voteContent = et_limit.getText().toString().trim();
		System.out.println("is_check  " + is_check.isChecked());
		if (is_check.isChecked()) {
			article.topicBean.votenums = 1;
		} else {
			article.topicBean.votenums = 0;
		}
		int all_scrore = 0;
		int reply_one_scrore = 0;
		if (isedit) {
			// An empty total in edit mode means nothing is added: score becomes -1 and the total
			// checks are skipped.
			if (TextUtils.isEmpty(et_all_reward_scores.getText())) {
				article.topicBean.score = -1;
			} else {
				try {
					all_scrore = Integer.parseInt(et_all_reward_scores.getText().toString().trim());
					article.topicBean.score = all_scrore * 10000;
				} catch (Exception e) {
					e.printStackTrace();
					if (isCheck)
						ToastUtil.showToast(activity, "请输入正确的派币数");
					article.topicBean.score = 0;
				}
				// These edit checks run whether or not isCheck is set, so save() can be refused
				// here too. The order is positive, at most 200000, at least 1000, within the
				// balance. For example, 1500 stores 15000000 and needs a balance of at least
				// 15000000.
				if (all_scrore <= 0) {
					ToastUtil.showToast(activity, "追加的派币必须都大于0");
					return result;
				}

				if (all_scrore > 200000) {
					ToastUtil.showToast(activity, "追加派币不能大于 20亿");
					return result;
				}

				if (all_scrore < 1000) {
					ToastUtil.showToast(activity, "追加派币不能小于 1千万");
					return result;
				}

				// Compares the entry, scaled to 乐币, with user_scrore, and the message shows the
				// balance in 万 as the balance display does.
				if (all_scrore * 10000L > user_scrore) {
					ToastUtil.showToast(activity, "追加派币不能大于：" + StringUtils.convertLeBi(user_scrore) + "万");
					return result;
				}

			}
			// 回复派币数
			if (TextUtils.isEmpty(et_one_reply_score.getText())) {
				// An empty per-reply field in edit mode is stored as -1. A filled one must lie in
				// 10 to 1000; for example, 50 stores 500000.
				article.topicBean.rlyscore = -1;
			} else {
				System.out.println("读取改币数");
				try {
					reply_one_scrore = Integer.parseInt(et_one_reply_score.getText().toString().trim());
					article.topicBean.rlyscore = reply_one_scrore * 10000;

				} catch (Exception e) {
					e.printStackTrace();
					if (isCheck)
						ToastUtil.showToast(activity, "请输入正确的派币数");
					article.topicBean.rlyscore = 0;
					return result;
				}

				if (reply_one_scrore <= 0) {
					ToastUtil.showToast(activity, "回复派币必须大于0");
					return result;
				}

				if (reply_one_scrore > 1000 || reply_one_scrore < 10) {
					ToastUtil.showToast(activity, "回复派币为：10万-1000万");
					return result;
				}

			}
		} else {
			// For a new post a total that fails to parse is stored as 0 and leaves all_scrore at
			// 0. With isCheck that fails the first check below; without it the save still goes
			// ahead.
			try {
				all_scrore = Integer.parseInt(et_all_reward_scores.getText().toString().trim());
				article.topicBean.score = all_scrore * 10000;
			} catch (Exception e) {
				e.printStackTrace();
				if (isCheck)
					ToastUtil.showToast(activity, "请输入正确的派币数");
				article.topicBean.score = 0;
			}

			try {
				reply_one_scrore = Integer.parseInt(et_one_reply_score.getText().toString().trim());
				System.out.println(all_scrore + "  - " + reply_one_scrore);
				// Checks in order: both amounts positive, then total at least 1000 and within the
				// balance after times 10000, then total at most 200000, then reply not above total
				// and in 10 to 1000. For example, total 2000 and reply 50 pass with a balance of
				// 20000000 or more.
				if (isCheck) {
					if (all_scrore <= 0 || reply_one_scrore <= 0) {
						ToastUtil.showToast(activity, "回复派币和总派币必须都大于0");
						return result;
					}

					if (all_scrore < 1000) {
						ToastUtil.showToast(activity, "总派币不能小于 1千万");
						return result;
					}
					// 10000L makes the product a long before it is compared with the balance.
					if (all_scrore * 10000L > user_scrore) {
						ToastUtil.showToast(activity, "总派币不能大于：" + StringUtils.convertLeBi(user_scrore) + "万");
						return result;
					}

					if (all_scrore > 200000) {
						ToastUtil.showToast(activity, "总派币不能大于 20亿");
						return result;
					}
					// 派币问题
					if (reply_one_scrore > all_scrore) {
						ToastUtil.showToast(activity, "回复派币必须小于总乐币");
						return result;
					}
					if (reply_one_scrore > 1000 || reply_one_scrore < 10) {
						ToastUtil.showToast(activity, "回复派币为：10万-1000万");
						return result;
					}
				}
				// Reached after the checks pass, or directly when isCheck is false, so an
				// unchecked save stores any parsed reply amount.
				article.topicBean.rlyscore = reply_one_scrore * 10000;

			} catch (Exception e) {
				// A missing or non-numeric per-reply amount fails even when isCheck is false, so
				// save() is refused.
				e.printStackTrace();
				if (isCheck)
					ToastUtil.showToast(activity, "请输入正确的派币数");
				article.topicBean.rlyscore = 0;
				return result;
			}
		}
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
	 * Message code sent by initData's worker thread and matched by MyHandler.
	 */
	final static int MSG_INIT_USER_DATA = 5;
	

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
				tv_my_scores.setText("可用乐币:" + lebi);
			}
		}

	};

}
