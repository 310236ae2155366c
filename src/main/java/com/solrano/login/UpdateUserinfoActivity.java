/*
 * Shows the logged-in user's profile and lets them edit the nickname, signature, phone binding,
 * password and avatar. Creation reads the stored login through LoginHelper and closes the screen
 * when there is no user id. Otherwise it fetches the full profile on a worker thread and hands it
 * to MyHandler on the main thread, while ImageLoader fills the avatar view. Row taps open editor
 * activities for a result, and onActivityResult copies what they return into the views, the static
 * UserBean fields and LoginHelper. A new avatar is saved to a file and queued on CSolranoUpLoad,
 * and its callback posts success or failure back to MyHandler.
 */
package com.solrano.login;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.login.dialog.DialogUtil;
import com.solrano.login.task.GetSolranoUserInfoTask;
import com.solrano.login.utils.LoginHelper;
import com.solrano.login.utils.StringUtil;
import com.solrano.login.utils.Tools;
import com.solrano.login.view.MyToast;
import com.solrano.loginlib.bean.BaseUserBean;
import com.solrano.loginlib.bean.UserInfoBean;
import com.solrano.loginlib.bean.json.UserInfoJsonBean;
import com.solrano.loginlib.data.UserInfoOperate;
import com.solrano.socketuploadfile.CSolranoUpLoad;
import com.solrano.socketuploadfile.UploadCallback;
import com.solrano.socketuploadfile.bean.UploadResult;
import com.solrano.socketuploadfile.bean.UploadState;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UpdateUserinfoActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Holds this activity so the anonymous LoadDataFinishListener can start UpdatePwdAct from
	 * inside its own method.
	 */
	Activity act;
	
	private ImageView back;
	private TextView head_title;

	LinearLayout ly_nick, ly_sign, ly_phone, ly_pwd;
	TextView tx_nick, tx_sign, tx_phone, tx_pwd, tx_id;
	Button btn_modify_face;
	Bitmap face_drawable;
	ImageView head_icon;
	LoginHelper helper;
	String tmpFilePath;

	ProgressDialog progressDialog_face, progressDialog_code;
	/**
	 * MODIFY_HEAD_ICON is a request code and TIPS_DIALOG_FACE is a dialog id, so their shared
	 * value of 20 is never compared across the two.
	 */
	public final int MODIFY_HEAD_ICON = 20;
	public final int TIPS_DIALOG_FACE = 20;
	public final int TIPS_DIALOG_CODE = 21;
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that builds the
	 * activity, which is the main thread, so handleMessage may touch views.
	 */
	Handler handler = new MyHandler();
	/**
	 * Set by MSG_INIT_USER_DATA or by a successful bind result, and read to choose between binding
	 * a phone and changing the password.
	 */
	boolean isBindPhone = false;
	/**
	 * -1 means not yet known, and 0 or 1 is the server's setpwd value. It is reset to -1 after the
	 * password screen opens, so the next tap fetches it again.
	 */
	private int setpwd = -1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_registerover);
		act = this;
		// initView must run before initData, because initData writes into tx_nick and tx_id right
		// away.
		initView();
		initData();
		initEvent();
	}

	private void initEvent() {
		Button solrano_pic_from_camera_id = (Button) findViewById(R.id.solrano_pic_from_camera_id);
		solrano_pic_from_camera_id.setOnClickListener(this);
		Button solrano_pic_from_gallery_id = (Button) findViewById(R.id.solrano_pic_from_gallery_id);
		solrano_pic_from_gallery_id.setOnClickListener(this);
		Button solrano_ben_jumped_cancel_id = (Button) findViewById(R.id.solrano_ben_jumped_cancel_id);
		solrano_ben_jumped_cancel_id.setOnClickListener(this);

	}

	private void initView() {
		ly_nick = (LinearLayout) findViewById(R.id.solrano_login_btn_modify_nickname_id);
		ly_nick.setOnClickListener(this);
		ly_sign = (LinearLayout) findViewById(R.id.solrano_login_btn_modify_signature_id);
		ly_sign.setOnClickListener(this);
		ly_phone = (LinearLayout) findViewById(R.id.solrano_login_btn_binding_phone_id);
		ly_phone.setOnClickListener(this);
		ly_pwd = (LinearLayout) findViewById(R.id.solrano_login_btn_modify_password_id);
		ly_pwd.setOnClickListener(this);

		tx_nick = (TextView) findViewById(R.id.login_newuser_nick);
		tx_sign = (TextView) findViewById(R.id.solrano_login_date_text_signature_id);
		tx_phone = (TextView) findViewById(R.id.phone_number);
		tx_pwd = (TextView) findViewById(R.id.use_password);
		tx_id = (TextView) findViewById(R.id.id_number);
		head_icon = (ImageView) findViewById(R.id.user_headpic_iv);

		btn_modify_face = (Button) findViewById(R.id.edit_data_btn);
		btn_modify_face.setOnClickListener(this);
		head_icon.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.back);
		head_title = (TextView) findViewById(R.id.title);
		head_title.setText(R.string.title_modify_userinfo);
		back.setOnClickListener(this);
	}

	private void initData() {
		helper = new LoginHelper(this);
		tx_nick.setText(helper.getNick());
		// Copies the stored login into the static UserBean fields that initUserInfoState and the
		// avatar upload read later.
		UserBean.lxt = helper.getUserLxt();
		UserBean.userid = helper.getUserid();
		System.out.println("initData: "+UserBean.userid);
		tx_id.setText(helper.getUserid() + "");
		// A user id of 0 or below means no stored login, so the screen toasts and closes without
		// fetching anything or loading an image.
		if (helper.getUserid() <= 0) {
			MyToast.showToast(this, R.string.no_login_info);
			finish();
		} else {
			// The profile request runs off the main thread, and only a result with non-null info
			// is posted to the handler for display.
			new Thread(new Runnable() {
				public void run() {
					UserInfoOperate operate = new UserInfoOperate(
							UpdateUserinfoActivity.this);
					UserInfoJsonBean userinfo = operate
							.GetUserInfo(helper.getUserid());
					if (null != userinfo && null != userinfo.info) {
						Message msg = handler.obtainMessage(
								MyHandler.MSG_INIT_USER_DATA, userinfo.info);
						handler.sendMessage(msg);
					} else if (null != userinfo) {
						MyToast.showToast(UpdateUserinfoActivity.this,
								userinfo.msg);
					}
				}
			}).start();

			try {
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
						this).build();
				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.init(config);
				// The default head mask is shown for an empty or failed URI, and the loaded image
				// is cached in memory and on disk with corner radius 2.
				DisplayImageOptions	options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.messager_bg_default_head_mask)
				.showImageOnFail(R.drawable.messager_bg_default_head_mask)
				.cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(2))
				.build();
				imageLoader.displayImage(helper.getUserFace(), head_icon,
						options, new ImageLoadingListener() {
							public void onLoadingStarted(String imageUri,
									android.view.View view) {

							}

							public void onLoadingFailed(String imageUri,
									android.view.View view, FailReason failReason) {
								System.out.println("onLoadingFailed:"
										+ imageUri);
							}

							public void onLoadingComplete(String imageUri,
									android.view.View view, Bitmap loadedImage) {
								System.out.println("onLoadingComplete:"
										+ imageUri);
							}

							public void onLoadingCancelled(String imageUri,
									android.view.View view) {

							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Dispatches on the tapped view's id. Request codes 1 and 2 let onActivityResult tell a
	 * nickname result from a signature result, and VIEW_TYPE tells ModifyUserInfoAct which field
	 * to edit.
	 */
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.solrano_login_btn_modify_nickname_id) {
			System.out.println("nick....->");
			Intent nickIntent = new Intent(this, ModifyUserInfoAct.class);
			nickIntent.putExtra("VIEW_TYPE", 1);
			startActivityForResult(nickIntent, 1);
		} else if (id == R.id.solrano_login_btn_modify_signature_id) {
			System.out.println("signature....->");
			Intent signIntent = new Intent(this, ModifyUserInfoAct.class);
			signIntent.putExtra("VIEW_TYPE", 2);
			startActivityForResult(signIntent, 2);
		} else if (id == R.id.solrano_login_btn_binding_phone_id) {
			System.out.println("bind  phone...->");
			if (isBindPhone) {
				MyToast.showToast(this, "手机号已绑定");
			} else {
				// 绑定手机号
				Intent intent = new Intent();
				intent.putExtra("operate_type", 3);
				intent.setClass(this, FindBackPwd1Act.class);
				// The row's own view id serves as the request code, and onActivityResult matches
				// the same id to read the returned "phone" extra.
				startActivityForResult(intent,
						R.id.solrano_login_btn_binding_phone_id);
			}
		} else if (id == R.id.solrano_login_btn_modify_password_id) {
			System.out.println("modify_password_....->");
			// Changing the password is only offered once a phone is bound, and otherwise a toast
			// asks the user to bind one first.
			if (isBindPhone) {
				try {
					
					LoadDataFinishListener finishListener = new LoadDataFinishListener() {
						public void loadFinish() {
							try {
								Intent intent = new Intent(act,
										UpdatePwdAct.class);
								intent.putExtra("solrano_setpwd",
										setpwd);
								act.startActivity(intent);
								System.out.println("去修改密码");
								// Resetting to -1 makes the next tap fetch setpwd again instead of
								// reusing this value.
								setpwd = -1;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					};
					// When setpwd is already 0 or 1, the screen opens at once. At -1 it is fetched
					// first, and loadFinish runs only after the fetch stores the new value.
					if ((setpwd == 1) || (setpwd == 0)) {
						finishListener.loadFinish();
					} else {
						initUserInfoState(finishListener);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				MyToast.showToast(this, "请先绑定手机");
			}
		} else if (id == R.id.user_headpic_iv || id == R.id.edit_data_btn) {
			System.out.println("modify_face_....->");
			Intent faceIntent = new Intent(this,
					ModifyHeadIconActivity.class);
			this.startActivityForResult(faceIntent, MODIFY_HEAD_ICON);
		} else if (id== R.id.back) {
			finish();
		}
	}

	/**
	 * Runs GetSolranoUserInfoTask for UserBean.userid. On a result with info it stores setpwd and
	 * then calls the listener. On a null result nothing happens, so the password screen does not
	 * open.
	 */
	private void initUserInfoState(LoadDataFinishListener loadDataFinishListener) {
		try {
			GetSolranoUserInfoTask task = new GetSolranoUserInfoTask(this);
			task.setparam(UserBean.userid)
					.setListener(
							new GetSolranoUserInfoTask.GetSolranoUserInfoListener() {

								public void Onover(
										UserInfoJsonBean userInfoJsonBean) {

									if (userInfoJsonBean != null
											&& userInfoJsonBean.info != null) {
										setpwd = userInfoJsonBean.info.setpwd;
										if (loadDataFinishListener != null)
											loadDataFinishListener.loadFinish();
									}
								}

							}).exec();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only RESULT_OK results are applied, so a cancelled editor leaves every view unchanged,
		// and super still receives every result.
		if (resultCode == RESULT_OK) {
			if (requestCode == 2) {
				System.out.println("sign  chang  success");
				if (null != data) {
					String s = data.getStringExtra("name");
					if (!TextUtils.isEmpty(s)) {
						tx_sign.setText(s);
						LoginHelper.UserSign = s;
					}
				}
			} else if (requestCode == 1) {
				if ( null!=data) {
					String s = data.getStringExtra("name");
					if (!TextUtils.isEmpty(s)) {
						tx_nick.setText(s);						
						UserBean.nick = s;
						// Persists only the user id and the new nickname, through a fresh
						// BaseUserBean.
						BaseUserBean user = new BaseUserBean();
						user.userid = UserBean.userid;
						user.nick = s;
						LoginHelper.updateUserInfo(this, user);
					}
				}
			} else if (requestCode == MODIFY_HEAD_ICON) {

				if (data !=null) {
					try {
						Bundle extras = data.getExtras();
						if (extras != null) {
							// ModifyHeadIconActivity returns the new avatar as a Bitmap under the
							// "data" extra.
							Bitmap photo = extras.getParcelable("data");
							if(photo!=null){
								// The bitmap held from an earlier pick is recycled before it is
								// replaced, to release its memory.
								if (face_drawable != null) {
									face_drawable.recycle();
									face_drawable = null;
								}
								face_drawable = photo;
								// Built from the same base path and file name passed to
								// savebitmap, so the exists check and the later delete both refer
								// to the saved file.
								tmpFilePath = StringUtil
										.getSolranoBasePath(UpdateUserinfoActivity.this)
										+ "/lxface.jpg";
								System.out
										.println("save  tmpFilePath:"
												+ tmpFilePath);
								StringUtil.savebitmap(
										face_drawable,
										StringUtil
												.getSolranoBasePath(UpdateUserinfoActivity.this),
										"lxface.jpg");
								File uploadFile = new File(tmpFilePath);
								// Uploads only when saving produced the file. The progress dialog
								// shown here is dismissed by MyHandler on either outcome.
								if (uploadFile.exists()) {
									showDialog(TIPS_DIALOG_FACE);
									// A single-thread pool and uCallback are handed to the upload
									// client, which queues the file together with the user id.
									ExecutorService pool = Executors
											.newFixedThreadPool(1);
									CSolranoUpLoad uploadClient = CSolranoUpLoad
											.getInstance(UpdateUserinfoActivity.this,
													uCallback, pool);
									uploadClient.AddUploadFile(uploadFile, "头像",
											(byte) 100, UserBean.userid);
								}
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
				}
			} else if (requestCode == R.id.solrano_login_btn_binding_phone_id) {
				if (data != null) {
					String s = data.getStringExtra("phone");
					if (!TextUtils.isEmpty(s)) {
						MyToast.showToast(this, "绑定手机号成功");
						tx_phone.setText(s);
						isBindPhone = true;
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Called by showDialog the first time an id is shown. It keeps the dialog in a field so the
	 * handler can check that progressDialog_face exists before dismissing it.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog d = null;
		if (id == this.TIPS_DIALOG_FACE) {
			progressDialog_face = DialogUtil.showProgressDialog(this,
					getString(R.string.waitfor_upload_face));
			d = progressDialog_face;
		} else if (id == this.TIPS_DIALOG_CODE) {
			progressDialog_code = DialogUtil.showProgressDialog(this,
					getString(R.string.waitfor_send_code));
			d = progressDialog_code;
		} else {
			d = super.onCreateDialog(id);
		}
		return d;
	}

	public class MyHandler extends Handler {
		/**
		 * 01, 02 and 03 are octal literals, but they equal 1, 2 and 3.
		 */
		public static final int MSG_INIT_USER_DATA = 01;
		public static final int MSG_UPLOAD_SUCCESS = 02;
		public static final int MSG_UPLOAD_FAIL = 03;

		public MyHandler() {
		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.e("", "handler msg.what：" + msg.what);
			switch (msg.what) {
			case MSG_UPLOAD_SUCCESS:

				System.out.println("  MSG_UPLOAD_SUCCESS   ");
				// Stops the shared upload client once this avatar upload has ended.
				if (CSolranoUpLoad.isRunning())
					CSolranoUpLoad.getInstance(null, null, null).stopUpLoad();
				if (null != progressDialog_face) {
					// The dialog is only dismissed while the activity is not finishing.
					// dismissDialog throws when no dialog was created for the id, so the call is
					// wrapped in a try.
					if (!isFinishing()) {
						try {
							dismissDialog(TIPS_DIALOG_FACE);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				// prevpath is taken as the new avatar URL. The temp file is deleted either way,
				// and an empty path counts as failure and leaves the old avatar in place.
				UploadResult urResult = (UploadResult) msg.obj;
				String newavatarurl = urResult.prevpath;
				Tools.deleteFile(tmpFilePath);
				if (TextUtils.isEmpty(newavatarurl)) {
					MyToast.showToast(UpdateUserinfoActivity.this, "修改头像失败");
					break;
				}

				// Shows the locally picked bitmap instead of downloading it again, then stores the
				// URL in memory and through LoginHelper.
				head_icon.setImageBitmap(face_drawable);
				MyToast.showToast(UpdateUserinfoActivity.this, "修改头像成功");
				UserBean.userface = newavatarurl;
				LoginHelper.mCurrentLoginUserFace = newavatarurl;
				BaseUserBean user = new BaseUserBean();
				user.userid = UserBean.userid;
				user.userface = newavatarurl;
				LoginHelper.updateUserInfo(UpdateUserinfoActivity.this, user);
				break;
			case MSG_UPLOAD_FAIL:
				System.out.println("  MSG_UPLOAD_FAIL   ");
				if (CSolranoUpLoad.isRunning())
					CSolranoUpLoad.getInstance(null, null, null).stopUpLoad();
				if (null != progressDialog_face) {
					if (!isFinishing()) {
						try {
							dismissDialog(TIPS_DIALOG_FACE);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				MyToast.showToast(UpdateUserinfoActivity.this, "上传头像失败");
				break;
			case MSG_INIT_USER_DATA:
				try {
					UserInfoBean bean = (UserInfoBean) msg.obj;
					tx_nick.setText(bean.nick);
					tx_sign.setText(bean.memo);
					LoginHelper.UserSign = bean.memo;
					tx_phone.setText(bean.phone);
					tx_pwd.setText(bean.password);

					// Caches setpwd so a password tap can skip the extra fetch.
					setpwd = bean.setpwd;
					// A phone counts as bound only when it is non-empty and differs from the
					// placeholder text compared here.
					if (!TextUtils.isEmpty(bean.phone)
							&& !bean.phone.equals("未绑定")) {
						isBindPhone = true;
					} else {
						isBindPhone = false;
					}
					System.out.println("bean.phone:" + bean.phone);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}

		}
	}

	/**
	 * The callback only posts messages, so the views are changed on the main thread whatever
	 * thread the upload client uses. Success is ONE_UPLOAD_SUCCESS, failure is isok == -1, and any
	 * other state is ignored.
	 */
	private UploadCallback uCallback = new UploadCallback() {

		public void callback(UploadResult result) {
			System.out.println("进UCallBack:State=" + result.uploadstate);
			// upload state 2: upload finished
			if (UploadState.ONE_UPLOAD_SUCCESS == result.uploadstate) {
				handler.obtainMessage(MyHandler.MSG_UPLOAD_SUCCESS,
						result).sendToTarget();
			} else if (result.isok == -1) {
				handler.obtainMessage(MyHandler.MSG_UPLOAD_FAIL,
						result).sendToTarget();
			}
		}
	};

	/**
	 * Callback that initUserInfoState runs once setpwd has been loaded.
	 */
	public interface LoadDataFinishListener {
		public void loadFinish();
	}

}
