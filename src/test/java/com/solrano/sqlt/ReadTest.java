package com.solrano.sqlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.lexungallery.GalleryTestActivity;
import com.solrano.lexungallery.activity.GalleryPhotoDetilActivity;
import com.solrano.lexungallery.constants.GalleryConstants;
import com.solrano.lexungallery.downdloadutil.GalleryMD5;
import com.solrano.lexungallery.entity.GalleryinfoBean;
import com.solrano.sendtopic.send.SendService;
import com.solrano.sqlt.adapter.ReplyAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.CoreRoutes;
import stubs.server.ForumStore;
import stubs.server.LoginRoutes;
import stubs.server.StubServer;
import testsupport.AppTestRunner;
import testsupport.MoreTestUtil;

@RunWith(AppTestRunner.class)
public class ReadTest {

	@After
	public void leave() {
		Screens.closeAll();
	}

	/** A topic opened from its forum shows its text and its replies, a quoted floor inside the reply quoting it. */
	@Test
	public void aTopicShowsItsTextAndRepliesWithTheQuotedFloor() {
		String title = "求推荐一部好看的电影" + System.nanoTime();
		ForumStore.Topic t = Screens.post(1202, title, "周末想看电影，有什么推荐？");
		CoreRoutes.Reply first = CoreRoutes.addReply(t.id, 800011, "影迷", "看看《海上钢琴师》", 0);
		CoreRoutes.addReply(t.id, 800012, "路人乙", "同意楼上", first.rid);
		Activity home = Screens.start();
		Screens.tap(home, "情感驿站");
		Activity forum = Screens.next();
		Screens.tap(forum, title);
		Activity detail = Screens.next();
		assertTrue(detail instanceof DetailAct);
		List<String> seen = Screens.texts(detail);
		assertTrue(seen.toString(), seen.contains(title));
		assertTrue(seen.toString(), seen.contains("周末想看电影，有什么推荐？"));
		assertTrue(seen.toString(), seen.contains("全部评论(2)"));
		// newest first: the second reply, with the first one quoted inside it
		int quoted = seen.indexOf("看看《海上钢琴师》");
		int quoting = seen.indexOf("同意楼上");
		assertTrue(seen.toString(), quoted >= 0 && quoting > quoted);
	}

