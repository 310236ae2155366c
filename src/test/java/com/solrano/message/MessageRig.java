/*
 * Sets up the message part of the app for tests. freshProcess clears the static singletons and
 * destroys the last service, and signIn records a user in the app and on the stub servers.
 * startApp repeats the app's start for messages and then runs the message service. The usual order
 * per test is freshProcess, signIn, startApp; runStartedService can also run alone once another
 * service start has been recorded. until, texts and rows help tests wait for screens and read
 * them.
 */
package com.solrano.message;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solrano.common.config.BaseGlobal;
import com.solrano.common.user.UserBean;
import com.solrano.login.utils.LoginHelper;
import com.solrano.loginlib.bean.BaseUserBean;
import com.solrano.message.application.MsgAppBasicControler;
import com.solrano.message.application.SolranoBaseApplication;
import com.solrano.message.frame.service.CSolranoCommService;
import com.solrano.message.friendlib.cache.FriendProvider;
import com.solrano.message.lexunframeservice.control.MsgConstants;
import com.solrano.message.lexunframeservice.control.MsgServiceControl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.LoginRoutes;
import stubs.server.SocialRoutes;
import stubs.server.StubServer;

/** What the message tests share: a signed-in user, the message service as Android would run it. */
public final class MessageRig {
	/**
	 * Holds the service built by the last runStartedService; freshProcess destroys it and resets
	 * it to null.
	 */
	private static ServiceController<CSolranoCommService> service;

	private MessageRig() {
	}

	/**
	 * The app keeps its message singletons in statics, which outlive one test's Application; each test
	 * starts from none, as a fresh process would.
	 */
	public static void freshProcess() {
		// Waits before tearing down, so the sync thread is not still using the singletons cleared
		// below.
		awaitFriendSync();
		if (service != null) {
			service.destroy();
			service = null;
		}
		// Each clear sets a static field to null by reflection. If a listed class or field is
		// missing, it throws, so a renamed singleton fails the test instead of leaving state
		// behind.
		String p = "com.solrano.message.";
		clear(p + "lexunframeservice.control.MsgServiceControl", "instance");
		clear(p + "lexunframeservice.control.MsgCallbackControler", "instance");
		clear(p + "application.MsgAppBasicControler", "instance");
		clear(p + "frame.service.CDispatch", "instance");
		clear(p + "frame.service.SocketConnect", "instance");
		clear(p + "frame.service.MessageQueue", "instance");
		clear(p + "frame.service.db.SQLAdapter", "INSTANCE");
		clear(p + "frame.service.db.SQLAdapter", "sdcardDB");
		clear(p + "lexunframemessageback.CMessage", "_instance");
		clear(p + "lexunframemessageback.ChatroomAdo", "_instance");
		clear(p + "lexunframemessageback.DownLoadManger", "_instance");
		clear(p + "lexunframemessageback.UploadManager", "_instance");
		clear(p + "lexunframemessageback.MessageNotifyManager", "instance");
		clear(p + "lexunframemessageback.cache.SQLAdapter", "INSTANCE");
		clear(p + "lexunframemessageback.cache.SQLAdapter", "sdcardDB");
		clear(p + "friendlib.message.FriMessage", "_instance");
		clear(p + "friendlib.cache.DatabaseHelper", "INSTANCE");
		// This static path also outlives the Application, so it is reset along with the instances.
		MsgConstants.Path.SolranoMsgFriendPublicDBPath = "";
	}

