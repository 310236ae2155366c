package com.solrano.sqlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.solrano.common.user.UserBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stubs.server.BaseRoutes;
import stubs.server.ForumStore;
import stubs.server.LoginRoutes;
import stubs.server.StubServer;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class StartTest {

	@After
	public void leave() {
		Screens.closeAll();
	}

	@Test
	public void splashOpensTheHomeWithTheForumsTopicsAndForums() {
		Activity home = Screens.start();
		assertTrue(home instanceof DefaultFistPageActNew);
		List<String> seen = Screens.texts(home);
		assertTrue(seen.toString(), seen.contains("热帖"));
		boolean topicShown = false;
		for (ForumStore.Topic t : ForumStore.all()) {
			topicShown |= seen.contains(t.title);
		}
		assertTrue(seen.toString(), topicShown);
		assertTrue(seen.toString(), seen.contains("数码天地"));
		boolean askedSplash = false;
		for (StubServer.Request r : StubServer.start().requests()) {
			askedSplash |= r.path.endsWith("/startconfig.aspx");
		}
		assertTrue(askedSplash);
	}

	/** 记忆定位: the forum open when the app was left is opened again on the next start. */
	@Test
	public void theForumLeftOpenIsOpenedOnTheNextStart() {
		Activity home = Screens.start();
		String title = "装机求助" + System.nanoTime();
		Screens.post(1201, title, "显卡怎么选");
		Screens.tap(home, "数码天地");
		assertTrue(Screens.next() instanceof HomeAct);

		BaseApplication.IS_FRIST_IN = true; // a new run of the app
		Activity home2 = Screens.start();
		Intent reopened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HomeAct.class.getName(), reopened.getComponent().getClassName());
		Activity forum = Screens.open(reopened);
		assertTrue(Screens.texts(forum).contains(title));
		assertTrue(home2 instanceof DefaultFistPageActNew);
	}

	/** The phone's device id is who it is: the start signs in the account the server keeps for that id. */
	@Test
	public void theStartSignsInTheAccountOfThePhonesDeviceId() {
		Screens.start();
		assertTrue(Screens.until(() -> UserBean.userid > 0));
		assertEquals(AppTestRunner.Phone.DEVICE_ID, LoginRoutes.users.get(UserBean.userid).imei);
	}

	/** The time the user spent on the home screen is recorded when he leaves it and uploaded. */
	@Test
	public void leavingTheHomeUploadsTheTimeSpentOnIt() {
		Screens.start();
		int before = BaseRoutes.statistics().size();
		Screens.closeAll();
		assertTrue(Screens.until(() -> {
			List<Map<String, String>> got = BaseRoutes.statistics();
			for (Map<String, String> r : got.subList(before, got.size())) {
				if ("1001".equals(r.get("pageid")) && Long.parseLong(r.get("usetime")) > 0) {
					return true;
				}
			}
			return false;
		}));
	}
}
