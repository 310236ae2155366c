/*
 * Lets the user change a password, or set a new one when the launching intent carries
 * solrano_setpwd of 1, in which case the old-password row is hidden. The OK button validates the
 * three fields and starts ChangePwdTask, which calls UserInfoOperate.ModifyPassword in
 * doInBackground and leaves the reply in jsonbean. While the task runs, a managed progress dialog
 * is shown and isCanBack blocks both the back view and the back key. On success a changed lxt is
 * stored through LoginHelper, and the screen closes one second later.
 */
package com.solrano.login;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.solrano.common.task.Task;
import com.solrano.common.user.UserBean;
import com.solrano.login.dialog.DialogUtil;
import com.solrano.login.utils.LoginHelper;
import com.solrano.login.view.MyToast;
import com.solrano.loginlib.bean.json.BaseJsonBean;
import com.solrano.loginlib.data.UserInfoOperate;

/**
 * 修改密码Activity
 * */
public class UpdatePwdAct extends Activity {
	/**
	 * Row holding the old-password field; its visibility decides whether updatePwd requires an old
	 * password.
	 */
	private View et_new_pas_old_layout_id;
    private EditText et_new_pas_old_id, et_new_pas_new_id, et_new_pas_repeat_id;
	private TextView et_id_new_id;
	private View back;
	private View bt_ok;
	private CheckBox chk_show_password;
	private TextView title;
	/**
	 * Id of the managed progress dialog; the task shows and dismisses it with the literal 1, which
	 * must stay equal to this value.
	 */
	private final int Progress_Dialog = 1;
	/**
	 * Read from the intent in initIntent, defaulting to 0 when the extra is absent.
	 */
	private int setpwd = 0;// 1表示设置新密码，0修改密码
	/**
	 * Cleared in the task's onPreExecute and set again in onPostExecute; the back view and the
	 * back key only finish the activity while this is true.
	 */
	private boolean isCanBack = true;// 是否能按物理按钮BACk
    private boolean isChangePwdTaskRunning = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_password_revise);
		// initIntent must run before _initView, because _initView reads setpwd to hide the
		// old-password row.
		initIntent();
		_initView();
		_initEvent();
		_initData();
	}

	private void initIntent() {
		Intent intent = getIntent();
		setpwd = intent.getIntExtra("solrano_setpwd", 0);
	}

	public void _initView() {
		title = (TextView)this.findViewById(R.id.title);
		et_id_new_id  = (TextView) this.findViewById(R.id.et_id_new_id);
		et_new_pas_old_layout_id = this.findViewById(R.id.et_new_pas_old_layout_id);
		et_new_pas_old_id = (EditText) this.findViewById(R.id.et_new_pas_old_id);
		et_new_pas_new_id  = (EditText)this.findViewById(R.id.et_new_pas_new_id);
		et_new_pas_repeat_id = (EditText) this.findViewById(R.id.et_new_pas_repeat_id);
		chk_show_password = (CheckBox) this.findViewById(R.id.chk_show_password);
		
		back = this.findViewById(R.id.back);
		bt_ok = this.findViewById(R.id.bt_ok);
		if(setpwd == 1){//设置新密码
			et_new_pas_old_layout_id.setVisibility(View.GONE);
		}
		et_id_new_id.setText("ID:");
	}

	public void _initData() {
		this.title.setText("修改密码");
		// Replaces the bare "ID:" placeholder written in _initView with the current user id.
		et_id_new_id.setText("ID:" + UserBean.userid);
		pwdShowState();
	}
	/**
	 * Gives all three fields the same input type, visible or masked, according to the checkbox; it
	 * is called once at startup and again on every checkbox click, so the fields always follow the
	 * box.
	 */
	private void pwdShowState(){
		try{
			if (chk_show_password.isChecked()) {
				et_new_pas_old_id.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				et_new_pas_new_id.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				et_new_pas_repeat_id.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
            	et_new_pas_old_id.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//设置成密码显示状态
            	et_new_pas_new_id.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            	et_new_pas_repeat_id.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
		}catch(Exception e){e.printStackTrace();}
	}

	// 修改密码
	private void updatePwd() {
		try {
			String initPwd = this.et_new_pas_old_id.getText().toString();
			String newPwd = this.et_new_pas_new_id.getText().toString();
			String repetPwd = this.et_new_pas_repeat_id.getText().toString();
			
			// The old password is required only while its row is visible, so in set mode an empty
			// old value is passed on to the task. Checks run in order and only the first failure
			// is shown; for example, new "abc" with repeat "abd" gives the mismatch toast and
			// starts no task.
			if (et_new_pas_old_layout_id.getVisibility() == View.VISIBLE && TextUtils.isEmpty(initPwd)) {
				MyToast.showToast(this, "请输入原密码");
			} else if (TextUtils.isEmpty(newPwd)) {
				MyToast.showToast(this, "请输入新密码");
			} else if (TextUtils.isEmpty(repetPwd)) {
				MyToast.showToast(this, "请输入确认密码");
			} else if (!newPwd.equals(repetPwd)) {
				MyToast.showToast(this, "确认密码与新密码不一致");
			} else{
				ChangePwdTask task = new ChangePwdTask(this, initPwd, newPwd, repetPwd);
				task.exec();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void _initEvent() {
		//是否显示密码
		chk_show_password.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				pwdShowState();
			}
		});;
		//确定按钮
		this.bt_ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(!isChangePwdTaskRunning){
					UpdatePwdAct.this.updatePwd();
				}
			}
		});
		this.back.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if(isCanBack){UpdatePwdAct.this.finish();}
			}
		});
	}

	// 处理物理按键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// For the back key, super is not called and false is returned, so the only way this key
		// closes the screen is the explicit finish gated by isCanBack; other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(isCanBack){finish();}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	ProgressDialog progressDialog = null;
	@Override
	protected void onDestroy() {
		// Removes the managed progress dialog so it is not kept past the activity's lifetime.
		removeDialog(Progress_Dialog);
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The id is ignored, so any managed dialog request yields the progress dialog; the
		// reference is kept so onPostExecute can tell whether one was ever created.
		progressDialog = DialogUtil.showProgressDialog(this, "正在更新密码...");
		return progressDialog;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog, args);
	}

	// =======Task=========begin===========================================================
	/**
	 * 修改用户密码
	 * */
	public class ChangePwdTask extends Task {
		/**
		 * Written by doInBackground and read in onPostExecute; null there means the call gave no
		 * result.
		 */
		private BaseJsonBean jsonbean;
		private String oldPwd = "", newPwd = "",newPwd2="";
		private Activity act;
		public ChangePwdTask(Activity activity, String oldPwd, String newPwd,String newPwd2) {
			super(activity);
			this.act = activity;
			this.oldPwd = oldPwd;
			this.newPwd = newPwd;
			this.newPwd2 = newPwd2;
		}

		// 耗时操作之前执行
		protected void onPreExecute() {
			super.onPreExecute();
			isCanBack = false;
			UpdatePwdAct.this.showDialog(1);
		}

		// 耗时后执行
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// dismissDialog throws IllegalArgumentException for an id that was never shown, hence
			// the guard and the try block.
			if (progressDialog != null && !isFinishing()) {
				try {
					UpdatePwdAct.this.dismissDialog(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				isCanBack = true;
				isChangePwdTaskRunning = false;
				if (jsonbean == null) {
					MyToast.showToast(act, "很抱歉暂时无法修改密码");
				} else if (jsonbean.errortype > 0) {
					jsonbean.msg = TextUtils.isEmpty(jsonbean.msg) ? "很抱歉暂时无法修改密码" : jsonbean.msg;
					MyToast.showToast(act, jsonbean.msg);
				} else{
					System.out.println("---修改密码结束--msg:" + jsonbean.msg + "--errortype:" + jsonbean.errortype);
					// The returned lxt is saved only when it is non-empty and differs from the
					// cached UserBean.lxt.
					if (!TextUtils.isEmpty(jsonbean.lxt) && !UserBean.lxt.equals(jsonbean.lxt)) {
						LoginHelper.updateUserLxt(UpdatePwdAct.this, jsonbean.lxt,UserBean.userid);//保存到缓存
					} 
					MyToast.showToast(act, "恭喜，密码修改成功！");
					// Delays finish by 1000 ms so the success toast can be seen; the Handler uses
					// the looper of the thread running this callback.
					Handler handler = new Handler(new Handler.Callback() {
						@Override
						public boolean handleMessage(Message msg) {
							finish();
							return false;
						}
					});
					handler.sendEmptyMessageDelayed(0, 1000);
				}
			} catch (Exception e) {
				e.printStackTrace();
				MyToast.showToast(act, "很抱歉暂时无法修改密码");
			}
		}

		protected String doInBackground(String... params) {
			// The returned string is not used; the outcome reaches onPostExecute only through
			// jsonbean.
			jsonbean =  new UserInfoOperate(UpdatePwdAct.this).ModifyPassword(oldPwd, newPwd , newPwd2);//修改用户密码lexun里接口
			return "";
		}
	}
	// =======Task=========END=============================================================

}
