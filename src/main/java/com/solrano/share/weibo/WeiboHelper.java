/*
 * Builds and sends Weibo share requests through the Sina Weibo SDK. The constructor reads the app
 * key from application metadata and creates the share API. Share registers the app, then builds a
 * multi-part message from a ShareBean: text always, an image when bitmap bytes are present, and a
 * web page card when a target URL is given. The helper methods convert the bean into each SDK
 * object.
 */
package com.solrano.share.weibo;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.solrano.share.R;
import com.solrano.share.bean.ShareBean;
import com.solrano.share.utils.Utils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

public class WeiboHelper
{
	private Context context;
	public IWeiboShareAPI mWeiboShareAPI;
	/**
	 * Static, so the key is read once per process and reused by later instances.
	 */
	private static String AppKey;
	public WeiboHelper(Context _context)
	{
		context = _context;
		if(AppKey==null||TextUtils.isEmpty(AppKey)){
			AppKey = GetAPPKey(context);
		}
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, AppKey);
	}
	public static String GetAPPKey(Context context){
		 return Utils.GetApplicationValue(context,"WeiboAppKey");
	}
	/**
	 * 获取分享的网页类型对象
	 * 
	 * @param bean
	 *            ShareBean。分享网页的bean
	 * @return WebpageObject。
	 */
	private WebpageObject getWebpageObj(ShareBean bean)
	{
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = bean.title;
		mediaObject.description = bean.text;
		mediaObject.defaultText = bean.text;
		mediaObject.actionUrl = bean.targetUrl;

		// With no bitmap, the app logo is encoded into the bean itself, so the caller's bean keeps
		// those bytes afterwards.
		if (bean.bmp == null)
		{
			bean.bmp = Utils.bmpToByteArray(
					BitmapFactory.decodeResource(context.getResources(),
							R.drawable.solrano_logo), true);
		}
		// 设置 Bitmap 类型的图片到网页对象里
		mediaObject.setThumbImage(Utils.Bytes2Bimap(bean.bmp));

		return mediaObject;
	}
	/**
	 * 获取分享的图片对象
	 * @param bean ShareBean。分享图片的bean
	 * @return ImageObject。
	 */
	private ImageObject getImageObj(ShareBean bean)
	{
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(Utils.Bytes2Bimap(bean.bmp));
		return imageObject;
	}
	/**
	 * 分享
	 * @param bean ShareBean。分享内容
	 */
	public void Share(ShareBean bean)
	{
		if(bean!=null){
			mWeiboShareAPI.registerApp();
			// The text is always at least three characters because of the brackets and newline, so
			// getTextObj never returns null here.
			String text ="【"+bean.title+"】\n"+bean.text;
			// For example, a 10-character title and a 100-character body give 113 characters,
			// which are cut to the first 80.
			if(text.length()>80){
				text = text.substring(0,80);
			}
			WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
			weiboMessage.textObject = getTextObj(text);
			// This check runs before getWebpageObj may fill in the logo, so a bean without a
			// bitmap gets no image part.
			if(bean.bmp!=null)
				weiboMessage.imageObject = getImageObj(bean);
			if(bean.targetUrl!=null&&bean.targetUrl.length()!=0)
				weiboMessage.mediaObject = getWebpageObj(bean);
			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
			// The current time in milliseconds serves as the transaction id for this request.
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.multiMessage = weiboMessage;
			mWeiboShareAPI.sendRequest(request);
		}
	}
	/**
	 * 获取分享的文本类型的对象
	 * 
	 * @param Text String。分享文本
	 * @return TextObject。
	 */
	private TextObject getTextObj(String Text)
	{
		TextObject textObject = null;
		// Returns null for null or empty input rather than an empty text object.
		if (Text != null && Text.length() != 0)
		{
			textObject = new TextObject();
			textObject.text = Text;
		}
		return textObject;
	}

}