	/**
	 * The conversation list syncs the user's friends on a thread of its own (SystemUtil.init_system_ex);
	 * it ends with the black list. Waits for that, so the sync does not run on into the next test.
	 */
	private static void awaitFriendSync() {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			// Counts the friend list and black list requests the stub has seen so far; each sync
			// ends with the black list, so once blacks catch up with lists no sync is left half
			// done.
			int lists = 0, blacks = 0;
			for (StubServer.Request r : StubServer.start().requests()) {
				lists += r.path.endsWith("/cfriend/friendlist.aspx") ? 1 : 0;
				blacks += r.path.endsWith("/cfriend/blacklist.aspx") ? 1 : 0;
			}
			// If no sync has run, both counts are 0 and the loop ends at once.
			if (blacks >= lists) {
				break;
			}
			sleep(50);
		}
		// After 30 seconds the loop gives up without failing; the final pause gives the sync
		// thread time to handle its last answer.
		sleep(300);
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void clear(String cls, String field) {
		try {
			// getDeclaredField finds only fields declared on that class itself; setAccessible
			// reaches private ones, and set(null, null) works because the fields are static.
			Field f = Class.forName(cls).getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, null);
		} catch (Exception e) {
			throw new IllegalStateException(cls + "." + field, e);
		}
	}

	/**
	 * Signs userid in as the login screen leaves it: the stored login and the current user, an account the login
	 * server knows (the app's start checks it there).
	 */
	public static void signIn(int userid, String nick) {
		Application app = RuntimeEnvironment.getApplication();
		// The lxt comes from the id (user 7 gets "lxt7"), so the social stub, the login stub and
		// the app all hold the same token.
		String lxt = "lxt" + userid;
		SocialRoutes.person(userid, nick);
		SocialRoutes.signIn(userid, lxt);
		LoginRoutes.User account = new LoginRoutes.User();
		account.userid = userid;
		account.nick = nick;
		account.lxt = lxt;
		// The account is added to the login stub directly, keyed by userid, so the app's start-up
		// check finds it there.
		LoginRoutes.users.put(userid, account);
		BaseUserBean u = new BaseUserBean();
		u.userid = userid;
		u.lxt = lxt;
		u.nick = nick;
		u.userface = "";
		// Sets both the stored login preference and the UserBean statics, the two places the login
		// screen fills.
		LoginHelper.setUserPreference(app, u);
		UserBean.userid = userid;
		UserBean.lxt = lxt;
		UserBean.nick = nick;
		UserBean.userface = "";
	}

	/**
	 * What the app's start does for the message part: Android first creates the manifest's friend
	 * provider; BaseApplication.onCreate sets the app's soft id, the image loader and the message basics
	 * (alarm, service start). Then runs the started service.
	 */
	public static CSolranoCommService startApp() {
		Application app = RuntimeEnvironment.getApplication();
		// Registers the provider under the authority prefix followed by the package name, the name
		// the app uses to reach it.
		Robolectric.setupContentProvider(FriendProvider.class,
				MsgConstants.Solrano_Frind_Msg_Provider_Authorities_Head + app.getPackageName());
		BaseGlobal.setSoftId("856");
		// freshProcess does not clear the process-wide ImageLoader, so it is initialised only by
		// the first startApp.
		if (!ImageLoader.getInstance().isInited()) {
			SolranoBaseApplication.initImageLoader(app);
		}
		// initBasicData asks Android to start the message service, which Robolectric only records;
		// runStartedService then takes that recorded start.
		MsgAppBasicControler.getInstance(app).initBasicData();
		return runStartedService();
	}

	/**
	 * Runs the message service the app asked Android to start (Robolectric only records the start) and
	 * lets the app's bindService reach its binder.
	 */
	public static CSolranoCommService runStartedService() {
		Application app = RuntimeEnvironment.getApplication();
		// getNextStartedService removes the start it returns, so each recorded start is run once.
		Intent started = shadowOf(app).getNextStartedService();
		if (started == null || !MsgServiceControl.Msg_Service_Action_Name.equals(started.getAction())) {
			fail("the app did not start the message service: " + started);
		}
		// startCommand(0, 1) passes no flags and start id 1.
		service = Robolectric.buildService(CSolranoCommService.class, started).create().startCommand(0, 1);
		Intent bind = new Intent(MsgServiceControl.Msg_Service_Action_Name).setPackage(app.getPackageName());
		// Maps binds for this action within the app's package to the running service's binder, so
		// the app's bindService connects to it.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, CSolranoCommService.class), service.get().onBind(bind));
		return service.get();
	}

	/** Runs the main looper until condition holds; the service's threads run on their own. */
	public static void until(BooleanSupplier condition) {
		// Unlike Until.holds, this checks the condition before stepping the looper, so a condition
		// that already holds returns without idling; the limit is 60 seconds.
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The texts that a view shows, visible TextViews only, each followed by "|". */
	public static String texts(View v) {
		if (v instanceof TextView) {
			// A hidden TextView adds nothing. A group that is not visible is skipped with all its
			// children, so a row showing "Ann" and "3" gives "Ann|3|".
			return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + "|" : "";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** The texts of every row that a list's adapter makes. */
	public static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		// Each row is built fresh from the adapter with no view to recycle, so rows that are not
		// laid out on screen are included too.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(texts(list.getAdapter().getView(i, null, list)));
		}
		return sb.toString();
	}
}
