/*
 * Robolectric tests for the special page screen, opened with a pageid extra the way
 * SystemUtil.toZhuantiPage launches it, or reached from the home's 专题 tab. Each test signs in or
 * starts from home, then uses waitFor to poll until the asynchronous load shows the expected text.
 * It checks both the screen and the parameters of the last request sent to an endpoint, read
 * through last(...). Comments, votes and the page cache are covered, and leave closes every screen
 * after each test so the next one starts fresh.
 */
package com.solrano.forum.pecial.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MoreTestUtil.findText;
import static testsupport.MoreTestUtil.last;
import static testsupport.MoreTestUtil.signIn;
import static testsupport.MoreTestUtil.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.forum.pecial.data.bean.WidgetListPageBean;
import com.solrano.forum.special.utils.FileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.solrano.sqlt.Screens;

import java.util.List;

import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class SpecialForumTest {

	@Test
	public void aSpecialPageShowsItsWidgetsAndTakesAComment() {
		Application app = RuntimeEnvironment.getApplication();
		// Signing in first allows posting and puts the nick "Rider" on the new comment, which is
		// checked later.
		signIn(app, "Rider");
		// as the home page opens a special page (SystemUtil.toZhuantiPage)
		Intent open = new Intent().setClassName(app, SpecialForumAct.class.getName()).putExtra("pageid", 775);
		// setup() takes the activity through create, start and resume, which starts its load.
		SpecialForumAct act = Robolectric.buildActivity(SpecialForumAct.class, open).setup().get();
		LinearLayout main = act.findViewById(R.id.special_forum_main_layout_id);
		// The page loads asynchronously, so the test waits for the board's text before reading the
		// header title.
		waitFor(() -> findText(main, "欢迎大家来分享！") != null);
		assertEquals("摩托发烧友专题", ((TextView) act.findViewById(R.id.special_forum_header_tv_lxzt_id)).getText().toString());

		EditText input = main.findViewById(R.id.special_forum_item_mian_6_up_etv_id);
		input.setText("去年走了川藏线");
		Screens.tap(act, "发表");
		waitFor(() -> findText(main, "去年走了川藏线") != null);
		assertTrue(findText(main, "Rider") != null);
		// The text must also reach the server unchanged, as the content parameter of the latest
		// writerlyapp.aspx request.
		assertEquals("去年走了川藏线", last("writerlyapp.aspx").param("content"));

		// the page's "all comments" list has it too
		Screens.tap(act, "查看全部评论(1)");
		// The tap only records an intent; it is taken from the shadow and used to build the
		// comment list screen.
		SpecialCommentListAct all = Robolectric
				.buildActivity(SpecialCommentListAct.class, shadowOf(act).getNextStartedActivity()).setup().get();
		ListView list = ((PullToRefreshListView) all.findViewById(R.id.special_forum_item_comment_list_id))
				.getRefreshableView();
		waitFor(() -> {
			// Items are populated again on each poll because the adapter fills only after its own
			// load; both the new comment and the older one must be listed.
			shadowOf(list).populateItems();
			return findText(list, "去年走了川藏线") != null && findText(list, "欢迎大家来分享！") != null;
		});
	}

	/** A signed-in reader's tap on the page's vote button sends his vote. */
	@Test
	public void aSignedInReaderVotesOnThePage() {
		Application app = RuntimeEnvironment.getApplication();
		signIn(app, "Voter");
		Intent open = new Intent().setClassName(app, SpecialForumAct.class.getName()).putExtra("pageid", 775);
		SpecialForumAct act = Robolectric.buildActivity(SpecialForumAct.class, open).setup().get();
		waitFor(() -> findText(act.findViewById(R.id.special_forum_main_layout_id), "支持一下") != null);
		Screens.tap(act, "支持一下");
		waitFor(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
		// The vote request must carry the vote's id in curvoteid.
		assertEquals("301", last("vote.aspx").param("curvoteid"));
	}

	/** A comment holding & + = and spaces reaches the server as typed. */
	@Test
	public void aCommentWithSignsIsSentAsTyped() {
		Application app = RuntimeEnvironment.getApplication();
		signIn(app, "Camper");
		// A different page id with its own data, so the test waits only for the comment box to
		// exist.
		Intent open = new Intent().setClassName(app, SpecialForumAct.class.getName()).putExtra("pageid", 4242);
		SpecialForumAct act = Robolectric.buildActivity(SpecialForumAct.class, open).setup().get();
		LinearLayout main = act.findViewById(R.id.special_forum_main_layout_id);
		waitFor(() -> main.findViewById(R.id.special_forum_item_mian_6_up_etv_id) != null);
		((EditText) main.findViewById(R.id.special_forum_item_mian_6_up_etv_id)).setText("骑车&露营 1+1=2");
		Screens.tap(act, "发表");
		waitFor(() -> findText(main, "骑车&露营 1+1=2") != null);
		// Ampersand, plus, equals and spaces would split or change a form field if left unencoded,
		// so the server must decode exactly the typed text.
		assertEquals("骑车&露营 1+1=2", last("writerlyapp.aspx").param("content"));
	}

	@Test
	public void aPageSeenBeforeShowsFromTheCacheAndIsThenAskedForByItsVersion() {
		Application app = RuntimeEnvironment.getApplication();
		signIn(app, "Again");
		Intent open = new Intent().setClassName(app, SpecialForumAct.class.getName()).putExtra("pageid", 775);
		SpecialForumAct first = Robolectric.buildActivity(SpecialForumAct.class, open).setup().get();
		waitFor(() -> findText(first.findViewById(R.id.special_forum_main_layout_id), "欢迎大家来分享！") != null);
		// On the first open nothing is cached, so the page is asked for with version 0.
		assertEquals("0", last("getwidgetlist.aspx").param("version"));
		// Waits until the page has been written to the file cache under its id, so the second open
		// can read it.
		waitFor(() -> new FileUtils(app).readObjectFromFile(WidgetListPageBean.class, 775) != null);

		SpecialForumAct again = Robolectric.buildActivity(SpecialForumAct.class, open).setup().get();
		waitFor(() -> findText(again.findViewById(R.id.special_forum_main_layout_id), "欢迎大家来分享！") != null);
		// The second open shows the cached board, then asks the server again with the cached
		// page's version, 1.
		waitFor(() -> "1".equals(last("getwidgetlist.aspx").param("version")));
	}

	/** A page the server made, opened from the home's 专题 tab: two comments show on its board and in its comment list. */
	@Test
	public void commentsOnAPageFromTheSpecialTabShowOnItAndInItsCommentList() {
		// The nanoTime suffix keeps these comments apart from any text already on the page.
		String[] said = { "第一次来" + System.nanoTime(), "已经看完指南了" + System.nanoTime() };
		Activity home = Screens.start();
		Screens.tap(home, "专题");
		Screens.tap(home, "情感树洞");
		Activity page = Screens.next();
		for (String comment : said) {
			((EditText) page.findViewById(R.id.special_forum_item_mian_6_up_etv_id)).setText(comment);
			Screens.tap(page, "发表");
		}
		List<String> seen = Screens.texts(page);
		assertTrue(seen.toString(), seen.contains(said[0]) && seen.contains(said[1]));
		// The label is found by its prefix because the count in brackets depends on how many
		// comments the page already has.
		Screens.tap(page, seen.stream().filter(t -> t.startsWith("查看全部评论")).findFirst().get());
		Activity all = Screens.next();
		ListView list = ((PullToRefreshListView) all.findViewById(R.id.special_forum_item_comment_list_id)).getRefreshableView();
		shadowOf(list).populateItems();
		List<String> listed = Screens.texts(all);
		assertTrue(listed.toString(), listed.contains(said[0]) && listed.contains(said[1]));
	}

	@After
	public void leave() {
		Screens.closeAll();
	}
}
