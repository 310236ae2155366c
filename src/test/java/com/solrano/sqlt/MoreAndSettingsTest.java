package com.solrano.sqlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MoreTestUtil.findText;
import static testsupport.MoreTestUtil.last;
import static testsupport.MoreTestUtil.signIn;
import static testsupport.MoreTestUtil.waitFor;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubs.server.BaseRoutes;
import stubs.server.MoreRoutes;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class MoreAndSettingsTest {

	@Test
	public void theMoreMenuLeadsToSettingsWhoseVersionCheckDownloadsTheNewVersion() {
		Application app = RuntimeEnvironment.getApplication();
		signIn(app, "Mo");
		MoreRoutes.latestVersion = 2;
		// the home page's "more" entry
		MoreAct more = Robolectric.buildActivity(MoreAct.class, new Intent(app, MoreAct.class)).setup().get();
		ListView menu = more.findViewById(R.id.community_more_listview_id);
		waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 5);
		shadowOf(menu).populateItems();
		assertTrue(findText(menu, "抽奖") != null);
		View row = findText(menu, "设置");
		while (row.getParent() != menu) {
			row = (View) row.getParent();
		}
		row.performClick();
		Intent settings = shadowOf(more).getNextStartedActivity();
		assertEquals(SetUpAct.class.getName(), settings.getComponent().getClassName());

		SetUpAct setUp = Robolectric.buildActivity(SetUpAct.class, settings).setup().get();
		setUp.findViewById(R.id.ace_set_up_version_update_id).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.ace_white_dialog_positive_btn) != null);
		Dialog box = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本 2，修正了一些问题",
				((TextView) box.findViewById(R.id.ace_list_customer_dialog_content)).getText().toString());
		box.findViewById(R.id.ace_white_dialog_positive_btn).performClick();
		// on this Android the download manager refuses the app's "/download/" folder, and the app hands the
		// package's address to the browser instead
		Intent download = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://update.example/download/sqlt.apk", download.getDataString());
	}

	/** A tap on 夜间模式 counts that row of the click table; leaving the home screen uploads it with the phone's id. */
	@Test
	public void nightModeTappedInSettingsIsUploadedAsTheNightModeClick() {
		Activity home = Screens.start();
		Activity setUp = Screens.open(new Intent(home, SetUpAct.class)); // as the home menu's 设置 row does
		Screens.tap(setUp, "夜间模式");
		Screens.closeAll();
		assertTrue(Screens.until(() -> !BaseRoutes.statistics().isEmpty()));
		Map<String, String> got = BaseRoutes.statistics().get(0);
		assertEquals("夜间模式", got.get("pagename"));
		assertEquals(AppTestRunner.Phone.DEVICE_ID, got.get("imei"));
	}

	@Test
	public void theVersionCheckSaysSoWhenThisIsTheNewestVersion() {
		Application app = RuntimeEnvironment.getApplication();
		signIn(app, "Newest");
		MoreRoutes.latestVersion = 1;
		SetUpAct setUp = Robolectric.buildActivity(SetUpAct.class, new Intent(app, SetUpAct.class)).setup().get();
		setUp.findViewById(R.id.ace_set_up_version_update_id).performClick();
		waitFor(() -> setUp.getString(R.string.tip_tent).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, last("update.aspx").intParam("version", 0));
		MoreRoutes.latestVersion = 2;
	}

	@Test
	public void theAppCentreListsTheAppsNotInstalledAndHandsOneToTheDownloader() {
		Application app = RuntimeEnvironment.getApplication();
		signIn(app, "Apps");
		SolranoAppAct apps = Robolectric.buildActivity(SolranoAppAct.class, new Intent(app, SolranoAppAct.class)).setup()
				.get();
		ListView list = apps.findViewById(R.id.community_solrano_app_listview_id);
		waitFor(() -> list.getAdapter() != null);
		shadowOf(list).populateItems();
		assertTrue(findText(list, "手机论坛") == null); // this app is installed
		View row = findText(list, "手机聊天");
		while (row.getParent() != list) {
			row = (View) row.getParent();
		}
		row.findViewById(R.id.community_my_topic_list_item_downdload_id).performClick();
		Intent download = shadowOf(app).getNextStartedActivity();
		assertEquals("http://update.example/download/com.solrano.pmsg.apk", download.getDataString());
	}
}
