/*
 * Exercises the topic-detail screen end to end under Robolectric against a stub server. Each test
 * seeds a topic with Screens.post, walks from the home screen through the 情感驿站 forum to the topic,
 * and acts as a user would. It then checks both what the stub server stored (CoreRoutes,
 * MoreRoutes) and what the screen shows. Screens keeps the stack of opened activities and does the
 * waiting between steps, so every check depends on it settling after each tap. Titles carry
 * System.nanoTime() so that a tap finds this test's topic and not one seeded by an earlier test.
 */
package com.solrano.sqlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.solrano.sendtopic.util.RecordHelper;
import com.solrano.share.ShareActivity;
import com.solrano.share.bean.ShareBean;
import com.solrano.sqlt.util.SystemUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubs.server.CoreRoutes;
import stubs.server.ForumStore;
import stubs.server.LoginRoutes;
import stubs.server.MoreRoutes;
import testsupport.AppTestRunner;
import testsupport.MoreTestUtil;

@RunWith(AppTestRunner.class)
public class ReplyTest {

	/**
	 * Closing here rather than at the end of each test also covers a test that fails half way,
	 * whose screens would otherwise still be in Screens' shared list when the next test starts.
	 */
	@After
	public void leave() {
		Screens.closeAll();
	}

	/**
	 * Follows the user's path to a topic: launch, the forum row by its name, then the topic row by
	 * its exact title. Each Screens.next() opens the activity the previous tap started, so a tap
	 * that starts nothing fails next()'s assertion.
	 */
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
		// The topic is written straight into the store under a fixed other author, so it is
		// already listed when the forum loads.
		ForumStore.Topic t = Screens.post(1202, title, "大家下雨天都做什么？");
		Activity detail = openTopic(title);
		((EditText) detail.findViewById(R.id.ace_endit_comment_content_id)).setText("在家看书");
		// tap settles until the server goes quiet, so the posted reply and the reloaded list are
		// both in place before the checks below.
		Screens.tap(detail, "发送");

