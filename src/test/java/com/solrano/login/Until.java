/*
 * Polls a condition while stepping Robolectric's main looper forward 50 ms at a time, so
 * main-thread callbacks posted by background threads get to run. After 30 seconds of real time it
 * fails the test.
 */
package com.solrano.login;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the main looper (and its clock) until a condition holds; background work runs on real threads. */
public final class Until {
	private Until() {
	}

	public static void holds(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// The looper is idled before the first check, so even a condition that already holds
			// lets queued main-thread work run once.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				// The real sleep gives background threads time to post results, which the next
				// looper step then picks up.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
