/*
 * Tests the topic editor from typing to posting. It covers a text topic, one with two album
 * pictures, a vote, a draft left with back, an edit of a posted topic, and a resource topic with a
 * music file. It also covers the editor's length and activity-type checks. Most tests build
 * WriteTopicActivity directly, tap its send button and then run the SendService it started. They
 * read the result from ForumStore, UploadServer, toasts or the send broadcasts. Pictures and music
 * are written as real files and registered with TestMediaStore, which must be installed for the
 * media authority before a picker queries it. Picker results are handed back by hand with
 * receiveResult, innermost screen first.
 */
package com.solrano.sendtopic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MoreTestUtil.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.ado.TopicAdo;
import com.solrano.lexunbbs.jsonbean.TopicContentEditJsonBean;
import com.solrano.sendtopic.bean.Article;
import com.solrano.sendtopic.bean.Constant;
import com.solrano.sendtopic.bean.TopicAttachmentBean;
import com.solrano.sendtopic.db.ado.ArticleAdo;
import com.solrano.sendtopic.send.SendResultBroadcastReciver;
import com.solrano.sendtopic.send.SendService;
import com.solrano.sendtopic.send.SendSizeBroadcastReciver;
import com.solrano.lexungallery.activity.GalleryPhotoDetilActivity;
import com.solrano.sqlt.BaseApplication;
import com.solrano.sqlt.DetailAct;
import com.solrano.sqlt.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import stubs.server.ForumStore;
import stubs.server.LoginRoutes;
import stubs.server.UploadServer;
import testsupport.AppTestRunner;
import testsupport.MoreTestUtil;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class WriteTopicActivityTest {

	/**
	 * Forum id the editor is opened on through fromHome and the one ForumStore.list is read for,
	 * except in the first test, which reaches its forum from the home screen.
	 */
	static final int FORUM = 9953;

	/**
	 * Extras the editor reads for a new topic: the forum id, and issqlt set to true.
	 */
	static Intent fromHome() {
		return new Intent(RuntimeEnvironment.getApplication(), WriteTopicActivity.class).putExtra("forumid", FORUM)
				.putExtra("issqlt", true);
	}

	/** The state the app keeps for a signed-in user, of an account the stand-in server knows. */
	static void signIn() {
		// A nanoTime suffix gives each call its own account name, so repeated sign-ins in one
		// process do not collide; the returned userid, lxt and nick go into the static UserBean
		// fields.
		LoginRoutes.User u = LoginRoutes.addUser("poster" + System.nanoTime(), "发帖人", "secret");
		UserBean.userid = u.userid;
		UserBean.lxt = u.lxt;
		UserBean.nick = u.nick;
	}

	/**
	 * Title goes to post_edit_title_content_id and content to ace_post_edit_content_id.
	 */
	static void type(WriteTopicActivity act, String title, String content) {
		((EditText) act.findViewById(R.id.post_edit_title_content_id)).setText(title);
		((EditText) act.findViewById(R.id.ace_post_edit_content_id)).setText(content);
	}

	/** Runs the service the activity started, as Android would. */
	static void runStartedService() {
		// Reads the recorded starts in order and skips those for other classes; the loop expects a
		// SendService start to have been recorded.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (started.getComponent() == null || !SendService.class.getName().equals(started.getComponent().getClassName())) {
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); // the app's other services
		}
		// Builds the service from that exact intent and calls onStartCommand with flags 0 and
		// start id 1, so the queued topic is processed inside the test and not by Android.
		Robolectric.buildService(SendService.class, started).create().startCommand(0, 1);
	}

	/** home → 情感驿站 → 发帖 opens the editor; its send button (a picture) queues the topic, which is posted. */
	@Test
	@Config(application = BaseApplication.class)
	public void aTextTopicIsQueuedSentAndListedInTheForum() throws Exception {
		// This test signs in through MoreTestUtil rather than signIn, and reaches the editor from
		// the home screen.
		MoreTestUtil.signIn(RuntimeEnvironment.getApplication(), "发帖人");
		Activity home = Screens.start();
		Screens.tap(home, "情感驿站");
		Activity forum = Screens.next();
		Screens.tap(forum, "发帖");
		WriteTopicActivity act = (WriteTopicActivity) Screens.next();
		type(act, "周末去爬山", "有没有一起去爬山的朋友？");
		// The header's right button is the send button; a valid topic finishes the editor at once,
		// before anything is posted.
		act.findViewById(R.id.phone_act_head_imbtn_right_id).performClick();
		assertTrue(act.isFinishing());
		runStartedService();
		// The forum reached from 情感驿站 is id 1202, not FORUM, so the topic is looked up there.
		waitFor(() -> ForumStore.list(1202).stream().anyMatch(t -> t.title.equals("周末去爬山")));
		ForumStore.Topic t = ForumStore.list(1202).stream().filter(x -> x.title.equals("周末去爬山")).findFirst().get();
		assertEquals("有没有一起去爬山的朋友？", t.content);
		// A plain text topic is stored with typeflag 1, against 2 for the picture topic and 11 for
		// the vote below.
		assertEquals(1, t.typeflag);
		assertEquals(UserBean.userid, t.userid);
		// The success toast is checked separately from the stored topic and is waited for on its
		// own.
		waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		Screens.closeAll();
	}

	/**
	 * Writes a solid-colour 640x480 JPEG under DCIM/Camera on external storage and adds it to
	 * TestMediaStore.pictures; both pictures share that folder, so the album shows a single Camera
	 * entry.
	 */
	static File picture(String name, int color) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		dir.mkdirs();
		File f = new File(dir, name);
		Bitmap bm = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		bm.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(f)) {
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		TestMediaStore.pictures.add(f);
		return f;
	}

	@Test
	public void aTopicWithPicturesFromTheAlbumIsUploadedAndPosted() throws Exception {
		UploadServer.start();
		signIn();
		picture("hill.jpg", Color.GREEN);
		picture("sky.jpg", Color.BLUE);
		// The provider must be installed before the album screen queries the media authority.
		Robolectric.setupContentProvider(TestMediaStore.class, "media");
		WriteTopicActivity act = Robolectric.buildActivity(WriteTopicActivity.class, fromHome()).setup().get();
		type(act, "山顶的风景", "今天拍的两张照片，大家看看");
		act.findViewById(R.id.ace_post_imgbt_atte_id).performClick();
		// Idling runs the pending fragment transaction, so SelectPicDialogFragment can be found by
		// its tag.
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment dialog = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag("SelectPicDialogFragment");
		MoreTestUtil.findText(dialog.getView(), "从相册选择").performClick();
		// Each picker screen is built from the intent its opener recorded; results go back in
		// reverse order, from pick to album and then from album to editor.
		Intent toAlbum = shadowOf(act).getNextStartedActivityForResult().intent;

		PhotoListAct album = Robolectric.buildActivity(PhotoListAct.class, toAlbum).setup().get();
		ListView dirs = album.findViewById(R.id.ace_list_photo_gallery_id);
		// The folder list fills asynchronously; one row is expected because both pictures sit in
		// Camera.
		waitFor(() -> dirs.getAdapter().getCount() == 1);
		Screens.tap(album, "Camera");
		Intent toDir = shadowOf(album).getNextStartedActivityForResult().intent;

		PhotoMulSelectAct pick = Robolectric.buildActivity(PhotoMulSelectAct.class, toDir).setup().get();
		GridView grid = pick.findViewById(R.id.phone_ace_gridview_chose_phonts_id);
		assertEquals(2, grid.getAdapter().getCount());
		// populateItems lays out the grid's children, so getChildAt returns cells that can be
		// clicked.
		shadowOf(grid).populateItems();
		grid.getChildAt(0).performClick(); // the pictures, which show no word
		grid.getChildAt(1).performClick();
		// After two picks the confirm button's label carries the count, 确定\n(2/10).
		Screens.tap(pick, "确定\n(2/10)");
		shadowOf(album).receiveResult(toDir, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
		shadowOf(act).receiveResult(toAlbum, Activity.RESULT_OK, shadowOf(album).getResultIntent());
		// The editor's attachment counter reads 2 once the album's result arrives.
		assertEquals("2", ((TextView) act.findViewById(R.id.ace_post_text_att_number_id)).getText().toString());

		// the outbox is open while the topic goes out; the app's receivers get the results
		SendingActivity outbox = Robolectric.buildActivity(SendingActivity.class).setup().get();
		// Filled by the two receivers on the main looper: states records each message's what, and
		// sizes records each arg1.
		List<Integer> states = new ArrayList<>();
		List<Integer> sizes = new ArrayList<>();
		act.registerReceiver(new SendResultBroadcastReciver(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message m) {
				states.add(m.what);
			}
		}), new IntentFilter(SendResultBroadcastReciver.action_name));
		act.registerReceiver(new SendSizeBroadcastReciver(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message m) {
				sizes.add(m.arg1);
			}
		}), new IntentFilter(SendSizeBroadcastReciver.action_name));
		act.findViewById(R.id.phone_act_head_imbtn_right_id).performClick();
		runStartedService();
		// Waits for state 11, which the next check expects as the last state.
		waitFor(() -> states.contains(11));
		// A LinkedHashSet drops repeats but keeps first-seen order, so a run such as 32, 32, 33,
		// 34, 35, 35, 38, 11 compares as 32, 33, 34, 35, 38, 11.
		assertEquals(Arrays.asList(32, 33, 34, 35, 38, 11), new ArrayList<>(new LinkedHashSet<>(states)));
		// At least one size broadcast must carry SendService.SEND_SUCCESS in arg1.
		assertTrue(sizes.contains(SendService.SEND_SUCCESS));
		// The outbox, opened before sending, is empty once the topic has left the queue.
		waitFor(() -> ((ListView) outbox.findViewById(R.id.ace_post_list_out_box_id)).getAdapter().getCount() == 0);
		// Index 0 is read as the topic just posted to FORUM.
		ForumStore.Topic t = ForumStore.list(FORUM).get(0);
		assertEquals(2, t.typeflag);
		assertEquals(2, t.filelist.size());
		// Each attachment's actpath points at the upload host's upfile path, and the last upload
		// recorded belongs to the signed-in user.
		assertTrue(t.filelist.get(0).actpath.startsWith("http://files.example/upfile/"));
		assertEquals(UserBean.userid, t.userid);
		assertEquals(UserBean.userid, UploadServer.start().files().get(UploadServer.start().files().size() - 1).userid);

		// the topic as a list opens it: its picture opens the gallery, which shows the uploaded picture from the file host
		MoreTestUtil.phone(RuntimeEnvironment.getApplication()); // the gallery keeps what it fetches on the memory card
		// Opens the posted topic by its id; clicking id_mygif moves to the gallery, which is
		// waited on until its selected view shows a decoded bitmap.
		Activity detail = Screens.open(new Intent(RuntimeEnvironment.getApplication(), DetailAct.class).putExtra("topicid", t.id));
		detail.findViewById(com.solrano.sqlt.R.id.id_mygif).performClick();
		GalleryPhotoDetilActivity gallery = (GalleryPhotoDetilActivity) Screens.next();
		waitFor(() -> gallery.myGallery.getSelectedView() instanceof ImageView
				&& ((ImageView) gallery.myGallery.getSelectedView()).getDrawable() instanceof BitmapDrawable);
		// The screen's texts are passed as the failure message, so a miss shows what was actually
		// displayed.
		assertTrue(Screens.texts(gallery).toString(), Screens.texts(gallery).contains("1/2")); // both pictures are in the text
		Screens.closeAll();
	}

	@Test
	public void aVoteTopicCarriesTheOptionsSetUpForIt() throws Exception {
		signIn();
		WriteTopicActivity act = Robolectric.buildActivity(WriteTopicActivity.class, fromHome()).setup().get();
		// Tapping 发文本帖 opens a popup of topic kinds; its list rows must be laid out before 投票帖 can
		// be found.
		Screens.tap(act, "发文本帖");
		ListView types = (ListView) act.popupWindow.getContentView().findViewById(R.id.community_send_phone_ace_list_submenu_id);
		shadowOf(types).populateItems(); // the popup's rows, as drawn
		((View) MoreTestUtil.findText(types, "投票帖").getParent()).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After idling, the header reads 发投票帖, showing the editor has switched to the vote kind.
		assertEquals("发投票帖", ((TextView) act.findViewById(R.id.phone_act_head_title_text_id)).getText().toString());
		type(act, "午饭吃什么", "大家投票决定今天的午饭");
		Screens.tap(act, "设置投票选项");
		Intent toOptions = shadowOf(act).getNextStartedActivityForResult().intent;

		VoteOptionActivity options = Robolectric.buildActivity(VoteOptionActivity.class, toOptions).setup().get();
		ViewGroup rows = options.findViewById(R.id.ace_post_list_chosed_id);
		// The options screen starts with at least two rows; each row's text box gets focus before
		// its text is set.
		EditText first = rows.getChildAt(0).findViewById(R.id.ace_post_edit_description_att_id);
		EditText second = rows.getChildAt(1).findViewById(R.id.ace_post_edit_description_att_id);
		first.requestFocus();
		first.setText("面条");
		second.requestFocus();
		second.setText("米饭");
		Screens.tap(options, "确定");
		shadowOf(act).receiveResult(toOptions, Activity.RESULT_OK, shadowOf(options).getResultIntent());

		act.findViewById(R.id.phone_act_head_imbtn_right_id).performClick();
		runStartedService();
		waitFor(() -> ForumStore.list(FORUM).stream().anyMatch(t -> t.title.equals("午饭吃什么")));
		ForumStore.Topic t = ForumStore.list(FORUM).get(0);
		assertEquals(11, t.typeflag);
		// Options are posted with a comma after each one, so 面条 and 米饭 become "面条,米饭,".
		assertEquals("面条,米饭,", t.posted.get("toupiaoContent"));
	}

	@Test
	public void aTopicLeftWithBackIsKeptAsDraftAndOpensAgainFromTheOutbox() throws Exception {
		signIn();
		WriteTopicActivity act = Robolectric.buildActivity(WriteTopicActivity.class, fromHome()).setup().get();
		type(act, "草稿里的标题", "还没写完的内容");
		// Back is sent as a key-down straight to the editor, which then asks through the
		// DialogFragment tagged "dialog" whether to save to drafts.
		act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		View ask = ((DialogFragment) act.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
		assertEquals("是否保存到草稿箱？", ((TextView) ask.findViewById(R.id.ace_post_dialog_content_id)).getText().toString());
		// Choosing 是 saves the draft and finishes the editor.
		MoreTestUtil.findText(ask, "是").performClick();
		assertTrue(act.isFinishing());

		SendingActivity outbox = Robolectric.buildActivity(SendingActivity.class).setup().get();
		ListView drafts = outbox.findViewById(R.id.ace_post_list_out_box_id);
		// The outbox lists the one draft, with the prompt 点击加入发送队列 instead of a send state.
		waitFor(() -> drafts.getAdapter().getCount() == 1);
		View row = drafts.getAdapter().getView(0, null, drafts);
		assertEquals("草稿里的标题", ((TextView) row.findViewById(R.id.ace_outbox_send_file_name_id)).getText().toString());
		assertEquals("点击加入发送队列", ((TextView) row.findViewById(R.id.outbox_textView)).getText().toString());
		// 编辑 starts the editor with an intent that brings back the draft's title and content.
		Screens.tap(outbox, "编辑");

		WriteTopicActivity again = Robolectric.buildActivity(WriteTopicActivity.class,
				shadowOf(outbox).getNextStartedActivity()).setup().get();
		assertEquals("草稿里的标题", ((EditText) again.findViewById(R.id.post_edit_title_content_id)).getText().toString());
		assertEquals("还没写完的内容", ((EditText) again.findViewById(R.id.ace_post_edit_content_id)).getText().toString());
	}

	@Test
	public void aPostedTopicIsEditedFromItsEditButton() throws Exception {
		signIn();
		ForumStore.Topic posted = new ForumStore.Topic();
		posted.bid = FORUM;
		posted.userid = UserBean.userid;
		posted.typeflag = 1;
		posted.title = "旧的标题";
		posted.content = "旧的内容，写得不太好";
		ForumStore.add(posted);
		// what the topic's edit button (MyListAct) fetches and passes on
		TopicContentEditJsonBean forEdit = TopicAdo.editContent(posted.id);
		// Extras as the edit button passes them: intent 10, the topic id, its typeflag as
		// topiccid, its title, and the fetched content text.
		Intent edit = new Intent(RuntimeEnvironment.getApplication(), WriteTopicActivity.class).putExtra("forumid", FORUM)
				.putExtra("intent", 10).putExtra("topicid", posted.id).putExtra("topiccid", posted.typeflag)
				.putExtra("topictitle", posted.title).putExtra("topiccontent", forEdit.content.msg);
		WriteTopicActivity act = Robolectric.buildActivity(WriteTopicActivity.class, edit).setup().get();
		// In edit mode the header shows 编辑普通帖(可续发附件) and the box holds the fetched content.
		assertEquals("编辑普通帖(可续发附件)", ((TextView) act.findViewById(R.id.phone_act_head_title_text_id)).getText().toString());
		assertEquals("旧的内容，写得不太好", ((EditText) act.findViewById(R.id.ace_post_edit_content_id)).getText().toString());
		type(act, "新的标题", "改过以后的内容，好多了");
		act.findViewById(R.id.phone_act_head_imbtn_right_id).performClick();
		runStartedService();
		// Success is signalled by the 编辑成功 toast; the same topic id then holds the new title and
		// content.
		waitFor(() -> "编辑成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("新的标题", ForumStore.get(posted.id).title);
		assertEquals("改过以后的内容，好多了", ForumStore.get(posted.id).content);
	}

	@Test
	public void aResourceTopicGetsAMusicFileFromTheFilePicker() throws Exception {
		UploadServer.start();
		signIn();
		// A 30000-byte file under Music on external storage, registered in TestMediaStore.music
		// below.
		File song = new File(Environment.getExternalStorageDirectory(), "Music/river.mp3");
		song.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(song)) {
			out.write(new byte[30000]);
		}
		TestMediaStore.music.add(song);
		Robolectric.setupContentProvider(TestMediaStore.class, "media");
		// a resource topic (type 34, class 200) kept in the drafts, opened for editing as the outbox does
		Article draft = new Article(UserBean.userid, FORUM, "", 34, Constant.RES_TYPE_RES);
		draft.topicBean.title = "好听的歌";
		draft.topicBean.content = "分享一首好听的歌给大家";
		new ArticleAdo(RuntimeEnvironment.getApplication()).saveDraft(draft);
		// intent 6 together with the draft's id opens the stored draft for editing.
		Intent edit = new Intent(RuntimeEnvironment.getApplication(), WriteTopicActivity.class).putExtra("intent", 6)
				.putExtra("id", draft.topicBean.id).putExtra("forumid", FORUM);
		WriteTopicActivity act = Robolectric.buildActivity(WriteTopicActivity.class, edit).setup().get();
		ViewGroup slots = act.findViewById(R.id.ace_post_list_add_att_id);
		// The first attachment slot's logo button opens SelResActivity for a result.
		slots.getChildAt(0).findViewById(R.id.ace_post_imbtn_att_logo).performClick();
		Intent toFiles = shadowOf(act).getNextStartedActivityForResult().intent;
		assertEquals(SelResActivity.class.getName(), toFiles.getComponent().getClassName());

		SelResActivity files = Robolectric.buildActivity(SelResActivity.class, toFiles).setup().get();
		Screens.until(() -> Screens.viewWithText(files, "音乐(1)") != null); // the picker counts the files on its own thread
		Screens.tap(files, "音乐(1)");
		ListView songs = files.findViewById(R.id.post_add_att_card_category);
		// The 音乐(1) tab lists only river.mp3; selecting it changes the confirm button's label to
		// 确定\n(1/10).
		assertEquals(1, songs.getAdapter().getCount());
		Screens.tap(files, "river.mp3");
		Screens.tap(files, "确定\n(1/10)");
		shadowOf(act).receiveResult(toFiles, Activity.RESULT_OK, shadowOf(files).getResultIntent());

		act.findViewById(R.id.phone_act_head_imbtn_right_id).performClick();
		runStartedService();
		waitFor(() -> ForumStore.list(FORUM).stream().anyMatch(t -> t.title.equals("好听的歌")));
		ForumStore.Topic t = ForumStore.list(FORUM).get(0);
		assertEquals(34, t.typeflag);
		assertEquals(1, t.filelist.size());
		// The stored attachment keeps the file name at the end of its path and mp3 as its
		// extension.
		assertTrue(t.filelist.get(0).actpath.endsWith("/river.mp3"));
		assertEquals("mp3", t.filelist.get(0).fileext);
	}

	@Test
	public void anEmptyTitleIsRefused() {
		// This test never signs in; the empty-title check stops the send before anything is
		// queued.
		WriteTopicActivity act = Robolectric.buildActivity(WriteTopicActivity.class, fromHome()).setup().get();
		type(act, "", "有没有一起去爬山的朋友？");
		act.findViewById(R.id.phone_act_head_imbtn_right_id).performClick();
		assertEquals(act.getString(R.string.len_title_3), ShadowToast.getTextOfLatestToast());
		// SendService.queue stays empty because the refusal comes before queuing.
		assertTrue(SendService.queue.isEmpty());
	}

	@Test
	public void lengthAndActivityRulesAreCheckedBeforeSending() {
		WriteTopicActivity act = Robolectric.buildActivity(WriteTopicActivity.class, fromHome()).setup().get();
		// nine is nine characters long, which the calls below accept as content.
		String nine = "一二三四五六七八九";
		assertTrue(act.validateLength("三个字", nine, null));
		// A 30-character title passes; the next title, at 32 characters, fails and toasts
		// len_title_30.
		assertTrue(act.validateLength("三十个字三十个字三十个字三十个字三十个字三十个字三十个字三十", nine, null));
		assertEquals(false, act.validateLength("三十一个字三十一个字三十一个字三十一个字三十一个字三十一个字三十", nine, null));
		assertEquals(act.getString(R.string.len_title_30), ShadowToast.getTextOfLatestToast());
		// Content of 8 characters fails with len_content_9, while the nine-character content above
		// passes.
		assertEquals(false, act.validateLength("三个字", "八个字八个字八个", null));
		assertEquals(act.getString(R.string.len_content_9), ShadowToast.getTextOfLatestToast());
		// new String(new char[3997]) gives 3997 NUL characters, each replaced by 字, so 3997
		// characters of content fail with len_content_4k.
		assertEquals(false, act.validateLength("三个字", new String(new char[3997]).replace('\0', '字'), null));
		assertEquals(act.getString(R.string.len_content_4k), ShadowToast.getTextOfLatestToast());

		// an activity topic (topictype 2) must carry attachments of the activity's kind
		Article a = new Article(0, FORUM, "", 1, 0);
		a.topicBean.topictype = 2;
		a.topicBean.subjecttype = 2;
		// With subjecttype 2 and no attachment, validatetype refuses and asks for a voice
		// attachment; adding an .amr file then lets it pass.
		assertEquals(false, act.validatetype(a));
		assertEquals("请添加语音附件", ShadowToast.getTextOfLatestToast());
		TopicAttachmentBean voice = new TopicAttachmentBean();
		voice.localurl = "/sdcard/solrano/sqlt/.cache/1.amr";
		a.add(voice);
		assertTrue(act.validatetype(a));
		// The same voice attachment fails once subjecttype is 1, and the toast then says only
		// picture attachments are allowed.
		a.topicBean.subjecttype = 1;
		assertEquals(false, act.validatetype(a));
		assertEquals("图片活动只能发送图片附件", ShadowToast.getTextOfLatestToast());
	}
}
