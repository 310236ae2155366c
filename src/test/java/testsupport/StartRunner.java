/*
 * A single JUnit test that walks the app from start to a forum and then a topic, printing each
 * screen's texts. It asserts nothing, so it fails only when a step throws.
 */
package testsupport;

import android.app.Activity;

import com.solrano.sqlt.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The app's start, printed: builds BaseApplication (the manifest's), launches LodingActivity, follows to the
 * home screen, then opens a forum and a topic from it, printing what each screen shows. Run it with
 * {@code mvn -q test -Dtest=StartRunner}; the stand-in servers run as for the tests.
 */
@RunWith(AppTestRunner.class)
public class StartRunner {

	private static void show(String name, Activity screen) {
		// Each screen prints a "==" line with its class's simple name, then one indented line per
		// text.
		System.out.println("== " + name + " (" + screen.getClass().getSimpleName() + ")");
		for (String text : Screens.texts(screen)) {
			System.out.println("   " + text);
		}
	}

	@Test
	public void start() {
		Activity home = Screens.start();
		show("home", home);
		Screens.tap(home, "手机社区");
		Activity forum = Screens.next();
		show("forum 手机社区", forum);
		Screens.tap(forum, "欢迎来到手机社区");
		show("topic", Screens.next());
		Screens.closeAll();
	}
}
