/*
 * Follows DialogUtil's connectivity receiver through one loss and return of the network. After the
 * receiver is registered on the application and an activity is marked current, the test clears the
 * active network and broadcasts CONNECTIVITY_ACTION, expecting a no-network dialog; a new
 * SpecialLinearLayout then shows its own no-network tip. Restoring a connected Wi-Fi network and
 * broadcasting again changes the tip at once, but calls the reconnect listener only after a delay.
 */
package com.solrano.lexunspecalwindow.customerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solrano.lexunspecalwindow.R;
import com.solrano.lexunspecalwindow.dialog.DialogUtil;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class SpecialLinearLayoutTest {

	/** Network goes away: the dialog slides in and the page shows "no network"; it comes back: the page says so and refreshes. */
	@Test
	public void noNetworkWindowShowsAndThePageRefreshesWhenTheNetworkIsBack() {
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// a receiver an earlier test's application registered stays in the static field
		DialogUtil.unregisteNoWlanListenerDeforse();
		// as BaseApplication and BaseActivity.onResume do
		DialogUtil.registeNoWlanListener(app);
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		// A dialog needs an activity window to show in, so DialogUtil is given the current
		// activity.
		DialogUtil.setCurrentActive(act);

		shadowOf(cm).setActiveNetworkInfo(null);
		// The network state is set before each broadcast so that whatever the receiver checks
		// already reflects it.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Broadcasts are delivered through the main looper; idling runs the receiver before the
		// dialog is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.solrano_text_notwork),
				((TextView) dialog.findViewById(R.id.solrano_text_notwork_id)).getText().toString());

		// Created while offline, the layout is expected to show itself with the no-network text
		// straight away.
		SpecialLinearLayout page = new SpecialLinearLayout(act);
		final AtomicInteger refreshed = new AtomicInteger();
		page.setReconnectAndRefreshListenner(new SpecialLinearLayout.ReconnectAndRefreshListenner() {
			@Override
			public void reConnectRefresh() {
				refreshed.incrementAndGet();
			}
		});
		TextView tip = (TextView) page.findViewById(R.id.no_wlan_layout_text_tip_id);
		assertEquals(View.VISIBLE, page.getVisibility());
		assertEquals(app.getString(R.string.solrano_text_notwork), tip.getText().toString());

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.solrano_text_network_is_ok), tip.getText().toString());
		// Right after reconnection the refresh has not run yet, because it is posted with a delay.
		assertEquals(0, refreshed.get());
		// Advancing the clock by 500 ms fires the delayed refresh exactly once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(1, refreshed.get());
	}
}