	/** A long topic (20 pages) whose next page fails, the topic deleted meanwhile: the app says so and leaves no loading over the screen. */
	@Test
	public void aFailedPageOfALongTopicLeavesNoLoadingOverTheScreen() {
		String title = "长篇连载" + System.nanoTime();
		ForumStore.Topic t = Screens.post(1202, title, "第一章");
		t.flags.put("totalpage", 20);
		Screens.tap(forum("情感驿站"), title);
		Activity detail = Screens.next();
		ForumStore.remove(t.id);
		detail.findViewById(R.id.ace_img_btn_next_id).performClick();
		assertTrue(Screens.until(() -> "帖子不存在或已被删除".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private static Activity forum(String name) {
		Activity home = Screens.start();
		Screens.tap(home, name);
		return Screens.next();
	}

	/** 数码天地 → 发帖 → the head title → kind from the type popup: the writer, set to write that kind. */
	private static Activity writer(Activity forumList, String kind) {
		Screens.tap(forumList, "发帖");
		Activity write = Screens.next();
		Screens.tap(write, "发文本帖");
		ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.community_send_phone_ace_list_submenu_id);
		shadowOf(types).populateItems();
		((View) MoreTestUtil.findText(types, kind).getParent()).performClick();
		Screens.settle();
		((EditText) write.findViewById(R.id.post_edit_title_content_id)).setText(kind + System.nanoTime());
		((EditText) write.findViewById(R.id.ace_post_edit_content_id)).setText("大家好，这是今天新发的帖子");
		return write;
	}

	/** Sends what the writer holds, then the forum list shows it to another reader. */
	private static Activity sendAndReadAsAnother(Activity write) {
		String title = ((EditText) write.findViewById(R.id.post_edit_title_content_id)).getText().toString();
		send(write, title);
		MoreTestUtil.signIn(write, "读者");
		return reopen(Screens.back(), title);
	}

	/** A 隐藏帖 posted from the writer hides its part from another reader until he replies, then shows it. */
	@Test
	public void aHiddenTopicShowsItsHiddenPartOnceTheReaderReplied() {
		MoreTestUtil.signIn(RuntimeEnvironment.getApplication(), "楼主");
		Activity write = writer(forum("数码天地"), "隐藏帖");
		((EditText) write.findViewById(R.id.ace_post_edit_add_point_id)).setText("下载地址在这里");
		String title = ((EditText) write.findViewById(R.id.post_edit_title_content_id)).getText().toString();
		Activity detail = sendAndReadAsAnother(write);
		assertTrue(Screens.texts(detail).toString(), Screens.texts(detail).contains("==隐藏部分=="));
		assertFalse(Screens.texts(detail).contains("下载地址在这里"));
		((EditText) detail.findViewById(R.id.ace_endit_comment_content_id)).setText("谢谢分享");
		Screens.tap(detail, "发送");
		assertTrue(Screens.texts(detail).toString(), Screens.texts(detail).contains("下载地址在这里"));
		assertFalse(Screens.texts(detail).contains("==隐藏部分=="));
		Screens.tap(Screens.back(), title); // opened again: it stays open to him
		detail = Screens.next();
		assertTrue(Screens.texts(detail).toString(), Screens.texts(detail).contains("下载地址在这里"));
	}

	/** A 投票帖 lists its two options to another reader; his vote counts once and the counts show. */
	@Test
	public void aVoteTopicListsItsOptionsAndCountsAVoteOnce() {
		MoreTestUtil.signIn(RuntimeEnvironment.getApplication(), "楼主");
		Activity write = writer(forum("数码天地"), "投票帖");
		Screens.tap(write, "设置投票选项");
		Intent toOptions = shadowOf(write).getNextStartedActivityForResult().intent;
		Activity options = Screens.open(toOptions);
		ViewGroup rows = options.findViewById(R.id.ace_post_list_chosed_id);
		for (String option : new String[] {"安卓", "苹果"}) {
			EditText box = rows.getChildAt(option.equals("安卓") ? 0 : 1).findViewById(R.id.ace_post_edit_description_att_id);
			box.requestFocus();
			box.setText(option);
		}
		Screens.tap(options, "确定");
		Intent chosen = shadowOf(options).getResultIntent();
		Screens.back();
		shadowOf(write).receiveResult(toOptions, Activity.RESULT_OK, chosen);
		String title = ((EditText) write.findViewById(R.id.post_edit_title_content_id)).getText().toString();
		Activity detail = sendAndReadAsAnother(write);
		assertTrue(Screens.texts(detail).toString(), Screens.texts(detail).containsAll(Arrays.asList("安卓", "苹果")));
		Screens.tap(detail, "苹果");
		Screens.tap(detail, "投票");
		assertTrue(Screens.texts(detail).toString(), Screens.texts(detail).containsAll(Arrays.asList("0投票", "1投票")));
		Screens.tap(Screens.back(), title); // opened again: counted once, and no 投票 for a second vote
		detail = Screens.next();
		assertTrue(Screens.texts(detail).toString(), Screens.texts(detail).containsAll(Arrays.asList("0投票", "1投票")));
		assertNull(Screens.viewWithText(detail, "投票"));
	}

	/** A picture in a topic opens the picture gallery, which fetches and shows it; 下载 saves it on the card. */
	@Test
	public void aPictureInATopicOpensTheGalleryWhichShowsAndSavesIt() {
		String picture = CoreRoutes.servePicture(StubServer.start(), "img.gallery.example/d22/act/sea" + System.nanoTime() + ".jpg", 0x0288D1);
		String title = "海边的照片" + System.nanoTime();
		ForumStore.Topic t = Screens.post(1202, title, "上周去了海边");
		t.imgurl = picture;
		Activity forumList = forum("情感驿站");
		Screens.tap(forumList, title);
		Activity detail = Screens.next();
		detail.findViewById(R.id.id_mygif).performClick();
		Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(GalleryPhotoDetilActivity.class.getName(), gallery.getComponent().getClassName());
		List<?> pictures = (List<?>) gallery.getSerializableExtra("RESULT_LIST");
		assertEquals(picture, ((GalleryinfoBean) pictures.get(0)).actpath);
		GalleryPhotoDetilActivity shown = (GalleryPhotoDetilActivity) Screens.open(gallery);
		assertTrue(Screens.texts(shown).toString(), Screens.texts(shown).contains("1/1"));
		ImageView img = (ImageView) shown.myGallery.getSelectedView();
		assertTrue(img.getDrawable() instanceof BitmapDrawable && img.getWidth() > 0);

		Screens.tap(shown, "下载");
		File saved = new File(GalleryConstants.Path.GALLERY_IMG_DOWNDLOAD_PATH, GalleryMD5.Md5(picture) + ".jpg");
		assertTrue(Screens.until(saved::isFile));
	}

	/** The second picture of a topic's row in its forum's list opens the gallery at that picture, with the topic's pictures. */
	@Test
	public void aPictureInATopicRowOpensTheGalleryAtThatPicture() {
		ForumStore.Topic t = Screens.post(1202, "两张风景" + System.nanoTime(), "山和湖");
		for (String name : new String[] { "hill", "lake" }) {
			ForumStore.TopicFile f = new ForumStore.TopicFile();
			String path = "img.gallery.example/d22/" + name + System.nanoTime();
			f.actpath = CoreRoutes.servePicture(StubServer.start(), path + ".jpg", 0x2E7D32);
			f.prevpath = CoreRoutes.servePicture(StubServer.start(), path + "_s.jpg", 0x2E7D32);
			f.fileext = "jpg";
			t.filelist.add(f);
		}
		t.imgurl = t.filelist.get(0).prevpath + "," + t.filelist.get(1).prevpath; // the row shows both
		Activity forumList = forum("情感驿站");
		forumList.findViewById(R.id.ace_post_shown_pic_two).performClick();
		Screens.settle();
		Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(GalleryPhotoDetilActivity.class.getName(), gallery.getComponent().getClassName());
		List<?> pictures = (List<?>) gallery.getSerializableExtra("RESULT_LIST");
		assertEquals(t.filelist.get(1).actpath, ((GalleryinfoBean) pictures.get(1)).actpath);
		assertTrue(Screens.texts(Screens.open(gallery)).contains("2/2"));
	}

	/** The gallery's test screen opens the gallery with its nine sample pictures. */
	@Test
	public void theGalleryTestScreenOpensTheGalleryWithItsSamples() {
		Activity test = Screens.open(new Intent(RuntimeEnvironment.getApplication(), GalleryTestActivity.class));
		Screens.tap(test, "查看图片");
		Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(GalleryPhotoDetilActivity.class.getName(), gallery.getComponent().getClassName());
		assertEquals(9, ((List<?>) gallery.getSerializableExtra("RESULT_LIST")).size());
	}

	/** The picture of a video topic in a forum's list plays the video in the video screen. */
	@Test
	public void aVideoTopicPlaysInTheVideoScreen() {
		String clip = CoreRoutes.serveVideo(StubServer.start(), "img.gallery.example/v/clip" + System.nanoTime() + ".mp4", new byte[2048]);
		String preview = CoreRoutes.servePicture(StubServer.start(), "img.gallery.example/v/clip" + System.nanoTime() + ".jpg", 0x6A1B9A);
		String title = "小猫玩毛线" + System.nanoTime();
		ForumStore.Topic t = Screens.post(1202, title, "看这只猫");
		t.typeflag = 35;
		ForumStore.TopicFile f = new ForumStore.TopicFile();
		f.actpath = clip;
		f.prevpath = preview;
		f.fileext = "mp4";
		t.filelist.add(f);
		Activity forumList = forum("情感驿站");
		forumList.findViewById(R.id.ace_post_shown_pic).performClick();
		Screens.settle();
		Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PlayVedioAct.class.getName(), play.getComponent().getClassName());
		assertEquals(clip, play.getStringExtra("vedioUrl"));
		assertEquals(preview, play.getStringExtra("preImgUrl"));
		Activity player = Screens.open(play);
		Screens.tap(player, "关闭");
		assertTrue(player.isFinishing());
	}

	/** Another user's voice topic plays from its forum's list and from its detail on a fresh install (no .cache folder yet). */
	@Test
	public void aVoiceTopicPlaysFromTheListAndFromItsDetail() {
		String title = "清唱一段" + System.nanoTime();
		ForumStore.Topic t = Screens.post(1202, title, "听听");
		t.typeflag = 33;
		ForumStore.TopicFile f = new ForumStore.TopicFile();
		f.actpath = CoreRoutes.serveVideo(StubServer.start(), "files.example/upfile/v/sing" + System.nanoTime() + ".amr", new byte[2048]);
		f.fileext = "amr";
		f.duration = 14;
		t.filelist.add(f);
		List<Object> played = new ArrayList<>();
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(14000, 0);
		});
		Activity forumList = forum("情感驿站");
		Screens.tap(forumList, "14''");
		assertTrue(Screens.until(() -> played.size() == 1));
		Screens.tap(forumList, title);
		Activity detail = Screens.next();
		Screens.tap(detail, "14''");
		assertTrue(Screens.until(() -> played.size() == 2));
		assertNotEquals("语音加载失败，请重试", ShadowToast.getTextOfLatestToast());
	}

	/** Sends the writer's topic (Android runs the send service the app starts) and returns the topic. */
	private static ForumStore.Topic send(Activity write, String title) {
		write.findViewById(R.id.phone_act_head_imbtn_right_id).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast(), Screens.until(() -> {
			for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(SendService.class.getName())) {
					Robolectric.buildService(SendService.class, i).create().startCommand(0, 1);
				}
			}
			return ForumStore.list(1201).stream().anyMatch(t -> t.title.equals(title));
		}));
		return ForumStore.list(1201).stream().filter(t -> t.title.equals(title)).findFirst().get();
	}

	/** The forum's list, pulled down, opens the topic. */
	private static Activity reopen(Activity forum, String title) {
		Screens.pullDown(forum.findViewById(R.id.phone_ace_list_new_post_id));
		Screens.tap(forum, title);
		return Screens.next();
	}

	/** What the floor holding this reply shows it earned (获Nw), null when nothing. */
	private static String earned(Activity detail, String reply) {
		View row = Screens.viewWithText(detail, reply);
		while (!(row.getTag() instanceof ReplyAdapter.Holder)) {
			row = (View) row.getParent();
		}
		TextView got = ((ReplyAdapter.Holder) row.getTag()).getscore;
		return got.getVisibility() == View.VISIBLE ? got.getText().toString() : null;
	}

	/** The author long-presses a reply, picks 最佳答案 and gives it stone in 奖励; true when the award screen answers with it. */
	private static boolean award(Activity detail, String reply, String stone) {
		Screens.viewWithText(detail, reply).performLongClick();
		MoreTestUtil.findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "最佳答案").performClick();
		ShadowActivity.IntentForResult asked = shadowOf(detail).getNextStartedActivityForResult();
		Activity best = Screens.open(asked.intent);
		((EditText) best.findViewById(R.id.phone_ace_edit_fraction_id)).setText(stone);
		Screens.tap(best, "奖励");
		assertTrue(best.isFinishing());
		Screens.back();
		shadowOf(detail).receiveResult(asked.intent, shadowOf(best).getResultCode(), shadowOf(best).getResultIntent());
		Screens.settle();
		return shadowOf(best).getResultCode() == Activity.RESULT_OK;
	}

	/** 提问帖 of 2000万 reads 赏…分 / 余2000w; its author's best answer of 1500万 shows 获1500w and leaves 余500w; more is refused. */
	@Test
	public void aQuestionGivesItsBestAnswerTheStoneAsked() {
		LoginRoutes.User me = MoreTestUtil.signIn(RuntimeEnvironment.getApplication(), "提问人");
		Activity write = writer(forum("数码天地"), "提问帖");
		String title = ((EditText) write.findViewById(R.id.post_edit_title_content_id)).getText().toString();
		((EditText) write.findViewById(R.id.ace_post_edit_point_id)).setText("20000000");
		ForumStore.Topic t = send(write, title);
		assertEquals(80000000, me.stone);
		CoreRoutes.addReply(t.id, 800031, "摄影师", "选大底的卡片机", 0);
		Activity detail = reopen(Screens.back(), title);
		List<String> seen = Screens.texts(detail);
		assertTrue(seen.toString(), seen.contains("赏20000000分") && seen.contains("余2000w"));
		assertTrue(award(detail, "选大底的卡片机", "15000000"));
		assertEquals("获1500w", earned(detail, "选大底的卡片机"));
		detail = reopen(Screens.back(), title);
		seen = Screens.texts(detail);
		assertTrue(seen.toString(), seen.contains("余500w") && seen.contains("获1500w"));
		assertTrue(!award(detail, "选大底的卡片机", "6000000"));
		assertEquals("此贴剩余乐币不足", ShadowToast.getTextOfLatestToast());
		ForumStore.remove(t.id);
	}

	/** 派币帖 (3000万, 30万 a reply, tip 手机) reads 奖30w / 余3000w and its tip to another user, whose reply holding 手机 gets 获30w and one without none. */
	@Test
	public void aCoinTopicPaysTheRepliesHoldingItsTip() {
		MoreTestUtil.signIn(RuntimeEnvironment.getApplication(), "派币人");
		Activity write = writer(forum("数码天地"), "派币帖");
		String title = ((EditText) write.findViewById(R.id.post_edit_title_content_id)).getText().toString();
		((EditText) write.findViewById(R.id.ace_post_edit_add_point_id_all)).setText("3000");
		((EditText) write.findViewById(R.id.ace_post_edit_add_point_id)).setText("30");
		((EditText) write.findViewById(R.id.post_edit_limit_id)).setText("手机");
		// stone.aspx gives a new user 1亿 乐币: a total of 2亿 is refused in the writer and nothing is queued
		assertTrue(Screens.until(() -> Screens.texts(write).contains("可用乐币:10000万")));
		((EditText) write.findViewById(R.id.ace_post_edit_add_point_id_all)).setText("20000");
		write.findViewById(R.id.phone_act_head_imbtn_right_id).performClick();
		Screens.settle();
		assertEquals("总派币不能大于：10000万", ShadowToast.getTextOfLatestToast());
		assertTrue(SendService.queue.stream().noneMatch(a -> a.topicBean.title.equals(title)));
		assertTrue(ForumStore.list(1201).stream().noneMatch(x -> x.title.equals(title)));
		((EditText) write.findViewById(R.id.ace_post_edit_add_point_id_all)).setText("3000");
		ForumStore.Topic t = send(write, title);
		MoreTestUtil.signIn(RuntimeEnvironment.getApplication(), "读者");
		Activity detail = reopen(Screens.back(), title);
		List<String> seen = Screens.texts(detail);
		assertTrue(seen.toString(), seen.contains("奖30w") && seen.contains("余3000w") && seen.contains("楼主设置回复内容包含[手机]才能获得乐币"));
		for (String reply : new String[] { "我的手机用了三年", "路过" }) {
			((EditText) detail.findViewById(R.id.ace_endit_comment_content_id)).setText(reply);
			Screens.tap(detail, "发送");
		}
		assertEquals("获30w", earned(detail, "我的手机用了三年"));
		assertEquals(null, earned(detail, "路过"));
		ForumStore.remove(t.id);
	}
}
