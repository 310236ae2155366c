/*
 * Drives the app through Robolectric the way a user would, and waits for it between steps. Every
 * activity it builds goes onto the static opened list, newest last: start(), next() and open()
 * push, back() pops, and closeAll() empties it, so tests must call closeAll between runs. settle()
 * idles the main looper until the stub server's request count stops changing, and until() idles
 * until a condition holds. Finding and tapping go by exact visible text, through a depth-first
 * walk of the window's views.
 */
package com.solrano.sqlt;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.ForumStore;
import stubs.server.StubServer;

/** Drives the app the way a user does: start it, wait for its answers, follow the screens it opens. */
public final class Screens {

	/**
	 * Controllers rather than activities are kept, so that each screen's lifecycle can be driven
	 * later; index 0 is the first screen opened.
	 */
	private static final List<org.robolectric.android.controller.ActivityController<? extends Activity>> opened = new ArrayList<>();

	private Screens() {
	}

	/** The user leaves every screen the test opened, newest first (as the app's own flags expect). */
	public static void closeAll() {
		// Closes newest first. A screen that is already destroyed throws here and is skipped, so
		// the rest still close.
		for (int i = opened.size() - 1; i >= 0; i--) {
			try {
				opened.get(i).pause().stop().destroy();
			} catch (RuntimeException e) {
				// already gone
			}
		}
		opened.clear();
	}

	/** A topic someone else posted to forum bid, straight into the forum's store. */
	public static ForumStore.Topic post(int bid, String title, String content) {
		// The author is always user 800009 with nick 楼主, so the signed-in test user is not the
		// author unless a test changes userid afterwards.
		ForumStore.Topic t = new ForumStore.Topic();
		t.bid = bid;
		t.userid = 800009;
		t.nick = "楼主";
		t.title = title;
		t.content = content;
		t.typeflag = 1;
		return ForumStore.add(t);
	}

	/** Runs the main looper until the app stops asking the server (nothing new for 0.4 s). */
	public static void settle() {
		int last = -1;
		int quiet = 0;
		// Stops after 8 rounds of 50 ms in a row with no new request, or after 200 rounds (about
		// 10 s) in all. Example: counts 3, 5, 5 reset quiet at 5, then 8 more unchanged rounds end
		// the loop. The sleep lets the app's background threads reach the server between idles.
		for (int i = 0; i < 200 && quiet < 8; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			int n = StubServer.start().requests().size();
			quiet = n == last ? quiet + 1 : 0;
			last = n;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		// One last idle runs whatever the final answers posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper and background threads until the condition holds (or 30 s pass). */
	public static boolean until(BooleanSupplier condition) {
		// 600 rounds of 50 ms give the 30 s limit. false means the condition never held, and each
		// caller decides whether that fails the test.
		for (int i = 0; i < 600; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		return false;
	}

	/** The app's start: BaseApplication (from the manifest), then the launcher screen, then the screen it opens. */
	public static Activity start() {
		Robolectric.setupContentProvider(com.solrano.message.friendlib.cache.FriendProvider.class); // Android makes the manifest's provider first; Robolectric does not
		testsupport.MoreTestUtil.phone(RuntimeEnvironment.getApplication()); // a phone with its memory card in, from the start
		// setup() takes the launcher through create, start and resume; the screen it starts is
		// picked up in afterSplash.
		opened.add(Robolectric.buildActivity(LodingActivity.class).setup());
		return afterSplash();
	}

	/** Lets the splash screen run out and opens the screen it goes to. */
	public static Activity afterSplash() {
		settle();
		// The splash waits on the main looper's clock, so 6 s of looper time are run at once
		// instead of being waited out.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
		return next();
	}

	/** Opens the screen the app started last, as Android would, and lets it load. */
	public static Activity next() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		return open(intent);
	}

	public static Activity open(Intent intent) {
		try {
			// The screen is built from the intent's component class, with the intent as its own.
			// It is added to opened before settling, so closeAll still closes it if loading
			// throws.
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			org.robolectric.android.controller.ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
			opened.add(c);
			Activity a = c.get();
			settle();
			return a;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The user goes back: the newest screen the test opened closes and the one under it comes back to the front. */
	public static Activity back() {
		// Needs at least two screens open. The one underneath was left resumed by setup(), so it
		// is paused and stopped first, then restarted and resumed as Android does on return.
		opened.remove(opened.size() - 1).pause().stop().destroy();
		org.robolectric.android.controller.ActivityController<? extends Activity> under = opened.get(opened.size() - 1);
		under.pause().stop().restart().resume();
		settle();
		return under.get();
	}

	/** The texts the user sees on the screen, top to bottom. */
	public static List<String> texts(Activity a) {
		// Depth-first in child order. A hidden or gone view drops its whole subtree, and empty
		// texts are left out.
		List<String> out = new ArrayList<>();
		collect(a.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) {
				out.add(t.toString());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/** Pulls a list down from its top and lets go, as a finger does to refresh it. */
	public static void pullDown(View list) {
		long t = android.os.SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		int top = list.getHeight() / 2; // the finger starts on the rows, below a head such as a picture carousel
		// The request count before the gesture lets the wait below notice the refresh request.
		int asked = StubServer.start().requests().size();
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, top + 5, 0));
		// 13 moves of 50 px from 25 to 625, 50 ms apart; the finger lifts 700 ms after touching
		// down.
		for (int y = 25; y <= 625; y += 50) {
			list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, x, top + y, 0));
		}
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 700, android.view.MotionEvent.ACTION_UP, x, top + 625, 0));
		// the list waits a moment before it asks the server again
		until(() -> StubServer.start().requests().size() > asked);
		settle();
	}

