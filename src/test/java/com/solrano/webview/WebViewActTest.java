package com.solrano.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
@Config(application = android.app.Application.class)
public class WebViewActTest {

	/** The share screen starts WebViewAct with title, url and the user's lxt. */
	@Test
	public void webViewActShowsTheTitleAndLoadsTheUrlWithTheLoginToken() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewAct.class);
		intent.putExtra("lxt", "abc123");
		intent.putExtra("title", "分享到社区");
		intent.putExtra("url", "http://share.example/t.aspx?id=7");
		intent.putExtra("flag", 1);
		WebViewAct act = Robolectric.buildActivity(WebViewAct.class, intent).setup().get();
		assertEquals("分享到社区", ((TextView) act.findViewById(R.id.webview_act_head_title_text_id)).getText().toString());
		WebView web = (WebView) act.findViewById(R.id.solrano_webview_id);
		assertEquals("http://share.example/t.aspx?id=7&lxt=abc123", shadowOf(web).getLastLoadedUrl());
		act.findViewById(R.id.webview_act_head_imbtn_back_id).performClick();
		assertEquals(true, act.isFinishing());
	}
}
