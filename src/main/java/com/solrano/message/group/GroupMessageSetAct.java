/*
 * Lets the user choose whether to receive messages from one group. The starting choice comes from
 * the current user's cached row in DBGroupUser. Each tap on either radio button sends that setting
 * through GroupAdo.groupSetting under a progress dialog. When the request returns, the buttons are
 * set from the outcome and a short tip shows the server's message.
 */
package com.solrano.message.group;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import com.solrano.common.user.UserBean;
import com.solrano.message.friend.utils.FriendUtils;
import com.solrano.message.lexunframemessageback.GroupAdo;
import com.solrano.message.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.message.lexunframemessageback.bean.GroupUserBean;
import com.solrano.message.lexunframemessageback.cache.DBGroupUser;
import com.solrano.message.message.MessageBaseActivity;
import com.solrano.message.util.SystemUtil;
import com.solrano.sjgsparts.R;

/**
 * 群消息设置：接收（rec_setting 0）或不接收（rec_setting 1）该群的消息
 */
public class GroupMessageSetAct extends MessageBaseActivity implements View.OnClickListener {

	private int mGroupId = 0;
	private RadioButton mReceive = null;
	private RadioButton mRefuse = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solrano_pmsg_groups_message_set);
		mGroupId = getIntent().getIntExtra("GROUPID", 0);
		mReceive = (RadioButton) findViewById(R.id.groups_rbtn_receive_message_id);
		mRefuse = (RadioButton) findViewById(R.id.groups_rbtn_refuse_message_id);
		findViewById(R.id.groups_head_btn_back_id).setOnClickListener(this);
		GroupUserBean me = new DBGroupUser(mContext).getMyGroupUserBean(mGroupId, UserBean.userid);
		// A missing cache row counts as receiving.
		boolean refuse = me != null && me.rec_setting == 1;
		mReceive.setChecked(!refuse);
		mRefuse.setChecked(refuse);
		mReceive.setOnClickListener(this);
		mRefuse.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.groups_head_btn_back_id) {
			onBackPressed();
		} else if (id == R.id.groups_rbtn_receive_message_id) {
			// Each tap starts its own request, even for the option that is already checked.
			new MainTask().execute(0);
		} else if (id == R.id.groups_rbtn_refuse_message_id) {
			new MainTask().execute(1);
		}
	}

	public class MainTask extends AsyncTask<Integer, Integer, BaseJsonBean> {
		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
		 * write visible on the UI thread.
		 */
		private int setting;

		@Override
		protected void onPreExecute() {
			SystemUtil.showdialog(mContext, R.string.message_send_request, true);
		}

		@Override
		protected BaseJsonBean doInBackground(Integer... params) {
			setting = params[0];
			return GroupAdo.groupSetting(mGroupId, setting, mContext);
		}

		@Override
		protected void onPostExecute(BaseJsonBean result) {
			SystemUtil.hideDialog();
			boolean ok = result != null && result.result == 1;
			// 失败时恢复原来的选择
			boolean refuse = ok ? setting == 1 : setting != 1;
			mReceive.setChecked(!refuse);
			mRefuse.setChecked(refuse);
			// Falls back to the generic failure text when there is no result or the result carries
			// no message.
			String tips = result != null && !TextUtils.isEmpty(result.msg) ? result.msg
					: getString(R.string.groups_text_send_request_failure_label);
			FriendUtils.showBlackDialog(mContext, 0.7f, 2000L, R.drawable.messager_ico120_tip, tips);
		}
	}
}
