/*
 * Checks that the app's start brings up the message service and that an incoming chat message is
 * counted on the home screen. setUp rebuilds what BaseApplication.onCreate does for messages. It
 * resets singletons, drops service starts queued by earlier tests, loads basic data, and runs the
 * started service. The test then waits until the user is online, has a peer send one message, and
 * expects the badge to show 1 and the peer to get a confirmation.
 */
package com.solrano.message.frame.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solrano.common.user.UserBean;
import com.solrano.message.ChatPeer;
import com.solrano.message.MessageRig;
import com.solrano.message.application.MsgAppBasicControler;
import com.solrano.sqlt.BaseApplication;
import com.solrano.sqlt.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ChatServer;
import testsupport.AppTestRunner;

/** The app's start brings up the message service; a message that comes in is counted on the home screen. */
@RunWith(AppTestRunner.class)
public class MessageServiceTest {
	/**
	 * Created only in the test body, so tearDown closes it only when present.
	 */
	private ChatPeer peer;

	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric reports no free memory, from which BaseApplication sizes the image cache
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		// Any positive amount lets the cache be sized; 256 MB is given here.
		mi.availMem = 256L * 1024 * 1024;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
		// ImageLoader survives across tests in one process, so it is initialised only once.
		if (!ImageLoader.getInstance().isInited()) {
			BaseApplication.initImageLoader(app);
		}
		// singletons of earlier tests' applications are dropped; then the message start of
		// BaseApplication.onCreate runs again on them
		MessageRig.freshProcess();
		// Drains every service start recorded so far, so the one that runStartedService runs is
		// the one queued after initBasicData.
		while (shadowOf(app).getNextStartedService() != null) {
		}
		MsgAppBasicControler.getInstance(app).initBasicData();
		MessageRig.runStartedService();
	}

	@After
	public void tearDown() throws Exception {
		Screens.closeAll();
		if (peer != null) {
			peer.close();
		}
		MessageRig.freshProcess();
	}

	@Test
	public void startConnectsTheServiceAndTheHomeScreenCountsAnIncomingMessage() throws Exception {
		Activity homeScreen = Screens.start();
		// The home screen's start signs a user in; the test waits until the chat server reports
		// that user online before a message is sent.
		MessageRig.until(() -> UserBean.userid > 0 && ChatServer.start().isOnline(UserBean.userid));
		TextView dot = (TextView) homeScreen.findViewById(com.solrano.sqlt.R.id.lxsq_xqq_message_hongdian_id);
		// Starts hidden, so a visible badge later can only come from the incoming message.
		assertEquals(View.GONE, dot.getVisibility());

		peer = new ChatPeer(UserBean.userid + 1);
		peer.say(UserBean.userid, "hello");
		MessageRig.until(() -> dot.getVisibility() == View.VISIBLE);
		assertEquals("1", dot.getText().toString());
		// Receiving the message makes the app answer the sender with a msgconfirm whose state is
		// 1.
		assertEquals(1, peer.next("msgconfirm").get("state").getAsInt());
	}
}
