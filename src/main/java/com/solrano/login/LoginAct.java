/*
 * Runs the login screen: an account and password form with clear icons, a strip of past logins
 * read from DBHandle, and buttons for device-based login, password recovery, third-party accounts
 * and user info. Form logins and history taps go through login(), which starts a LoginTask
 * reporting to taskoverListener, while the device button runs a RegisterImeiTask with its own
 * listener. A result either saves the single returned user and finishes via saveAndExit, opens a
 * picker dialog when several users come back, or, for error type 208, repeats the login. The
 * isLogining flag is shared by these paths so a second click is ignored while a login or
 * registration is in flight. The progress and picker dialogs use the managed
 * showDialog/onCreateDialog/onPrepareDialog API.
 */
package com.solrano.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.login.dialog.DialogUtil;
import com.solrano.login.shareacount.ShareAccountActivity;
import com.solrano.login.task.LoginTask;
import com.solrano.login.task.OnRecordClickListener;
import com.solrano.login.task.OnTaskOverListener;
import com.solrano.login.task.RegisterImeiTask;
import com.solrano.login.utils.LoginHelper;
import com.solrano.login.utils.Tools;
import com.solrano.login.utils.UPreference;
import com.solrano.login.view.MyDialog;
import com.solrano.login.view.MyToast;
import com.solrano.loginlib.ado.DBHandle;
import com.solrano.loginlib.bean.BaseUserBean;
import com.solrano.loginlib.bean.LoginRecordBean;
import com.solrano.loginlib.bean.json.LoginJsonBean;

import java.util.ArrayList;
import java.util.List;

public class LoginAct extends BaseActivity implements OnClickListener {
	// 登录相关
	final int Progress_Dialog = 2;
	/**
	 * Dialog ids passed to showDialog and dismissDialog; they live apart from the Message.what
	 * codes below, so Progress_Dialog and DELETE_ONE_RECORD can share the value 2.
	 */
	final int USER_DIALOG = 3;
	/**
	 * Message.what codes read by handler: sel_one_user carries a BaseUserBean in obj,
	 * DELETE_ONE_RECORD carries a LoginRecordBean.
	 */
	public static final int sel_one_user = 1;// 选中一个用户
	public static final int DELETE_ONE_RECORD = 2;
	public static final int REQUEST_OK = 1;
	public static final int REQUEST_FAIL = 2;

	public Context context;
	private EditText username, password;
	private Button loginbtn;
	private Button login_sina, login_qq;
	private CheckBox login_remember;
	private TextView forget_pwd;
	GridView gallery_olduser;
	LinearLayout userTableLyout;
	private ImageView btnshowlog;
	private Button regist_imei;
	private DBHandle dbhandle;
	private List<LoginRecordBean> loginlist = new ArrayList<LoginRecordBean>();

