/*
 * Helpers shared by the social-screen tests. signIn resets process state through MessageRig,
 * registers FriendProvider under its authority, initialises the ImageLoader singleton once, and
 * signs in a user with a new id. signOut resets the same state and clears UserBean's static
 * fields, so tests call it from @After. waitFor drives Robolectric's paused main looper until a
 * condition holds, and rows and lastTip read back what the screens show.
 */
package com.solrano.message;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.message.friendlib.cache.FriendProvider;
import com.solrano.sjgsparts.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;


/**
 * Signs a fresh user in to the social stand-in and sets up what the app's start does for the social screens:
 * the friend provider and the image loader.
 */
public final class SocialTestSupport {

	/**
	 * The last id handed out. Each signIn adds 100, so the first user is 40100 and the next is
	 * 40200, which leaves me+1 to me+99 free for the test's other people. It is static, so it
	 * keeps growing across every test run in one process.
	 */
	private static int next = 40000;

	private SocialTestSupport() {
	}

	/** A new signed-in user (its id), with the friend provider installed. */
	public static int signIn(String nick) {
		// This runs before the provider and sign-in below, so both land on reset state rather than
		// on what an earlier test left.
		MessageRig.freshProcess();
		Robolectric.setupContentProvider(FriendProvider.class, "com.solrano.message.friendprovider.com.solrano.sqlt");
		// ImageLoader is a process-wide singleton, so the isInited guard keeps init to the first
		// signIn in a process.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		}
		// The compound assignment stores the bumped counter and also yields it as this user's id.
		int me = next += 100;
		MessageRig.signIn(me, nick);
		return me;
	}

	/** Signs the test user out again, so no later test starts as this one. */
	public static void signOut() {
		MessageRig.freshProcess();
		// Zeroed so that a later test that never signs in sees no user.
		com.solrano.common.user.UserBean.userid = 0;
		com.solrano.common.user.UserBean.lxt = "";
		com.solrano.common.user.UserBean.nick = "";
		com.solrano.common.user.UserBean.userface = "";
	}

	/** Runs the main looper and background tasks until done() holds (or 30 s pass). */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		// The deadline uses the wall clock because idleFor moves only Robolectric's clock; a
		// condition that never holds fails after about 30 real seconds.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			// Advances the main looper's clock by 50 ms, running posted and delayed tasks that
			// fall due. The real sleep below gives background threads time to finish.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			if (done.call()) {
				return;
			}
			Thread.sleep(30);
		}
		throw new AssertionError("timed out");
	}

	/** A list's own rows, without its header and footer views. */
	public static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		// ListView wraps its adapter once header or footer views are added; unwrapping keeps
		// getCount and positions to the data rows only.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The text of the tip box (MyDialogNoBtn) shown last, or null. */
	public static String lastTip() {
		Dialog d = ShadowDialog.getLatestDialog();
		// If the latest dialog has no such text view, the result is null, the same as when no
		// dialog was shown.
		TextView t = d == null ? null : (TextView) d.findViewById(R.id.friend_customer_black_dialog_text_1);
		return t == null ? null : t.getText().toString();
	}
}
