/*
 * Checks how MyURLClick routes a link clicked inside a special page. Forum topic and forum list
 * links become action-named intents that carry the numeric id, special page links open
 * SpecialForumAct or WebViewAct depending on pageid, and any other URL is passed on whole in a url
 * extra. The click helper builds the handler on a fresh activity and returns the next activity
 * start it caused.
 */
package com.solrano.forum.special.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.solrano.forum.pecial.act.SpecialForumAct;
import com.solrano.forum.pecial.act.WebViewAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class MyURLClickTest {

	/** As a special page's widget follows its link: from the page's activity. */
	private Intent click(String url) {
		// A fresh activity stands in for the special page; the start that follows is read from the
		// application's shadow.
		Activity page = Robolectric.buildActivity(Activity.class).setup().get();
		MyURLClick click = new MyURLClick(page);
		click.setWebTitle("专题");
		click.onClick(url);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void forumLinksOpenTheAppsOwnScreensAndOtherLinksTheWebView() {
		Intent topic = click("http://forum.example/detail.aspx?id=123&bid=5");
		// Only the id parameter becomes topicid; bid plays no part in what this test checks.
		assertEquals("com.solrano.pmsg.topicdetail.com.solrano.sqlt", topic.getAction());
		assertEquals(123, topic.getIntExtra("topicid", 0));

		Intent list = click("http://forum.example/list.aspx?bid=42");
		assertEquals("com.solrano.pmsg.topiclist.com.solrano.sqlt", list.getAction());
		assertEquals(42, list.getIntExtra("forumid", 0));

		// special pages from 100 up are the app's own, lower ones are web pages
		Intent special = click("http://act.forum.example/zt/index.aspx?pageid=775");
		assertEquals(SpecialForumAct.class.getName(), special.getComponent().getClassName());
		assertEquals(775, special.getIntExtra("pageid", 0));
		// 99 is just below the cut-off of 100, so the page opens in WebViewAct under the title
		// given through setWebTitle.
		Intent old = click("http://act.forum.example/zt/index.aspx?pageid=99");
		assertEquals(WebViewAct.class.getName(), old.getComponent().getClassName());
		assertEquals("专题", old.getStringExtra("title"));

		// A host the handler does not recognise is passed on with the whole URL in the url extra.
		Intent other = click("http://news.example/a.html");
		assertEquals("http://news.example/a.html", other.getStringExtra("url"));
	}
}
