/*
 * Checks that the app's repeating alarm and the network-change broadcast restart the message
 * service, but only when it is not running and push messages are on. The test fakes the
 * running-service list through ActivityManager's shadow. It reads the service starts the app asked
 * for, draining them after each trigger so each check sees only what that trigger caused. setUp
 * signs in and starts the app, which schedules the alarm that the test then fires by hand.
 */
package com.solrano.message.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.solrano.message.MessageRig;
import com.solrano.message.frame.service.CSolranoCommService;
import com.solrano.message.lexunframeservice.control.MsgConstants;
import com.solrano.message.lexunframeservice.control.MsgServiceControl;
import com.solrano.message.system.SolranoPmsgSystemSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;

import testsupport.AppTestRunner;

/** The alarm and network receivers start the message service again when it is not running. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class MessageReceiversTest {
	private Application app;

	@Before
	public void setUp() {
		MessageRig.freshProcess();
		app = RuntimeEnvironment.getApplication();
		MessageRig.signIn(46001, "me");
		MessageRig.startApp();
	}

	@After
	public void tearDown() {
		MessageRig.freshProcess();
	}

	/** Whether the app asked Android to start the message service since the last look (binds aside). */
	private boolean started() {
		// Idles the main looper first, so broadcasts and work posted by the trigger have run
		// before the recorded starts are drained.
		shadowOf(Looper.getMainLooper()).idle();
		boolean started = false;
		// Drains every recorded start, not just the first, so the next call begins from an empty
		// record; only a start with the service action and the package-name extra counts.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			started |= MsgServiceControl.Msg_Service_Action_Name.equals(i.getAction())
					&& i.hasExtra(MsgConstants.Start_Service_Intent.LEXUNPACKAGENAME);
		}
		return started;
	}

	/**
	 * Replaces what ActivityManager reports as running: just CSolranoCommService when running is
	 * true, otherwise nothing.
	 */
	private void serviceRunning(boolean running) {
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new ComponentName(app, CSolranoCommService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(running ? Collections.singletonList(info) : Collections.<ActivityManager.RunningServiceInfo>emptyList());
	}

	@Test
	public void alarmAndNetworkChangeRestartAStoppedService() throws Exception {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// The alarm repeats every 5 * 60 * 1000 = 300000 ms, that is, every five minutes.
		assertEquals(5 * 60 * 1000, alarm.interval);

		// Discards starts made while the app was starting, so the next check sees only the alarm's
		// effect.
		started();
		serviceRunning(true);
		alarm.operation.send();
		assertFalse(started());

		serviceRunning(false);
		alarm.operation.send();
		assertTrue(started());

		// With setPushMessage at 1 the alarm starts nothing, even though the service is still
		// reported as stopped; setting it back to 0 lets the connectivity broadcast start the
		// service.
		SolranoPmsgSystemSetting.setPushMessage(1, app, app.getPackageName());
		alarm.operation.send();
		assertFalse(started());

		SolranoPmsgSystemSetting.setPushMessage(0, app, app.getPackageName());
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(started());
	}
}
