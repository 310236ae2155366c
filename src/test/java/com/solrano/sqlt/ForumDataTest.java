/*
 * Checks two moderator statistics pages against what the server counts: today's new-topic number
 * in 论坛统计 and the 活跃度 cell in 论坛积分. Each test signs in a user, makes them moderator of the forum
 * and seeds topics before opening the pages.
 */
package com.solrano.sqlt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MoreTestUtil.findText;
import static testsupport.MoreTestUtil.signIn;
import static testsupport.MoreTestUtil.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ForumStore;
import stubs.server.LoginRoutes;
import stubs.server.MoreRoutes;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class ForumDataTest {

	@After
	public void leave() {
		Screens.closeAll();
	}

	@Test
	public void theForumsStatisticsCountTodaysTopics() {
		Application app = RuntimeEnvironment.getApplication();
		LoginRoutes.User mod = signIn(app, "Data");
		int bid = 1148;
		MoreRoutes.makeModerator(bid, mod.userid);
		int before = ForumStore.list(bid).size(); // every topic of this run was written today
		// Two more topics are posted, so the number shown must be the earlier total plus 2.
		Screens.post(bid, "周末骑行", "");
		Screens.post(bid, "新车提车", "");
		Screens.tap(BrowseTest.forumMenu("手机社区"), "版务");
		Screens.tap(Screens.next(), "版块数据");
		Screens.tap(Screens.next(), "论坛统计");
		Activity stats = Screens.next();
		ListView list = stats.findViewById(R.id.new_community_list_statistics_id);
		// The statistics adapter is set only after the data loads, and rows exist only after
		// populateItems.
		waitFor(() -> list.getAdapter() != null);
		shadowOf(list).populateItems();
		// The label's parent row holds the count in its ..._number4 view.
		View today = (View) findText(list, "今日新贴数量:").getParent();
		assertEquals(String.valueOf(before + 2), ((TextView) today.findViewById(R.id.commnunity_banwu_item_statistics_number4)).getText().toString());
	}

	@Test
	public void thePointsDetailsShowTheActivityIndex() {
		Application app = RuntimeEnvironment.getApplication();
		LoginRoutes.User mod = signIn(app, "Points");
		// A forum id derived from the user id gives this test a forum holding only the topic added
		// here.
		int bid = 5200 + mod.userid;
		MoreRoutes.makeModerator(bid, mod.userid);
		ForumStore.Topic t = new ForumStore.Topic();
		t.bid = bid;
		t.userid = mod.userid;
		t.title = "周末骑行";
		ForumStore.add(t);
		// The forum is set on BaseApplication directly before the data page is built from a plain
		// intent.
		BaseApplication.currentForumId = bid;
		// as the moderator tools' 版块数据 opens it
		FroumDataAct data = Robolectric.buildActivity(FroumDataAct.class, new Intent(app, FroumDataAct.class)).setup().get();
		Screens.tap(data, "论坛积分");
		// The points page is built from the intent the data page started.
		FroumIntegralAct points = Robolectric
				.buildActivity(FroumIntegralAct.class, shadowOf(data).getNextStartedActivity()).setup().get();
		ListView list = ((PullToRefreshListView) points.findViewById(R.id.new_community_list_statistics_id)).getRefreshableView();
		// A count above 1 means a row exists past the first; the row at position 1 is the one
		// checked.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		View row = list.getAdapter().getView(1, null, list);
		GridView grid = row.findViewById(R.id.community_grid_integral_details_id);
		ListAdapter cells = grid.getAdapter();
		String activity = null;
		// Scans the grid cells for the one labelled 活跃度 and keeps its number.
		for (int i = 0; i < cells.getCount(); i++) {
			View cell = cells.getView(i, null, grid);
			if ("活跃度".contentEquals(((TextView) cell.findViewById(R.id.new_community_integral_number_text_id)).getText())) {
				activity = ((TextView) cell.findViewById(R.id.new_community_integral_number_id)).getText().toString();
			}
		}
		// one topic by one poster: the activity index the server sends, not the reply count (0)
		assertEquals("2", activity);
	}
}
