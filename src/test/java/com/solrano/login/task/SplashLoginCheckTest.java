/*
 * Exercises the login tasks used at start-up against the stub login server. check() runs a
 * LoginTask with a user id and an lxt, and register() runs a RegisterTask. Each waits through
 * Until.holds until the task's listener hands back its parsed JSON bean. The first test
 * auto-registers by the phone's IMEI, then checks the kept lxt before and after the server's copy
 * changes. The second test registers a name twice and logs in with it.
 */
package com.solrano.login.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.solrano.common.com.Phone;
import com.solrano.common.user.UserBean;
import com.solrano.login.Until;
import com.solrano.login.utils.LoginHelper;
import com.solrano.loginlib.bean.BaseUserBean;
import com.solrano.loginlib.bean.json.LoginJsonBean;
import com.solrano.loginlib.bean.json.RegJsonBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import stubs.server.LoginRoutes;
import testsupport.AppTestRunner;

/** The start's login check (LodingActivity): auto-register by phone id, then check the kept lxt. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class SplashLoginCheckTest {

	/**
	 * A single plain activity is the context for every task and helper in a test.
	 */
	private final Activity act = Robolectric.buildActivity(Activity.class).setup().get();

	private LoginJsonBean check(int uid, String lxt) {
		final AtomicReference<Object> got = new AtomicReference<Object>();
		LoginTask task = new LoginTask(act);
		task.setForce(true);
		task.setParams(uid + "", "", lxt);
		// The listener stores the task's result in an AtomicReference, which the polling lambda
		// reads.
		task.setListener(new OnTaskOverListener() {
			public void onTaskStart() {
			}

			public void onTaskOver(Object val) {
				got.set(val);
			}
		});
		task.exec();
		// A task that ends with a null result leaves this waiting until the 30-second timeout
		// fails the test.
		Until.holds(() -> got.get() != null);
		return (LoginJsonBean) got.get();
	}

	@Test
	public void autoRegistersThisPhoneThenItsKeptLxtPassesUntilThePasswordChanges() {
		final AtomicReference<BaseUserBean> user = new AtomicReference<BaseUserBean>();
		LoginHelper.autoRegister(act, new LoginHelper.AutoLoginListener() {
			public void autoLoginSuccess(BaseUserBean result) {
				user.set(result);
			}

			public void autoLoginFaile() {
			}
		});
		Until.holds(() -> user.get() != null);
		// Auto-registration keys the account by the phone's IMEI, so the stub's user must carry
		// the same value.
		assertFalse(Phone.IMEI.isEmpty());
		LoginRoutes.User stored = LoginRoutes.users.get(user.get().userid);
		assertEquals(Phone.IMEI, stored.imei);
		LoginHelper helper = new LoginHelper(act);
		assertTrue(helper.isLogin());
		assertEquals(stored.lxt, helper.getUserLxt());
		assertEquals(stored.userid, UserBean.userid);

		assertEquals(0, check(helper.getUserid(), helper.getUserLxt()).errortype);
		// Changing only the stub's lxt makes the app's kept lxt out of date; the next check then
		// gets errortype 203 instead of 0.
		stored.lxt = "changed-elsewhere";
		LoginJsonBean stale = check(helper.getUserid(), helper.getUserLxt());
		assertEquals(203, stale.errortype);
	}

	@Test
	public void registeredUserLogsInByNameAndTheNameCannotBeTakenTwice() {
		String name = "carol" + System.nanoTime();
		assertEquals(0, register(name, "pw123").errortype);
		// A second registration with the same name is refused with errortype 202 and the message
		// 用户名已被注册, whatever the password.
		RegJsonBean again = register(name, "other");
		assertEquals(202, again.errortype);
		assertEquals("用户名已被注册", again.msg);

		// Logs in synchronously through RegLoginOperate rather than a task; the nick given at
		// registration comes back along with an lxt.
		LoginJsonBean in = new com.solrano.loginlib.data.RegLoginOperate(null).Login(name, "pw123", "", true);
		assertEquals(0, in.errortype);
		assertEquals("Carol", in.userlist.get(0).nick);
		assertNotNull(in.userlist.get(0).lxt);
	}

	private RegJsonBean register(String name, String password) {
		final AtomicReference<Object> got = new AtomicReference<Object>();
		RegisterTask task = new RegisterTask(act);
		task.setParams(name, "Carol", password);
		task.setListener(new OnTaskOverListener() {
			public void onTaskStart() {
			}

			public void onTaskOver(Object val) {
				got.set(val);
			}
		});
		task.exec();
		Until.holds(() -> got.get() != null);
		return (RegJsonBean) got.get();
	}
}
