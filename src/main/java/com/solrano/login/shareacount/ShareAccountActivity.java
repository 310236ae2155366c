/*
 * Signs the user in through a third-party account's authorization page loaded in a WebView, then
 * stores the returned account on the device. initAction reads KEY_WHICH_ACCOUNT from the launch
 * Intent, and onClick loads the matching authorize URL; an unknown value closes the activity. When
 * a page under AIM_URL_BEGIN starts loading, its URL is passed to LoginTasks.LoginTask, which
 * reports to taskoverListener. On success the first user is saved to preferences, a content
 * provider and DBHandle, and result code 1 is set. Every outcome reaching the listener finishes
 * the activity.
 */
package com.solrano.login.shareacount;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.solrano.login.BaseActivity;
import com.solrano.login.R;
import com.solrano.login.task.LoginTask;
import com.solrano.login.task.OnTaskOverListener;
import com.solrano.login.task.share.BaseTask;
import com.solrano.login.task.share.LoginTasks;
import com.solrano.login.utils.LoginHelper;
import com.solrano.login.utils.Tools;
import com.solrano.login.utils.UPreference;
import com.solrano.login.utils.UrlUtil;
import com.solrano.login.view.MyToast;
import com.solrano.loginlib.ado.DBHandle;
import com.solrano.loginlib.bean.BaseUserBean;
import com.solrano.loginlib.bean.json.LoginJsonBean;

/**点分享账号 */
@SuppressLint("JavascriptInterface")
public class ShareAccountActivity extends BaseActivity {
	
	private ProgressBar mProgressBar;
	private WebView mWebView;
	
	/**
	 * Intent extra holding one of the LOGIN_* values; if it is absent, 0 (LOGIN_SINA_WEIBO) is
	 * used.
	 */
	public static final String KEY_WHICH_ACCOUNT = "KEY_WHICH_ACCOUNT";
	/** 新浪微博 */
	public static final int LOGIN_SINA_WEIBO = 0;
	
	/** QQ微博 */
	public static final int LOGIN_QQ_WEIBO = 1;
	
	/** 人人账号 */
	public static final int LOGIN_RENREN = 2;
	
	/** 开心 */
	public static final int LOGIN_KAIXIN = 3;
	
	
	/** qq账号 */
	public static final int LOGIN_QQ = 4;
	
	
	
