package com.solrano.sqlt;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import stubs.server.CoreRoutes;
import stubs.server.ForumStore;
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
}
