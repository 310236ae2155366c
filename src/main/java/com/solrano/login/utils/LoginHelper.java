/*
 * Tracks the signed-in user in two copies: static current fields shared by the whole process, and
 * per-instance fields loaded from UPreference by the constructor. isKeepPassWord, also read from
 * preferences, picks which copy the accessors and isLogin read, so a value written to one copy is
 * invisible while the other is selected. Logging in fills the preferences, the static fields or
 * UserBean through the static setters; logging out clears both copies and the preferences. The
 * class also derives a request key from the user id, builds a device identifier, and registers by
 * device id through RegisterImeiTask.
 */
package com.solrano.login.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.solrano.common.com.Phone;
import com.solrano.common.user.UserBean;
import com.solrano.common.utils.UMD5;
import com.solrano.common.utils.UPreference;
import com.solrano.login.LoginAct;
import com.solrano.login.task.OnTaskOverListener;
import com.solrano.login.task.RegisterImeiTask;
import com.solrano.loginlib.ado.DBHandle;
import com.solrano.loginlib.ado.ImeiDao;
import com.solrano.loginlib.bean.BaseUserBean;
import com.solrano.loginlib.bean.ImeiBean;
import com.solrano.loginlib.bean.LoginRecordBean;
import com.solrano.loginlib.bean.json.LoginJsonBean;

import java.util.List;

public class LoginHelper {

	/**
	 * Process-wide copy, read when isKeepPassWord is not 1; set by setCurrentUser and updated by
	 * updateUserInfo and updateUserLxt.
	 */
	public static int mCurrentLoginId = 0;

	public static String mCurrentLoginNick = "";

	public static String mCurrentLoginLxt = "";

	public static String mCurrentLoginUserFace = "";

	public static final String login_contentProviderUri = "content://com.solrano.contentprovider.loginuser/user";

	public static String UserSign = "";

	public static long UserStone;

	private Context context;

	private String packagename = null;
	private String classname = null;

	public void setClass(String packagename, String classname) {
		this.packagename = packagename;
		this.classname = classname;
	}

	/**
	 * A value of 1 selects the preference-backed instance fields; any other value selects the
	 * static current fields.
	 */
	public int isKeepPassWord = 1;
	private int mLoginId = 0;
	private String mLoginLxt = "";
	private String mLoginNick = "";
	private String mLoginUserFace = "";

	private String[] projection = { LoginDBOpenHelper.USERID, LoginDBOpenHelper.NICK, LoginDBOpenHelper.USERFACE, LoginDBOpenHelper.LXT,
			LoginDBOpenHelper.IsKeepAccount };

	public LoginHelper(Context context) {
		this.context = context;
		initLogin();
	}

	/**
	 * Reloads the instance fields from preferences. The user id is stored as a string, so a
	 * missing value parses from "0". Call this again after another component writes preferences,
	 * since the fields are read only here.
	 */
	public void initLogin() {
		isKeepPassWord = UPreference.getInt(context, LoginDBOpenHelper.IsKeepAccount, 1);
		mLoginId = Tools.ToInt(UPreference.getString(context, LoginDBOpenHelper.USERID, "0"));
		mLoginLxt = UPreference.getString(context, LoginDBOpenHelper.LXT, null);
		mLoginNick = UPreference.getString(context, LoginDBOpenHelper.NICK, null);
		mLoginUserFace = UPreference.getString(context, LoginDBOpenHelper.USERFACE, null);
	}

