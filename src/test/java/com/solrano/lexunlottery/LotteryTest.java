package com.solrano.lexunlottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MoreTestUtil.waitFor;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class LotteryTest {

	@Test
	public void theMoreMenusLotteryLinkOpensTheWheelWhoseDrawIsRecorded() {
		// the more menu opens its entries' links with ACTION_VIEW; the app takes the lottery link itself
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://fbbs.appvendor.example/lottery/index.aspx"));
		ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
		assertEquals(CircleActivity.class.getName(), ri.activityInfo.name);

		ActivityController<CircleActivity> c = Robolectric.buildActivity(CircleActivity.class, link).setup();
		CircleActivity act = c.get();
		Button begin = act.findViewById(R.id.lottery_btn_id_begin);
		waitFor(() -> act.is_loaded);
		String before = begin.getText().toString();
		assertTrue(before, before.matches("开始抽奖\\(\\d+次\\)"));
		int chances = Integer.parseInt(before.replaceAll("\\D", ""));

		begin.performClick();
		waitFor(() -> act.getSupportFragmentManager().findFragmentByTag("Tips_Dialog") != null);
		DialogFragment dialog = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag("Tips_Dialog");
		String prize = ((TextView) dialog.getView().findViewById(R.id.lottery_tips_id_content)).getText().toString();
		assertEquals("开始抽奖(" + (chances - 1) + "次)", begin.getText().toString());
		dialog.getView().findViewById(R.id.lottery_btn_id_closed).performClick();
		waitFor(() -> ("领取成功：" + prize).equals(ShadowToast.getTextOfLatestToast()));

		act.findViewById(R.id.lottery_head_id_records).performClick();
		Intent records = shadowOf(act).getNextStartedActivity();
		LotteryRecordActivity rec = Robolectric.buildActivity(LotteryRecordActivity.class, records).setup().get();
		waitFor(() -> rec.list.size() > 0);
		assertTrue(prize, prize.startsWith(rec.list.get(0).giftname));
		c.destroy();
	}
}
