/*
 * Final step of a password reset or change: the user types a new password, which is sent with the
 * userid and code received from the previous screen. A checkbox switches the field between masked
 * and visible text. ChangePwdTask calls FindPasswordOperate.ModifyPassword in the background. On
 * success a helper thread waits 1.5 s and then opens UpdateUserinfoActivity or LoginAct, depending
 * on operate_type. While that thread waits, isCanBack blocks the back key from finishing the
 * screen.
 */
package com.solrano.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.common.task.Task;
import com.solrano.login.utils.Tools;
import com.solrano.login.view.MyToast;
import com.solrano.loginlib.bean.json.BaseJsonBean;
import com.solrano.loginlib.data.FindPasswordOperate;

// 输入新密码界面
public class NewPwdAct extends BaseActivity {
	private ImageView back;
	private TextView head_title;


	private Button ok_btn;

	/**
	 * Defaults to 0 when the extra is missing and is passed to ModifyPassword as is.
	 */
	int userid;

	private EditText newPwd;
	CheckBox show_pass_cb;

	private String phone;

	private String code;

	private String nick;

	boolean isCanBack = true;
	/**
	 * Compared after success with FindBackPwd1Act.OPERATE_TYPE_Modify_pwd to choose the next
	 * screen; it is -1 when the extra is missing.
	 */
	int operate_type = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_password);
		// Extras are read after the listeners are set; this works because they are used only once
		// the task runs, which needs a click.
		_initView();
		_initEvent();

		Intent intent = getIntent();
		phone = intent.getStringExtra("phone");
		code = intent.getStringExtra("code");
		userid = intent.getIntExtra("userid", 0);
		nick = intent.getStringExtra("nick");
		operate_type = intent.getIntExtra("operate_type", -1);
	}

	public void _initView()
	{
		newPwd = (EditText) findViewById(R.id.et_new_pas);
		ok_btn = (Button) findViewById(R.id.bt_ok);

		back = (ImageView) findViewById(R.id.back);
		head_title = (TextView) findViewById(R.id.title);
		head_title.setText(R.string.title_newpwd);

		show_pass_cb = (CheckBox) findViewById(R.id.chk_show_password);

		// Sets the initial input type from the checkbox's state in the layout; the listener below
		// keeps the two in step afterwards.
		if (show_pass_cb.isChecked()) {
			newPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			newPwd.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}

	private void _initEvent()
	{

		ok_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				
				String new_pwd = newPwd.getText().toString();
				// An empty field shows the password hint as a toast and starts no request.
				if (new_pwd == null || "".equals(new_pwd)) {
					MyToast.showToast(NewPwdAct.this, R.string.hint_password);
					return;
				}

				new ChangePwdTask(NewPwdAct.this).execute(new_pwd);

			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});

		show_pass_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					newPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					newPwd.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode ==  KeyEvent.KEYCODE_BACK){
			if(isCanBack)
				finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 修改新密码
	public class ChangePwdTask extends Task {

		public ChangePwdTask(Activity mActivity) {
			super(mActivity);
		}

		private BaseJsonBean bean = null;

		@Override
		protected String doInBackground(String... params) {
			FindPasswordOperate fpAdo = new FindPasswordOperate(
					NewPwdAct.this);
			// params[0] is the new password; the code from the intent is sent with it to authorise
			// the change.
			bean = fpAdo.ModifyPassword(userid,
					code, params[0]);
			Log.e("task newpwdtask ", "---errcode:" + bean.errortype);
			return params[0];
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (bean != null && bean.errortype == 0) {
				Log.v("task newpwdtask ", bean.msg + "---errcode:" + bean.errortype);
				MyToast.showToast(NewPwdAct.this, R.string.gongxi);
				Tools.hideInputMethod(NewPwdAct.this);
				// 稍候跳转到对应界面
				new Thread(new Runnable(){
					@Override
					public void run() {
						// Turning this off for the wait makes the back key do nothing, since
						// onKeyDown still returns false without finishing.
						isCanBack = false;
						try {
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Intent intent = new Intent();
						// A matching operate_type goes to UpdateUserinfoActivity; every other
						// value, including the missing-extra default, goes to LoginAct.
						if(operate_type == FindBackPwd1Act.OPERATE_TYPE_Modify_pwd){
							intent.setClass(NewPwdAct.this, UpdateUserinfoActivity.class);
						}else{
							intent.setClass(NewPwdAct.this, LoginAct.class);
						}
						// CLEAR_TOP finishes every activity above the target if the target is
						// already in the task.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						isCanBack = true;
					}
				}).start();


			} else {
				MyToast.showToast(NewPwdAct.this, bean.msg);
			
			}
		}
	}
}
