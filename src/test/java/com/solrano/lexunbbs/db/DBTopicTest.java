/*
 * Writes one TopicBean through DBTopic.insertAll and reads it back with get, using the same two
 * leading arguments, -1 and 1. The test checks the stored row count and that rlycount survives the
 * round trip through the database.
 */
package com.solrano.lexunbbs.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.solrano.lexunbbs.bean.TopicBean;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class DBTopicTest {

	/** The home page's stored topics (read when offline) keep their reply count. */
	@Test
	public void storedTopicsKeepTheirReplyCount() {
		TopicBean topic = new TopicBean();
		topic.id = 7;
		topic.title = "t";
		topic.rlycount = 12;
		DBTopic db = new DBTopic(RuntimeEnvironment.getApplication());
		// get must be called with the same first two arguments as insertAll for the row to be
		// found.
		db.insertAll(-1, 1, Collections.singletonList(topic));
		List<TopicBean> stored = db.get(-1, 1);
		assertEquals(1, stored.size());
		assertEquals(12, stored.get(0).rlycount);
	}
}
