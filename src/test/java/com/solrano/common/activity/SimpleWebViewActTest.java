/*
 * Robolectric test that follows SimpleWebViewAct.loadUrl from a caller activity to the WebView. It
 * captures the Intent the helper starts, builds the screen from that Intent, then drives a
 * pre-draw pass and the main looper so the deferred load runs before the last loaded URL is read.
 */
package com.solrano.common.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class SimpleWebViewActTest {

	/** SimpleWebViewAct.loadUrl starts the screen, which loads the page once it is first drawn. */
	@Test
	public void loadUrlStartsTheScreenWhichLoadsThePage() {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		SimpleWebViewAct.loadUrl(from, "http://help.example/faq.aspx");
		Intent started = shadowOf(from).getNextStartedActivity();
		SimpleWebViewAct act = Robolectric.buildActivity(SimpleWebViewAct.class, started).setup().get();
		// Robolectric does not draw on its own, so without this explicit pre-draw dispatch the
		// load would never be triggered.
		act.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
		// Advancing the main looper by 10 ms runs any message the pre-draw handler posted before
		// the shadow WebView is asked for its URL.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		assertEquals("http://help.example/faq.aspx", shadowOf(act.mWebView).getLastLoadedUrl());
	}
}
