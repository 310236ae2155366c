/*
 * Shows a share panel for the ShareBean passed in the launching intent's "share" extra. Its
 * buttons hand that bean to the Weibo, WeChat, QQ and QZone helpers, or, for a logged-in user,
 * open a web view with the bean's fields. After a dispatch returns without throwing, AddPv reports
 * the channel to the server. Weibo and WeChat results come back through onNewIntent, which routes
 * them to onResponse, onResp and onReq, and these show toasts.
 */
package com.solrano.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.solrano.login.utils.LoginHelper;
import com.solrano.share.bean.ShareBean;
import com.solrano.share.qq.QQHelper;
import com.solrano.share.qzone.QZoneHelper;
import com.solrano.share.task.ShareTask;
import com.solrano.share.weibo.WeiboHelper;
import com.solrano.share.weixin.WeixinHelper;
import com.solrano.webview.WebViewAct;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class ShareActivity extends BaseActivity implements
		IWeiboHandler.Response,IWXAPIEventHandler{

	private ShareBean bean = new ShareBean();
	private WeiboHelper mWeiboHelper = null;
	private WeixinHelper mWeixinHelper=null;
	private QQHelper mQQHelper=null;
	private QZoneHelper mQZoneHelper=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent=getIntent();
		if(intent!=null){
			// A missing extra makes bean null and drops the default instance, so later code checks
			// bean for null before reading Style.
			bean=(ShareBean)intent.getSerializableExtra("share");
		}
		// Style 1 selects the app layout; the solrano_but lookup below is null-checked because a
		// layout may not contain that view.
		if(bean!=null && bean.Style==1){
			setContentView(R.layout.solrano_share_app_main);
		}else{
			setContentView(R.layout.activity_share);
		}
		
        // All four helpers are built inside one try. If one constructor throws, the helpers after
        // it stay null; the QQ and QZone handlers check for null, and the Weibo and WeChat
        // handlers fall into their own catch.
        try{
			  mWeiboHelper=new WeiboHelper(this);
	          // Saved state is present only when the activity is re-created, and only then is the
	          // current intent passed to the Weibo response handler; a fresh start does not treat
	          // its intent as a Weibo result.
	          if(savedInstanceState!=null && mWeiboHelper!=null){
	        	 // 处理微博客户端返回的分享结果
	        	 mWeiboHelper.mWeiboShareAPI.handleWeiboResponse(getIntent(),this);
	          }
	          
	          mWeixinHelper=new WeixinHelper(this);
	          mQQHelper=new QQHelper(this);
	          mQZoneHelper=new QZoneHelper(this);
        }catch (Exception e) { 
			e.printStackTrace();
		}
		findViewById(R.id.sina_weibo_but).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						try {
							mWeiboHelper.Share(bean);
							// AddPv runs only if Share returned normally; an exception silently
							// skips both the share and the report.
							AddPv(1);
						} catch (Exception e) {
						}
					}
				});
		findViewById(R.id.weixin_friend_but).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						try {
							// The boolean picks the target: false here is reported as channel 2
							// (friend), and true in the next handler as channel 3 (moments).
							mWeixinHelper.Share(bean,false);
							AddPv(2);
						} catch (Exception e) {
						}
					}
				});
		findViewById(R.id.weixin_friend_circle_but).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						try {
							mWeixinHelper.Share(bean,true);
							AddPv(3);
						} catch (Exception e) {
						}
					}
				});
		findViewById(R.id.qq_friend_but).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						if(mQQHelper!=null){
							try {
								mQQHelper.ShareToQQ(bean);
								AddPv(4);
							} catch (Exception e) {
							}
						}
					}
				});
		findViewById(R.id.qzone_share_but).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						if(mQZoneHelper!=null){
							try {
								mQZoneHelper.ShareToQZone(bean);
								AddPv(5);
							} catch (Exception e) {
							}
						}
					}
				});
		View share_solrano = findViewById(R.id.solrano_but);
		if (share_solrano != null){
			share_solrano.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					LoginHelper login=new LoginHelper(ShareActivity.this);
					// When no user is logged in the click does nothing.
					if(login.isLogin(1)){
						try {
							// The activity is started from the application context, which is why
							// FLAG_ACTIVITY_NEW_TASK is set below.
							Intent intent = new Intent(getApplicationContext(),WebViewAct.class);
							intent.putExtra("lxt", login.getUserLxt());
							intent.putExtra("title",bean.title);
							intent.putExtra("text",bean.text);
							intent.putExtra("targetUrl",bean.targetUrl);
							// The same targetUrl is sent under both the "targetUrl" and "url"
							// keys.
							intent.putExtra("url",bean.targetUrl);
							intent.putExtra("flag", 1);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getApplicationContext().startActivity(intent);
							AddPv(6);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
		
		findViewById(R.id.solrano_share_btn_cancel_id).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
	    if(mWeiboHelper!=null){
	    	mWeiboHelper.mWeiboShareAPI.handleWeiboResponse(intent, this);
	    }
	    // setIntent makes later getIntent calls return this intent.
	    setIntent(intent);
	    mWeixinHelper.api.handleIntent(intent, this);
	}
	
	@Override
	public void onResponse(BaseResponse baseResp) {
		// Code 0 shows success, 1 cancel and 2 the error message; any other code shows nothing.
		switch (baseResp.errCode) {
		case 0:
			Toast.makeText(this, "ERR_OK", Toast.LENGTH_LONG).show();
			break;
		case 1:
			Toast.makeText(this, "ERR_CANCEL", Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(this,
					"Error Message: " + baseResp.errMsg, Toast.LENGTH_LONG)
					.show();
			break;
		}
	}
	
	@Override
	public void onReq(BaseReq req) {
		// Only request types 3 and 4 show a toast; all others are ignored.
		switch (req.getType()) {
		case 3:
			Toast.makeText(this, "COMMAND_GETMESSAGE_FROM_WX", Toast.LENGTH_LONG).show();
			break;
		case 4:
			Toast.makeText(this, "COMMAND_SHOWMESSAGE_FROM_WX", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void onResp(BaseResp resp) {
		// Any code other than OK, user cancel or auth denied falls to the default and shows
		// "ERR_NO".
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			Toast.makeText(this, "ERR_OK", Toast.LENGTH_LONG).show();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Toast.makeText(this, "ERR_USER_CANCEL", Toast.LENGTH_LONG).show();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Toast.makeText(this, "ERR_AUTH_DENIED", Toast.LENGTH_LONG).show();
			break;
		default:
			Toast.makeText(this, "ERR_NO", Toast.LENGTH_LONG).show();
			break;
		}
		
	}
	
	/**
	 * Sends nothing when bean is null or Style is 1. Otherwise it sends one ShareTask with the
	 * channel number and the bean's title and targetUrl, and its listener ignores the reply.
	 */
	private void AddPv(int typeid){
		if(bean!=null && bean.Style!=1){
			// 分享渠道 1：微博,2：微信好友,3：朋友圈,4：QQ,5：QQ空间,6：乐讯
			ShareTask task=new ShareTask(this);
			task.setContext(getApplicationContext())
			.setTypeid(typeid)
			.setTitle(bean.title)
			.setUrl(bean.targetUrl)
			.setListener(new ShareTask.OnShareOverListener(){

				@Override
				public void onShareOver( String Msg) {
				}
			});
	        task.exec();
		}
	}
}
