/*
 * Walks the lottery from end to end. The more menu's lottery entry fires an ACTION_VIEW intent,
 * which the package manager must resolve to CircleActivity. The wheel is then spun once, the prize
 * dialog is closed to claim the prize, and the prize is expected in the user's own records and in
 * the public winners list. Each screen is built from the intent the one before it started, and
 * waits cover the asynchronous loads from the stub server.
 */
package com.solrano.lexunlottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MoreTestUtil.findText;
import static testsupport.MoreTestUtil.signIn;
import static testsupport.MoreTestUtil.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListView;
import android.support.v4.app.DialogFragment;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.solrano.sqlt.MoreAct;
import com.solrano.sqlt.Screens;

import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class LotteryTest {

	@Test
	public void theMoreMenusLotteryLinkOpensTheWheelWhoseDrawIsRecorded() {
		// the more menu's lottery entry is a link, which the menu opens with ACTION_VIEW; the app takes it
		Application app = RuntimeEnvironment.getApplication();
		signIn(app, "Lucky Star");
		// (its hosts are other versions of the home screen that nothing starts, so it is opened as they open it)
		Activity more = Screens.open(new Intent(app, MoreAct.class));
		ListView menu = more.findViewById(com.solrano.sqlt.R.id.community_more_listview_id);
		// The menu's adapter is filled later, so the wait needs a non-empty adapter before any row
		// can be tapped by its text.
		waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() > 0);
		Screens.settle();
		Screens.tap(more, "抽奖");
		Intent link = shadowOf(app).getNextStartedActivity();
		// Resolving the intent, instead of reading a component from it, shows that an intent
		// filter in the manifest claims the link.
		ResolveInfo ri = app.getPackageManager().resolveActivity(link, 0);
		assertEquals(CircleActivity.class.getName(), ri.activityInfo.name);

		ActivityController<CircleActivity> c = Robolectric.buildActivity(CircleActivity.class, link).setup();
		CircleActivity act = c.get();
		Button begin = act.findViewById(R.id.lottery_btn_id_begin);
		// is_loaded is set once the wheel's data is in; reading the button earlier could miss the
		// chance count.
		waitFor(() -> act.is_loaded);
		String before = begin.getText().toString();
		assertTrue(before, before.matches("开始抽奖\\(\\d+次\\)"));
		// Strips every non-digit, so for example 开始抽奖(3次) gives 3.
		int chances = Integer.parseInt(before.replaceAll("\\D", ""));

		// The button is tapped by its current label, which includes the count.
		Screens.tap(act, before);
		// The prize appears in a DialogFragment tagged Tips_Dialog once the draw's answer arrives.
		waitFor(() -> act.getSupportFragmentManager().findFragmentByTag("Tips_Dialog") != null);
		DialogFragment dialog = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag("Tips_Dialog");
		String prize = ((TextView) dialog.getView().findViewById(R.id.lottery_tips_id_content)).getText().toString();
		// One draw uses one chance: a label showing 3 before the draw now shows 2.
		assertEquals("开始抽奖(" + (chances - 1) + "次)", begin.getText().toString());
		dialog.getView().findViewById(R.id.lottery_btn_id_closed).performClick();
		// Closing the dialog claims the prize, and the toast repeats the prize text after a
		// success prefix.
		waitFor(() -> ("领取成功：" + prize).equals(ShadowToast.getTextOfLatestToast()));

		Screens.tap(act, "抽奖记录");
		Intent records = shadowOf(act).getNextStartedActivity();
		LotteryRecordActivity rec = Robolectric.buildActivity(LotteryRecordActivity.class, records).setup().get();
		// rec.list fills asynchronously from the records request.
		waitFor(() -> rec.list.size() > 0);
		// The dialog text need only begin with the recorded gift name.
		assertTrue(prize, prize.startsWith(rec.list.get(0).giftname));

		// everyone's prizes, the winners' names cut to three letters
		Screens.tap(act, "获奖名单");
		AwardRecordActivity all = Robolectric.buildActivity(AwardRecordActivity.class, shadowOf(act).getNextStartedActivity())
				.setup().get();
		ListView winners = ((PullToRefreshListView) all.findViewById(R.id.lottery_list_id_awards)).getRefreshableView();
		waitFor(() -> {
			shadowOf(winners).populateItems();
			// The winners list cuts each name to its first three letters followed by ***, so the
			// signed-in name shows as Luc***.
			return findText(winners, "恭喜Luc***获得" + rec.list.get(0).giftname) != null;
		});
		// Destroying the wheel through its controller and closing the Screens activities keeps
		// them from lingering into other tests.
		c.destroy();
		Screens.closeAll();
	}
}
