/*
 * Sets who may join a group. The three radio buttons stand for entertype 0, 1 and 2 in array
 * order. The current value comes from the cached group in DBGroup, and a tap on a different option
 * sends it through GroupAdo.editGroupentertype. When the request returns, check() redraws the
 * buttons from mEnterType, which changes only on success.
 */
package com.solrano.message.group;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import com.solrano.message.friend.utils.FriendUtils;
import com.solrano.message.lexunframemessageback.GroupAdo;
import com.solrano.message.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.message.lexunframemessageback.bean.GroupBean;
import com.solrano.message.lexunframemessageback.cache.DBGroup;
import com.solrano.message.message.MessageBaseActivity;
import com.solrano.message.util.SystemUtil;
import com.solrano.sjgsparts.R;

/**
 * 加群权限：entertype 0 任何人可直接加入，1 需群主验证，2 不允许任何人加入
 */
public class GroupPermissionSetAct extends MessageBaseActivity implements View.OnClickListener {

	private int mGroupId = 0;
	/**
	 * Last value the server accepted, or the cached value at start; taps are compared against it.
	 */
	private int mEnterType = 0;
	private RadioButton[] mOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solrano_pmsg_groups_permission_set);
		mGroupId = getIntent().getIntExtra("GROUPID", 0);
		// The array index equals entertype, so the order here must match the meaning of 0, 1 and
		// 2.
		mOptions = new RadioButton[] { (RadioButton) findViewById(R.id.groups_rbtn_allow_anyone_id),
				(RadioButton) findViewById(R.id.groups_rbtn_need_verify_id),
				(RadioButton) findViewById(R.id.groups_rbtn_allow_nobody_id) };
		GroupBean group = new DBGroup(mContext).getOne(mGroupId);
		// With no cached group, 0 is assumed.
		mEnterType = group != null ? group.entertype : 0;
		check(mEnterType);
		for (RadioButton r : mOptions) {
			r.setOnClickListener(this);
		}
		findViewById(R.id.groups_head_btn_back_id).setOnClickListener(this);
	}

	private void check(int entertype) {
		for (int i = 0; i < mOptions.length; i++) {
			// Checks exactly one button and clears the others; a value outside 0 to 2 leaves all
			// of them unchecked.
			mOptions[i].setChecked(i == entertype);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.groups_head_btn_back_id) {
			onBackPressed();
			return;
		}
		for (int i = 0; i < mOptions.length; i++) {
			// Tapping the option already in effect sends nothing.
			if (v == mOptions[i] && i != mEnterType) {
				new MainTask().execute(i);
			}
		}
	}

	public class MainTask extends AsyncTask<Integer, Integer, BaseJsonBean> {
		private int type;

		@Override
		protected void onPreExecute() {
			SystemUtil.showdialog(mContext, R.string.message_send_request, true);
		}

		@Override
		protected BaseJsonBean doInBackground(Integer... params) {
			type = params[0];
			return GroupAdo.editGroupentertype(mGroupId, type, mContext);
		}

		@Override
		protected void onPostExecute(BaseJsonBean result) {
			SystemUtil.hideDialog();
			if (result != null && result.result == 1) {
				mEnterType = type;
			}
			// After a failure this moves the check back to the old option, undoing the tapped
			// button's own check.
			check(mEnterType);
			String tips = result != null && !TextUtils.isEmpty(result.msg) ? result.msg
					: getString(R.string.groups_text_send_request_failure_label);
			FriendUtils.showBlackDialog(mContext, 0.7f, 2000L, R.drawable.messager_ico120_tip, tips);
		}
	}
}
