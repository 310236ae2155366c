/*
 * Shows event rules passed as HTML in the "rule" extra by putting them into the asset template
 * act.html at the <NeedToReplace> marker and loading the result into a WebView. Link taps are
 * intercepted. Links on cshare.maker.example load in place, and every other link goes to
 * goToByUrl, which opens a topic, a forum home, a topic page or the general web opener. Downloads
 * go to an ACTION_VIEW intent, and a loading dialog covers each page load.
 */
package com.solrano.sqlt;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrano.lexunbbs.bean.ForumBean;
import com.solrano.lexunspecalwindow.dialog.DialogUtil;
import com.solrano.sqlt.util.SystemUtil;

import java.util.Map;

/**
 * @Description 活动规则和奖品 combine
 */
public class LtHuodongRuleActivity extends BaseActivity {

	private WebView webview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sqlt_huodong_rule_page_new);
		backkeyExit = false;
		initView();
		// Runs after initView has found the WebView and before initData loads content, so the
		// settings and the client are in place first.
		initWebView();
		initData();
		initEvent();
	}

    
	/**
	 * @Description 初始化界面
	 */
	protected void initView() {
		super.initView();
		webview = (WebView)findViewById(R.id.forum_huodong_rule_webview_id);
		headtitle.setText("活动规则");
	}
	
	/**
	 * @Description 初始化数据
	 */
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		// Can be null; loadHtmlString then fails on isEmpty, and its catch logs the error.
		String contents = intent.getStringExtra("rule");
		loadHtmlString(contents);
	}
	/**
	 * 界面数据请求事件定义
	 */
	protected void initEvent() {
		super.initEvent();
	}
	
	private void initWebView(){
		if(webview != null){
			try{
				// Any failure while applying settings is logged and leaves the view with whatever
				// was already set.
				webview.getSettings().setBuiltInZoomControls(false) ;   
				webview.getSettings().setUseWideViewPort(true);
				webview.getSettings().setPluginsEnabled(true);
				webview.getSettings().setAllowFileAccess(true);
				webview.getSettings().setPluginState(WebSettings.PluginState.ON);
				webview.getSettings().setJavaScriptEnabled(true);
				webview.setDownloadListener(new MyDownLoadListener());
				webview.setWebViewClient(new MonitorWebClient());	
			}
			catch(Exception e){
				SystemUtil.customerLog(e);
			}
		}
	}
	
	/**
	 * Download links are not fetched in the WebView; they are handed to whichever app handles
	 * ACTION_VIEW for the URL.
	 */
	class MyDownLoadListener implements DownloadListener{
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			System.out.println("onDownloadStart:"+url);
			try{
				Uri uri = Uri.parse(url);
	            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	            startActivity(intent);
			}
			catch(Exception e){
				SystemUtil.customerLog(e);
			}
			
		}
	}
	
	private void loadHtmlString(String contents){
		try{
			// An empty rule or an empty template leaves the WebView blank.
			if(contents.isEmpty()) return;
			String moban= SystemUtil.getStringFromAssets(act, "act.html");
			if(moban.isEmpty()) return;
			// Every occurrence of the marker is replaced with the rule HTML.
			String html=moban.replace("<NeedToReplace>", contents);
			if(html.isEmpty() || webview==null) return;
			webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
			System.out.println("--html:"+html);
		}
		catch(Exception e){
			SystemUtil.customerLog(e);
		}
		
	}
	
	/**
	 * Sorts a tapped URL into an in-app screen using the map from SystemUtil.getTopicValues, its
	 * "head" entry plus its query keys. A non-numeric id is caught by parseInt's exception and
	 * only logged.
	 */
	private void goToByUrl(String url){
		try{
			if(url.isEmpty()) return;
			Map<String,String> map= SystemUtil.getTopicValues(url);
			if(map!=null && map.size()>0)
			{
				// A detail URL with an id opens DetailAct for that topic with an empty title and
				// forum name.
				if(map.get("head").contains("maker.example/detail") && map.containsKey("id") )
				{ 
					int topicid= Integer.parseInt(map.get("id"));
					Intent intentTopic = new Intent(act, DetailAct.class);
					intentTopic.putExtra("topicid", topicid);
					intentTopic.putExtra("title","");
					intentTopic.putExtra("topictype",0);
					intentTopic.putExtra("forumName", "");
					act.startActivity(intentTopic);
				}
				else if(map.get("head").contains("maker.example/detail") && map.containsKey("bid") )
				{
					int targetbid= Integer.parseInt(map.get("bid"));
					ForumBean fb = new ForumBean();
					fb.bid=targetbid;
					fb.bname="";
					fb.cid=0;
					SystemUtil.storeForumInfo(act, fb);
					BaseApplication.isChangeForum = true;
					Intent toHomeIntent = new Intent(act, HomeAct.class);
					toHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					act.startActivity(toHomeIntent);
					
				}
				
				else if(map.get("head").contains("act.maker.example/zt") && map.containsKey("pageid"))
				{
					//专题
					int pageid= Integer.parseInt(map.get("pageid"));
					// A zt URL with a pageid opens the topic page.
					SystemUtil.toZhuantiPage(act, pageid);
				}
				else
				{
					// Any other URL goes to the general web opener.
					SystemUtil.openWebSiteVPostUser(act, url);
				}
			}
		}
		catch(Exception e){
			SystemUtil.customerLog(e);
		}
	}
	
	private class MonitorWebClient extends WebViewClient {
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// The dialog is shown on every page start and hidden in onPageFinished.
			DialogUtil.showmiddleLoadingDialogNoDismiss(act);
		
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			try {
		
				DialogUtil.hideLoadingDialog();

			} catch (Exception e) {
				SystemUtil.customerLog(e);
			}
		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			try{
				// On any SSL error the load is cancelled rather than continued.
				handler.cancel();
			}
			catch(Exception e){
				SystemUtil.customerLog(e);
			}
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			System.out.println("shouldOverrideUrlLoading:"+url);
			String website=Uri.parse(url).getHost();
			// Returning false lets the WebView load this host itself; returning true below means
			// the WebView stays put and goToByUrl handles the link.
			if("cshare.maker.example".equals(website))
			{
				return false;
			}
			goToByUrl(url);
			return true;
		}
		
	}
	
}
