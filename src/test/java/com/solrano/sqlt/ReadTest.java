package com.solrano.sqlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.solrano.lexungallery.activity.GalleryPhotoDetilActivity;
import com.solrano.lexungallery.constants.GalleryConstants;
import com.solrano.lexungallery.downdloadutil.GalleryMD5;
import com.solrano.lexungallery.entity.GalleryinfoBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.server.CoreRoutes;
import stubs.server.ForumStore;
import stubs.server.StubServer;
import testsupport.AppTestRunner;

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

	private static Activity forum(String name) {
		Activity home = Screens.start();
		Screens.tap(home, name);
		return Screens.next();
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
}
