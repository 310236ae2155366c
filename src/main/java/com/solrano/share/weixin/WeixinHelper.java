/*
 * Shares a web page link to WeChat through the Tencent MM SDK. The constructor reads the app key
 * from application metadata, creates the API and registers the app before any share. Share wraps
 * the bean's URL, title and text in a media message, then sends it to a chat or to the timeline.
 */
package com.solrano.share.weixin;

import android.content.Context;
import android.text.TextUtils;

import com.solrano.share.bean.ShareBean;
import com.solrano.share.utils.Utils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class WeixinHelper
{
	private Context context;
	public IWXAPI api;
	/**
	 * Static, so the key is fetched once and shared by all instances.
	 */
	private static String AppKey;
	public WeixinHelper(Context _context)
	{
		context = _context;
		if(AppKey==null||TextUtils.isEmpty(AppKey)){
			AppKey = GetAPPKey(context);
		}
		api = WXAPIFactory.createWXAPI(context,
				AppKey);
		api.registerApp(AppKey);

	}
	public static String GetAPPKey(Context context){
		 return Utils.GetApplicationValue(context,"WeixinAppKey");
	}


	/**
	 * A null isTimeline fails when unboxed, and that exception is caught and printed below.
	 */
	public void Share(ShareBean bean, Boolean isTimeline)
	{
		if(bean!=null){
			try
			{
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = bean.targetUrl;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = bean.title;
				msg.description = bean.text;
				// The bitmap bytes become the thumbnail only when present; otherwise no thumbnail
				// is sent.
				if (bean.bmp != null)
				{
					msg.thumbData = bean.bmp;
				}
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = Utils.buildTransaction("webpage");
				req.message = msg;
				// True sends to the timeline; false sends to a single chat session.
				req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
				api.sendReq(req);
			}
			catch (Exception e)
			{
				// Failures are only logged; the caller gets no result or error.
				e.printStackTrace();
			}
		}
	}

}
