/*
 * Screen for entering the verification code sent to the phone given in the "phone" extra. Next
 * runs CheckcodeTask, which validates the code through FindPasswordOperate.CheckValidateCode. On
 * errortype 0 the task opens NewPwdAct with the phone and code; on any other value it shows the
 * FAIL_DIALOG dialog. The resend link requests a new code on a plain thread and posts the
 * resulting text to MyHandler, which shows it as a toast on the UI thread.
 */
package com.solrano.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.common.task.Task;
import com.solrano.login.dialog.DialogUtil;
import com.solrano.login.utils.StringUtil;
import com.solrano.login.view.MyToast;
import com.solrano.loginlib.bean.json.BaseJsonBean;
import com.solrano.loginlib.data.FindPasswordOperate;

/**
 * 验证手机号。输入验证码
 */
public class FindBackPwd2Act extends BaseFragmentActivity {

	private Button next_btn;
	private EditText code_edit;
	private TextView getcode_again;
	private TextView tv_tips;
	private ImageView back;
	private TextView head_title;
	String phone = "";
	/**
	 * Created along with the activity, so it is bound to the main looper and lets the resend
	 * thread reach the UI.
	 */
	private Handler handler = new MyHandler();
	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog.
	 */
	public static final int FAIL_DIALOG = 7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.get_code);
		_initView();
		_initEvent();
		phone = getIntent().getStringExtra("phone");

		// Builds the hint as HTML: the formatted phone is underlined in orange between the two tip
		// strings.
		tv_tips.setText(Html.fromHtml(getString(R.string.tips_code) + "<font color='#fb7d32'><U>"
				+ StringUtil.parsePhone(phone) + "</U></font>" + getString(R.string.tips_code2)));
		System.out.println("FindBackPwd2Act-->" + phone);
	}

	public void _initView() {
		code_edit = (EditText) findViewById(R.id.tv_enter_code);
		next_btn = (Button) findViewById(R.id.next_one);
		tv_tips = (TextView) findViewById(R.id.tv_tips_code);
		getcode_again = (TextView) findViewById(R.id.get_a_code_again);
		back = (ImageView) findViewById(R.id.back);
		head_title = (TextView) findViewById(R.id.title);
		head_title.setText(R.string.title_checkcode);
	}

	private void _initEvent() {
		next_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = code_edit.getText().toString();
				// The text from an EditText is never null, so in practice only the empty case
				// shows the toast.
				if (code == null || "".equals(code)) {
					MyToast.showToast(FindBackPwd2Act.this,R.string.tips_code_right);
				} else {
					// The code goes both to the constructor, where it is kept for the next
					// screen's intent, and to execute, where it is sent for checking.
					new CheckcodeTask(FindBackPwd2Act.this, code).execute(code);
				}
			}
		});
		getcode_again.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						Log.e("getcode_again", "开始重新发送验证码：phone:" + phone);
						// Without a phone number no request is made and no message is posted.
						if (phone != null && !"".equals(phone)) {
							FindPasswordOperate fpAdo = new FindPasswordOperate(FindBackPwd2Act.this);
							BaseJsonBean bean = fpAdo.SendValidateCode(phone);
							Message msg = new Message();
							// A success posts a fixed confirmation string; any other result posts
							// the server's own message.
							if (bean != null && bean.errortype == 0) {
								msg.obj = getString(R.string.tips_getcode_again);
							} else {
								msg.obj = bean.msg;
							}
							handler.sendMessage(msg);
						}
					}
				}).start();
			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Runs on the looper it was created on and toasts the String it receives in msg.obj.
	 */
	public class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MyToast.showToast(FindBackPwd2Act.this, (String)msg.obj);
		}
	}

	public class CheckcodeTask extends Task {
		private BaseJsonBean bean = null;
		private String code;
		/**
		 * This constructor leaves code null, so a success would put a null "code" extra into the
		 * NewPwdAct intent.
		 */
		public CheckcodeTask(Activity act1) {
			super(act1);
		}
		
		public CheckcodeTask(Activity act1,String code) {
			super(act1);
			this.code = code ;
		}

		@Override
		protected String doInBackground(String... params) {
			Log.e(" task CheckValidateCode", params[0]);
			FindPasswordOperate fpAdo = new FindPasswordOperate(FindBackPwd2Act.this);
			bean = fpAdo.CheckValidateCode(params[0]);
			Log.e("task CheckValidateCode ", "   msg:"+bean.msg);
			return params[0];
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (bean != null && bean.errortype == 0) {
				
				Intent intent = new Intent();
				intent.putExtra("phone", phone);
				intent.putExtra("code", code);
				intent.setClass(FindBackPwd2Act.this, NewPwdAct.class);
				startActivity(intent);
			} else {
				// showDialog goes through onCreateDialog; the activity builds a managed dialog
				// once and shows the same instance again on later calls.
				FindBackPwd2Act.this.showDialog(FAIL_DIALOG);
				Log.e("task CheckValidateCode ", "   msg:"+bean.msg);
			}
			Log.e("task CheckValidateCode ", "onPostExecute   result:"+result);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			this.finish();

			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds the failure dialog with an empty message; any other id is left to the superclass.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {
		case FAIL_DIALOG:
			return DialogUtil.showFailDialog(this, "");
		}
		return super.onCreateDialog(id);
	}
}