	private final String AIM_URL_BEGIN = "http://wap.portal.example/waplogin/client.aspx";
	/**
	 * Field initializers run in declaration order, so this query is already set when the FROM_*
	 * URLs below append it.
	 */
	private String params = "from=client&vs=1";
	private final String FROM_RENREN = "http://portal.example/waplogin/renren/authorize.aspx?"+params;
	private final String FROM_SINA_WEIBO = "http://wap.portal.example/waplogin/sina/authorize.aspx?"+params;
	private final String FROM_QQ_WEIBO = "http://wap.portal.example/waplogin/qweibo/authorize.aspx?"+params;
	private final String FROM_KAIXIN = "http://portal.example/waplogin/kaixin/authorize.aspx?"+params;
	private final String FROM_QQ = "http://wap.portal.example/waplogin/qq/authorize.aspx?"+params;
	private int mWhich;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_account_act);
		// Order matters: initData attaches clients to the WebView that initView finds, and
		// initAction loads the first page only after that, so the page's events reach those
		// clients.
		initView();
		initData();
		initAction();
	}
	
	
	
	/**
	 * Takes a LOGIN_* value rather than a View; any other value closes the activity.
	 */
	public void onClick(int v){
		switch (v) {
		case LOGIN_SINA_WEIBO://新浪微薄
			showWebView(null,FROM_SINA_WEIBO);
			break;
		case LOGIN_QQ_WEIBO://QQ微薄
			showWebView(null,FROM_QQ_WEIBO);
			break;
		case LOGIN_RENREN://人人
			showWebView(null,FROM_RENREN);
			break;
		case LOGIN_KAIXIN://开心
			showWebView(null,FROM_KAIXIN);
			break;
		case LOGIN_QQ://QQ
			System.out.println("qq...................");
			showWebView(null,FROM_QQ);
			break;

		default:
			finish();
			break;
		}
	}
	
	protected void initView() {

		WindowManager.LayoutParams p = getWindow().getAttributes();
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int heigh = getWindowManager().getDefaultDisplay().getHeight();
		
		// The window width becomes the shorter screen side; for example, a 1080x1920 display gives
		// 1080 in either orientation.
		p.width = Math.min(width, heigh);
		getWindow().setAttributes(p);
		getWindow().setBackgroundDrawable(null);

		mProgressBar = (ProgressBar)findViewById(R.id.share_accout_progress);
		try {
			mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar));
		} catch (OutOfMemoryError e) {
			Drawable d = Tools.readBitMapDra(this,R.drawable.progressbar);
			if(d!=null)
				mProgressBar.setProgressDrawable(d);
		}
		
		mWebView = (WebView)findViewById(R.id.share_accout_webview);

		try{
			mWebView.getSettings().setAllowFileAccess(true);
			mWebView.getSettings().setSupportZoom(true);
			mWebView.getSettings().setBuiltInZoomControls(true);
			mWebView.getSettings().setSavePassword(false);
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);		
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/** 去掉url中的参数部分（其中可能含有账号和密码），用于日志 */
	private static String hideQuery(String url) {
		if (url == null)
			return null;
		// Everything from the first '?' onward is dropped, e.g. "page?account=a&pwd=b" becomes
		// "page"; a URL with no '?' is returned whole.
		int index = url.indexOf('?');
		return index >= 0 ? url.substring(0, index) : url;
	}

	protected void initData() {
		mWebView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The page's load progress, 0 to 100, drives the bar; showWebView resets it to 0
				// before each load.
				mProgressBar.setProgress(newProgress);
			};
		});
		
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every navigation loads in this same WebView, and returning true stops the system
				// from handing the URL to another app.
				mWebView.loadUrl(url);
				Log.e("WebViewClient  shouldOverrideUrlLoading", "-----"+hideQuery(url));
				return true;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log.e("onPageStarted","-----url:"+hideQuery(url));
				// A blank page closes the activity.
				if(url.equalsIgnoreCase("about:blank")){
					finish();
					
				}else  if(!mIsLogining&&url.startsWith(AIM_URL_BEGIN)){//if login success
					// The flag makes login start only once, even if more pages under AIM_URL_BEGIN
					// start loading; nothing in this class clears it.
					mIsLogining = true;
					// The WebView stays hidden while the task runs; taskEnd shows it again only if
					// the task did not end well.
					mWebView.setVisibility(View.GONE);
					mWebView.clearView();
					
					// Both account and pwd must be present as URL parameters; if either is
					// missing, no task starts and the WebView stays hidden.
					String account = UrlUtil.getValueInUrl(url, "account");
					String pwd = UrlUtil.getValueInUrl(url, "pwd");
					if(account!=null&&pwd!=null)
						new LoginTasks.LoginTask(ShareAccountActivity.this,url).setListener(taskoverListener).
							setOnTaskStateListener(new BaseTask.TaskStateListener() {

								@Override
								public void taskEnd(boolean isWellDone) {
									Log.e("LoginTask", " taskEnd:"+isWellDone);
									if(!isWellDone)
									mWebView.setVisibility(View.VISIBLE);
								}
								
								@Override
								public void taskBegin() {
									Log.e("LoginTask", " taskBegin:");
								}
							}).setDialogShow(true).execute();
				}
			}
		});
		
	}
	
	private OnTaskOverListener taskoverListener = new OnTaskOverListener() {
		@Override
		public void onTaskStart() {
		}
		
		@Override
		public void onTaskOver(Object val) {
			// A null result or any other type shows the login_exception toast and finishes.
			if (val != null && val instanceof LoginJsonBean) {// 请求数据成功
				LoginJsonBean bean = (LoginJsonBean) val;
				// An errortype of zero or below counts as success; a positive value shows bean.msg
				// and finishes.
				if (bean.errortype <= 0 ) { // 登陆成功
					
                      // A null userlist shows bean.msg; an empty list finishes without setting a
                      // result.
                      if(bean.userlist!=null){
						if (null!=bean.userlist) {
							if (bean.userlist!=null&&bean.userlist.size() > 0) {
								//单个帐号登录
								BaseUserBean user = bean.userlist.get(0);
								LoginHelper.setUserPreference(ShareAccountActivity.this,user);
								
								// 添加用户到内容提供者
								UPreference.putInt(ShareAccountActivity.this, "isKeepAccount", 1);
								try{
									ContentResolver contentResolver = getContentResolver();
									Uri insertUri = Uri.parse("content://com.solrano.contentprovider.loginuser/user");
									// The item URI is the provider URI with the user id appended,
									// so id 42 gives a URI ending in /user/42.
									Uri itemUri = ContentUris.withAppendedId(insertUri, user.userid);
									ContentValues values = new ContentValues();
									values.put("userid", user.userid);
									values.put("nick", user.nick);
									values.put("userface", user.userface);
									values.put("lxt", user.lxt);
									values.put("isKeepAccount", 0);
									// Provider and SQLite failures are caught separately, so one
									// failing does not prevent the other or the result from being
									// set.
									contentResolver.insert(itemUri, values);
								}catch(Exception e){
									e.printStackTrace();
								}
								//保存sqlite
								try{
									DBHandle dbhandle = new DBHandle(ShareAccountActivity.this);
									dbhandle.insert(user);
								}catch(Exception e){
								}
								Intent intent = new Intent();
								// Result code 1 is set only after a user was stored; every other
								// path finishes with the activity's default result.
								setResult(1	, intent);
								
							}
						}
						
					}else {
						MyToast.showToast(ShareAccountActivity.this, bean.msg);
					}
					finish();
				} else {
					MyToast.showToast(ShareAccountActivity.this, bean.msg);
					finish();
				}
			}else{
				MyToast.showToast(ShareAccountActivity.this, R.string.login_exception);
				finish();
			}
		}
	};
	private boolean mIsLogining = false;
	
	/**
	 * Logs in directly with a user id and password through LoginTask, with force set, and reports
	 * to the same taskoverListener as the web flow.
	 */
	public void login(String _userid,String _password) {
		LoginTask logintask = new LoginTask(this);
		logintask.setParams(_userid, _password,"");
		logintask.setListener(taskoverListener);
		logintask.setForce(true);
		logintask.exec();
		Tools.hideInputMethod(ShareAccountActivity.this);
	}
	protected void initAction() {
		final Intent intent = getIntent();
		if(intent!=null){
			// If the intent or the extra is missing, mWhich stays 0 and the LOGIN_SINA_WEIBO page
			// opens.
			mWhich = intent.getIntExtra(KEY_WHICH_ACCOUNT, 0);
		}
		onClick(mWhich);
	}
	
	@Override
	protected void onDestroy() {
		// WebView errors are only logged, so super.onDestroy still runs.
		try {
			mWebView.setVisibility(View.GONE);
			mWebView.getSettings().setBuiltInZoomControls(true);
			mWebView.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	protected void showWebView(String title,String url){
			// Clears the cache, the old page and the progress before loading, so content from an
			// earlier load is not shown while the new page arrives.
			mWebView.clearCache(true);
			mWebView.clearView();
			mProgressBar.setProgress(0);
			 mProgressBar.setVisibility(View.VISIBLE);
			
			mWebView.loadUrl(url);
			mWebView.requestFocus();
	}
	
}
