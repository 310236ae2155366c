/*
 * A single screen edits either the nickname or the signature, depending on the VIEW_TYPE extra;
 * nickname is the default. Each mode inflates its own layout and wires only its own views, so the
 * other mode's fields stay null, and onClick checks for that. Submitting empty text shows a toast.
 * Otherwise ModifyUserInfoTask sends the text through UserInfoOperate in the background. On
 * success it shows a toast, hides the keyboard and returns the submitted text to the caller under
 * "name". On failure it shows the server message and keeps the screen open.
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
import com.solrano.login.utils.Tools;
import com.solrano.login.view.MyToast;
import com.solrano.loginlib.bean.json.BaseJsonBean;
import com.solrano.loginlib.data.UserInfoOperate;

/**
 * 修改用户信息
 */
public class ModifyUserInfoAct extends BaseActivity  implements View.OnClickListener{

	/**
	 * Intent extra key; a missing extra falls back to VIEW_TYPE_NICK in onCreate.
	 */
	public static final String VIEW_TYPE = "VIEW_TYPE";
	public static final int VIEW_TYPE_NICK = 1;
	public static final int VIEW_TYPE_SIGN = 2;
	
	private TextView head_title;
	private ImageView back;
	private EditText et_nick;
	private EditText et_sign;
	private Button ok_btn;
	private ImageView mDelete;
	
	/**
	 * Nothing in this class changes it, so the back key always finishes here.
	 */
	boolean isCanBack = true;
	int view_type ;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view_type = getIntent().getIntExtra(VIEW_TYPE, VIEW_TYPE_NICK);
		if(view_type == VIEW_TYPE_NICK){
			System.out.println(" 修改 nick..");
			setContentView(R.layout.login_changed_solrano_nickname);
			initView_nick();
		}else if(view_type == VIEW_TYPE_SIGN){
			System.out.println(" 修改 sign....");
			setContentView(R.layout.login_changed_solrano_signature);
			initView_sign();
		}

	}
	private void initView_sign()
	{
		head_title = (TextView) findViewById(R.id.title);
		head_title.setText(R.string.title_modify_sign);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		et_sign = (EditText) findViewById(R.id.mine_paper_change_sign_edit_text);
		ok_btn = (Button) findViewById(R.id.mine_paper_change_sign_btn);
		ok_btn.setOnClickListener(this);
	}
	private void initView_nick()
	{
		head_title = (TextView) findViewById(R.id.title);
		head_title.setText(R.string.title_modify_nick);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		et_nick = (EditText) findViewById(R.id.solrano_enter_nickname_id);
		ok_btn = (Button) findViewById(R.id.mine_paper_change_nick_btn);
		// ImageButton extends ImageView, so this cast fits the ImageView field.
		mDelete = (ImageButton)findViewById(R.id.ico_enter_delete);
		// The watcher shows the clear button only while the field has text; its visibility before
		// the first edit comes from the layout.
		et_nick.addTextChangedListener(textWatcher);
		ok_btn.setOnClickListener(this);
		mDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(et_nick != null){
					et_nick.setText("");
				}
			}
		});
	}
	/**
	 * Created along with the activity, before onCreate, but it touches mDelete only inside
	 * callbacks, and those fire only in nick mode after mDelete is assigned.
	 */
	TextWatcher textWatcher = new TextWatcher() {

		public void afterTextChanged(Editable editable) {
			String tmp = editable.toString();
			int len = tmp.length();
			if (len > 0) {
				mDelete.setVisibility(View.VISIBLE);
				
			} else {
				mDelete.setVisibility(View.GONE);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event){
		// When the back key is handled here, super is skipped and false is returned after
		// finishing.
		if(keyCode ==  KeyEvent.KEYCODE_BACK){
			if(isCanBack)
				finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.back){
			System.out.println("back-->");
			finish();
		}else if(id == R.id.mine_paper_change_sign_btn){
			System.out.println("签名-->");
			if(et_sign != null){
				System.out.println("--"+et_sign.getText().toString());
				String sign_value = et_sign.getText().toString();

				if(TextUtils.isEmpty(sign_value)){
					MyToast.showToast(ModifyUserInfoAct.this, R.string.no_sign);
				}else{
					// setType returns the task, so the mode is set before execute; a sign-mode
					// type makes doInBackground call EditSignName.
					new ModifyUserInfoTask(ModifyUserInfoAct.this).setType(view_type).execute(sign_value);
				}
			}
		}else if(id == R.id.mine_paper_change_nick_btn){
			System.out.println("昵称-->");
			if(et_nick != null){
				System.out.println("--"+et_nick.getText().toString());
				String nick_value = et_nick.getText().toString();

				if(TextUtils.isEmpty(nick_value)){
					MyToast.showToast(ModifyUserInfoAct.this, R.string.no_nick);
				}else{
					new ModifyUserInfoTask(ModifyUserInfoAct.this).setType(view_type).execute(nick_value);
				}
			}
		}
	}

	// 修改个人信息
	public class ModifyUserInfoTask extends Task {

		/**
		 * The task takes the edited text as its single parameter and returns it unchanged as its
		 * result.
		 */
		public ModifyUserInfoTask(Activity mActivity) {
			super(mActivity);
		}

		/**
		 * Written in doInBackground and read in onPostExecute, so the outcome of the server call
		 * reaches the UI thread.
		 */
		private BaseJsonBean bean = null;
		public int type ;	//1 为昵称， 2为签名

		public ModifyUserInfoTask setType(int type) {
			this.type = type;
			return this;
		}

		@Override
		protected String doInBackground(String... params) {
			Log.e(" task newpwdtask", params[0]);
			UserInfoOperate operate = new UserInfoOperate(
					ModifyUserInfoAct.this);
			// Any type other than VIEW_TYPE_NICK takes the signature path.
			if(type == VIEW_TYPE_NICK){
				System.out.println(" 修改 nick");
				bean = operate.EditNick(params[0]);
			}else{
				System.out.println(" 修改 sign");
				bean = operate.EditSignName(params[0]);
				
			}
			Log.e("task  "  ,	"---errcode:" + bean.errortype);
			// Returning the submitted text lets onPostExecute pass it back to the caller after a
			// successful save.
			return params[0];
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// errortype 0 means success; any other value shows the message from the bean.
			if (bean != null && bean.errortype == 0) {
				Log.e("task newpwdtask ", bean.msg + "---errcode:" + bean.errortype);
				if(type==VIEW_TYPE_NICK){
					MyToast.showToast(ModifyUserInfoAct.this, R.string.modify_nick_success);
				}else{
					MyToast.showToast(ModifyUserInfoAct.this, R.string.modify_sign_success);	
				}
				Tools.hideInputMethod(ModifyUserInfoAct.this);
				returnResult(result);

			} else {
				MyToast.showToast(ModifyUserInfoAct.this, bean.msg);
			
			}
		}
	}
		// 返回结果给调用者
		public void returnResult(String name) {
			System.out.println("returnResult:  "+name);
			// The "name" extra carries the new nickname or signature, whichever mode was active.
			Intent data = new Intent();
			data.putExtra("name", name);
			setResult(RESULT_OK,data);
			finish();
		}
		
		
	
}
