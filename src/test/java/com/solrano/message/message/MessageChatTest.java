/*
 * Walks from the home screen into the conversation list and a one-to-one chat, with a ChatPeer on
 * the other side. It covers a received text, an empty send, a text send, a camera picture and a
 * reply. setUp resets process state, signs in ME, starts the message side, and opens peer 43002
 * and the upload server. tearDown closes screens and the peer before resetting.
 */
package com.solrano.message.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.solrano.message.ChatPeer;
import com.solrano.message.MessageRig;
import com.solrano.sjgsparts.R;
import com.solrano.sqlt.BaseApplication;
import com.solrano.sqlt.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.ChatServer;
import stubs.server.UploadServer;
import testsupport.AppTestRunner;

/** The conversation list and the one-to-one chat, against the chat server stand-in. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class MessageChatTest {
	private static final int ME = 43001;
	private ChatPeer peer;
	private Application app;

	@Before
	public void setUp() throws Exception {
		MessageRig.freshProcess();
		app = RuntimeEnvironment.getApplication();
		MessageRig.signIn(ME, "me");
		MessageRig.startApp();
		peer = new ChatPeer(43002);
		UploadServer.start();
	}

	@After
	public void tearDown() throws Exception {
		Screens.closeAll();
		peer.close();
		MessageRig.freshProcess();
	}

	@Test
	@Config(application = BaseApplication.class)
	public void conversationTextPictureReplyAndEmptyMessage() throws Exception {
		Activity home = Screens.start();
		Screens.tap(home, "消息");
		Activity list = Screens.next();
		// The peer's message is routed only once ME is online.
		MessageRig.until(() -> ChatServer.start().isOnline(ME));
		peer.say(ME, "hello");
		ListView sessions = (ListView) list.findViewById(R.id.message_listView_id);
		MessageRig.until(() -> MessageRig.rows(sessions).contains("hello"));

		Screens.tap(list, "hello");
		Activity chat = Screens.next();
		ListView history = (ListView) chat.findViewById(R.id.chatting_history_lv);
		assertTrue(MessageRig.rows(history).contains("hello"));

		EditText editor = (EditText) chat.findViewById(R.id.message_mbedded_text_editor);
		// This first tap has an empty editor. The final count shows that it sent nothing.
		Screens.tap(chat, "发送");
		editor.setText("hi there");
		Screens.tap(chat, "发送");
		assertEquals("hi there", peer.next("message").get("content").getAsString());

		Screens.tap(chat, "+");
		Screens.tap(chat, "拍照");
		// "+" opens the extra actions, and "拍照" starts the camera for a result.
		ShadowActivity.IntentForResult camera = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// with the memory card in, the app names a file on it and the camera saves the picture there
		android.net.Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes a 40×30 JPEG to the path the app chose, as a camera would.
		try (java.io.FileOutputStream f = new java.io.FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
		}
		// The result Intent is empty, so the app must read the picture from the EXTRA_OUTPUT path
		// it gave, not from the result.
		shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		String picture = peer.next("message").get("content").getAsString();
		// The content must be "(img/)", then non-space text, then "(/img)". The content is also
		// passed as the failure message.
		assertTrue(picture, picture.matches("\\(img/\\)\\S+\\(/img\\)"));

		peer.say(ME, "got it");
		// The reply arriving shows that earlier traffic has settled before the count is taken.
		MessageRig.until(() -> MessageRig.rows(history).contains("got it"));
		// the empty message before the text was refused: only the text and the picture went out
		assertEquals(2, ChatServer.start().received().stream()
				.filter(l -> l.contains("\"MESSAGE\"") && l.contains("\"userid\":" + ME)).count());
	}
}
