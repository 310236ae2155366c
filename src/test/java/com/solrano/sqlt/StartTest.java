/*
 * Robolectric tests that drive the app from its start screen through Screens, then check what the
 * screens show and what the stub server's stores and request log hold. Topics go straight into a
 * forum through Screens.post. Each title carries System.nanoTime, so it differs from any text
 * earlier tests left in the store. A list is read by joining each TextView's text with a trailing
 * "|" through texts. Matching text plus "|" then checks a whole label, not the start of a longer
 * one. Every test ends with all screens closed.
 */
package com.solrano.sqlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.sendtopic.send.SendService;

import com.solrano.common.user.UserBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.Map;

import stubs.server.BaseRoutes;
import stubs.server.ForumStore;
import stubs.server.LoginRoutes;
import stubs.server.StubServer;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class StartTest {

	@After
	public void leave() {
		Screens.closeAll();
	}

	@Test
	public void splashOpensTheHomeWithTheForumsTopicsAndForums() {
		Activity home = Screens.start();
		assertTrue(home instanceof DefaultFistPageActNew);
		List<String> seen = Screens.texts(home);
		assertTrue(seen.toString(), seen.contains("热帖"));
		boolean topicShown = false;
		// One stored topic on screen is enough, since home may show only some of them.
		for (ForumStore.Topic t : ForumStore.all()) {
			topicShown |= seen.contains(t.title);
		}
		assertTrue(seen.toString(), topicShown);
		assertTrue(seen.toString(), seen.contains("数码天地"));
		boolean askedSplash = false;
		for (StubServer.Request r : StubServer.start().requests()) {
			askedSplash |= r.path.endsWith("/startconfig.aspx");
		}
		assertTrue(askedSplash);
	}

	/** 记忆定位: the forum open when the app was left is opened again on the next start. */
	@Test
	public void theForumLeftOpenIsOpenedOnTheNextStart() {
		Activity home = Screens.start();
		String title = "装机求助" + System.nanoTime();
		Screens.post(1201, title, "显卡怎么选");
		Screens.tap(home, "数码天地");
		assertTrue(Screens.next() instanceof HomeAct);

		BaseApplication.IS_FRIST_IN = true; // a new run of the app
		Activity home2 = Screens.start();
		// The reopened forum shows up as the next activity Robolectric recorded as started; the
		// test then builds it itself with Screens.open.
		Intent reopened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HomeAct.class.getName(), reopened.getComponent().getClassName());
		Activity forum = Screens.open(reopened);
		assertTrue(Screens.texts(forum).contains(title));
		assertTrue(home2 instanceof DefaultFistPageActNew);
	}

	/** The phone's device id is who it is: the start signs in the account the server keeps for that id. */
	@Test
	public void theStartSignsInTheAccountOfThePhonesDeviceId() {
		Screens.start();
		// Sign-in finishes in the background, so the test polls until userid turns positive. The
		// account LoginRoutes keeps under that id must carry the device id that the runner's Phone
		// shadow reports.
		assertTrue(Screens.until(() -> UserBean.userid > 0));
		assertEquals(AppTestRunner.Phone.DEVICE_ID, LoginRoutes.users.get(UserBean.userid).imei);
	}

	/** The time the user spent on the home screen is recorded when he leaves it and uploaded. */
	@Test
	public void leavingTheHomeUploadsTheTimeSpentOnIt() {
		Screens.start();
		// Only records added after this point count, so uploads from earlier tests for the same
		// page cannot satisfy the check.
		int before = BaseRoutes.statistics().size();
		Screens.closeAll();
		assertTrue(Screens.until(() -> {
			List<Map<String, String>> got = BaseRoutes.statistics();
			for (Map<String, String> r : got.subList(before, got.size())) {
				// A record for page 1001 with a positive usetime passes. A matching record with no
				// usetime makes parseLong throw, which fails the test.
				if ("1001".equals(r.get("pageid")) && Long.parseLong(r.get("usetime")) > 0) {
					return true;
				}
			}
			return false;
		}));
	}

	/** The version check at the start sends the share code the app ships with; a shared topic's link carries the user's. */
	@Test
	public void theShareCodesGoWithTheVersionCheckAndASharedTopic() {
		Activity home = Screens.start();
		// The path check comes first, so param is read only on update.aspx requests.
		assertTrue(StubServer.start().requests().stream()
				.anyMatch(r -> r.path.endsWith("/update.aspx") && r.param("scode").equals("0")));
		Screens.tap(home, "手机社区");
		Screens.tap(Screens.next(), "欢迎来到手机社区");
		Activity topic = Screens.next();
		Screens.tap(topic, "分享");
		// The share screen is not opened; its intent is read from Robolectric's record, and the
		// link is taken from the ShareBean extra.
		Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		String link = ((com.solrano.share.bean.ShareBean) share.getSerializableExtra("share")).targetUrl;
		assertTrue(link, link.matches("http://f\\d?\\.board\\.example/detail\\.php\\?id=\\d+&sharecode=\\w+"));
	}

	/** 找乐: what the user posts from the tab's 发帖 is listed there after a pull-down refresh. */
	@Test
	public void jokesPostedFromTheJokeTabAreListedThere() {
		String elsewhere = "别的论坛的帖子" + System.nanoTime();
		Activity home = Screens.start();
		Screens.post(1201, "不是笑话", elsewhere);
		Screens.tap(home, "找乐");
		// the 找乐 page's 发帖 and list (the pages beside it in the pager show the same layout)
		View send = Screens.viewWithText(home, "发帖");
		// A one-element array lets the lambda below keep the controller between polls and posts,
		// which a plain local variable could not.
		@SuppressWarnings("unchecked")
		ServiceController<SendService>[] sender = new ServiceController[1];
		String[] posted = { "猫说它今天不上班" + System.nanoTime(), "狗说它早就不上班了" + System.nanoTime() };
		for (String joke : posted) {
			Screens.tap(home, "发帖");
			Activity write = Screens.next();
			((EditText) write.findViewById(R.id.post_edit_title_content_id)).setText("今日笑话");
			((EditText) write.findViewById(R.id.ace_post_edit_content_id)).setText(joke);
			// the send button is an icon with no word
			write.findViewById(R.id.phone_act_head_imbtn_right_id).performClick();
			// Android runs the send service each time the app starts it
			assertTrue(Screens.until(() -> {
				// Each poll drains every service start Robolectric recorded. Only SendService
				// starts are run: the first builds and creates the service, and later ones reuse
				// it. Polling ends once forum 9953, the one the test expects the 找乐 tab to list,
				// holds this joke.
				for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
					if (i.getComponent() != null && i.getComponent().getClassName().equals(SendService.class.getName())) {
						sender[0] = sender[0] != null ? sender[0] : Robolectric.buildService(SendService.class, i).create();
						sender[0].withIntent(i).startCommand(0, 1);
					}
				}
				return ForumStore.list(9953).stream().anyMatch(t -> t.content.equals(joke));
			}));
		}
		// Looking the id up under the parent of 发帖 picks the 找乐 page's list rather than a list
		// with the same id on another page.
		PullToRefreshListView jokes = ((View) send.getParent()).findViewById(R.id.community_recommend_huati_quwei_listview_id);
		Screens.pullDown(jokes);
		ListView list = jokes.getRefreshableView();
		String seen = "";
		// Each row is built through getView, so rows scrolled off screen are read too.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			seen += texts(list.getAdapter().getView(i, null, list));
		}
		// The topic posted to 1201 must be absent, so the tab lists only its own forum.
		assertTrue(seen, seen.contains(posted[0]) && seen.contains(posted[1]) && !seen.contains(elsewhere));
	}

	/** 找乐 comes a page at a time: scrolled to its end, the list brings the jokes past its first page. */
	@Test
	public void theJokeTabBringsItsNextPageAtItsEnd() {
		String first = "第一个笑话" + System.nanoTime();
		// The first joke is posted before twenty more. The test relies on it lying beyond the
		// first page, so it shows only after the list loads more.
		Screens.post(9953, "笑话", first);
		for (int i = 0; i < 20; i++) {
			Screens.post(9953, "笑话", "又一个笑话" + i);
		}
		Activity home = Screens.start();
		Screens.tap(home, "找乐");
		View send = Screens.viewWithText(home, "发帖");
		ListView list = ((PullToRefreshListView) ((View) send.getParent()).findViewById(R.id.community_recommend_huati_quwei_listview_id))
				.getRefreshableView();
		Screens.scrollToEnd(list);
		// The next page loads in the background, so each poll rebuilds every row from the adapter
		// until the first joke appears.
		assertTrue(Screens.until(() -> {
			String seen = "";
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				seen += texts(list.getAdapter().getView(i, null, list));
			}
			return seen.contains(first);
		}));
	}

	/** 找乐's 顶 counts once per user: his second 顶 is refused, and the count stays when the list is loaded again. */
	@Test
	public void aJokeIsToppedOncePerUser() {
		String joke = "顶一下再走" + System.nanoTime();
		Screens.post(9953, "笑话", joke);
		Activity home = Screens.start();
		Screens.tap(home, "找乐");
		PullToRefreshListView jokes = ((View) Screens.viewWithText(home, "发帖").getParent()).findViewById(R.id.community_recommend_huati_quwei_listview_id);
		// The same row's 顶 is tapped twice, with settle letting each request finish. The second
		// tap must be refused with the 您已经顶过了 toast and leave the count at 1.
		for (int i = 0; i < 2; i++) {
			jokeRow(jokes, joke).findViewById(R.id.index_lezi_digg_but).performClick();
			Screens.settle();
		}
		assertEquals("您已经顶过了", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals("1", ((TextView) jokeRow(jokes, joke).findViewById(R.id.index_lezi_digg_tv)).getText().toString());
		// After a pull-down the rows are loaded again, so a count still at 1 shows that one 顶 was
		// kept, not two.
		Screens.pullDown(jokes);
		assertEquals("1", ((TextView) jokeRow(jokes, joke).findViewById(R.id.index_lezi_digg_tv)).getText().toString());
	}

	/** The row of the 找乐 list that shows this joke. */
	private static View jokeRow(PullToRefreshListView jokes, String joke) {
		// Only rows laid out as children are searched, so the joke must be on screen. A row
		// matches on the joke plus "|", the whole label. If no row matches, AssertionError is
		// thrown.
		ListView list = jokes.getRefreshableView();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(joke + "|")) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row shows " + joke);
	}

	/** Pulled down, 热帖, 找乐 and a forum's list show their rows again, with the topic posted since among them. */
	@Test
	public void pulledDownTheListsShowTheTopicsPostedSince() {
		String title = "帖子" + System.nanoTime();
		Screens.post(1201, title, "内容");
		Activity home = Screens.start();
		Screens.tap(home, "热帖");
		View hot = Screens.viewWithText(home, title);
		// Climbs from the topic's label to the PullToRefreshListView that holds it, since the 热帖
		// list is found by what it shows, not by id.
		while (!(hot instanceof PullToRefreshListView)) {
			hot = (View) hot.getParent();
		}
		assertTrue(pulledDownShowsANewTopic(hot, 1201));
		Screens.tap(home, "找乐");
		View jokes = ((View) Screens.viewWithText(home, "发帖").getParent()).findViewById(R.id.community_recommend_huati_quwei_listview_id);
		assertTrue(pulledDownShowsANewTopic(jokes, 9953));
		Screens.tap(home, "数码天地");
		// The forum screen opened from 数码天地 is the one the test expects forum 1201's topics in.
		assertTrue(pulledDownShowsANewTopic(Screens.next().findViewById(R.id.phone_ace_list_new_post_id), 1201));
	}

	/** Posts a topic to forum bid, pulls the list down and tells whether it then shows the topic. */
	private static boolean pulledDownShowsANewTopic(View list, int bid) {
		// The topic is posted after the list is showing, so only the refresh can bring it in. The
		// same text serves as title and content, so either one shown as a label is found.
		String posted = "刚发的" + System.nanoTime();
		Screens.post(bid, posted, posted);
		Screens.pullDown(list);
		return texts(list).contains(posted + "|");
	}

	/** The texts a row shows, each followed by "|". */
	private static String texts(View v) {
		// Depth first, a view's own text comes before its children's texts. For example, a row
		// holding TextViews a and b gives "a|b|".
		String out = v instanceof TextView ? ((TextView) v).getText() + "|" : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			out += texts(((ViewGroup) v).getChildAt(i));
		}
		return out;
	}
}
