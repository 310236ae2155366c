/*
 * Copies the stored login into the static UserBean fields when the host resumes, and reinitializes
 * system settings for that user whenever the logged-in user id changes.
 */
package com.solrano.message.view;

import android.app.Activity;

import com.solrano.common.user.UserBean;
import com.solrano.login.utils.LoginHelper;
import com.solrano.message.util.SystemUtil;

public class MessageInitControl {
	private Activity mAct = null;
	private int mCurrentUid = 0;

	public void onCreate(Activity act) {
		mAct = act;
	}

	private void initLogin(LoginHelper helper) {

		UserBean.userid = helper.getUserid(); // 用户id

		UserBean.userface = helper.getUserFace(); // 获取用户头像地址

		UserBean.lxt = helper.getUserLxt();

		UserBean.nick = helper.getNick(); // 昵称数据绑定
	}

	/**
	 * Requires onCreate to have set the activity first. mCurrentUid starts at 0, so the first
	 * resume with a logged-in user always applies, and later resumes skip the work until the user
	 * id changes.
	 */
	public void onResum() {
		LoginHelper helper = new LoginHelper(mAct);

		if (helper != null && helper.isLogin()
				&& mCurrentUid != helper.getUserid()) {
			initLogin(helper);
			mCurrentUid = UserBean.userid;
			SystemUtil.init_system_ex(mAct, UserBean.userid);
		}

	}

	public void onPause() {

	}

	public void onDestory() {

	}
}
