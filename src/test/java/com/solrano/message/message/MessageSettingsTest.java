/*
 * Exercises the message settings screens and the flags they store. It covers the block list that
 * makes the server refuse a peer, and a pushed topic that becomes a conversation row with its own
 * list. It also checks the video screen's size and position labels. setUp resets the process,
 * signs in as ME and starts the app; tearDown closes every screen and resets again, so each test
 * sees only its own settings and sessions. The first test goes through the home screen, while the
 * others build activities directly with Robolectric.
 */
package com.solrano.message.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.message.ChatPeer;
import com.solrano.message.MessageRig;
import com.solrano.message.lexunframemessageback.cache.DBSession;
import com.solrano.message.system.SolranoPmsgSystemSetting;
import com.solrano.message.util.SystemUtil;
import com.solrano.sjgsparts.R;
import com.solrano.sqlt.BaseApplication;
import com.solrano.sqlt.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.server.ChatServer;
import stubs.server.MessageRoutes;
import testsupport.AppTestRunner;

/** Message settings, the users not received from, topic pushes and video play. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class MessageSettingsTest {
	/**
	 * Signed-in user id; also the recipient the peer writes to and the owner passed to
	 * DBSession.getSession.
	 */
	private static final int ME = 45001;
	private Application app;

	@Before
	public void setUp() {
		MessageRig.freshProcess();
		app = RuntimeEnvironment.getApplication();
		MessageRig.signIn(ME, "me");
		MessageRig.startApp();
	}

	@After
	public void tearDown() {
		Screens.closeAll();
		MessageRig.freshProcess();
	}

	@Test
	@Config(application = BaseApplication.class)
	public void settingsAndQuietHours() {
		Activity home = Screens.start();
		Screens.tap(home, "菜单");
		Screens.tap(home, "设置");
		Activity setUp = Screens.next();
		Screens.tap(setUp, "消息推送");
		Activity settings = Screens.next();
		// The sound toggle starts selected. Tapping 声音 stores 1 for isColseVoiceMode, and a
		// freshly built MessageSettingActNew then shows the toggle unselected, so the state is
		// read from storage and not held by the first screen.
		assertTrue(settings.findViewById(R.id.luntan_set_xxts_btn_syts_id).isSelected());
		Screens.tap(settings, "声音");
		assertEquals(1, SolranoPmsgSystemSetting.isColseVoiceMode(app, app.getPackageName()));
		settings = Robolectric.buildActivity(MessageSettingActNew.class).setup().get();
		assertFalse(settings.findViewById(R.id.luntan_set_xxts_btn_syts_id).isSelected());

		// The time-period screen keeps message_voice_main hidden until 全天接收提醒 is tapped; that tap
		// also stores 1 for isColseAllDayRemindMessage.
		Screens.tap(settings, "提醒时间段");
		Activity times = Screens.next();
		assertEquals(View.GONE, times.findViewById(R.id.message_voice_main).getVisibility());
		Screens.tap(times, "全天接收提醒");
		assertEquals(View.VISIBLE, times.findViewById(R.id.message_voice_main).getVisibility());
		assertEquals(1, SolranoPmsgSystemSetting.isColseAllDayRemindMessage(app, app.getPackageName()));
	}

	@Test
	public void notReceivingFromSomeoneMakesTheServerRefuseThem() throws Exception {
		// try-with-resources closes the peer even when an assertion fails, since this test has no
		// field for tearDown to close.
		try (ChatPeer peer = new ChatPeer(45002)) {
			MessageConversationList list = Robolectric.buildActivity(MessageConversationList.class).setup().get();
			MessageRig.until(() -> ChatServer.start().isOnline(ME));
			// The peer's first message must show up as a row in the conversation list before the
			// block list is opened.
			peer.say(ME, "hi");
			MessageRig.until(() -> MessageRig.rows((ListView) list.findViewById(R.id.message_listView_id)).contains("hi"));
			Screens.tap(list, "不接收消息的用户");
			Activity unreceive = Screens.next();
			Screens.tap(unreceive, "添加");
			Activity add = Screens.next();
			// The add screen's list is the first child of its content view; rows reads
			// "45002(45002)|", one entry per user, each ended by |.
			ListView choices = (ListView) ((ViewGroup) add.findViewById(android.R.id.content)).getChildAt(0);
			assertEquals("45002(45002)|", MessageRig.rows(choices));
			Screens.tap(add, "45002(45002)");
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			MessageRig.until(add::isFinishing);

			// Reopens the block-list screen from its own intent so its list is read fresh, then
			// waits until 45002 appears in it.
			final Activity shown = Screens.open(unreceive.getIntent());
			MessageRig.until(() -> MessageRig.rows((ListView) shown.findViewById(R.id.message_listView_id)).contains("45002"));
			// Consumes the msgconfirm for the first message so the next one read belongs to
			// "again"; the server answers that one with state -2.
			peer.next("msgconfirm");
			peer.say(ME, "again");
			assertEquals(-2, peer.next("msgconfirm").get("state").getAsInt());
		}
	}

	@Test
	public void topicPushesArriveAsASessionAndList() {
		// Queues a push on the message routes before the conversation list starts; the numbers are
		// passed as they stand.
		MessageRoutes.push(856, 7001, 1, "weekly pick", "a topic worth reading", "7001");
		Robolectric.buildActivity(MessageConversationList.class).setup();
		// Advances the main looper's clock by 21 seconds so work the list scheduled within that
		// time runs, then waits for the session row keyed (ME, 1234567890, 856) to be stored.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		MessageRig.until(() -> new DBSession(app).getSession(ME, 1234567890, 856) != null);
		// A second list is built after the session exists, so its rows include "weekly pick";
		// tapping that row opens the push list.
		MessageConversationList list = Robolectric.buildActivity(MessageConversationList.class).setup().get();
		ListView sessions = (ListView) list.findViewById(R.id.message_listView_id);
		assertTrue(MessageRig.rows(sessions).contains("weekly pick"));
		Screens.tap(list, "weekly pick");
		Activity pushes = Screens.next();
		assertTrue(MessageRig.rows((ListView) pushes.findViewById(R.id.push_list)).contains("weekly pick"));
	}

	@Test
	public void videoPlayShowsTheFile() throws Exception {
		// 2048 bytes of zeros are enough for the labels: 2048 / 1024 shows as 2.00K, and the
		// position starts at 00:00.
		File video = new File(app.getFilesDir(), "clip.3gp");
		try (FileOutputStream out = new FileOutputStream(video)) {
			out.write(new byte[2048]);
		}
		SystemUtil.playVideo(video.getPath(), app);
		// playVideo only asks Android to start an activity; the test builds VideoPlay from that
		// recorded intent.
		VideoPlay play = Robolectric.buildActivity(VideoPlay.class, shadowOf(app).getNextStartedActivity()).setup().get();
		assertEquals("2.00K", ((TextView) play.findViewById(R.id.message_video_size)).getText().toString());
		assertEquals("00:00", ((TextView) play.findViewById(R.id.message_video_current_pos)).getText().toString());
	}
}
