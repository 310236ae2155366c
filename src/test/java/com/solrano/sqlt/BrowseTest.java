package com.solrano.sqlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import stubs.server.StubServer;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class BrowseTest {

	@After
	public void leave() {
		Screens.closeAll();
	}

	/** The forum tab lists the forums; tapping one opens its home with its own topics only. */
	@Test
	public void aForumFromTheForumTabShowsItsTopics() {
		String mine = "晒晒我的新耳机" + System.nanoTime();
		String other = "今天心情不错" + System.nanoTime();
		Screens.post(1201, mine, "音质很好");
		Screens.post(1202, other, "阳光明媚");
		Activity home = Screens.start();
		Screens.tap(home, "数码天地");
		Activity forum = Screens.next();
		assertTrue(forum instanceof HomeAct);
		List<String> seen = Screens.texts(forum);
		assertTrue(seen.toString(), seen.contains(mine));
		assertTrue(seen.toString(), !seen.contains(other));
		List<StubServer.Request> rs = StubServer.start().requests();
		StubServer.Request last = null;
		for (StubServer.Request r : rs) {
			if (r.path.endsWith("/list.aspx")) {
				last = r;
			}
		}
		assertEquals("1201", last.param("bid"));
	}

	/** A forum link in a topic switches to that forum: it is remembered as the current forum and opened. */
	@Test
	public void aForumLinkOpensThatForum() {
		String title = "链接过来的帖子" + System.nanoTime();
		Screens.post(1202, title, "从链接打开");
		Activity home = Screens.start();
		new com.solrano.sqlt.util.URLSpan("1202", 11).onClick(home.findViewById(R.id.view_pager));
		Activity forum = Screens.next();
		assertTrue(forum instanceof HomeAct);
		assertTrue(Screens.texts(forum).toString(), Screens.texts(forum).contains(title));
		assertEquals(1202, com.solrano.sqlt.util.SystemConfig.getInt(forum, "SHARE_FORNUM_ID", 0));
	}
}
