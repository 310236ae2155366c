/*
 * Feeds raw chat-server lines into CDispatch and checks what ends up in DBMessage and DBSession.
 * Each test starts from MessageRig.freshProcess with UserBean.userid set to ME.
 * CMessage.getInstance is called before any line is sent, so the instance already exists to take
 * them. receive wraps a body in the envelope of cmd, userid, jsonmessage and pkid. tearDown resets
 * again so nothing carries over.
 */
package com.solrano.message.lexunframemessageback;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.JsonObject;
import com.solrano.common.user.UserBean;
import com.solrano.message.MessageRig;
import com.solrano.message.frame.service.CDispatch;
import com.solrano.message.lexunframemessageback.bean.MessageBean;
import com.solrano.message.lexunframemessageback.bean.SessionBean;
import com.solrano.message.lexunframemessageback.cache.DBMessage;
import com.solrano.message.lexunframemessageback.cache.DBSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.AppTestRunner;

/** How the service reads what the chat server sends: media bodies, send confirmations, group messages. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class CMessageTest {
	private static final int ME = 47001;
	private Application app;

	@Before
	public void setUp() {
		MessageRig.freshProcess();
		app = RuntimeEnvironment.getApplication();
		UserBean.userid = ME;
		CMessage.getInstance(app);
	}

	@After
	public void tearDown() {
		MessageRig.freshProcess();
	}

	/** One line from the chat server, as the service's receive thread hands it on. */
	private static void receive(String cmd, String body) {
		// The body is added as a string property, so its own JSON travels escaped inside
		// jsonmessage.
		JsonObject sm = new JsonObject();
		sm.addProperty("cmd", cmd);
		sm.addProperty("userid", ME);
		sm.addProperty("jsonmessage", body);
		sm.addProperty("pkid", "p");
		CDispatch.getInstance().notifyMessageReceive(sm.toString());
	}

	/**
	 * Builds a body sent to ME, with a sender nick of "n" plus the sender id. A groupid of 0 is
	 * what these tests use for one-to-one messages.
	 */
	private static String message(int sender, long msgid, String content, int groupid) {
		return "{\"senderid\":" + sender + ",\"sendernick\":\"n" + sender + "\",\"receiverid\":" + ME + ",\"msgid\":"
				+ msgid + ",\"content\":\"" + content + "\",\"writetime\":1,\"groupid\":" + groupid + "}";
	}

	@Test
	public void mediaBodyBecomesTypeSizeAndLength() {
		// The video body splits on ';' into URL, size and length. That gives content as the bare
		// URL, filesize 5000 and keep4 "12", stored with msgtype 4. The session shows "[视频]"
		// instead of the URL.
		receive("message", message(47002, 1, "(video/)http://v.example/a.3gp;5000;12(/video)", 0));
		MessageBean m = new DBMessage(app).getList(ME, 47002, 0).get(0);
		assertEquals(4, m.msgtype);
		assertEquals("http://v.example/a.3gp", m.content);
		assertEquals(5000, m.filesize);
		assertEquals("12", m.keep4);
		SessionBean s = new DBSession(app).getSession(ME, 47002);
		assertEquals("[视频]", s.content);
		assertEquals(1, s.msgcount);
	}

	@Test
	public void groupMessageIsKeptUnderTheGroup() {
		// A groupid of 900 keeps the message under objuserid 900 with the group flag 1. Nothing is
		// kept under the sender 47003.
		receive("message", message(47003, 2, "hi all", 900));
		assertEquals("hi all", new DBMessage(app).getList(ME, 900, 1).get(0).content);
		assertEquals(0, new DBMessage(app).getList(ME, 47003, 0).size());
		assertEquals(1, new DBSession(app).getList(ME).get(0).isgroup);
	}

	@Test
	public void confirmationKeyFindsTheSentRow() {
		DBMessage db = new DBMessage(app);
		MessageBean a = new MessageBean();
		a.userid = ME;
		a.objuserid = 47002;
		a.receiverid = 47002;
		Long rid = db.insert(a);
		// Inserting the same bean twice gives two rows with distinct rids.
		Long other = db.insert(a);
		// The key is receiver × 100000000 + rid. For example, rid 3 gives 4700200000003. State 0
		// marks that row sent, with sendstate 1.
		receive("msgconfirm", "{\"state\":0,\"message\":\"\",\"keyid\":\"" + (47002 * 100000000L + rid) + "\"}");
		assertEquals(1, db.getMessageByRid(rid.intValue()).sendstate);
		// State -2 is copied into sendstate and its message into content2. The earlier row keeps
		// its 1.
		receive("msgconfirm", "{\"state\":-2,\"message\":\"refused\",\"keyid\":\"" + (47002 * 100000000L + other) + "\"}");
		assertEquals(-2, db.getMessageByRid(other.intValue()).sendstate);
		assertEquals("refused", db.getMessageByRid(other.intValue()).content2);
		assertEquals(1, db.getMessageByRid(rid.intValue()).sendstate);
	}
}
