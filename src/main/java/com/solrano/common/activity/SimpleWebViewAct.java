/*
 * Shows a single web page. The static loadUrl starts this activity with the address stored under
 * the "url" extra. createView builds a thin progress bar above a WebView and configures it. exec,
 * which baseActivity runs after the first draw, loads the address and hooks up the navigation and
 * progress callbacks. The back key walks the WebView's history before leaving the activity.
 */
package com.solrano.common.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.solrano.common.utils.ViewHelper;

public class SimpleWebViewAct extends baseActivity{
	protected WebView mWebView;
	protected ProgressBar mProgressBar;
	
	protected String mUrl;
	private static String KEY_URL = "url";
	
	@Override
	public void createView() {
		LinearLayout ll = new LinearLayout(mSelf);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundColor(0xff000000);
		
		mProgressBar = new ProgressBar(mSelf, null, android.R.attr.progressBarStyleHorizontal);
		// The height of 3 is in pixels, which gives a thin strip; the max of 100 matches the 0–100
		// range that onProgressChanged reports.
		mProgressBar.setLayoutParams(ViewHelper.getLLParam(LinearLayout.LayoutParams.FILL_PARENT, 3));
		mProgressBar.setMax(100);
		ll.addView(mProgressBar);
		
		mWebView = new WebView(mSelf);
		mWebView.setLayoutParams(ViewHelper.getLLParam(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		ll.addView(mWebView);
		
		setContentView(ll);
		
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		
		// 通过反射调用，兼容没有这些方法的系统版本
		invoke(WebSettings.class, webSettings,"setDatabaseEnabled", new Object[]{true}, new Class[]{boolean.class});
		invoke(WebSettings.class, webSettings,"setDomStorageEnabled", new Object[]{true}, new Class[]{boolean.class});
		// Plain file access stays enabled above, but pages loaded from file URLs are kept from
		// reading other files or other origins.
		invoke(WebSettings.class, webSettings,"setAllowFileAccessFromFileURLs", new Object[]{false}, new Class[]{boolean.class});
		invoke(WebSettings.class, webSettings,"setAllowUniversalAccessFromFileURLs", new Object[]{false}, new Class[]{boolean.class});
		
	}
	
	
	@Override
	public void exec() {
		// If the activity is started without extras, getExtras() returns null and this line
		// throws, so callers go through loadUrl, which always puts the url extra.
		mUrl = getIntent().getExtras().getString(KEY_URL);
		mWebView.loadUrl(mUrl);
		//限制页面中链接，全部在当前webView中打开  
		mWebView.setWebViewClient(new WebViewClient(){  
            @Override  
            public boolean shouldOverrideUrlLoading(WebView view, String url) {  
             view.loadUrl(url);  
             return true; //return true;因为你的代码已经执行了loadUrl()，直接消耗掉  
           }  
          });  
		
		//进度条效果
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgressBar.setProgress(newProgress);
			}
		});
	}
	
	
	/**
	 * 绑定url数据到webview中
	 * @param context
	 * @param url
	 */
	public static void loadUrl(Context context , String url){
		Intent i = new Intent(context, SimpleWebViewAct.class);
		i.putExtra(KEY_URL, url);
		context.startActivity(i);
	}
	

	/*
	 * 点击手机后退键 时，返回是否上一页
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		
		boolean action = true;
		// Back with history goes one page back and consumes the key; any other key, or back on the
		// first page, falls through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			action = super.onKeyDown(keyCode, event);
		}

		return action;
	}

	
	/**
	 * Looks up a public method, including an inherited one, by name and parameter types and
	 * invokes it on obj; any failure, such as a missing method, is logged and yields null instead
	 * of propagating.
	 */
	Object invoke(Class clzss,Object obj,String methodName,Object[] args,Class[] type){
		Object result = null;
		try {
			result = clzss.getMethod(methodName, type).invoke(obj, args);
		} catch (Exception e) {
			Log.e("solrano.Game", "invoke websettiong method error, msg:"+e.toString());
		}
		return result;
	}
	

}
