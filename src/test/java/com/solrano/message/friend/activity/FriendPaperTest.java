/*
 * Tests the profile-editing screens and two plain ones. The note-name screen sends nothing when
 * the text is unchanged; after a change it saves the name on the server and locally, and resets
 * the friend's sort key. The signature screen saves to the server and to MyInfo. The suggestion
 * screen refuses empty text. The guide shows its entry button only on the last page.
 */
package com.solrano.message.friend.activity;

import static com.solrano.message.SocialTestSupport.lastTip;
import static com.solrano.message.SocialTestSupport.signIn;
import static com.solrano.message.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.solrano.message.friendlib.ado.FriendAdo;
import com.solrano.message.friendlib.ado.MyInfoAdo;
import com.solrano.message.friendlib.bean.FriendBean;
import com.solrano.message.friendlib.data.FriendOperate;
import com.solrano.sjgsparts.R;
import com.solrano.sqlt.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.SocialRoutes;
import stubs.server.StubServer;
import com.solrano.message.SocialTestSupport;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class FriendPaperTest {

	@After
	public void signOut() {
		Screens.closeAll();
		SocialTestSupport.signOut();
	}

	@Test
	public void noteNameIsSavedOnTheServerAndInTheLocalList() throws Exception {
		int me = signIn("我");
		SocialRoutes.person(me + 1, "张三");
		SocialRoutes.befriend(me, me + 1);
		// Loads the friend list into the local store first; the screen edits a stored friend found
		// by itemno.
		new FriendOperate(RuntimeEnvironment.getApplication()).GetFriendList(me);
		// The only friend is at index 0.
		FriendBean friend = (FriendBean) new FriendAdo(RuntimeEnvironment.getApplication()).getFriendList(me).get(0);
		Intent it = new Intent(RuntimeEnvironment.getApplication(), FriendPaperChangeNoteActiviy.class);
		it.putExtra("USER_ITEM_NO", friend.itemno);
		it.putExtra("USER_NOTE_NAME", friend.memonick);
		it.putExtra("FRIEND_ID", friend.friuserid);
		Activity act = Screens.open(it);
		// Counting requests before and after shows that an unchanged note sends nothing.
		int before = StubServer.start().requests().size();
		Screens.tap(act, "确定");
		// The tip is set at once, so no waiting is needed.
		assertEquals("内容没有修改", lastTip());
		assertEquals(before, StubServer.start().requests().size());

		((EditText) act.findViewById(R.id.friend_paper_change_note_name_edit_text)).setText("老张");
		Screens.tap(act, "确定");
		waitFor(() -> "修改备注名称成功".equals(lastTip()));
		assertEquals("老张", ((FriendBean) new FriendAdo(act).getFriendList(me).get(0)).memonick);
		// The sort key follows the new note name, so 老张 files under L.
		assertEquals("L", ((FriendBean) new FriendAdo(act).getFriendList(me).get(0)).sortkey);
	}

	@Test
	public void signatureIsSavedOnTheServerAndInMyInfo() throws Exception {
		int me = signIn("我");
		// Run before the screen opens, so the local store this user's MyInfo is read from is
		// filled.
		new FriendOperate(RuntimeEnvironment.getApplication()).GetFriendList(me);
		Intent it = new Intent(RuntimeEnvironment.getApplication(), MinePaperChangeSignActiviy.class);
		it.putExtra("USER_ID", me);
		// Starting from an empty signature makes any typed text a change.
		it.putExtra("SIGN_NAME", "");
		Activity act = Screens.open(it);
		((EditText) act.findViewById(R.id.mine_paper_change_sign_edit_text)).setText("天天向上");
		Screens.tap(act, "确定");
		waitFor(() -> "修改个性签名成功".equals(lastTip()));
		assertEquals("天天向上", SocialRoutes.people.get(me).sign);
		assertEquals("天天向上", new MyInfoAdo(act).getMyInfo(me).signname);
	}

	@Test
	public void suggestionReachesTheServer() throws Exception {
		signIn("我");
		Activity act = Robolectric.buildActivity(MineSuggestionActivity.class).setup().get();
		act.findViewById(R.id.mine_set_suggestion_submit_btn).performClick();
		// Empty content is refused with a tip before any request.
		assertEquals("内容不能为空", lastTip());
		((EditText) act.findViewById(R.id.mine_set_suggestion_content_text)).setText("希望能发语音");
		act.findViewById(R.id.mine_set_suggestion_submit_btn).performClick();
		waitFor(() -> "感谢您的宝贵意见！".equals(lastTip()));
		assertTrue(SocialRoutes.feedback.contains("希望能发语音"));
	}

	@Test
	public void guideShowsTheEntryButtonOnTheLastPage() throws Exception {
		Activity act = Robolectric.buildActivity(GuaidingActivity.class).setup().get();
		// Tapping the fourth page indicator jumps to the last page, where the entry button shows.
		act.findViewById(R.id.guiding_gallery_img_tag_4).performClick();
		waitFor(() -> act.findViewById(R.id.guaiding_gallery_to_main_btn).getVisibility() == View.VISIBLE);
		// Going back to the first page hides the button again.
		act.findViewById(R.id.guiding_gallery_img_tag_1).performClick();
		waitFor(() -> act.findViewById(R.id.guaiding_gallery_to_main_btn).getVisibility() == View.GONE);
	}
}
