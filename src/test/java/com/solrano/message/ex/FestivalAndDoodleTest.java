/*
 * Tests two screens that hand content back to a chat. ChosenActivity loads festival greetings,
 * shows one festival's list when tapped, and returns the tapped greeting as EXTRA_TEXT.
 * PaintActivity refuses to send an empty canvas, and after a stroke it saves the drawing and
 * returns the file's path under "imgurl". Both are checked through the activity's finishing state,
 * result code and result intent.
 */
package com.solrano.message.ex;

import static com.solrano.message.SocialTestSupport.signIn;
import static com.solrano.message.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.message.ex.doodle.PaintActivity;
import com.solrano.message.ex.festivalsms.ChosenActivity;
import com.solrano.sjgsparts.R;
import com.solrano.sqlt.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import com.solrano.message.SocialTestSupport;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class FestivalAndDoodleTest {

	@After
	public void signOut() {
		Screens.closeAll();
		SocialTestSupport.signOut();
	}

	@Test
	public void aChosenGreetingGoesBackAsTheMessageText() throws Exception {
		signIn("我");
		// what 节日短信 under a chat's + opens (ChatRoomTest reaches that panel by taps)
		Activity act = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ChosenActivity.class));
		ListView list = act.findViewById(R.id.recommend_list_id);
		// The adapter is set only after the festival list loads; two festivals are expected, with
		// 春节 first.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		View spring = list.getAdapter().getView(0, null, list);
		assertEquals("春节", ((TextView) spring.findViewById(R.id.recommended_festival_name)).getText().toString());
		// Tapping a festival switches the screen to that festival's greetings and puts its name in
		// the header.
		Screens.tap(act, "春节");
		assertEquals("春节", ((TextView) act.findViewById(R.id.recommend_head_title_text)).getText().toString());
		Screens.tap(act, "恭喜发财，红包拿来！");
		ShadowActivity shadow = shadowOf(act);
		// Picking a greeting ends the screen with RESULT_OK and the greeting as text.
		assertTrue(act.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals("恭喜发财，红包拿来！", shadow.getResultIntent().getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aDoodleIsSentAsAPictureFile() throws Exception {
		Activity act = Screens.open(new Intent(RuntimeEnvironment.getApplication(), PaintActivity.class));
		// With nothing drawn yet, sending must leave the screen open.
		Screens.tap(act, "发送");
		assertTrue(!act.isFinishing());
		View canvas = ((FrameLayout) act.findViewById(R.id.doodle_canvas_layout)).getChildAt(0);
		// The canvas needs a real size before touches can draw on it.
		canvas.layout(0, 0, 200, 200);
		// One timestamp serves all three events; down, move and up draw a single stroke.
		long t = SystemClock.uptimeMillis();
		canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 120, 90, 0));
		canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 150, 150, 0));
		Screens.tap(act, "发送");
		assertTrue(act.isFinishing());
		// The result carries a file path, and a non-empty file shows the drawing was written.
		File picture = new File(shadowOf(act).getResultIntent().getStringExtra("imgurl"));
		assertTrue(picture.length() > 0);
	}
}
