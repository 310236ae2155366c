package com.solrano.sqlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubs.server.BaseRoutes;
import stubs.server.MoreRoutes;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class MoreAndSettingsTest {

	@After
	public void leave() {
		Screens.closeAll();
	}

	/** The more menu (its hosts are other versions of the home screen that nothing starts, so opened as they open it). */
	private static Activity more() {
		Activity more = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MoreAct.class));
		ListView menu = more.findViewById(R.id.community_more_listview_id);
		waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 5);
		Screens.settle();
		return more;
	}

	@Test
	public void theMoreMenuLeadsToSettingsWhoseVersionCheckDownloadsTheNewVersion() {
		Application app = RuntimeEnvironment.getApplication();
		signIn(app, "Mo");
		MoreRoutes.latestVersion = 2;
		Activity more = more();
		assertTrue(Screens.viewWithText(more, "抽奖") != null);
		Screens.tap(more, "设置");
		Activity setUp = Screens.next();
		assertTrue(setUp instanceof SetUpAct);
		Screens.tap(setUp, "版本更新");
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.ace_white_dialog_positive_btn) != null);
		Dialog box = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本 2，修正了一些问题",
				((TextView) box.findViewById(R.id.ace_list_customer_dialog_content)).getText().toString());
		findText(box.getWindow().getDecorView(), "立即更新").performClick();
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
		Screens.tap(home, "菜单");
		Screens.tap(home, "设置");
		Activity setUp = Screens.next();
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
		Activity setUp = Screens.open(new Intent(app, SetUpAct.class)); // as the home menu's 设置 row opens it
		Screens.tap(setUp, "版本更新");
		waitFor(() -> setUp.getString(R.string.tip_tent).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, last("update.aspx").intParam("version", 0));
		MoreRoutes.latestVersion = 2;
	}

	/** 清除缓存 in settings shows its tip in the loading box. */
	@Test
	public void cleaningTheCacheShowsItsTip() {
		Activity setUp = Screens.open(new Intent(RuntimeEnvironment.getApplication(), SetUpAct.class));
		Screens.tap(setUp, "清除缓存");
		assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "正在清除缓存…"));
	}

	@Test
	public void theAppCentreListsTheAppsNotInstalledAndHandsOneToTheDownloader() {
		Application app = RuntimeEnvironment.getApplication();
		signIn(app, "Apps");
		Activity more = more();
		Screens.tap(more, "手机应用");
		Activity apps = Screens.next();
		ListView list = apps.findViewById(R.id.community_solrano_app_listview_id);
		waitFor(() -> list.getAdapter() != null);
		Screens.settle();
		assertTrue(findText(list, "手机聊天") != null);
		assertTrue(findText(list, "手机论坛") == null); // this app is installed: not among the downloads
		Screens.tap(apps, "下载"); // the first row's, 手机聊天
		Intent download = shadowOf(app).getNextStartedActivity();
		assertEquals("http://update.example/download/com.solrano.pmsg.apk", download.getDataString());
	}
}