	/** Drags a list up with a finger, holding still before letting go, until its last row shows. */
	public static void scrollToEnd(android.widget.ListView list) {
		// At most 20 drags, and the loop stops as soon as the last item is visible.
		for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			long t = android.os.SystemClock.uptimeMillis();
			float x = list.getWidth() / 2f;
			// Each drag moves from 10 px above the bottom up to y 10 in ten equal steps. For a
			// list 810 px high, that is 800 up to 10 in steps of 79. The extra move at 1500 ms
			// holds the finger at the same spot, so the lift at 1550 ms carries no speed.
			float bottom = list.getHeight() - 10;
			list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, bottom, 0));
			for (int y = 1; y <= 10; y++) {
				list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y * 50, android.view.MotionEvent.ACTION_MOVE, x, bottom - y * (bottom - 10) / 10, 0));
			}
			list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1500, android.view.MotionEvent.ACTION_MOVE, x, 10, 0));
			list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1550, android.view.MotionEvent.ACTION_UP, x, 10, 0));
			settle();
		}
	}

	/** Taps the row (or button) that shows this text, as a finger would. */
	public static void tap(Activity a, String text) {
		View v = viewWithText(a, text);
		assertNotNull("nothing shows " + text, v);
		// Walks up from the text through its parents. A view whose parent is an AdapterView is a
		// row: its own listener is used if it has one, otherwise the list's item click with the
		// row's position. Outside lists, the first ancestor with a click listener is clicked.
		for (View cur = v; cur != null; cur = cur.getParent() instanceof View ? (View) cur.getParent() : null) {
			if (cur.getParent() instanceof android.widget.AdapterView) {
				android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) cur.getParent();
				if (cur.hasOnClickListeners()) {
					cur.performClick();
				} else {
					int pos = list.getPositionForView(cur);
					list.performItemClick(cur, pos, list.getItemIdAtPosition(pos));
				}
				settle();
				return;
			}
			if (cur.hasOnClickListeners()) {
				cur.performClick();
				settle();
				return;
			}
		}
		// Neither a row nor a clickable ancestor was found.
		throw new AssertionError(text + " can't be tapped");
	}

	/** The visible view showing exactly this text. */
	public static View viewWithText(Activity a, String text) {
		return find(a.getWindow().getDecorView(), text);
	}

	/**
	 * Returns the first match in depth-first order, skipping invisible subtrees. The match is
	 * exact, so 全部评论 does not find 全部评论(1).
	 */
	private static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = find(g.getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}
}
