package com.solrano.sqlt;

import static org.junit.Assert.assertEquals;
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

import stubs.server.ForumStore;
import stubs.server.LoginRoutes;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class EventTest {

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
		t.posted.put("subjectid", "88");
		ForumStore.add(t);
		// the home lists the event among its 热帖 rows (its title shows in the carousel above them too); its row opens the event's page
		Activity home = Screens.start();
		ListView hot = ((PullToRefreshListView) home.findViewById(R.id.community_recommend_huati_quwei_listview_id)).getRefreshableView();
		View row = hot.getChildAt(hot.getHeaderViewsCount() - hot.getFirstVisiblePosition());
		assertTrue(findText(row, "晒出你的爱车").isShown());
		row.performClick();
		LTHuoDongActivity event = (LTHuoDongActivity) Screens.next();
		assertEquals(1, event.getIntent().getIntExtra("subtypeid", 0));
		TextView title = event.findViewById(R.id.phone_act_head_title_text_id);
		ListView list = ((PullToRefreshListView) event.findViewById(R.id.community_recommend_huati_quwei_listview_id))
				.getRefreshableView();
		waitFor(() -> {
			shadowOf(list).populateItems();
			return findText(list, "Biker") != null && "晒出你的爱车".equals(title.getText().toString());
		});

		Screens.tap(event, "活动规则");
		Intent rules = shadowOf(event).getNextStartedActivity();
		assertEquals(LtHuodongRuleActivity.class.getName(), rules.getComponent().getClassName());
		LtHuodongRuleActivity page = Robolectric.buildActivity(LtHuodongRuleActivity.class, rules).setup().get();
		WebView web = page.findViewById(R.id.forum_huodong_rule_webview_id);
		String html = shadowOf(web).getLastLoadData().data;
		assertTrue(html, html.contains("活动时间：一个月") && html.contains("参与方式"));
	}
}
