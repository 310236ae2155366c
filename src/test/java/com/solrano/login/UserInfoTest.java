/*
 * Drives the user info screen and the screens it opens (nickname, password, head icon and phone
 * binding) against the stub login and upload servers. Each test adds an account with a unique name
 * to LoginRoutes and stores it as the current user through logIn. It then opens
 * UpdateUserinfoActivity either directly with open() or from the home screen's menu through
 * Screens. Child screens are built from the intent the parent recorded, which next() supplies, and
 * their results go back to the parent through receiveResult. The stub's user record (u.nick,
 * u.pwd, u.lxt) is read back to check what reached the server.
 */
package com.solrano.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.login.utils.LoginHelper;
import com.solrano.loginlib.bean.BaseUserBean;
import com.solrano.socketuploadfile.CSolranoUpLoad;
import com.solrano.sqlt.BaseApplication;
import com.solrano.sqlt.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.server.LoginRoutes;
import stubs.server.UploadServer;
import testsupport.AppTestRunner;

/** The personal centre's user info screen: nickname, password. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class UserInfoTest {

	/**
	 * Robolectric's application for this test; its shadow records the started activities that
	 * next() reads.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** Logs u in as LoginAct keeps a user. */
	private void logIn(LoginRoutes.User u) {
		BaseUserBean user = new BaseUserBean();
		user.userid = u.userid;
		user.nick = u.nick;
		user.lxt = u.lxt;
		// Sets both the in-memory current user and the stored login preference; after a change,
		// the tests check both places (UserBean and LoginHelper).
		LoginHelper.setCommonUser(user);
		LoginHelper.setUserPreference(app, user);
	}

	/** Logs u in, then opens the screen as the side menu's user row does. */
	private UpdateUserinfoActivity open(LoginRoutes.User u) {
		logIn(u);
		UpdateUserinfoActivity act = Robolectric
				.buildActivity(UpdateUserinfoActivity.class, new Intent(app, UpdateUserinfoActivity.class)).setup().get();
		return loaded(act);
	}

	private static UpdateUserinfoActivity loaded(UpdateUserinfoActivity act) {
		// Waits until the phone number field shows some text, which the tests take as the user
		// details being loaded; an unbound phone shows 未绑定 rather than staying empty.
		Until.holds(() -> ((TextView) act.findViewById(R.id.phone_number)).length() > 0);
		return act;
	}

	private Intent next() {
		// A one-element array lets the lambda hand back the intent it polled, because a lambda may
		// capture only effectively final locals. getNextStartedActivity removes the intent it
		// returns, so each call yields the next start.
		Intent[] next = new Intent[1];
		Until.holds(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}

	/** home → 菜单 → the user's name opens the user info; 昵称 → 保存 changes the nickname. */
	@Test
	@Config(application = BaseApplication.class)
	public void changesTheNicknameOnTheServerAndWhereTheAppKeepsIt() {
		// The nanoTime suffix keeps usernames unique across tests that share the stub server.
		LoginRoutes.User u = LoginRoutes.addUser("fay" + System.nanoTime(), "Fay", "pw");
		logIn(u);
		Activity home = Screens.start();
		Screens.tap(home, "菜单");
		Screens.tap(home, "Fay");
		// The tap on the menu's user row starts the info screen, which is then waited on in the
		// same way as one opened directly.
		UpdateUserinfoActivity info = loaded((UpdateUserinfoActivity) Screens.next());
		assertEquals("未绑定", ((TextView) info.findViewById(R.id.phone_number)).getText().toString());
		Screens.tap(info, "昵称");
		Intent started = next();
		// Building the screen from the recorded intent gives the nickname screen the extras the
		// info screen passed.
		ModifyUserInfoAct nick = Robolectric.buildActivity(ModifyUserInfoAct.class, started).setup().get();
		((EditText) nick.findViewById(R.id.solrano_enter_nickname_id)).setText("Fay Two");
		Screens.tap(nick, "保存");
		// Waiting for the screen to finish covers the round trip to the stub server, after which
		// the stub's u.nick is checked.
		Until.holds(nick::isFinishing);
		assertEquals("Fay Two", u.nick);
		assertEquals(nick.getString(R.string.modify_nick_success), ShadowToast.getTextOfLatestToast());

		// Returns the nickname screen's result to the info screen, as Android would. The checks
		// that follow require the info screen to have updated its label, UserBean and the stored
		// preference from that result.
		shadowOf(info).receiveResult(started, Activity.RESULT_OK, shadowOf(nick).getResultIntent());
		assertEquals("Fay Two", ((TextView) info.findViewById(R.id.login_newuser_nick)).getText().toString());
		assertEquals("Fay Two", UserBean.nick);
		assertEquals("Fay Two", new LoginHelper(app).getNick());
		// Tests that start from the home screen close all its activities so none carry over to the
		// next test.
		Screens.closeAll();
	}

	@Test
	public void changesThePasswordOnceAPhoneIsBoundAndKeepsTheNewLxt() {
		LoginRoutes.User u = LoginRoutes.addUser("gus" + System.nanoTime(), "Gus", "old-pw");
		// A phone on the stub record makes the account count as bound, which the test name
		// requires before the password can change.
		u.phone = "13500001234";
		UpdateUserinfoActivity info = open(u);
		Screens.tap(info, "密码");
		UpdatePwdAct pwd = Robolectric.buildActivity(UpdatePwdAct.class, next()).setup().get();

		((EditText) pwd.findViewById(R.id.et_new_pas_old_id)).setText("old-pw");
		((EditText) pwd.findViewById(R.id.et_new_pas_new_id)).setText("new-pw");
		((EditText) pwd.findViewById(R.id.et_new_pas_repeat_id)).setText("new-pw");
		Screens.tap(pwd, "确定");
		Until.holds(pwd::isFinishing);
		assertEquals("恭喜，密码修改成功！", ShadowToast.getTextOfLatestToast());
		// The stub keeps the password as LoginRoutes.md5 of it, so this shows the new password
		// reached the server.
		assertEquals(LoginRoutes.md5("new-pw"), u.pwd);
		// The app must keep the lxt the server now holds after the change, both in the stored
		// login and in UserBean.
		assertEquals(u.lxt, new LoginHelper(app).getUserLxt());
		assertEquals(u.lxt, UserBean.lxt);
	}

	@Test
	public void passwordRulesAndAFailedAnswerShowTheirMessages() {
		LoginRoutes.User u = LoginRoutes.addUser("hal" + System.nanoTime(), "Hal", "old-pw");
		u.phone = "13500004321";
		Screens.tap(open(u), "密码");
		UpdatePwdAct pwd = Robolectric.buildActivity(UpdatePwdAct.class, next()).setup().get();
		((EditText) pwd.findViewById(R.id.et_new_pas_new_id)).setText("a");
		((EditText) pwd.findViewById(R.id.et_new_pas_repeat_id)).setText("a");
		// The local checks run before any request, so an empty old password is reported first even
		// though the two new entries match.
		Screens.tap(pwd, "确定");
		assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
		((EditText) pwd.findViewById(R.id.et_new_pas_old_id)).setText("old-pw");
		((EditText) pwd.findViewById(R.id.et_new_pas_repeat_id)).setText("b");
		// With an old password present, a repeat that differs from the new password gives the
		// mismatch message.
		Screens.tap(pwd, "确定");
		assertEquals("确认密码与新密码不一致", ShadowToast.getTextOfLatestToast());

		((EditText) pwd.findViewById(R.id.et_new_pas_old_id)).setText("guess");
		((EditText) pwd.findViewById(R.id.et_new_pas_repeat_id)).setText("a");
		// A wrong old password passes the local checks and is refused by the stub server, so its
		// message arrives asynchronously and has to be waited for.
		Screens.tap(pwd, "确定");
		Until.holds(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
		// With no active network, the app reports the missing connection without changing
		// anything. The stub's password stays the old one and the screen stays open.
		shadowOf(cm).setActiveNetworkInfo(null);
		((EditText) pwd.findViewById(R.id.et_new_pas_old_id)).setText("old-pw");
		Screens.tap(pwd, "确定");
		Until.holds(() -> "没有网络链接".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(LoginRoutes.md5("old-pw"), u.pwd);
		assertTrue(!pwd.isFinishing());
	}

	/** home → 菜单 → the user's name → 修改头像; back on the home, its menu shows the new face from the file host. */
	@Test
	@Config(application = BaseApplication.class)
	public void aNewHeadIconFromTheGalleryIsCroppedUploadedAndKept() throws Exception {
		LoginRoutes.User u = LoginRoutes.addUser("ivy" + System.nanoTime(), "Ivy", "pw");
		logIn(u);
		Activity home = Screens.start();
		Screens.tap(home, "菜单");
		Screens.tap(home, "Ivy");
		UpdateUserinfoActivity info = loaded((UpdateUserinfoActivity) Screens.next());
		Screens.tap(info, "修改头像");
		Intent faceIntent = next();
		// The head icon screen is built from the intent the info screen sent, so its result can
		// later be returned to the info screen.
		ModifyHeadIconActivity head = Robolectric.buildActivity(ModifyHeadIconActivity.class, faceIntent).setup().get();
		Screens.tap(head, "从相册选择");
		Intent pick = next();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Returns a gallery item as the picker's result; the screen reacts by starting a crop of
		// that image.
		shadowOf(head).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = next();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop asks for an output 150 pixels wide. This matches the 150×150 bitmap returned as
		// the crop's result and the width checked on the home menu at the end.
		assertEquals(150, crop.getIntExtra("outputX", 0));
		Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		shadowOf(head).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		// Receiving the cropped bitmap finishes the head icon screen at once; the upload success
		// is reported only after the info screen gets the result.
		assertTrue(head.isFinishing());

		shadowOf(info).receiveResult(faceIntent, Activity.RESULT_OK, shadowOf(head).getResultIntent());
		Until.holds(() -> "修改头像成功".equals(ShadowToast.getTextOfLatestToast()));
		UploadServer.UploadFile sent = null;
		// UploadServer.start returns the running stub file host; the loop keeps the last file this
		// user sent.
		for (UploadServer.UploadFile f : UploadServer.start().files()) {
			if (f.userid == u.userid) {
				sent = f;
			}
		}
		// sid and prevpath are the values the upload stub recorded; the app is expected to keep
		// prevpath as the user's face in UserBean and in the stored login.
		assertEquals(100, sent.sid);
		assertEquals(sent.prevpath, UserBean.userface);
		assertEquals(sent.prevpath, new LoginHelper(app).getUserFace());
		// Once success is reported, the upload client must no longer be running.
		assertFalse(CSolranoUpLoad.isRunning());

		// Back on the home screen, the wait ends when the menu's face view holds a 150-pixel-wide
		// bitmap, the size the crop produced.
		Screens.back();
		ImageView face = home.findViewById(com.solrano.sqlt.R.id.forum_page_menu_item_girl_imgv_id);
		Until.holds(() -> face.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) face.getDrawable()).getBitmap().getWidth() == 150);
		Screens.closeAll();
	}

	@Test
	public void bindsAPhoneWithTheCodeSentToItAndShowsIt() {
		LoginRoutes.User u = LoginRoutes.addUser("jay" + System.nanoTime(), "Jay", "pw");
		UpdateUserinfoActivity info = open(u);
		Screens.tap(info, "手机");
		Intent bindIntent = next();
		// Binding reuses the find-back-password screens; the title shows which mode the intent
		// selected.
		FindBackPwd1Act first = Robolectric.buildActivity(FindBackPwd1Act.class, bindIntent).setup().get();
		assertEquals(first.getString(R.string.title_bind_phone), ((TextView) first.findViewById(R.id.title)).getText().toString());
		// The prefix plus the first eight digits of nanoTime gives an 11-digit number that differs
		// between runs.
		String phone = "136" + String.valueOf(System.nanoTime()).substring(0, 8);
		((EditText) first.findViewById(R.id.et_enter_pho_number)).setText(phone);
		Screens.tap(first, "获取验证码");
		Intent checkIntent = next();
		FindBackPwdActivity check = Robolectric.buildActivity(FindBackPwdActivity.class, checkIntent).setup().get();
		((EditText) check.findViewById(R.id.tv_enter_code)).setText(LoginRoutes.lastCode(phone));
		Screens.tap(check, "下一步");
		Until.holds(check::isFinishing);
		assertEquals(phone, u.phone);

		// Results travel back up the chain. The code screen's result finishes the first screen,
		// and the first screen's result lets the info screen show the new number and its success
		// message.
		shadowOf(first).receiveResult(checkIntent, Activity.RESULT_OK, shadowOf(check).getResultIntent());
		assertTrue(first.isFinishing());
		shadowOf(info).receiveResult(bindIntent, Activity.RESULT_OK, shadowOf(first).getResultIntent());
		assertEquals("绑定手机号成功", ShadowToast.getTextOfLatestToast());
		assertEquals(phone, ((TextView) info.findViewById(R.id.phone_number)).getText().toString());
	}
}