	private View mDeleteUserName = null;
	private View mDeletePassword;
	/**
	 * Set true when a login or device registration starts and reset to false at the top of each
	 * onTaskOver, so clicks made while a request runs return at once.
	 */
	private boolean isLogining = false;
	/**
	 * Holds the several accounts returned by one login, for USER_DIALOG to list.
	 */
	List<BaseUserBean> userList = null;
	MyDialog loginDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_login);
		context = getApplicationContext();
		dbhandle = new DBHandle(context);
		// Order matters: _initEvent and _initData dereference the views _initView looks up, so it
		// must run first.
		_initView();
		_initEvent();
		_initData();
		// Runs LoginHelper.initImei on a new thread so onCreate returns without waiting for it.
		initImei();
	}

	private void initImei() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				LoginHelper.initImei(LoginAct.this);
			}
		}).start();
	}

	private void _initData() {
		// Reads the stored login history; the first record prefills the form and all of them fill
		// the history strip.
		loginlist = dbhandle.loginRecord();
		Log.e("login->loginlist", "size:" + loginlist.size());
		if ((loginlist != null) && (loginlist.size() > 0)) {
			LoginRecordBean bean = loginlist.get(0);
			username.setText(bean.userid + "");
			password.setText(bean.password);
			// The setText calls above fire the text watchers, which show both clear icons, so they
			// are hidden again here because neither field has focus yet.
			mDeletePassword.setVisibility(View.GONE);
			mDeleteUserName.setVisibility(View.GONE);
			btnshowlog.setVisibility(View.VISIBLE);
			HeadIconAdapter adapter = new HeadIconAdapter(loginlist);
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) gallery_olduser
					.getLayoutParams();
			// 宽度随历史记录数量而定
			linearParams.width = loginlist.size()
					* Tools.dip2px(this, 90) - 20;
			gallery_olduser.setLayoutParams(linearParams);

			gallery_olduser.setColumnWidth(Tools.dip2px(this, 70));
			gallery_olduser.setStretchMode(GridView.NO_STRETCH);
			// One column per record keeps every history entry in a single horizontal row.
			gallery_olduser.setNumColumns(loginlist.size());
			gallery_olduser.setHorizontalSpacing(20);
			gallery_olduser.setAdapter(adapter);

		} else {
			// With no history, the toggle arrow and the history panel are both hidden.
			btnshowlog.setVisibility(View.GONE);
			userTableLyout.setVisibility(View.GONE);
		}
	}

	private void _initView() {
		mDeleteUserName = findViewById(R.id.enter_delete_two);
		mDeletePassword = findViewById(R.id.enter_delete_password);
		mDeleteUserName.setOnClickListener(this);
		mDeletePassword.setOnClickListener(this);
		username = (EditText) findViewById(R.id.enter_login_id);
		password = (EditText) findViewById(R.id.enter_password);
		loginbtn = (Button) findViewById(R.id.bt_login);
		btnshowlog = (ImageView) findViewById(R.id.login_btn_showlog);
		login_remember = (CheckBox) findViewById(R.id.chk_remember_password);

		userTableLyout = (LinearLayout) findViewById(R.id.sel_old_user);
		forget_pwd = (TextView) findViewById(R.id.ic_forget_ps);
		login_sina = (Button) findViewById(R.id.login_weibo);
		login_qq = (Button) findViewById(R.id.login_qq);
		gallery_olduser = (GridView) findViewById(R.id.login_gallery_login_history);
		regist_imei = (Button) findViewById(R.id.login_btn_login_soon_id);
		regist_imei.setOnClickListener(this);
		btnshowlog.setOnClickListener(this);
		forget_pwd.setOnClickListener(this);
		login_sina.setOnClickListener(this);
		login_qq.setOnClickListener(this);
		Button id_u = (Button) findViewById(R.id.id_userinfo);
		id_u.setOnClickListener(this);
	}

	private void _initEvent() {
		// Shows the username clear icon only while the field holds text; the password watcher
		// below does the same for its icon.
		username.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				int len = str.length();
				if (len > 0) {
					mDeleteUserName.setVisibility(View.VISIBLE);
				} else {
					mDeleteUserName.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		password.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				int len = str.length();
				if (len > 0) {
					mDeletePassword.setVisibility(View.VISIBLE);
				} else {
					mDeletePassword.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		username.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focusing the username field collapses an open history panel and resets the arrow
				// to its down state.
				if (hasFocus && userTableLyout.getVisibility() != View.GONE) {
					btnshowlog.setImageResource(R.drawable.login_downlog);
					userTableLyout.setVisibility(View.GONE);
					Log.e("username.setOnFocusChangeList",
							"userTableLyout.setVisibility(View.GONE)");
				}
				if (hasFocus) {
					String str = username.getText().toString();
					int len = str.length();
					if (len > 0) {
						mDeleteUserName.setVisibility(View.VISIBLE);
					}
				} else {
					// Losing focus always hides the clear icon, whatever the field holds.
					mDeleteUserName.setVisibility(View.GONE);
				}
			}
		});
		password.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					String str = password.getText().toString();
					int len = str.length();
					if (len > 0) {
						mDeletePassword.setVisibility(View.VISIBLE);
					}
				} else {
					mDeletePassword.setVisibility(View.GONE);
				}
			}
		});
		loginbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores the click while a request is running, so a double tap cannot start two
				// LoginTasks.
				if (isLogining) {
					System.out.println(".......isLogining." + isLogining);
					return;
				} else {
					String _userid = "";
					try {
						_userid = username.getText().toString().trim();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					String _password = password.getText().toString();
					// The username is checked before the password, so only one toast is shown,
					// naming the first empty field.
					if (TextUtils.isEmpty(username.getText().toString())) {
						MyToast.showToast(LoginAct.this,
								R.string.login_write_username);
					} else if (TextUtils.isEmpty(_password)) {
						MyToast.showToast(LoginAct.this,
								R.string.login_write_password);
					} else {
						LoginAct.this.login(_userid, _password);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.enter_delete_two) {
			if (username != null)
				username.setText("");
		} else if (id == R.id.enter_delete_password) {
			if (password != null)
				password.setText("");
		} else if (id == R.id.login_btn_showlog) {
			switchOldLoginer();
		} else if (id == R.id.login_btn_login_soon_id) {
			// The device-login button sets the busy flag without checking it, then runs
			// RegisterImeiTask, whose listener mirrors taskoverListener but never opens the
			// picker.
			isLogining = true;
			RegisterImeiTask rt = new RegisterImeiTask(this);
			rt.setListener(new OnTaskOverListener() {
				@Override
				public void onTaskStart() {
					showDialog(Progress_Dialog);
				}

				@Override
				public void onTaskOver(Object val) {
					if ((progressDialog != null) && (!LoginAct.this.isFinishing())) {
						try {
							dismissDialog(Progress_Dialog);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					isLogining = false;
					if (val != null && val instanceof LoginJsonBean) {
						LoginJsonBean bean = (LoginJsonBean) val;
						// Error type zero or below means success; only the first returned user is
						// saved, and isImei true keeps it out of the login history.
						if (bean.errortype <= 0 && bean.userlist != null) {
							if (bean.userlist != null && bean.userlist.size() > 0) {
								System.out.println("imei一个用户 直接保存.....");
								BaseUserBean user = bean.userlist.get(0);
								saveAndExit(user, true);
							}

						} else {
							MyToast.showToast(LoginAct.this, bean.msg);
						}
					} else {
						MyToast.showToast(LoginAct.this,
								R.string.login_exception);
					}
				}
			});
			rt.exec();
			Tools.hideInputMethod(this);
		} else if (id == R.id.ic_forget_ps) {
			Intent intent = new Intent(this, FindBackPwd1Act.class);
			startActivity(intent);

		} else if (id == R.id.login_weibo) {
			Intent wb = new Intent(this, ShareAccountActivity.class);
			wb.putExtra("KEY_WHICH_ACCOUNT", 0);
			// Both third-party buttons open ShareAccountActivity with request code 1 and differ
			// only in the KEY_WHICH_ACCOUNT extra.
			startActivityForResult(wb, 1);

		} else if (id == R.id.login_qq) {
			Intent qq = new Intent(this, ShareAccountActivity.class);
			qq.putExtra("KEY_WHICH_ACCOUNT", 4);
			startActivityForResult(qq, 1);

		} else if (id == R.id.id_userinfo) {
			Intent dd = new Intent(this, UpdateUserinfoActivity.class);
			startActivityForResult(dd, 1);
		}
	}

	public void switchOldLoginer() {
		Log.e("switchOldLoginer", "userTableLyout.getVisibility()-VISIBLE:"
				+ (userTableLyout.getVisibility() == View.VISIBLE));

		if (userTableLyout.getVisibility() == View.GONE) {
			btnshowlog.setImageResource(R.drawable.login_uplog);
			userTableLyout.setVisibility(View.VISIBLE);
		} else {
			btnshowlog.setImageResource(R.drawable.login_downlog);
			userTableLyout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 from any started screen closes this one as well; other results go to the
		// default handling.
		if (resultCode == 1) {
			this.finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Starts a LoginTask for a chosen record, with the lxt value passed through, reporting to the
	 * shared taskoverListener; it leaves isLogining untouched.
	 */
	private OnRecordClickListener recordclickListener = new OnRecordClickListener() {
		@Override
		public void OnClick(String _userid, String _password, String _lxt) {
			LoginTask logintask = new LoginTask(LoginAct.this);
			logintask.setParams(_userid, _password, _lxt);
			logintask.setListener(taskoverListener);
			logintask.exec();
		}
	};

	/**
	 * Shared result handler for login(), releaseBind() and recordclickListener.
	 */
	private OnTaskOverListener taskoverListener = new OnTaskOverListener() {
		@Override
		public void onTaskStart() {
			showDialog(Progress_Dialog);
		}

		@Override
		public void onTaskOver(Object val) {
			// dismissDialog throws if the dialog was never created, so it is skipped when
			// progressDialog is null or the activity is finishing, and any exception is caught.
			if ((progressDialog != null) && (!LoginAct.this.isFinishing())) {
				try {
					dismissDialog(Progress_Dialog);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			isLogining = false;
			if (val != null && val instanceof LoginJsonBean) {
				LoginJsonBean bean = (LoginJsonBean) val;
				if (bean.errortype <= 0 && bean.userlist != null) {
					if (bean.userlist != null && bean.userlist.size() > 0) {
						// One account saves and exits at once; several are kept in userList and
						// offered through USER_DIALOG.
						if (bean.userlist.size() == 1) {
							System.out.println("一个用户 直接保存.....");
							BaseUserBean user = bean.userlist.get(0);
							saveAndExit(user, false);
						} else {
							userList = bean.userlist;
							showDialog(USER_DIALOG);
						}
					}

				} else if (bean.errortype == 208) {
					// Error type 208 makes releaseBind repeat the login with the same form values.
					releaseBind();
				} else {
					MyToast.showToast(LoginAct.this, bean.msg);
				}
			} else {
				MyToast.showToast(LoginAct.this, R.string.login_exception);
			}
		}
	};

	/**
	 * Reads the current field values rather than the values first sent, so edits made during the
	 * first request go into the retry.
	 */
	private void releaseBind() {
		String _userid = username.getText().toString().trim();
		String _password = password.getText().toString();
		LoginTask logintask = new LoginTask(LoginAct.this);
		logintask.setParams(_userid, _password, "");
		logintask.setForce(true);
		logintask.setListener(taskoverListener);
		logintask.exec();
	}

	/**
	 * The busy check comes before the flag is set, so only the first of two quick calls starts a
	 * task; the keyboard is hidden once the task is started.
	 */
	public void login(String _userid, String _password) {
		if (isLogining) {
			System.out.println("................isLogining." + isLogining);
			return;
		} else {
			isLogining = true;
			LoginTask logintask = new LoginTask(LoginAct.this);
			logintask.setParams(_userid, _password, "");
			logintask.setListener(taskoverListener);
			logintask.setForce(true);
			logintask.exec();
			Tools.hideInputMethod(this);
		}
	}

	/**
	 * Publishes the user through LoginHelper and preferences, applies the remember-password
	 * choice, records non-device logins in history, then closes the screen.
	 */
	public void saveAndExit(BaseUserBean user, boolean isImei) {
		LoginHelper.UserStone = user.stone;
		System.out.println("LoginHelper.UserStone:" + LoginHelper.UserStone);
		LoginHelper.setCommonUser(user);
		if (TextUtils.isEmpty(user.userface)) {
			user.userface = "http://forum.example/images/face/default.png";
		}
		// The preference write happens before the password field of user is set or cleared below,
		// so it never sees the value chosen here.
		LoginHelper.setUserPreference(context, user);
		// Checked: isKeepAccount becomes 1 and the trimmed typed password is stored with the
		// record. Unchecked: isKeepAccount becomes 0, the user is also set as current, and the
		// stored password is blank.
		if (login_remember.isChecked()) {
			UPreference.putInt(context, "isKeepAccount", 1);
			user.password = password.getText().toString().trim();
		} else {
			UPreference.putInt(context, "isKeepAccount", 0);
			LoginHelper.setCurrentUser(user);
			/** 不记住密码时清空密码 */
			user.password = "";
		}

		// Device logins skip dbhandle.insert, so they never show up in the history strip.
		if (!isImei) {
			dbhandle.insert(user);
		}
		finish();
		Tools.hideInputMethod(this);
	}

	@Override
	protected void onDestroy() {
		// Drops the managed progress dialog before the activity is torn down.
		removeDialog(Progress_Dialog);
		super.onDestroy();
	}

	/**
	 * 获取老用户信息适配器
	 */
	public class HeadIconAdapter extends BaseAdapter {

		/**
		 * Keeps the list it is given, the same one _initData assigns to loginlist, so removing an
		 * entry here also changes that list.
		 */
		public HeadIconAdapter(List<LoginRecordBean> list) {
			this.list = list;
			this.inflater = LayoutInflater.from(LoginAct.this.context);
		}

		List<LoginRecordBean> list;
		LayoutInflater inflater;

		public class ViewHandler {
			public ImageView headIcon;
			public ImageButton img_tag;
			public TextView content;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup v) {
			Log.d("HeadIconAdapter", position + "   position");

			// Inflates the item layout and its holder only when no recycled view is offered;
			// recycled views reuse the holder stored in their tag.
			if (convertView == null) {
				final ViewHandler vh = new ViewHandler();
				convertView = inflater.inflate(
						R.layout.login_login_history_item, null);
				vh.headIcon = (ImageView) convertView
						.findViewById(R.id.login_img_user_head);
				vh.img_tag = (ImageButton) convertView
						.findViewById(R.id.login_ico_delete_history_id);
				vh.content = (TextView) convertView
						.findViewById(R.id.login_text_user_nickname);
				convertView.setTag(vh);
			}

			final LoginRecordBean info = list.get(position);
			final ViewHandler vh = (ViewHandler) convertView.getTag();

			// Nicknames of up to 4 characters are shown whole; longer ones are cut to 4, so
			// "abcdef" shows as "abcd".
			if (info.nick.length() < 5) {
				vh.content.setText(info.nick);
			} else {
				vh.content.setText(info.nick.substring(0, 4));
			}
			// Every rebind hides the delete button again; only a long press on the avatar shows
			// it.
			vh.img_tag.setVisibility(View.GONE);

			vh.headIcon.setBackgroundDrawable(info.avatar);

			vh.headIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap fills both fields from the record and starts a normal login with the
					// stored password.
					username.setText(info.userid + "");
					password.setText(info.password + "");
					login(info.userid + "", info.password);
				}
			});
			vh.img_tag.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("imgbtn.setOnClickListe.delete.."
							+ info.userid);
					// Removes the entry at its bound position and refreshes the strip; the
					// database delete happens later, when handler receives DELETE_ONE_RECORD.
					final LoginRecordBean bean = list.remove(position);

					// Once the last entry is removed, the toggle arrow and panel are hidden, as in
					// _initData when no history exists.
					if (list.size() <= 0) {
						btnshowlog.setVisibility(View.GONE);
						userTableLyout.setVisibility(View.GONE);
					}
					notifyDataSetChanged();
					handler.obtainMessage(DELETE_ONE_RECORD, bean)
							.sendToTarget();
				}
			});

			vh.headIcon.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					vh.img_tag.setVisibility(View.VISIBLE);
					return true;
				}
			});
			return convertView;
		}
	}

	/**
	 * Runs on the main thread: sel_one_user closes the picker and saves the chosen user, and
	 * DELETE_ONE_RECORD removes a history entry from the database by userid.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case sel_one_user:
				System.out.println("   sel_one_user...    ");
				// As with the progress dialog, dismissal is skipped when the picker was never
				// built or the activity is finishing.
				if ((loginDialog != null) && (!LoginAct.this.isFinishing())) {
					try {
						dismissDialog(USER_DIALOG);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				BaseUserBean user = (BaseUserBean) msg.obj;
				saveAndExit(user, false);
				break;
			case DELETE_ONE_RECORD:
				System.out.println("   DELETE_ONE_RECORD...    ");
				LoginRecordBean bean = (LoginRecordBean) msg.obj;
				dbhandle.delete(bean.userid);
				break;
			}
			super.handleMessage(msg);
		}
	};

	ProgressDialog progressDialog = null;

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case Progress_Dialog:
				// Built the first time Progress_Dialog is shown, and kept in progressDialog so the
				// listeners can tell whether it exists.
				progressDialog = DialogUtil.showProgressDialog(this, getString(R.string.waitfor_logging));
				return progressDialog;
			case USER_DIALOG:
				// Built once, with the trimmed username, the current userList and handler; later
				// shows reuse it and get fresh data in onPrepareDialog.
				loginDialog = new MyDialog(this, username.getText().toString().trim(), userList, handler);
				return loginDialog;
			default:
				return super.onCreateDialog(id);
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		switch (id) {
			case USER_DIALOG:
				if(loginDialog != null){
					// Each reshow hands the picker the latest userList, since onCreateDialog ran
					// only for the first show.
					loginDialog.setUserList(userList);
				}
				break;
		}
		super.onPrepareDialog(id, dialog, args);
	}
}
