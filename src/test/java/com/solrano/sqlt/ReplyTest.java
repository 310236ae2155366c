package com.solrano.sqlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import stubs.server.CoreRoutes;
import stubs.server.ForumStore;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class ReplyTest {

	@After
	public void leave() {
		Screens.closeAll();
	}

	private static Activity openTopic(String title) {
		Activity home = Screens.start();
		Screens.tap(home, "情感驿站");
		Activity forum = Screens.next();
		Screens.tap(forum, title);
		return Screens.next();
	}

	/** A reply typed under the topic is posted by the signed-in user and then listed under it. */
	@Test
	public void aReplyIsPostedAndListedUnderTheTopic() {
		String title = "下雨天做什么" + System.nanoTime();
		ForumStore.Topic t = Screens.post(1202, title, "大家下雨天都做什么？");
		Activity detail = openTopic(title);
		((EditText) detail.findViewById(R.id.ace_endit_comment_content_id)).setText("在家看书");
		detail.findViewById(R.id.leuxn_btn_send_id).performClick();
		Screens.settle();

		List<CoreRoutes.Reply> stored = CoreRoutes.repliesOf(t.id);
		assertEquals(1, stored.size());
		assertEquals("在家看书", stored.get(0).content);
		assertTrue(stored.get(0).userid > 0);
		List<String> seen = Screens.texts(detail);
		assertTrue(seen.toString(), seen.contains("在家看书"));
		assertTrue(seen.toString(), seen.contains("全部评论(1)"));
	}

	/** Replying to a reply: the quote screen hands the text back, the reply goes out quoting it. */
	@Test
	public void aQuoteReplyQuotesTheReplyItAnswers() {
		String title = "推荐一首歌" + System.nanoTime();
		ForumStore.Topic t = Screens.post(1202, title, "最近循环的一首歌");
		CoreRoutes.Reply first = CoreRoutes.addReply(t.id, 800021, "歌迷", "《晴天》", 0);
		Activity detail = openTopic(title);
		detail.findViewById(R.id.phone_ace_btn_reply_id).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(SendRefReplyAct.class.getName(), asked.intent.getComponent().getClassName());

		Activity quote = Screens.open(asked.intent);
		((EditText) quote.findViewById(R.id.phone_ace_comment_quote_edit_id)).setText("我也喜欢");
		quote.findViewById(R.id.phone_act_head_imbtn_finish_id).performClick();
		assertTrue(quote.isFinishing());
		Intent back = shadowOf(quote).getResultIntent();
		shadowOf(detail).receiveResult(asked.intent, Activity.RESULT_OK, back);
		Screens.settle();

		List<CoreRoutes.Reply> stored = CoreRoutes.repliesOf(t.id);
		assertEquals(2, stored.size());
		assertEquals("我也喜欢", stored.get(1).content);
		assertEquals(first.rid, stored.get(1).quoterid);
		List<String> seen = Screens.texts(detail);
		int quoted = seen.indexOf("《晴天》");
		int answer = seen.indexOf("我也喜欢");
		assertTrue(seen.toString(), quoted >= 0 && answer > quoted);
	}
}
