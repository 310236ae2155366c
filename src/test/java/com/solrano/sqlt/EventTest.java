/*
 * Robolectric tests that drive the app's event screens against the stub forum server. Each test
 * seeds ForumStore or MoreRoutes, opens the event from a row of the home screen's 热帖 list, then
 * reads the event's entries. The first test also checks the rules page and how that page rewrites
 * links. The second sets a ShadowMediaPlayer info provider so a voice entry can play, then checks
 * the 我的 list.
 */
package com.solrano.sqlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MoreTestUtil.findText;
import static testsupport.MoreTestUtil.signIn;
import static testsupport.MoreTestUtil.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubs.server.CoreRoutes;
import stubs.server.ForumStore;
import stubs.server.LoginRoutes;
import stubs.server.MoreRoutes;
import stubs.server.StubServer;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class EventTest {

	/**
	 * Closing every screen after each test keeps open activities from carrying into the next
	 * test's Screens.start().
	 */
	@After
	public void leave() {
		Screens.closeAll();
	}

	@Test
	public void anEventListsItsEntriesAndShowsItsRules() {
		Application app = RuntimeEnvironment.getApplication();
		LoginRoutes.User u = signIn(app, "Biker");
		ForumStore.Topic t = new ForumStore.Topic();
		t.bid = 18423;
		t.userid = u.userid;
		t.nick = "Biker";
		t.title = "我的爱车";
		// A subjectid of "88" is what places this topic among the event's entries, where it is
		// later found by its nick.
		t.posted.put("subjectid", "88");
		ForumStore.add(t);
		// the home lists the event among its 热帖 rows (its title shows in the carousel above them too); its row opens the event's page
		Activity home = Screens.start();
		ListView hot = ((PullToRefreshListView) home.findViewById(R.id.community_recommend_huati_quwei_listview_id)).getRefreshableView();
		// getChildAt counts from the first visible child, so subtracting getFirstVisiblePosition
		// gives the first row after the headers: with one header and position 0 shown, this is
		// child 1.
		View row = hot.getChildAt(hot.getHeaderViewsCount() - hot.getFirstVisiblePosition());
		assertTrue(findText(row, "晒出你的爱车").isShown());
		row.performClick();
		LTHuoDongActivity event = (LTHuoDongActivity) Screens.next();
		assertEquals(1, event.getIntent().getIntExtra("subtypeid", 0));
		TextView title = event.findViewById(R.id.phone_act_head_title_text_id);
		ListView list = ((PullToRefreshListView) event.findViewById(R.id.community_recommend_huati_quwei_listview_id))
				.getRefreshableView();
		// The entries and the title arrive after a fetch, so each poll repopulates the list before
		// it searches the rows again.
		waitFor(() -> {
			shadowOf(list).populateItems();
			return findText(list, "Biker") != null && "晒出你的爱车".equals(title.getText().toString());
		});

		Screens.tap(event, "活动规则");
		Intent rules = shadowOf(event).getNextStartedActivity();
		assertEquals(LtHuodongRuleActivity.class.getName(), rules.getComponent().getClassName());
		// getNextStartedActivity only records the intent, so the rules page is built here from
		// that intent to run it.
		LtHuodongRuleActivity page = Robolectric.buildActivity(LtHuodongRuleActivity.class, rules).setup().get();
		WebView web = page.findViewById(R.id.forum_huodong_rule_webview_id);
		// The rules reach the WebView through loadDataWithBaseURL, so the HTML is read back from
		// the shadow's last call.
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("活动时间：一个月") && html.contains("参与方式"));
		// a link in the rules takes the signed-in user's lxt to the forum's own site only
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://ads.other.example/go.aspx");
		assertEquals("http://ads.other.example/go.aspx", shadowOf(page).getNextStartedActivity().getDataString());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://club.forum.example/go.aspx");
		assertEquals("http://club.forum.example/go.aspx?lxt=" + u.lxt, shadowOf(page).getNextStartedActivity().getDataString());
	}

	/** A voice event: my recording shows its length and plays; 我的 lists mine only. */
	@Test
	public void myVoiceEntryPlaysAndMyListHoldsOnlyMine() throws Exception {
		LoginRoutes.User u = signIn(RuntimeEnvironment.getApplication(), "Singer");
		MoreRoutes.addEvent(89, 2, "唱出你的心声");
		Screens.post(1202, "别人的歌", "听听").posted.put("subjectid", "89");
		ForumStore.Topic mine = Screens.post(1202, "我的歌", "听听");
		mine.userid = u.userid;
		mine.posted.put("subjectid", "89");
		ForumStore.TopicFile f = new ForumStore.TopicFile();
		// The stub server serves 2048 zero bytes at this path, and the URL it returns becomes the
		// entry's file.
		f.actpath = CoreRoutes.serveVideo(StubServer.start(), "files.example/upfile/89/me.amr", new byte[2048]);
		f.fileext = "amr";
		f.duration = 12;
		mine.filelist.add(f);
		// Every source reports 12000 ms, which matches the 12-second duration shown as 12''.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12000, 0));

		Activity home = Screens.start();
		ListView hot = ((PullToRefreshListView) home.findViewById(R.id.community_recommend_huati_quwei_listview_id)).getRefreshableView();
		// The +1 selects the second data row, which opens the event seeded above with id 89.
		hot.getChildAt(hot.getHeaderViewsCount() + 1 - hot.getFirstVisiblePosition()).performClick();
		Activity event = Screens.next();
		ListView list = ((PullToRefreshListView) event.findViewById(R.id.community_recommend_huati_quwei_listview_id))
				.getRefreshableView();
		shadowOf(list).populateItems();
		// The title's parent is the entry's cell, which holds that entry's play and stop buttons.
		View cell = (View) findText(list, "我的歌").getParent();
		assertTrue(findText(cell, "12''") != null && findText(list, "别人的歌") != null);
		cell.findViewById(R.id.lx_activity_play_id1).performClick();
		assertTrue(Screens.until(() -> cell.findViewById(R.id.lx_activity_stop_id1).getVisibility() == View.VISIBLE));
		// This toast would mean the app found no voice file for the entry.
		assertNotEquals("该帖子没有语音文件", ShadowToast.getTextOfLatestToast());

		Screens.tap(event, "我的");
		Activity my = Screens.next();
		ListView mylist = ((PullToRefreshListView) my.findViewById(R.id.community_recommend_huati_quwei_listview_id))
				.getRefreshableView();
		shadowOf(mylist).populateItems();
		assertTrue(findText(mylist, "我的歌") != null && findText(mylist, "别人的歌") == null);
	}
}
