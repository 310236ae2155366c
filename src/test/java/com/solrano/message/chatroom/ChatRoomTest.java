/*
 * End-to-end tests of the chat rooms. The first test goes from the home screen into a room list
 * and then into a room. It talks with a ChatPeer both ways, fills the editor by voice input, and
 * sends a doodle. The other tests open ChatRoomListAct and ChatRoomMemListAct directly and set up
 * room state on SocialRoutes.rooms first. tearDown closes the peer, clears the voice property and
 * screens, and signs out, because all of these are process-wide.
 */
package com.solrano.message.chatroom;

import static com.solrano.message.SocialTestSupport.lastTip;
import static com.solrano.message.SocialTestSupport.rows;
import static com.solrano.message.SocialTestSupport.signIn;
import static com.solrano.message.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MoreTestUtil.findText;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.message.ChatPeer;
import com.solrano.message.MessageRig;
import com.solrano.message.SocialTestSupport;
import com.solrano.message.ex.doodle.PaintActivity;
import com.solrano.sjgsparts.R;
import com.solrano.sqlt.BaseApplication;
import com.solrano.sqlt.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.ChatServer;
import stubs.server.SocialRoutes;
import stubs.server.UploadServer;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class ChatRoomTest {

	/**
	 * Set only by the test that talks to the room, so tearDown checks it for null.
	 */
	private ChatPeer peer;

	@After
	public void tearDown() throws Exception {
		if (peer != null) {
			peer.close();
		}
		// Cleared so a later test's voice input does not get this test's text.
		System.clearProperty("stubs.iat.text");
		Screens.closeAll();
		SocialTestSupport.signOut();
	}

	/**
	 * Concatenates every TextView's text under a view, depth first, each ending in "|", so a row's
	 * whole content can be searched with contains.
	 */
	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/**
	 * Builds a fresh view for each data row instead of reading the list's children, so rows are
	 * found even when the list has not been laid out.
	 */
	private static String shown(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rows(list).getCount(); i++) {
			sb.append(texts(rows(list).getView(i, null, list)));
		}
		return sb.toString();
	}

	@Test
	@Config(application = BaseApplication.class)
	public void aRoomIsEnteredAndItsTalkGoesBothWays() throws Exception {
		// Running the app's start needs BaseApplication, hence the @Config override on this test.
		int me = signIn("我");
		MessageRig.startApp();
		UploadServer.start();
		// The peer takes id me+1, inside the block signIn reserved, and is put in room 1's online
		// set so it receives the room's messages.
		SocialRoutes.person(me + 1, "聊友");
		peer = new ChatPeer(me + 1);
		SocialRoutes.rooms.get(1).online.add(me + 1);

		Activity home = Screens.start();
		Screens.tap(home, "更多");
		Screens.tap(home, "聊天室");
		Activity rooms = Screens.next();
		ListView list = rooms.findViewById(R.id.message_listView_id);
		// Both room names must arrive from the room list request before a row can be tapped.
		waitFor(() -> shown(list).contains("同城交友") && shown(list).contains("手机发烧友"));
		Screens.tap(rooms, "同城交友");
		Activity room = Screens.next();
		// Entry counts as done only once the server has added me to room 1 and the chat server
		// reports me online; sending before that could reach no one.
		waitFor(() -> SocialRoutes.rooms.get(1).online.contains(me) && ChatServer.start().isOnline(me));

		((EditText) room.findViewById(R.id.message_mbedded_text_editor)).setText("大家好");
		Screens.tap(room, "发送");
		// The typed text reaches the peer as the content field of a roomchat command.
		assertEquals("大家好", peer.next("roomchat").get("content").getAsString());

		// The peer speaks as me+1 in room 1, and the room's talk list should show its words.
		peer.send("roomchat", "{\"roomid\":1,\"userid\":" + (me + 1) + ",\"content\":\"欢迎新朋友\"}");
		ListView talk = room.findViewById(R.id.pull_refresh_list).findViewById(android.R.id.list);
		waitFor(() -> shown(talk).contains("欢迎新朋友"));

		// The voice-input path reads this property for the recognised text, which should end up in
		// the editor.
		System.setProperty("stubs.iat.text", "说句话试试");
		Screens.tap(room, "+");
		((ViewPager) room.findViewById(R.id.viewpagerLayout)).setCurrentItem(1); // swiped to the second page
		// The voice button sits on the second page of the + panel, which is why the pager is moved
		// first.
		Screens.tap(room, "语音输入");
		waitFor(() -> "说句话试试".equals(((EditText) room.findViewById(R.id.message_mbedded_text_editor)).getText().toString()));

		Screens.tap(room, "+");
		Screens.tap(room, "涂鸦");
		// The doodle screen is started for a result, so its intent is taken from the room's shadow
		// and the activity is built by hand.
		ShadowActivity.IntentForResult paint = shadowOf(room).getNextStartedActivityForResult();
		Activity painter = Robolectric.buildActivity(PaintActivity.class, paint.intent).setup().get();
		View canvas = ((ViewGroup) painter.findViewById(R.id.doodle_canvas_layout)).getChildAt(0);
		// A zero-sized canvas would not take the stroke, so it is given a 100 by 100 frame before
		// the touch events.
		canvas.layout(0, 0, 100, 100);
		canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
		canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 60, 60, 0));
		Screens.tap(painter, "发送");
		// Hands the painter's result back to the room the way the platform would, which makes the
		// room upload and send the picture.
		shadowOf(room).receiveResult(paint.intent, Activity.RESULT_OK, shadowOf(painter).getResultIntent());
		String picture;
		do {
			// the peer is in the room too, so it hears its own words first
			picture = peer.next("roomchat").get("content").getAsString();
		} while (picture.equals("欢迎新朋友"));
		// The picture goes out as a path wrapped in (img/) and (/img) markers.
		assertTrue(picture, picture.matches("\\(img/\\)\\S+\\(/img\\)"));
	}

	@Test
	public void aFullRoomIsNotOpened() throws Exception {
		int me = signIn("我");
		// Room 3 holds at most one user and already has me+1 online, so it counts as full.
		SocialRoutes.Room full = SocialRoutes.room(3, "满员聊天室", "人已满");
		full.maxusercount = 1;
		full.online.add(me + 1);
		try {
			Activity rooms = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ChatRoomListAct.class));
			ListView list = rooms.findViewById(R.id.message_listView_id);
			waitFor(() -> shown(list).contains("满员聊天室"));
			Screens.tap(rooms, "满员聊天室");
			// Tapping a full room must start no activity.
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		} finally {
			// SocialRoutes.rooms is shared by the whole process, so room 3 is removed even if the
			// test fails.
			SocialRoutes.rooms.remove(3);
		}
	}

	@Test
	public void aManagerBansAMemberFromTheMemberListAndLetsThemTalkAgain() throws Exception {
		int me = signIn("管理员");
		SocialRoutes.person(me + 2, "捣乱的");
		SocialRoutes.Room room = SocialRoutes.room(2, "手机发烧友", "聊聊新机");
		room.online.add(me);
		room.online.add(me + 2);
		// Being in managers is what lets me see the permit-talk button on another member's card.
		room.managers.add(me);

		// the room's member list, as SystemControl opens it from the room
		Activity members = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ChatRoomMemListAct.class)
				.putExtra(ChatRoomMemListAct.RoomKey, 2));
		ListView list = members.findViewById(R.id.message_listView_id);
		waitFor(() -> shown(list).contains("捣乱的"));
		Screens.tap(members, "捣乱的");
		Activity card = Screens.next();
		// The card shows the manager buttons only after its data loads, so the test waits for
		// visibility.
		waitFor(() -> card.findViewById(R.id.chat_room_bnt_permit_talk_id).getVisibility() == View.VISIBLE);

		Screens.tap(card, "禁止发言");
		// Each action asks for confirmation first; clicking 确定 in the latest alert dialog sends
		// the request.
		findText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "确定").performClick();
		waitFor(() -> "已禁止该用户发言".equals(lastTip()));
		// A ban appears as me+2's key in the room's black map, and allowing talk removes it.
		assertTrue(room.black.containsKey(me + 2));
		Screens.tap(card, "允许发言");
		findText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "确定").performClick();
		waitFor(() -> !room.black.containsKey(me + 2));
	}
}
