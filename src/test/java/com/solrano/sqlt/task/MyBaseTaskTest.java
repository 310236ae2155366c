/*
 * Checks that MyBaseTask lets only one task of a kind and id run at a time. Its subclass blocks in
 * the background on a latch, so a task stays running while the test starts others.
 */
package com.solrano.sqlt.task;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class MyBaseTaskTest {

	static final class Waiting extends MyBaseTask {
		/**
		 * The gate holds doInBackground for up to five seconds until the test counts it down. over
		 * turns true once onPostExecute has run on the main looper.
		 */
		final CountDownLatch gate = new CountDownLatch(1);
		boolean over;

		Waiting(Activity act, int taskid) {
			super(act, taskid);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				gate.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			over = true;
		}
	}

	/** A task of one kind and number runs once at a time; other numbers run beside it; it runs again when done. */
	@Test
	public void aTaskOfTheSameKindWaitsForTheRunningOneToEnd() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		Waiting first = new Waiting(act, 7);
		assertTrue(first.exec());
		// exec refuses a second id 7 while the first is blocked, but accepts id 8.
		assertFalse(new Waiting(act, 7).exec());
		Waiting other = new Waiting(act, 8);
		assertTrue(other.exec());
		first.gate.countDown();
		other.gate.countDown();
		// onPostExecute runs only when the main looper is idled. The loop polls up to 100 times,
		// 20 ms apart, which is about two seconds.
		for (int i = 0; i < 100 && !(first.over && other.over); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(first.over);
		Waiting again = new Waiting(act, 7);
		assertTrue(again.exec());
		again.gate.countDown();
	}
}
