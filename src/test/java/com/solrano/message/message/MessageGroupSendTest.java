/*
 * Drives the chat screens and the message API to send one text to two peers. It checks that each
 * peer receives the text and that the member screen counts both. It then checks that the
 * send-status screen lists each member as delivered, once every stored per-member row has reached
 * sendstate 1. Each test starts from MessageRig.freshProcess and a sign-in as ME. The peers a and
 * b are opened in setUp and closed in tearDown, so their connections do not carry into the next
 * test. The second test skips the screens, calls CMessage directly, then resends the stored row to
 * one member.
 */
package com.solrano.message.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.message.ChatPeer;
import com.solrano.message.MessageRig;
import com.solrano.message.lexunframemessageback.CMessage;
import com.solrano.message.lexunframemessageback.bean.GroupSendBean;
import com.solrano.message.lexunframemessageback.bean.MessageBean;
import com.solrano.message.lexunframemessageback.bean.GroupSendMessageBean;
import com.solrano.message.lexunframemessageback.cache.DBGroupMessage;
import com.solrano.message.lexunframemessageback.cache.DBMessage;
import com.solrano.sjgsparts.R;
import com.solrano.sqlt.BaseApplication;
import com.solrano.sqlt.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import stubs.server.ChatServer;
import testsupport.AppTestRunner;

/** Sending one message to several people, its member list and its per-member send state. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class MessageGroupSendTest {
	/**
	 * User id the app signs in as; also the sender passed to CMessage and the first key used to
	 * look up sent rows in DBMessage.
	 */
	private static final int ME = 44001;
	/**
	 * The two recipients, ids 44002 and 44003, typed into the address field; next("message") reads
	 * what each one received.
	 */
	private ChatPeer a, b;

	@Before
	public void setUp() throws Exception {
		MessageRig.freshProcess();
		Application app = RuntimeEnvironment.getApplication();
		MessageRig.signIn(ME, "me");
		MessageRig.startApp();
		a = new ChatPeer(44002);
		b = new ChatPeer(44003);
	}

	@After
	public void tearDown() throws Exception {
		// The peers are closed and the process is reset again, so no signed-in state or open
		// connection is left for the next test.
		Screens.closeAll();
		a.close();
		b.close();
		MessageRig.freshProcess();
	}

	@Test
	@Config(application = BaseApplication.class)
	public void sendsToEveryoneListsThemAndShowsEachState() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity home = Screens.start();
		Screens.tap(home, "消息");
		Screens.tap(Screens.next(), "写消息");
		Activity chat = Screens.next();
		// Waits until the chat server reports ME online, so the send below has a live connection
		// to go out on.
		MessageRig.until(() -> ChatServer.start().isOnline(ME));
		EditText to = (EditText) chat.findViewById(R.id.contact_id);
		to.requestFocus();
		// Recipient ids go in as one comma-separated string; the field gets focus first, as a user
		// would give it, before the text is set.
		to.setText("44002,44003");
		((EditText) chat.findViewById(R.id.message_mbedded_text_editor)).requestFocus();
		((EditText) chat.findViewById(R.id.message_mbedded_text_editor)).setText("to you both");
		Screens.tap(chat, "发送");
		// Each peer reads its own "message" frame, which shows that the single send reached both
		// ids.
		assertEquals("to you both", a.next("message").get("content").getAsString());
		assertEquals("to you both", b.next("message").get("content").getAsString());

		// The contact button opens the member screen; its label reads 共2人 and its grid holds one
		// cell per recipient.
		chat.findViewById(R.id.message_look_contact_id).performClick();
		Activity members = Screens.next();
		assertEquals("共2人", ((TextView) members.findViewById(R.id.message_group_chat_num)).getText().toString());
		assertEquals(2, ((GridView) members.findViewById(R.id.message_gridview_send_groups_peoples_id)).getAdapter().getCount());

		ListView history = (ListView) chat.findViewById(R.id.chatting_history_lv);
		// Row 1 of the history adapter is taken as the sent group message; its rid keys the
		// per-member rows in DBGroupMessage.
		final MessageBean sent = (MessageBean) history.getAdapter().getItem(1);
		// Polls until every stored member row has sendstate 1, so the status screen is read only
		// after each delivery is recorded; an empty list also ends the wait.
		MessageRig.until(() -> {
			for (GroupSendMessageBean m : new DBGroupMessage(app).getList(sent.rid.intValue())) {
				if (m.sendstate != 1) {
					return false;
				}
			}
			return true;
		});
		Screens.tap(chat, "查看发送状态");
		Activity status = Screens.next();
		ListView states = (ListView) status.findViewById(R.id.message_list_see_send_status_id);
		// Joins each row's texts from MessageRig.texts; the expected string shows each row adding
		// its id and its state, each followed by |.
		String shown = "";
		for (int i = 0; i < states.getAdapter().getCount(); i++) {
			shown += MessageRig.texts(states.getAdapter().getView(i, null, states));
		}
		assertEquals("44002|已送达|44003|已送达|", shown);
	}

	@Test
	public void resendOfTheSentRowReachesTheMemberNamed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// No screen is started in this test; it only waits for ME to be online before calling
		// CMessage directly.
		MessageRig.until(() -> ChatServer.start().isOnline(ME));
		GroupSendBean member = new GroupSendBean();
		member.userid = 44002;
		CMessage cm = CMessage.getInstance(app);
		// The int returned by sendMessageGroup is used below as the second key to
		// DBMessage.getList, with ME as the first key and 0 as the third.
		int list = cm.sendMessageGroup(ME, Arrays.asList(member), "once more", "", "lxt" + ME, "");
		assertEquals("once more", a.next("message").get("content").getAsString());
		// The first stored row for that key is the message just sent; it is passed as it stands to
		// the resend.
		MessageBean sent = new DBMessage(app).getList(ME, list, 0).get(0);
		// Resends the stored row naming 44002; reading receiverid from a's next frame confirms the
		// copy is addressed to that member.
		cm.sendMessageagain(sent, "lxt" + ME, 44002);
		assertEquals(44002, a.next("message").get("receiverid").getAsInt());
	}
}
