/*
 * Static helpers for tests that drive the app under Robolectric. They let the shadowed phone run
 * the screens, make a fresh stub-server account the signed-in user, wait on background work by
 * idling the main looper, and search view trees and the stub server's request log. signIn calls
 * phone itself, so a test that signs in does not have to.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrano.login.utils.LoginHelper;
import com.solrano.loginlib.bean.BaseUserBean;

import java.util.List;

import org.robolectric.shadows.ShadowEnvironment;
import java.util.function.BooleanSupplier;

import stubs.server.LoginRoutes;
import stubs.server.StubServer;

/** Helpers of the "more" part's tests: waiting for background work, a signed-in user, finding text. */
public final class MoreTestUtil {

	private MoreTestUtil() {
	}

	/** Runs the main looper until cond holds; fails after 30 s. */
	public static void waitFor(BooleanSupplier cond) {
		// The deadline is wall time, so the 30 s include the time spent idling and checking.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// The looper is idled before the first check too, so results already posted are
			// delivered before cond is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * A phone with free memory (Robolectric reports none, and the app sizes its image cache from it, so the
	 * screens' image loader could not be set up) and a mounted memory card with room on it.
	 */
	public static void phone(Context context) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers 100000 blocks for the card's path, 50000 of them free and 50000 available.
		org.robolectric.shadows.ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		// That is 256 MB free out of 1 GB total.
		mi.availMem = 256L * 1024 * 1024;
		mi.totalMem = 1024L * 1024 * 1024;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
	}

	/** A new account, signed in the way LoginAct keeps a user. */
	public static LoginRoutes.User signIn(Context context, String nick) {
		// The login name is the nick in lower case plus System.nanoTime (Kai gives kai followed by
		// the digits), so calls do not reuse a name; the password is always pw.
		LoginRoutes.User u = LoginRoutes.addUser(nick.toLowerCase() + System.nanoTime(), nick, "pw");
		BaseUserBean user = new BaseUserBean();
		user.userid = u.userid;
		user.nick = u.nick;
		user.lxt = u.lxt;
		// Both the in-memory common user and the stored preference are set, so code reading either
		// one sees this user.
		LoginHelper.setCommonUser(user);
		LoginHelper.setUserPreference(context, user);
		phone(context);
		return u;
	}

	/** The first shown TextView under root whose text is exactly text, or null. */
	public static TextView findText(View root, String text) {
		// The match is exact on the whole text, searched depth first with a view before its
		// children and the children in order.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView t = findText(g.getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** The last request whose path ends with path, or null. */
	public static StubServer.Request last(String path) {
		// Searches from the newest request back and compares paths ignoring case, so a path ending
		// in /Search.aspx matches "/search.aspx".
		List<StubServer.Request> all = StubServer.start().requests();
		for (int i = all.size() - 1; i >= 0; i--) {
			if (all.get(i).path.toLowerCase().endsWith(path.toLowerCase())) {
				return all.get(i);
			}
		}
		return null;
	}
}
