/*
 * Checks login through an outside account. The login screen's account button starts
 * ShareAccountActivity, whose WebView loads the portal's authorize page. The test then calls the
 * WebViewClient's onPageStarted with a client URL that carries account and pwd. The activity logs
 * in through the stub login server, stores the login and finishes with result code 1, and the
 * login screen then finishes as well.
 */
package com.solrano.login.shareacount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.WebView;

import com.solrano.login.LoginAct;
import com.solrano.login.LoginActTest;
import com.solrano.login.R;
import com.solrano.login.Until;
import com.solrano.login.utils.LoginHelper;
import com.solrano.sqlt.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.LoginRoutes;
import testsupport.AppTestRunner;

/** Log in with a QQ account from the login screen: the portal's page hands back the account. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class ShareAccountActivityTest {

	@Test
	public void aQQSignInEndsLoggedInWithTheAccountThePortalGives() {
		Application app = RuntimeEnvironment.getApplication();
		LoginAct login = LoginActTest.openLogin();
		Screens.tap(login, "QQ账号");
		// The login screen starts the account screen for a result, so the intent comes from
		// Robolectric's for-result record.
		Intent started = shadowOf(login).getNextStartedActivityForResult().intent;
		ShareAccountActivity act = Robolectric.buildActivity(ShareAccountActivity.class, started).setup().get();
		WebView web = act.findViewById(R.id.share_accout_webview);
		assertEquals("http://wap.portal.example/waplogin/qq/authorize.aspx?from=client&vs=1",
				shadowOf(web).getLastLoadedUrl());

		String account = "qq_" + System.nanoTime();
		// onPageStarted is called directly with the client URL, as the WebView would call it on
		// navigation; the fresh account name lets the loop below pick out the user the stub server
		// holds for it.
		shadowOf(web).getWebViewClient().onPageStarted(web,
				"http://wap.portal.example/waplogin/client.aspx?account=" + account + "&pwd=k3y", null);
		Until.holds(act::isFinishing);
		assertEquals(1, shadowOf(act).getResultCode());
		LoginRoutes.User u = null;
		for (LoginRoutes.User each : LoginRoutes.users.values()) {
			if (each.username.equals(account)) {
				u = each;
			}
		}
		LoginHelper helper = new LoginHelper(app);
		assertEquals(u.userid, helper.getUserid());
		assertEquals(u.lxt, helper.getUserLxt());
		// The login must also be readable through the login content provider, with userid and lxt
		// columns matching the stub's user.
		Cursor c = app.getContentResolver().query(Uri.parse(LoginHelper.login_contentProviderUri), null, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals(u.userid, c.getInt(c.getColumnIndex("userid")));
		assertEquals(u.lxt, c.getString(c.getColumnIndex("lxt")));
		c.close();

		shadowOf(login).receiveResult(started, 1, shadowOf(act).getResultIntent());
		assertTrue(login.isFinishing());
	}
}
