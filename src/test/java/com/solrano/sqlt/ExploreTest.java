package com.solrano.sqlt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class ExploreTest {
	static void dump(android.view.View v, String ind) {
		String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
		String id = "";
		try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) {}
		if (v.getVisibility() == android.view.View.VISIBLE) {
			System.out.println("V " + ind + v.getClass().getSimpleName() + " " + id + t);
			if (v instanceof android.view.ViewGroup) {
				android.view.ViewGroup g = (android.view.ViewGroup) v;
				for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), ind + " ");
			}
		}
	}
	@Test
	public void start() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		System.out.println("APP " + RuntimeEnvironment.getApplication().getClass());
		Activity a = Robolectric.buildActivity(LodingActivity.class).setup().get();
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		System.out.println("NEXT " + next);
		for (StubServer.Request r : StubServer.start().requests()) System.out.println("REQ " + r);
		if (next != null) {
			Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			for (int i = 0; i < 30; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			System.out.println("HOME " + home);
			dump(home.getWindow().getDecorView(), "");
			for (StubServer.Request r : StubServer.start().requests()) System.out.println("REQ2 " + r);
		}
	}
}
