/*
 * Tests LoginAct as the app reaches it. openLogin checks that LoginHelper.isLogin(1), with nobody
 * signed in, returns false and starts LoginAct, then builds that screen from the captured intent.
 * type fills the name and password fields and taps the login button, and last scans the stub
 * server's request log for the newest request with a given path. The tests cover a sign-out and
 * sign-in from the home screen's side menu, local checks for empty fields, a refused wrong
 * password, and choosing between two accounts that share one phone.
 */
package com.solrano.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.login.utils.LoginHelper;
import com.solrano.login.view.MyDialog;
import com.solrano.sqlt.BaseApplication;
import com.solrano.sqlt.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.LoginRoutes;
import stubs.server.StubServer;
import testsupport.AppTestRunner;
import testsupport.MoreTestUtil;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class LoginActTest {

	/** The screen as the app opens it: a page that needs a user asks LoginHelper, which starts LoginAct. */
	public static LoginAct openLogin() {
		Application app = RuntimeEnvironment.getApplication();
		// With no user signed in, this call is expected both to answer false and to start LoginAct
		// as a side effect.
		assertFalse(new LoginHelper(app).isLogin(1));
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginAct.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(LoginAct.class, started).setup().get();
	}

	/**
	 * Shared with FindPasswordTest; the login button is tapped by its label, so any label change
	 * breaks both classes.
	 */
	static void type(LoginAct act, String name, String password) {
		((EditText) act.findViewById(R.id.enter_login_id)).setText(name);
		((EditText) act.findViewById(R.id.enter_password)).setText(password);
		Screens.tap(act, "登录");
	}

	/** The side menu's 切换账号 signs the phone's user out; tapped again, it opens the login screen. */
	@Test
	@Config(application = BaseApplication.class)
	public void logsInWithNameAndPasswordAndKeepsTheUserWhereTheAppReadsIt() {
		// The nanoTime suffix keeps usernames unique across tests that share the stub server.
		LoginRoutes.User u = LoginRoutes.addUser("alice" + System.nanoTime(), "Alice", "secret1");
		Activity home = Screens.start();
		Screens.tap(home, "菜单");
		Screens.tap(home, "切换账号");
		// Confirms the sign-out dialog through its OK button, after which nobody is signed in.
		MoreTestUtil.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		assertFalse(new LoginHelper(home).isLogin());
		// With nobody signed in, the same menu entry now opens LoginAct, which Screens.next
		// returns.
		Screens.tap(home, "切换账号");
		LoginAct act = (LoginAct) Screens.next();
		type(act, u.username, "secret1");
		// A successful login finishes LoginAct; the checks below run only after every screen is
		// closed.
		Until.holds(act::isFinishing);
		Screens.closeAll();

		// A fresh LoginHelper on the application shows the user was stored and is not just held by
		// the finished screen; UserBean's static fields are checked as well.
		LoginHelper helper = new LoginHelper(RuntimeEnvironment.getApplication());
		assertTrue(helper.isLogin());
		assertEquals(u.userid, helper.getUserid());
		assertEquals(u.lxt, helper.getUserLxt());
		assertEquals(u.userid, UserBean.userid);
		assertEquals("Alice", UserBean.nick);
		StubServer.Request sent = last("/clogin/reglogin.aspx");
		// The pwd parameter carries the md5 of the typed password.
		assertEquals(LoginRoutes.md5("secret1"), sent.param("pwd"));
	}

	@Test
	public void emptyFieldsAreCheckedAndAWrongPasswordIsRefused() {
		LoginRoutes.User u = LoginRoutes.addUser("bob" + System.nanoTime(), "Bob", "right");
		LoginAct act = openLogin();
		// Taken before typing, so assertSame below can show the empty-field cases sent no login
		// request: the latest match is still the same object.
		StubServer.Request before = last("/clogin/reglogin.aspx");
		type(act, "", "x");
		assertEquals(act.getString(R.string.login_write_username), ShadowToast.getTextOfLatestToast());
		type(act, u.username, "");
		assertEquals(act.getString(R.string.login_write_password), ShadowToast.getTextOfLatestToast());
		assertSame(before, last("/clogin/reglogin.aspx"));

		type(act, u.username, "wrong");
		Until.holds(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// After a refused password the screen stays open and nobody is signed in.
		assertFalse(act.isFinishing());
		assertFalse(new LoginHelper(act).isLogin());
	}

	@Test
	public void aPhoneWithTwoAccountsAsksWhichOneToLogInWith() {
		// An 11-digit phone that changes between runs, given to both accounts added below.
		String phone = "158" + String.valueOf(System.nanoTime()).substring(0, 8);
		LoginRoutes.addUser("kim" + System.nanoTime(), "Kim", "same").phone = phone;
		LoginRoutes.User second = LoginRoutes.addUser("lee" + System.nanoTime(), "Lee", "same");
		second.phone = phone;
		LoginAct act = openLogin();
		type(act, phone, "same");
		// Two accounts on one phone make the login show a MyDialog listing them instead of
		// finishing.
		Until.holds(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.id_list_user);
		shadowOf(list).populateItems();
		assertEquals(2, list.getChildCount());
		// Each row reads nick(userid), and the second row is the account added second.
		assertEquals("Lee(" + second.userid + ")", ((TextView) list.getChildAt(1).findViewById(R.id.id_username)).getText());
		// Picking a row logs in with that account and finishes the screen.
		list.getChildAt(1).performClick();
		Until.holds(act::isFinishing);
		assertEquals(second.userid, new LoginHelper(act).getUserid());
	}

	/**
	 * Returns the newest request whose path matches, ignoring case, or null when none has been
	 * made; the loop keeps overwriting found, so the last match in the log wins.
	 */
	static StubServer.Request last(String path) {
		StubServer.Request found = null;
		for (StubServer.Request r : StubServer.start().requests()) {
			if (r.path.equalsIgnoreCase(path)) {
				found = r;
			}
		}
		return found;
	}
}
