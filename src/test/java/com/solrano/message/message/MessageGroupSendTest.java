package com.solrano.message.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.message.ChatPeer;
import com.solrano.message.MessageRig;
import com.solrano.message.lexunframemessageback.bean.MessageBean;
import com.solrano.message.lexunframemessageback.bean.GroupSendMessageBean;
import com.solrano.message.lexunframemessageback.cache.DBGroupMessage;
import com.solrano.sjgsparts.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.ChatServer;
import testsupport.AppTestRunner;

/** Sending one message to several people, its member list and its per-member send state. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class MessageGroupSendTest {
	private static final int ME = 44001;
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
		a.close();
		b.close();
		MessageRig.freshProcess();
	}

	@Test
	public void sendsToEveryoneListsThemAndShowsEachState() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent compose = new Intent(app, MessageDetailActivity.class).putExtra("new_message", true)
				.putExtra("user_id", ME).putExtra("SendLxt", "lxt" + ME);
		MessageDetailActivity chat = Robolectric.buildActivity(MessageDetailActivity.class, compose).setup().get();
		MessageRig.until(() -> ChatServer.start().isOnline(ME));
		EditText to = (EditText) chat.findViewById(R.id.contact_id);
		to.requestFocus();
		to.setText("44002,44003");
		((EditText) chat.findViewById(R.id.message_mbedded_text_editor)).requestFocus();
		((EditText) chat.findViewById(R.id.message_mbedded_text_editor)).setText("to you both");
		chat.findViewById(R.id.message_btn_send_id).performClick();
		assertEquals("to you both", a.next("message").get("content").getAsString());
		assertEquals("to you both", b.next("message").get("content").getAsString());

		chat.findViewById(R.id.message_look_contact_id).performClick();
		MessageGroupChatAct members = Robolectric.buildActivity(MessageGroupChatAct.class,
				shadowOf(chat).getNextStartedActivity()).setup().get();
		assertEquals("共2人", ((TextView) members.findViewById(R.id.message_group_chat_num)).getText().toString());
		assertEquals(2, ((GridView) members.findViewById(R.id.message_gridview_send_groups_peoples_id)).getAdapter().getCount());

		ListView history = (ListView) chat.findViewById(R.id.chatting_history_lv);
		final MessageBean sent = (MessageBean) history.getAdapter().getItem(1);
		MessageRig.until(() -> {
			for (GroupSendMessageBean m : new DBGroupMessage(app).getList(sent.rid.intValue())) {
				if (m.sendstate != 1) {
					return false;
				}
			}
			return true;
		});
		View row = history.getAdapter().getView(1, null, history);
		row.findViewById(R.id.message_detail_read_status).performClick();
		MessageGroupChatStatusAct status = Robolectric.buildActivity(MessageGroupChatStatusAct.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		ListView states = (ListView) status.findViewById(R.id.message_list_see_send_status_id);
		String shown = "";
		for (int i = 0; i < states.getAdapter().getCount(); i++) {
			shown += MessageRig.texts(states.getAdapter().getView(i, null, states));
		}
		assertEquals("44002|已送达|44003|已送达|", shown);
	}
}