		List<CoreRoutes.Reply> stored = CoreRoutes.repliesOf(t.id);
		assertEquals(1, stored.size());
		assertEquals("在家看书", stored.get(0).content);
		// A positive userid shows the reply went out under the signed-in user.
		assertTrue(stored.get(0).userid > 0);
		List<String> seen = Screens.texts(detail);
		assertTrue(seen.toString(), seen.contains("在家看书"));
		// The header count follows the single stored reply.
		assertTrue(seen.toString(), seen.contains("全部评论(1)"));
	}

	/** Replying to a reply: the quote screen hands the text back, the reply goes out quoting it. */
	@Test
	public void aQuoteReplyQuotesTheReplyItAnswers() {
		String title = "推荐一首歌" + System.nanoTime();
		ForumStore.Topic t = Screens.post(1202, title, "最近循环的一首歌");
		// A reply by another user is seeded before the screen opens, so the detail lists it
		// together with its 回复 button.
		CoreRoutes.Reply first = CoreRoutes.addReply(t.id, 800021, "歌迷", "《晴天》", 0);
		Activity detail = openTopic(title);
		Screens.tap(detail, "回复");
		// 回复 must start SendRefReplyAct for a result rather than post anything itself; Robolectric
		// records that start, and the test plays it out by hand.
		ShadowActivity.IntentForResult asked = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(SendRefReplyAct.class.getName(), asked.intent.getComponent().getClassName());

		// Opened from the recorded intent, so the quote screen gets the same extras the detail
		// screen put in.
		Activity quote = Screens.open(asked.intent);
		((EditText) quote.findViewById(R.id.phone_ace_comment_quote_edit_id)).setText("我也喜欢");
		Screens.tap(quote, "发送");
		assertTrue(quote.isFinishing());
		Intent back = shadowOf(quote).getResultIntent();
		// The quote screen's result is delivered back by hand with RESULT_OK, and only then does
		// the detail post the reply; settle waits for that post and the reload.
		shadowOf(detail).receiveResult(asked.intent, Activity.RESULT_OK, back);
		Screens.settle();

		List<CoreRoutes.Reply> stored = CoreRoutes.repliesOf(t.id);
		assertEquals(2, stored.size());
		assertEquals("我也喜欢", stored.get(1).content);
		// quoterid must link the new reply to first.rid, the reply it answers.
		assertEquals(first.rid, stored.get(1).quoterid);
		List<String> seen = Screens.texts(detail);
		int quoted = seen.indexOf("《晴天》");
		int answer = seen.indexOf("我也喜欢");
		// The quoted text must come before the answer in the on-screen order that texts() gives.
		assertTrue(seen.toString(), quoted >= 0 && answer > quoted);
	}

	/** 打赏 by two users on a third's topic (30000 + 20000 乐币) shows 5 (万) by 2 after reopening; more than one has is refused. */
	@Test
	public void twoUsersRewardATopicAndMoreThanTheBalanceIsRefused() {
		String title = "手工木盒" + System.nanoTime();
		Screens.post(1202, title, "做了一个木盒");
		LoginRoutes.User u = null;
		Activity detail = null;
		// Three rounds: a first user gives 30000, a second user gives 20000, then the second user,
		// still signed in, tries one coin more than u.stone. The 0 only marks the third round and
		// is never typed.
		for (long stone : new long[] { 30000, 20000, 0 }) {
			if (stone > 0) {
				u = MoreTestUtil.signIn(RuntimeEnvironment.getApplication(), "打赏者");
			}
			// Each round reopens the topic from launch, so it loads under the user now signed in
			// and with the totals the server holds.
			Screens.closeAll();
			detail = openTopic(title);
			Screens.tap(detail, "打赏");
			Dialog box = ShadowDialog.getLatestDialog();
			((EditText) box.findViewById(R.id.sqlt_dialog_raward_input)).setText(String.valueOf(stone > 0 ? stone : u.stone + 1));
			box.findViewById(R.id.ace_white_dialog_positive_btn).performClick();
			Screens.settle();
		}
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("您的乐币不足"));
		// u is the second user, so only its 20000 comes off 100000000; the first user's 30000 does
		// not touch this balance.
		assertEquals(100000000 - 20000, u.stone);
		// 30000 + 20000 = 50000, which shows as 5 in units of 万, given by two distinct users.
		assertEquals("5", ((TextView) detail.findViewById(R.id.id_ks_fen)).getText().toString());
		assertEquals("共2人打赏过", ((TextView) detail.findViewById(R.id.id_ks_people_num)).getText().toString());
	}

	/** The topic's author long-presses a reply: 删除 takes it out, 加精 marks another, which 趣味跟帖 then lists. */
	@Test
	public void theAuthorDeletesOneReplyAndMarksAnotherGood() {
		long n = System.nanoTime();
		ForumStore.Topic t = Screens.post(1202, "晒晒书架" + n, "我的书架");
		// The topic's author is set to the user signed in here, so the long-press menu the test
		// opens is the one the author gets.
		t.userid = MoreTestUtil.signIn(RuntimeEnvironment.getApplication(), "书虫").userid;
		CoreRoutes.addReply(t.id, 800021, "路人丙", "低价卖书" + n, 0);
		CoreRoutes.addReply(t.id, 800022, "路人丁", "书真多" + n, 0);
		Activity detail = openTopic(t.title);
		replyMenu(detail, "低价卖书" + n, "删除");
		// 删除 asks for confirmation in a dialog; 确定 there sends the delete.
		MoreTestUtil.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		Screens.settle();
		// the detail reloads at once: no row keeps the deleted reply, and the one left shows its own text once
		List<String> left = Screens.texts(detail);
		assertTrue(left.toString(), left.stream().noneMatch(s -> s.contains("低价卖书" + n))
				&& left.stream().filter(s -> s.contains("书真多" + n)).count() == 1);
		// the reload leaves one copy of the topic's part, and this topic without pictures shows no gallery
		ViewGroup main = detail.findViewById(R.id.ace_post_main);
		// Every child of ace_post_main is checked before the count, so that if the reload
		// duplicated the topic part, the message names the copy that shows a gallery.
		for (int i = 0; i < main.getChildCount(); i++) {
			View gallery = main.getChildAt(i).findViewById(R.id.ace_layout_gallery_id);
			assertTrue("a gallery shows in copy " + i, gallery == null || !gallery.isShown());
		}
		assertEquals(1, main.getChildCount());
		replyMenu(detail, "书真多" + n, "加精");
		assertEquals("加精成功", ShadowToast.getTextOfLatestToast());
		List<String> seen = Screens.texts(detail);
		// After 加精 the marked reply is still listed, and the deleted one is still gone.
		assertTrue(seen.toString(), !seen.contains("低价卖书" + n) && seen.contains("书真多" + n));
		// A second launch goes to the home screen's 更多 page, whose 趣味跟帖 list must now include the
		// reply marked good.
		Activity home = Screens.start();
		Screens.tap(home, "更多");
		Screens.tap(home, "趣味跟帖");
		assertTrue(Screens.texts(Screens.next()).contains("书真多" + n));
	}

	/** Long-presses a reply's text and taps an item of the menu that pops up over it. */
	private static void replyMenu(Activity detail, String reply, String item) {
		Screens.viewWithText(detail, reply).performLongClick();
		// The long press adds a popup window rather than a view of the activity, so the menu is
		// looked up among all window roots. The last root name is taken as the newest window, the
		// one just popped up.
		WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
		String[] roots = wm.getViewRootNames();
		MoreTestUtil.findText(wm.getRootView(roots[roots.length - 1]), item).performClick();
		Screens.settle();
	}

	/** A moderator of the forum finds the topic tools under 更多 and opens them on this topic. */
	@Test
	public void aModeratorOpensTheTopicToolsFromTheMoreMenu() {
		String title = "请版主置顶" + System.nanoTime();
		Screens.post(1202, title, "活动通知");
		Activity home = Screens.start();
		// The user is signed in and made moderator of forum 1202 before the forum is opened, so
		// the detail screen loads with that role.
		MoreRoutes.makeModerator(1202, MoreTestUtil.signIn(home, "版主小王").userid);
		Screens.tap(home, "情感驿站");
		Activity forum = Screens.next();
		Screens.tap(forum, title);
		Activity detail = Screens.next();
		// 版务管理 is not on the detail screen until 更多 is tapped.
		assertNull(Screens.viewWithText(detail, "版务管理"));
		Screens.tap(detail, "更多");
		Screens.tap(detail, "版务管理");
		Activity tools = Screens.next();
		assertTrue(tools instanceof BwManageAct);
		assertTrue(Screens.texts(tools).toString(), Screens.texts(tools).contains("话题加精"));
	}

	/** 分享 hands the topic to the share screen. */
	@Test
	public void shareHandsTheTopicToTheShareScreen() {
		String title = "周末爬山" + System.nanoTime();
		Screens.post(1202, title, "风景很好");
		Activity detail = openTopic(title);
		Screens.tap(detail, "分享");
		// The started intent is only inspected, never opened; just its component and extras are
		// checked.
		Intent share = shadowOf(detail.getApplication()).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		// The ShareBean travels as a Serializable extra under "share", carrying the topic's title
		// and content.
		ShareBean bean = (ShareBean) share.getSerializableExtra("share");
		assertEquals(title, bean.title);
		assertEquals("风景很好", bean.text);
	}

	/** 附件 → 录音, hold, let go, 发送: a voice alone and a voice with text are floors whose button shows the time and plays the upload. */
	@Test
	public void aVoiceReplyIsListedAndPlays() throws Exception {
		String title = "谁来唱一段" + System.nanoTime();
		ForumStore.Topic t = Screens.post(1202, title, "清唱就好");
		List<Object> played = new ArrayList<>();
		// Every data source handed to a MediaPlayer is recorded, and each reports a 1000 ms
		// length, so the player can prepare without real audio.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
		Activity detail = openTopic(title);
		// First a voice alone, then a voice with text; the wait counts stored replies, expecting 1
		// after the first round and 2 after the second.
		for (String text : new String[] {"", "我也录了一段"}) {
			sendVoice(detail, text);
			int sent = text.isEmpty() ? 1 : 2;
			assertTrue(Screens.until(() -> CoreRoutes.repliesOf(t.id).size() == sent));
			Screens.settle();
		}
		assertTrue(Screens.texts(detail).toString(), Screens.texts(detail).contains("我也录了一段"));
		ArrayList<View> buttons = new ArrayList<>();
		// Both recordings were held one second, so each floor's play button shows 1''; two matches
		// means both floors show one.
		detail.getWindow().getDecorView().findViewsWithText(buttons, "1''", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(2, buttons.size());
		for (View time : buttons) {
			int before = played.size();
			((View) time.getParent()).performClick();
			assertTrue(Screens.until(() -> played.size() > before));
		}
		for (CoreRoutes.Reply rep : CoreRoutes.repliesOf(t.id)) {
			// The test expects each reply to play from the app's cache folder plus the file name
			// at the end of actpath. Example: an actpath ending in /upfile/1/poem.amr maps to
			// <base>/solrano/sqlt/.cache/poem.amr.
			String cached = SystemUtil.getSolranoBasePath(detail) + "/solrano/sqlt/.cache/" + rep.actpath.substring(rep.actpath.lastIndexOf('/') + 1);
			// bflag 1 matches the one-second hold, just as bflag 4 shows as 4'' in the next test.
			assertTrue(rep.actpath, rep.bflag == 1 && played.contains(DataSource.toDataSource(cached)));
		}
	}

	/** 附件 → 录音, hold a second, let go, type the text and 发送. */
	private static void sendVoice(Activity a, String text) throws Exception {
		Screens.tap(a, "附件");
		Screens.tap(a, "录音");
		View hold = a.findViewById(R.id.voice_img_btn_recording);
		// Down and up share the down time at, and the up event is stamped 1000 ms later. Waiting
		// for 1'' keeps the finger down until the app's own clock has counted a second.
		long at = SystemClock.uptimeMillis();
		hold.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 1, 1, 0));
		TextView clock = a.findViewById(R.id.voice_tv_tips_time);
		assertTrue(Screens.until(() -> "1''".equals(clock.getText().toString())));
		hold.dispatchTouchEvent(MotionEvent.obtain(at, at + 1000, MotionEvent.ACTION_UP, 1, 1, 0));
		// Robolectric's recorder writes nothing: the microphone's bytes go to the file the app gave it
		Field one = RecordHelper.class.getDeclaredField("recordHelper");
		one.setAccessible(true);
		String file = ((RecordHelper) one.get(null)).FileName;
		assertNotNull("the recording lost its file", file);
		// 1024 zero bytes give the upload a non-empty file.
		Files.write(Paths.get(file), new byte[1024]);
		((EditText) a.findViewById(R.id.ace_endit_comment_content_id)).setText(text);
		Screens.tap(a, "发送");
	}

	/** In 全部评论, with a voice floor listed, another voice reply goes out with its seconds and file and is listed with its time. */
	@Test
	public void aVoiceReplyInAllRepliesUnderAVoiceFloorKeepsItsRecording() throws Exception {
		ForumStore.Topic t = Screens.post(1202, "谁来念首诗" + System.nanoTime(), "念一段");
		CoreRoutes.addReply(t.id, 800021, "路人丙", "先占个楼", 0);
		CoreRoutes.Reply voice = CoreRoutes.addReply(t.id, 800022, "路人丁", "我先念", 0);
		// The seeded reply is turned into a voice floor after it is stored; bflag 4 is expected to
		// show as 4'' in the list, which is checked below.
		voice.bflag = 4;
		voice.actpath = "http://files.example/upfile/1/poem.amr";
		// The header reads (2) because of the two seeded replies; the tap opens the all-replies
		// screen.
		Screens.tap(openTopic(t.title), "全部评论(2)");
		Activity all = Screens.next();
		assertTrue(Screens.texts(all).toString(), Screens.texts(all).contains("4''"));
		sendVoice(all, "我也念一段");
		assertTrue(Screens.until(() -> CoreRoutes.repliesOf(t.id).size() == 3));
		CoreRoutes.Reply mine = CoreRoutes.repliesOf(t.id).get(2);
		// The new reply keeps its one-second length in bflag and points to an uploaded file on the
		// same host as the seeded one.
		assertTrue(mine.bflag + " " + mine.actpath, mine.bflag == 1 && mine.actpath.startsWith("http://files.example/"));
		Screens.settle();
		assertTrue(Screens.texts(all).toString(), Screens.texts(all).contains("1''"));
	}
}
