/*
 * Checks which lines DBQueue keeps for resending and when it drops them. Each test starts on reset
 * process state and builds a new queue on the application context.
 */
package com.solrano.message.frame.service.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.solrano.message.MessageRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.AppTestRunner;

/** The service's send queue: which lines wait for the server's feedback, and how long they are retried. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class DBQueueTest {
	private DBQueue queue;

	@Before
	public void setUp() {
		MessageRig.freshProcess();
		queue = new DBQueue(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		MessageRig.freshProcess();
	}

	/**
	 * Builds a queue line as JSON with the given cmd and pkid; userid and jsonmessage are fixed
	 * because the test doesn't look at them.
	 */
	private static String line(String cmd, String pkid) {
		return "{\"cmd\":\"" + cmd + "\",\"userid\":1,\"jsonmessage\":\"{}\",\"pkid\":\"" + pkid + "\"}";
	}

	@Test
	public void onlyRealMessagesWaitAndFeedbackOrTenRetriesEndTheWait() {
		// A line that is not JSON is refused with 0.
		assertEquals(0, queue.addOne("a"));
		// A feedback line is accepted with 1, yet it is not among the waiting lines counted below.
		assertEquals(1, queue.addOne(line("feedback", "f")));
		assertEquals(1, queue.addOne(line("MESSAGE", "m1")));
		// Adding the same pkid again also returns 1, but the count below shows m1 only once.
		assertEquals(1, queue.addOne(line("MESSAGE", "m1")));
		assertEquals(1, queue.addOne(line("read", "r1")));
		// With -1, getList returns the waiting lines: m1 and r1.
		assertEquals(2, queue.getList(-1).size());
		// With 60 it returns nothing for lines that were just added.
		assertEquals(0, queue.getList(60).size());

		queue.delOne("r1");
		// Nine retries still leave m1 waiting.
		for (int i = 0; i < 9; i++) {
			queue.updateRetry("m1");
		}
		assertEquals(1, queue.getList(-1).size());
		// The tenth retry drops it, the same as the server's feedback would.
		queue.updateRetry("m1");
		assertEquals(0, queue.getList(-1).size());
	}
}
