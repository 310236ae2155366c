/*
 * Lets the user type one piece of text for one of four group actions and sends it to the server.
 * init_data picks the action from the starting intent's action string, reads the group and user
 * ids from its extras and loads the cached group from DBGroup. updateView then sets the title,
 * hint, prefilled text and length limit for that action. Tapping the enter button runs
 * sendRequest, which starts MainTask only for non-blank text. MainTask makes the matching GroupAdo
 * call in the background, then shows the outcome; on success the activity finishes once the result
 * dialog is dismissed.
 */
package com.solrano.message.group;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solrano.message.friend.utils.FriendUtils;
import com.solrano.message.lexunframemessageback.GroupAdo;
import com.solrano.message.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.message.lexunframemessageback.bean.GroupBean;
import com.solrano.message.lexunframemessageback.cache.DBGroup;
import com.solrano.message.message.MessageBaseActivity;
import com.solrano.message.util.SystemUtil;
import com.solrano.message.view.MyDialogNoBtn;
import com.solrano.sjgsparts.R;

public class ModifyGroupMessageAct extends MessageBaseActivity implements View.OnClickListener {
	
	/** 返回 */
	private View mBackView = null;
	
	/** 确定按钮 */
	private View mEnterBtn = null;
	
	/** 提示标签 */
	private TextView mTileView = null;
	
	/** 输入框 */
	private EditText mText = null;
	
	/**
	 * Action codes held in mActionType; init_data maps the intent action to one of them, and
	 * updateView, sendRequest and MainTask each switch on it, so a new code needs a case in all
	 * three.
	 */
	public final int ActionUnkown = 0;
	public final int ActionApplyJoinGroup = 1;
	public final int ActionModifyAnnouncement = 2;
	public final int ActionInviteJoinGroup = 3;
	public final int ActionModifyGroupName = 4;
	
	
	/** 操作类型 */
	private int mActionType = ActionUnkown;
	
	/**
	 * Cached group read in init_data; null when the cache has no row for mGroupId, in which case
	 * prefilled text and the invite prefix are skipped.
	 */
	private GroupBean mGroupBean = null;
	
	public static final String GroupIDKey = "GROUPID";
	public static final String UserIDKey = "USERID";
	
	/**
	 * Both stay 0 when the starting intent lacks the matching extra.
	 */
	private int mGroupId = 0;
	private int mUserId = 0;

	public final int MSG_SUCCUESS = 1;
	public final int MSG_FAILURE = -1;
	
	public final int MSG_QUIT = 0;
	
