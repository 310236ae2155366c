/*
 * Screen where the user types a phone number to request a verification code. The launching
 * intent's operate type defaults to forget-password and decides two things: the title, and whether
 * FindPwdTask calls the bind-mobile or the find-password backend. When the response has errortype
 * 0, the task opens FindBackPwdActivity with the phone, the server message as "show_phone" and the
 * operate type. In the bind flow that screen is started for a result, and a RESULT_OK coming back
 * is handed on to this screen's caller before it closes.
 */
package com.solrano.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.common.task.Task;
import com.solrano.login.view.MyToast;
import com.solrano.loginlib.bean.json.BaseJsonBean;
import com.solrano.loginlib.data.BindMobileOperate;
import com.solrano.loginlib.data.FindPasswordOperate;

/**
 * 获取验证码 输入手机号
 */
public class FindBackPwd1Act extends BaseActivity {

	private Button getcode_btn;
	private ImageView back;
	private TextView head_title;
	private EditText phone_edit;
	private Button bt_link;
	ImageButton mDelete;

	/**
	 * Intent extra key for the flow type; the three constants below are its values.
	 */
	public static final String OPERATE_TYPE = "operate_type";
	public static final int OPERATE_TYPE_forget_pwd = 1;
	public static final int OPERATE_TYPE_Modify_pwd = 2;
	public static final int OPERATE_TYPE_BIND_PHONE = 3;

	/**
	 * Holds the default until onCreate reads the extra; FindPwdTask and onPostExecute read it when
	 * they run, so the value from the intent is the one that counts.
	 */
	int operate_type = OPERATE_TYPE_forget_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.site_findback_password);
		_initView();
		_initEvent();

		// Runs after _initView, which sets the find-password title, so the bind flow can overwrite
		// that title here.
		operate_type = getIntent().getIntExtra(OPERATE_TYPE,
				OPERATE_TYPE_forget_pwd);
		if (operate_type == OPERATE_TYPE_BIND_PHONE) {
			head_title.setText(R.string.title_bind_phone);
		}
	}

	public void _initView() {
		phone_edit = (EditText) findViewById(R.id.et_enter_pho_number);
		getcode_btn = (Button) findViewById(R.id.bt_get_a_code);
		back = (ImageView) findViewById(R.id.back);
		head_title = (TextView) findViewById(R.id.title);
		head_title.setText(R.string.title_findpwd);
		bt_link = (Button) findViewById(R.id.bt_link);
		mDelete = (ImageButton) findViewById(R.id.ico_enter_delete);
	}

	private void _initEvent() {
		
		phone_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Shows the clear button only while the field has text: typing one digit makes it
			// visible, and emptying the field hides it again.
			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				int len = str.length();
				if (len > 0) {
					mDelete.setVisibility(View.VISIBLE);
				} else {
					mDelete.setVisibility(View.GONE);
				}
			}
		});

		mDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting empty text fires the watcher above, which then hides this button.
				if (phone_edit != null) {
					phone_edit.setText("");
				}
			}
		});

		getcode_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = phone_edit.getText().toString();

				// Only an empty field is stopped here; any other text is sent to the task as
				// typed.
				if (TextUtils.isEmpty(phone)) {
					MyToast.showToast(FindBackPwd1Act.this, R.string.register_write_phone_orid);
				} else {
					new FindPwdTask(FindBackPwd1Act.this).execute(phone);
				}

			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		bt_link.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(FindBackPwd1Act.this, ServiceTermsAct.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Background request for a code; bean is filled in doInBackground and read in onPostExecute,
	 * so it carries the server response between the two.
	 */
	public class FindPwdTask extends Task {

		private BaseJsonBean bean = null;

		public FindPwdTask(Activity act1) {
			super(act1);
		}

		@Override
		protected String doInBackground(String... params) {
			Log.e("findback task", params[0]);

			// Bind flow uses the bind-mobile backend; the forget-password and modify-password
			// flows both use the find-password backend.
			if (operate_type == OPERATE_TYPE_BIND_PHONE) {
				System.out.println(" OPERATE_TYPE_BIND_PHONE   bind phone ");
				BindMobileOperate bindOpt = new BindMobileOperate(
						FindBackPwd1Act.this);
				bean = bindOpt.SendValidateCode(params[0]);
			} else {
				FindPasswordOperate fpAdo = new FindPasswordOperate(
						FindBackPwd1Act.this);
				bean = fpAdo.SendValidateCode(params[0]);
			}
			Log.e("findback task  ", "  errcode:" + bean.errortype + "   msg:"
					+ bean.msg);
			// Returns the phone so onPostExecute can forward it as the "phone" extra.
			return params[0];
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// errortype 0 is treated as success; any other value shows the server message as a
			// toast.
			if (bean != null && bean.errortype == 0) {
				System.out.println("onPostExecute:  " + bean.msg);

				Intent intent = new Intent();
				intent.putExtra("phone", result);
				// On success the server's msg is passed on as the phone text to display on the
				// next screen.
				intent.putExtra("show_phone", bean.msg);
				intent.putExtra(OPERATE_TYPE, operate_type);

				intent.setClass(FindBackPwd1Act.this,
						FindBackPwdActivity.class);

				// Only the bind flow waits for a result, using request code 1, so onActivityResult
				// can relay it.
				if (operate_type == OPERATE_TYPE_BIND_PHONE) {
					System.out.println("startActivityForResult...");
					startActivityForResult(intent, 1);
				} else {
					startActivity(intent);
				}
			} else {
				MyToast.showToast(FindBackPwd1Act.this, bean.msg);
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen directly and returns false without calling the superclass
		// handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			this.finish();

			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out
				.println("......find1.................onActivityResult.......");
		// Any RESULT_OK is relayed unchanged; in the bind flow its data carries the "phone" extra
		// set by FindBackPwdActivity.done(Object).
		if (resultCode == RESULT_OK) {
			System.out
					.println("......find1.................onActivityResult.......setResult");
			setResult(RESULT_OK, data);
			this.finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
