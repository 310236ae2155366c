/*
 * Tests the lost-password flow that starts from LoginAct's link. FindBackPwd1Act takes a phone and
 * asks for a code, FindBackPwdActivity checks the code, and NewPwdAct saves a new password for the
 * userid it is handed. sendCode and enterCode drive the first two steps, and each next screen is
 * built from the intent the one before it started, waited for with Until.holds because the server
 * answers asynchronously. Users and codes come from LoginRoutes, whose stored md5 passwords and
 * lastCode let the test see what the server received.
 */
package com.solrano.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solrano.loginlib.bean.json.LoginJsonBean;
import com.solrano.loginlib.data.RegLoginOperate;
import com.solrano.sqlt.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.LoginRoutes;
import testsupport.AppTestRunner;

/** Find a lost password from the login screen's link: phone, the code sent to it, a new password. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class FindPasswordTest {

	/**
	 * JUnit makes a new instance for each test method, so each test reads the application afresh.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Drives the flow as far as the code check screen: LoginAct's link opens FindBackPwd1Act, the
	 * phone is typed in, and the code request's answer starts FindBackPwdActivity.
	 */
	private FindBackPwdActivity sendCode(String phone) {
		LoginAct login = LoginActTest.openLogin();
		Screens.tap(login, "忘记密码？");
		FindBackPwd1Act first = Robolectric.buildActivity(FindBackPwd1Act.class, shadowOf(app).getNextStartedActivity())
				.setup().get();
		((EditText) first.findViewById(R.id.et_enter_pho_number)).setText(phone);
		Screens.tap(first, "获取验证码");
		Intent[] next = new Intent[1];
		// The array slot lets the lambda keep the intent it polled, since a captured local
		// variable must be effectively final.
		Until.holds(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(FindBackPwdActivity.class.getName(), next[0].getComponent().getClassName());
		return Robolectric.buildActivity(FindBackPwdActivity.class, next[0]).setup().get();
	}

	private void enterCode(FindBackPwdActivity act, String code) {
		((EditText) act.findViewById(R.id.tv_enter_code)).setText(code);
		Screens.tap(act, "下一步");
	}

	@Test
	public void setsANewPasswordWithTheCodeSentToThePhone() {
		// 139 followed by eight digits of nanoTime gives an 11-digit number that changes between
		// runs, so no user added earlier shares it.
		String phone = "139" + String.valueOf(System.nanoTime()).substring(0, 8);
		LoginRoutes.User u = LoginRoutes.addUser("dave" + System.nanoTime(), "Dave", "forgotten");
		u.phone = phone;

		FindBackPwdActivity check = sendCode(phone);
		String tips = ((TextView) check.findViewById(R.id.tv_tips_code)).getText().toString();
		// The tip masks the phone after its first five digits, so 13912345678 must show as
		// 13912****.
		assertTrue(tips, tips.contains(phone.substring(0, 5) + "****"));
		// lastCode gives the code the stub most recently sent to this phone, which is the one the
		// user would receive.
		enterCode(check, LoginRoutes.lastCode(phone));
		Intent[] next = new Intent[1];
		Until.holds(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		// Passing the check hands the matching user's id to the next screen in the userid extra.
		assertEquals(u.userid, next[0].getIntExtra("userid", 0));

		NewPwdAct newPwd = Robolectric.buildActivity(NewPwdAct.class, next[0]).setup().get();
		((EditText) newPwd.findViewById(R.id.et_new_pas)).setText("remembered");
		Screens.tap(newPwd, "确定");
		Until.holds(() -> newPwd.getString(R.string.gongxi).equals(ShadowToast.getTextOfLatestToast()));
		// The stub stores the md5 of the password, so a match shows the new password reached the
		// server.
		assertEquals(LoginRoutes.md5("remembered"), u.pwd);
		// Logging in with the phone and the new password shows the change took effect.
		LoginJsonBean in = new RegLoginOperate(null).Login(phone, "remembered", "", true);
		assertEquals(u.userid, in.userlist.get(0).userid);
	}

	@Test
	public void aPhoneWithNoAccountAndAWrongCodeAreRefused() {
		LoginAct login = LoginActTest.openLogin();
		Screens.tap(login, "忘记密码？");
		FindBackPwd1Act first = Robolectric.buildActivity(FindBackPwd1Act.class, shadowOf(app).getNextStartedActivity())
				.setup().get();
		// With the phone field empty, the tap is refused locally with a prompt toast.
		Screens.tap(first, "获取验证码");
		assertEquals(first.getString(R.string.register_write_phone_orid), ShadowToast.getTextOfLatestToast());
		((EditText) first.findViewById(R.id.et_enter_pho_number)).setText("10000000000");
		Screens.tap(first, "获取验证码");
		// This number has no account in the stub, so the server's refusal is shown as the toast.
		Until.holds(() -> "该手机号或ID没有绑定手机".equals(ShadowToast.getTextOfLatestToast()));

		String phone = "137" + String.valueOf(System.nanoTime()).substring(0, 8);
		LoginRoutes.addUser("erin" + System.nanoTime(), "Erin", "kept").phone = phone;
		FindBackPwdActivity check = sendCode(phone);
		// Picks whichever of 000000 and 000001 differs from the code that was sent, so the entered
		// code is always wrong.
		enterCode(check, "000000".equals(LoginRoutes.lastCode(phone)) ? "000001" : "000000");
		// A wrong code is reported in a dialog rather than a toast; only the dialog's content view
		// is checked.
		Until.holds(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		View tips = ShadowDialog.getLatestDialog().findViewById(R.id.id_tips_content);
		assertNotNull(tips);
	}
}
