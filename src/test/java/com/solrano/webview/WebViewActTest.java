/*
 * Checks that the share screen's 社区 opens WebViewAct showing the shared title and loading the link
 * with the signed-in user's lxt appended. It runs under a plain Application, so the app's own
 * startup is skipped. MoreTestUtil.signIn supplies the user, the memory and the storage the
 * screens need.
 */
package com.solrano.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.solrano.share.ShareActivity;
import com.solrano.share.bean.ShareBean;
import com.solrano.sqlt.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.LoginRoutes;
import testsupport.AppTestRunner;
import testsupport.MoreTestUtil;

@RunWith(AppTestRunner.class)
@Config(application = android.app.Application.class)
public class WebViewActTest {

	/** The share screen's 社区 starts WebViewAct with the topic's title, its link and the user's lxt. */
	@Test
	public void webViewActShowsTheTitleAndLoadsTheUrlWithTheLoginToken() {
		Application app = RuntimeEnvironment.getApplication();
		LoginRoutes.User u = MoreTestUtil.signIn(app, "Kai");
		ShareBean bean = new ShareBean();
		bean.title = "分享到社区";
		bean.text = "风景很好";
		bean.targetUrl = "http://share.example/t.aspx?id=7";
		// the intent ShareHelper.AddShare builds for a topic's 分享
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
				new Intent(app, ShareActivity.class).putExtra("share", bean)).setup().get();
		Screens.tap(share, "社区");
		// The tap does not open WebViewAct itself; the test builds it from the intent Robolectric
		// recorded.
		Intent started = shadowOf(app).getNextStartedActivity();
		WebViewAct act = Robolectric.buildActivity(WebViewAct.class, started).setup().get();
		assertEquals("分享到社区", ((TextView) act.findViewById(R.id.webview_act_head_title_text_id)).getText().toString());
		WebView web = (WebView) act.findViewById(R.id.solrano_webview_id);
		assertEquals("http://share.example/t.aspx?id=7&lxt=" + u.lxt, shadowOf(web).getLastLoadedUrl());
		act.findViewById(R.id.webview_act_head_imbtn_back_id).performClick(); // a picture, no word
		assertEquals(true, act.isFinishing());
	}
}
