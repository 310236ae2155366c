package com.solrano.message.frame.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.JsonObject;
import com.solrano.message.ChatPeer;
import com.solrano.message.MessageRig;
import com.solrano.message.lexunframeservice.control.MsgServiceControl;
import com.solrano.message.lexunframeservice.control.UpdateUnreadMsgCountReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.ChatServer;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class MessageServiceTest {
	private static final int ME = 41001;
	private ChatPeer peer;

	@Before
	public void setUp() {
		MessageRig.freshProcess();
	}

	@After
	public void tearDown() throws Exception {
		if (peer != null) {
			peer.close();
		}
		MessageRig.freshProcess();
	}

	@Test
	public void serviceStartsConnectsAndCountsAnIncomingMessage() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MessageRig.signIn(ME, "me");
		final int[] unread = { -1 };
		new UpdateUnreadMsgCountReceiver(app, new UpdateUnreadMsgCountReceiver.OnreceiveListener() {
			@Override
			public void onReceiveUnReadMsg(int count) {
				unread[0] = count;
			}

			@Override
			public void onReceiveTopicReply(int count) {
			}
		});
		MessageRig.startApp();
		MsgServiceControl.getInstance(app).onresumePageData();
		MessageRig.until(() -> ChatServer.start().isOnline(ME));

		peer = new ChatPeer(41002);
		peer.say(ME, "hello");
		MessageRig.until(() -> unread[0] == 1);
		JsonObject confirm = peer.next("msgconfirm");
		assertEquals(1, confirm.get("state").getAsInt());
	}
}