	/**
	 * Returns the first matching record from DBHandle, or null when the list is null or empty.
	 */
	public static LoginRecordBean getUserFromDB(Context ctx, int userid) {
		DBHandle dbhandle = new DBHandle(ctx);
		List<LoginRecordBean> list = dbhandle.loginRecord(userid);
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	public void loginout() {
		loginout(0);
	}

	public void loginout(int loginout_flag) {
		mCurrentLoginId = 0;
		mCurrentLoginLxt = "";
		mCurrentLoginNick = "";
		mCurrentLoginUserFace = "";
		mLoginId = 0;
		mLoginLxt = "";
		mLoginNick = "";
		mLoginUserFace = "";
		// Passing null clears all four preference keys, so a later initLogin also sees no user.
		setUserPreference(context, null);
		if (loginout_flag == 1) {
			Intent intent = new Intent(context, LoginAct.class);
			// NEW_TASK is required when starting an activity from a non-Activity context, which
			// this stored context may be.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}

	}

	public boolean isLogin() {
		if (isKeepPassWord == 1) {
			// A user counts as logged in only with a positive id and a non-empty lxt in the
			// selected copy.
			if (mLoginId <= 0 || TextUtils.isEmpty(mLoginLxt)) {
				return false;
			}
		} else {
			if (mCurrentLoginId <= 0 || TextUtils.isEmpty(mCurrentLoginLxt)) {
				return false;
			}
		}
		return true;
	}

	public boolean isLogin(int login_flag) {
		boolean b = isLogin();
		if (b == false && login_flag == 1) {
			Intent intent = new Intent(context, LoginAct.class);
			// The target extras are sent only when setClass supplied both names.
			if (packagename != null && classname != null) {
				intent.putExtra("login_packagename", packagename);
				intent.putExtra("login_classname", classname);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		return b;
	}

	public String getUserLxt() {
		if (isKeepPassWord == 1) {
			return mLoginLxt;
		} else {
			return mCurrentLoginLxt;
		}
	}

	public int getUserid() {

		if (isKeepPassWord == 1) {
			return mLoginId;
		} else {
			return mCurrentLoginId;
		}
	}

	public String getNick() {
		if (isKeepPassWord == 1) {
			return mLoginNick;
		} else {
			return mCurrentLoginNick;
		}
	}

	public String getUserFace() {
		if (isKeepPassWord == 1) {
			return mLoginUserFace;
		} else {
			return mCurrentLoginUserFace;
		}
	}

	public static void setUserPreference(Context context, BaseUserBean result) {

		if (null == result) {
			UPreference.putString(context, LoginDBOpenHelper.LXT, null);
			UPreference.putString(context, LoginDBOpenHelper.USERID, null);
			UPreference.putString(context, LoginDBOpenHelper.NICK, null);
			UPreference.putString(context, LoginDBOpenHelper.USERFACE, null);
		} else {
			UPreference.putString(context, LoginDBOpenHelper.LXT, result.lxt);
			// The id is saved as text, and initLogin parses it back with Tools.ToInt.
			UPreference.putString(context, LoginDBOpenHelper.USERID, result.userid + "");
			UPreference.putString(context, LoginDBOpenHelper.NICK, result.nick);
			UPreference.putString(context, LoginDBOpenHelper.USERFACE, result.userface);
		}
	}

	public static void setCurrentUser(BaseUserBean result) {
		// A null result leaves the static fields unchanged rather than clearing them.
		if (null == result) {

		} else {
			mCurrentLoginId = result.userid;
			mCurrentLoginLxt = result.lxt;
			mCurrentLoginNick = result.nick;
			mCurrentLoginUserFace = result.userface;
		}
	}

	public static void setCommonUser(BaseUserBean result) {
		if (result != null) {
			UserBean.userid = result.userid;
			UserBean.nick = result.nick;
			UserBean.lxt = result.lxt;
			UserBean.userface = result.userface;
		}
	}

	public static void updateUserInfo(Context context, BaseUserBean result) {
		if (result != null) {
			DBHandle dbhandle = new DBHandle(context);
			try {
				// Only non-empty values are written, so a partial result never blanks a stored
				// nick or face.
				if (!TextUtils.isEmpty(result.nick)) {
					mCurrentLoginNick = result.nick;
					dbhandle.updateNick(result.userid, result.nick);
					UPreference.putString(context, LoginDBOpenHelper.NICK, result.nick);
				}
				if (!TextUtils.isEmpty(result.userface)) {
					mCurrentLoginUserFace = result.userface;
					dbhandle.UpdateUserHead(result.userid, result.userface);
					UPreference.putString(context, LoginDBOpenHelper.USERFACE, result.userface);
				}
			} catch (Exception e) {
				// If a step throws, the same writes are repeated with the preference stored before
				// the database; an exception thrown here is not caught and propagates to the
				// caller.
				e.printStackTrace();
				if (!TextUtils.isEmpty(result.nick)) {
					mCurrentLoginNick = result.nick;
					UPreference.putString(context, LoginDBOpenHelper.NICK, result.nick);
					dbhandle.updateNick(result.userid, result.nick);
				}
				if (!TextUtils.isEmpty(result.userface)) {
					mCurrentLoginUserFace = result.userface;
					UPreference.putString(context, LoginDBOpenHelper.USERFACE, result.userface);
					dbhandle.UpdateUserHead(result.userid, result.userface);
				}
			}
		}
	}

	public String getMd5Key() {

		String md5_key = "";
		int userid = getUserid();
		if (userid > 0) {
			// Hashes the decimal id followed by the constant salt: id 42 gives the MD5 of "42"
			// plus that salt. With no user (id 0 or less) the key is empty.
			md5_key = UMD5.GetMD5(userid + "YOUR_KEY_SALT");
		}
		return md5_key;
	}

	public String getLoginKey(Context context, boolean auto_start_login) {
		String keyStr = "lxt=";
		String md5_key = getMd5Key();
		if (!TextUtils.isEmpty(md5_key)) {
			String lxt = getUserLxt();
			// With id 42 and lxt "abc" the result is lxt=abc&key= followed by the MD5 from
			// getMd5Key; a null lxt would appear as the text null.
			keyStr += lxt + "&key=" + md5_key;
		} else {
			if (auto_start_login) {
				Intent intent = new Intent(context, LoginAct.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
			// Null tells callers that no user is logged in; the login screen opens first only when
			// auto_start_login is true.
			keyStr = null;
		}

		return keyStr;
	}

	/**
	 * 生成IMEI
	 * 
	 * @param ctx
	 */
	@SuppressWarnings("deprecation")
	public static void initImei(Activity ctx) {
		try {
			// 获取属于手机本身唯一的imei
			Phone.IMEI = Tools.getImei(ctx);
			// The fallback order is the device id from Tools, then ANDROID_ID unless it equals the
			// excluded constant, then a stored generated id, then a new UUID.
			if (TextUtils.isEmpty(Phone.IMEI)) {
				String android_id = Settings.Secure.getString(ctx.getContentResolver(),
						Settings.Secure.ANDROID_ID);
				if (!"9774d56d682e549c".equals(android_id)) {
					Phone.IMEI = android_id;
				}
			}
			if (TextUtils.isEmpty(Phone.IMEI)) {
				// 获取分辨率
				DisplayMetrics metric = new DisplayMetrics();
				ctx.getWindowManager().getDefaultDisplay().getMetrics(metric);

				// 没有imei从本地获取 先获取本地已有的imei
				ImeiDao dao = new ImeiDao(ctx);
				List<ImeiBean> list = dao.query();
				if (list != null && list.size() > 0) {
					ImeiBean bean = list.get(0);
					// The check value is the MD5 of height, stored id and width joined as text:
					// 1920, "abc" and 1080 give the MD5 of "1920abc1080". A changed screen size
					// fails the check and leaves IMEI empty.
					String tmp = UMD5
							.GetMD5(metric.heightPixels + bean.typeid
									+ metric.widthPixels);
					if (bean.typename.equals(tmp)) {
						Phone.IMEI = bean.typeid;
					}
				} else {
					// When no row exists but the flag is already true, no id is generated and IMEI
					// stays empty.
					boolean iscreate = UPreference.getBoolean(ctx, "imei",
							false);
					if (!iscreate) {
						// The flag is set before generation, so a new UUID is made at most once
						// while the flag stays true.
						UPreference.putBoolean(ctx, "imei", true);

						// 生成唯一的imei
						Phone.IMEI = StringUtil.uuid();
						ImeiBean bean = new ImeiBean();
						bean.typeid = Phone.IMEI;
						bean.typename = UMD5.GetMD5(metric.heightPixels
								+ Phone.IMEI + metric.widthPixels);
						dao.insert(bean);
					}
				}
			}
		} catch (Exception e) {
			// Any failure is printed and leaves Phone.IMEI at whatever value it had reached.
			e.printStackTrace();
		}

	}

	public interface AutoLoginListener {
		void autoLoginSuccess(BaseUserBean result);

		void autoLoginFaile();
	}

	public static void autoRegister(Activity ctx) {
		autoRegister(ctx, null);
	}

	/**
	 * imei方式注册并登陆
	 * 
	 * @param ctx
	 */
	public static void autoRegister(final Activity ctx,
			final AutoLoginListener autoLoginListener) {
		RegisterImeiTask rt = new RegisterImeiTask(ctx);
		rt.setListener(new OnTaskOverListener() {

			@Override
			public void onTaskOver(Object entity) {
				if (entity != null && entity instanceof LoginJsonBean) {
					LoginJsonBean res = (LoginJsonBean) entity;
					// A non-positive errortype with an empty user list reaches neither callback.
					if (res.errortype <= 0 && res.userlist != null) {
						if (res.userlist != null && res.userlist.size() > 0) {
							System.out.println("imei一个用户 直接保存.....");
							BaseUserBean result = res.userlist.get(0);
							// Stone is kept in a static for later reads. The user is stored in
							// UserBean and in preferences, but not in the static current fields.
							UserStone = result.stone;
							System.out
									.println("LoginHelper.UserStone:" + UserStone);
							if (TextUtils.isEmpty(result.userface)) {
								result.userface = "http://forum.example/images/face/default.png";
							}

							// 保存数据到内存
							setCommonUser(result);
							// 保存数据到首选项
							setUserPreference(ctx, result);

							// Setting keep-account to 1 makes LoginHelper instances created or
							// reinitialised afterwards read the preference copy just written.
							UPreference.putInt(ctx,
									LoginDBOpenHelper.IsKeepAccount, 1);

							if (autoLoginListener != null) {
								autoLoginListener.autoLoginSuccess(result);
							}
						}
					} else {
						if (autoLoginListener != null) {
							autoLoginListener.autoLoginFaile();
						}
					}
				} else {
					if (autoLoginListener != null) {
						autoLoginListener.autoLoginFaile();
					}
				}

			}

			@Override
			public void onTaskStart() {

			}
		}).exec();
	}

	/**
	 * 修改对应用户的lxt
	 * 
	 * @param context
	 * @param lxt
	 * @param userid
	 */
	public static void updateUserLxt(Context context, String lxt, int userid) {
		// An empty lxt is ignored entirely.
		if (!TextUtils.isEmpty(lxt)) {
			DBHandle dbhandle = new DBHandle(context);
			boolean isContentResolver = true;
			try {
				mCurrentLoginLxt = lxt;
				UPreference.putString(context, LoginDBOpenHelper.LXT, lxt);
				UserBean.lxt = lxt;
				ContentResolver cr = context.getContentResolver();
				Uri uri = Uri.parse(login_contentProviderUri);

				ContentValues mValues = new ContentValues();
				mValues.put(LoginDBOpenHelper.LXT, lxt);
				// Updates DBHandle's store and then the provider's table, matching the row by
				// userid; flg is the provider's changed-row count.
				dbhandle.updateLxt(userid, lxt);
				int flg = cr.update(uri, mValues, "userid = ?",new String[] { userid + "" });
				
				
				Log.v("Loginhelper", "isContentResolver==" + isContentResolver
						+ "    flg==" + flg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