	/**
	 *	主线程handler
	 */
	Handler mMainHanler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			//消息ID
			final int msg_id = msg.what;
			switch(msg_id){
			// Re-enables the send button before leaving, because MainTask's onPreExecute disables
			// it.
			case MSG_QUIT:
				mEnterBtn.setEnabled(true);
				onBackPressed();
				break;
			}
			
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.solrano_pmsg_mine_paper_change_sign_name_main);

		// init_ui must run first, since init_data attaches listeners to the views it finds;
		// updateView comes last because it reads the action type and cached group that init_data
		// sets.
		init_ui();
		init_data();
		
		updateView();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * 创建、初始化 UI 对象
	 * 
	 */
	public void init_ui() {
		mBackView = findViewById(R.id.mine_paper_change_sign_go_back_button);
		mEnterBtn = findViewById(R.id.mine_paper_change_sign_btn);
		mTileView = (TextView) findViewById(R.id.mine_paper_change_sign_text);
		mText = (EditText)findViewById(R.id.mine_paper_change_sign_edit_text);
	}
	
	/**
	 * 给指定的View 添加监听器
	 * 
	 */
	public void init_listen(View v) {
		if (v != null)
		{
			v.setOnClickListener(this);
		}
	}
	
	/**
	 * 初始化数据
	 * 
	 */
	public void init_data() {
		init_listen(mBackView);
		init_listen(mEnterBtn);
		
		Intent data = getIntent();
		if (data != null)
		{
			mGroupId = data.getIntExtra(GroupIDKey, 0);
			mUserId = data.getIntExtra(UserIDKey, 0);
			
			DBGroup dgp = new DBGroup(mContext);
			mGroupBean = dgp.getOne(mGroupId);
			
			// A missing or unrecognised action leaves mActionType at ActionUnkown, so updateView
			// changes nothing and MainTask returns null.
			String action = data.getAction();
			if (action != null)
			{
				if ("com.solrano.group.applyjoingroup.action".equals(action))
				{
					mActionType = ActionApplyJoinGroup;
				}
				else if ("com.solrano.group.modify.announcement.action".equals(action))
				{
					mActionType = ActionModifyAnnouncement;
				}
				else if ("com.solrano.group.invitejoingroup.action".equals(action))
				{
					mActionType = ActionInviteJoinGroup;
				}
				else if ("com.solrano.group.modifyGroupName.action".equals(action))
				{
					mActionType = ActionModifyGroupName;
				}
			}
		}
		
	}
	
	/**
	 * 更新界面
	 */
	public void updateView()
	{
		if (mTileView != null && mText != null)
		{
			switch(mActionType)
			{
			case ActionUnkown:
				//nothing
				break;
			case ActionApplyJoinGroup:
				mTileView.setText(R.string.groups_text_apply);
				mText.setHint(R.string.groups_text_apply_join_hit);
				// Caps a join request at 25 characters of input.
				mText.setFilters(new InputFilter[]{
						new InputFilter.LengthFilter(25)	
				});
				break;
			case ActionModifyAnnouncement:
				mTileView.setText(R.string.groups_text_modify_announcement);
				mText.setHint(R.string.groups_text_group_notice_hit);
				if (mGroupBean != null && !TextUtils.isEmpty(mGroupBean.notice))
				{
					mText.setText(mGroupBean.notice);
				}
				break;
			case ActionInviteJoinGroup:
				mTileView.setText(R.string.groups_text_invite);
				if (mGroupBean != null && !TextUtils.isEmpty(mGroupBean.groupname))
				{
					// Prefills the invitation by putting the group name into the label's format
					// string.
					mText.setText(String.format(
							getString(R.string.groups_text_invite_join_label), 
							mGroupBean.groupname));
				}
				mText.setHint(R.string.groups_text_invite_join_hit);
				break;
			case ActionModifyGroupName:
				mTileView.setText(R.string.groups_text_modify_group_name_label);
				mText.setHint(R.string.groups_text_input_group_name_hit);
				
				if (mGroupBean != null && !TextUtils.isEmpty(mGroupBean.groupname))
				{
					mText.setText(""+mGroupBean.groupname);
				}
				// Caps the group name at 10 characters of input.
				mText.setFilters(new InputFilter[]{
						new InputFilter.LengthFilter(10)	
				});
				break;
			}
			// Moves the caret to the end of any prefilled text, e.g. a 6-character notice puts it
			// at index 6, so the user appends rather than types in front.
			CharSequence text = mText.getText();
			if (text instanceof Spannable) {
				Spannable spanText = (Spannable)text;
				Selection.setSelection(spanText, text.length());
			}
		}
	}
	
	/**
	 * 进行网络请求操作
	 */
	public void sendRequest()
	{
		String msg = mText.getText().toString();
		String tips = "";
		// Text of only spaces fails the trim check, so no request is sent and only a tip naming
		// the empty field is shown.
		if (msg != null && !TextUtils.isEmpty(msg.trim()))
		{
			// The untrimmed text is passed on as params[0].
			new MainTask().execute(msg);
		}
		else 
		{
			switch(mActionType)
			{
			case ActionUnkown:
				//nothing
				break;
			case ActionApplyJoinGroup:
				tips = String.format(
						getString(R.string.groups_text_empty_label), 
						getString(R.string.groups_text_apply));
				break;
			case ActionModifyAnnouncement:
				tips = String.format(
						getString(R.string.groups_text_empty_label),
						getString(R.string.groups_text_group_notice_label));
				break;
			case ActionInviteJoinGroup:
				tips = String.format(
						getString(R.string.groups_text_empty_label),
						getString(R.string.groups_text_invite));
				break;
			case ActionModifyGroupName:
				tips = getString(R.string.groups_text_group_name_empty_label);
				break;
			}
			
			FriendUtils.showBlackDialog(mContext, 0.7f, 2000L, 
					R.drawable.messager_ico120_tip, 
					tips);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.mine_paper_change_sign_go_back_button)
		{
			onBackPressed();
		}
		else if (viewId == R.id.mine_paper_change_sign_btn)
		{
			sendRequest();
		}
	}
	
	
	/**
	 * 发送空消息，用于通知UI线程执行相关操作
	 * @param what 消息标识
	 */
	public void sendMessageTo(int what)
	{
		// Taking the message from mMainHanler targets it at that handler, so handleMessage runs it
		// on the main thread.
		final Message msg  = mMainHanler.obtainMessage(what);
		mMainHanler.sendMessage(msg);
	}
	
	
	/**
	 * 提交群操作请求
	 */
	public class MainTask extends AsyncTask<String, Integer, BaseJsonBean> {

		@Override
		protected BaseJsonBean doInBackground(final String... params) {
			BaseJsonBean bean  = null;
			final StringBuilder param = new StringBuilder();
			switch(mActionType)
			{
			case ActionUnkown:
				//nothing
				break;
			case ActionApplyJoinGroup:
				bean = GroupAdo.joinGroup(mGroupId, params[0]);
				break;
			case ActionModifyAnnouncement:
				bean = GroupAdo.editGroupnotice(mGroupId, params[0], mContext);
				break;
			case ActionInviteJoinGroup:
				//(群名称+"群ID:"+GroupID）+“发来邀请消息”+params[0]
				if (mGroupBean != null && !TextUtils.isEmpty(mGroupBean.groupname))
				{
					param.append(mGroupBean.groupname);
					param.append("(");
					param.append("群ID:");
					param.append(mGroupBean.groupid);
					param.append(")");
					param.append("发来邀请消息：");
				}
				// mUserId is passed as a decimal string.
				bean = GroupAdo.groupInvite(mGroupId, mUserId+"", param.toString()+params[0]);
				break;
			case ActionModifyGroupName:
				bean = GroupAdo.editGroupname(mGroupId, params[0], mContext);
				break;
			}
			return bean;
		}

		@Override
		protected void onPostExecute(final BaseJsonBean result) {
			super.onPostExecute(result);
			SystemUtil.hideDialog();
			String tips = "";
			// Only result code 1 counts as success; a null bean, which ActionUnkown always yields,
			// takes the failure branch.
			if (result != null && result.result == 1)
			{
				tips = result.msg;
				
				final long delaySec = 2000L;

				MyDialogNoBtn diloag = new MyDialogNoBtn(mContext,
						0.5f, 0,
						R.drawable.messager_ico120_tip,
						tips);
				
				diloag.setDelay(delaySec);
				// The button is re-enabled and the activity closed only when the success dialog
				// goes away.
				diloag.setOndismissListen(new MyDialogNoBtn.onDismissListen() {

							@Override
							public void onDismiss() {
								if (mEnterBtn != null)
								{
									mEnterBtn.setEnabled(true);
								}
								finish();
							}
						});
				
				// Skips the dialog if the activity is already finishing; its dismiss listener then
				// never runs.
				if (!ModifyGroupMessageAct.this.isFinishing())
				{
					diloag.show();
				}
			}
			else 
			{
				// Prefers the server's message and falls back to a generic failure text when none
				// came back.
				if (result != null && !TextUtils.isEmpty(result.msg))
				{
					tips = result.msg;
				}
				else 
				{
					tips = getString(R.string.groups_text_send_request_failure_label);
				}
				FriendUtils.showBlackDialog(mContext, 0.7f, 2000L, R.drawable.messager_ico120_tip, 
						tips);
				mEnterBtn.setEnabled(true);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Disabling the button keeps a second tap from starting a parallel request while this
			// one runs.
			mEnterBtn.setEnabled(false);
			SystemUtil.showdialog(mContext, R.string.message_send_request, true);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			mEnterBtn.setEnabled(true);
			SystemUtil.hideDialog();
		}
		
	}
	

}
