/*
 * Activity that shows the page named by the url intent extra in a WebView, with a back button, a
 * progress bar and a title bar. The title extra takes priority; only when it is empty does the
 * page's own title fill the bar. A non-empty lxt extra is added to the url as a query parameter
 * unless the url already has one. In-page links and the back key both stay inside this WebView.
 */
package com.solrano.webview;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 网页界面：打开 url，标题取 title（没有时取网页标题），已登录时带上 lxt
 */
public class WebViewAct extends Activity {
	private WebView webView;
	private ProgressBar progressBar;
	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solrano_webview);
		webView = (WebView) findViewById(R.id.solrano_webview_id);
		progressBar = (ProgressBar) findViewById(R.id.solrano_webview_progress_bar_id);
		titleText = (TextView) findViewById(R.id.webview_act_head_title_text_id);
		findViewById(R.id.webview_act_head_imbtn_back_id).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// Declared final so the chrome client can read it later when the page title arrives.
		final String title = getIntent().getStringExtra("title");
		titleText.setText(title == null ? "" : title);
		webView.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接在本界面打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads the link in this WebView and returns true, so the system browser is not
				// opened.
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// Hidden at 100 and shown again as soon as a new load reports progress.
				progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
			}

			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				if (TextUtils.isEmpty(title)) {
					titleText.setText(pageTitle);
				}
			}
		});

		String url = getIntent().getStringExtra("url");
		String lxt = getIntent().getStringExtra("lxt");
		// Example: url a/b with lxt x becomes a/b?lxt=x, and a/b?c=1 becomes a/b?c=1&lxt=x. A url
		// that already contains lxt= is left as it is.
		if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(lxt) && !url.contains("lxt=")) {
			url += (url.contains("?") ? "&" : "?") + "lxt=" + lxt;
		}
		// With an empty url nothing is loaded and the page stays blank.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	/** 后退键先在网页中后退 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the web history. Only when there is no earlier page does the
		// activity handle the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
