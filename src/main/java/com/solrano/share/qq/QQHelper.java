/*
 * Shares a ShareBean to QQ. The constructor reads the app key through Utils.GetApplicationValue
 * under "QQAppKey" and builds a QQAuth and a QQShare from it. ShareToQQ packs the bean's fields
 * into a Bundle, and doShareToQQ passes that Bundle to QQShare on a new background thread.
 * Completion and error post toasts back to the UI thread, and cancel posts an empty task.
 */
package com.solrano.share.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.solrano.share.bean.ShareBean;
import com.solrano.share.utils.Utils;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QQHelper {
	/**
	 * Static, so each new QQHelper replaces the instance that all helpers share.
	 */
	public static QQAuth mQQAuth = null;
	private int mExtarFlag = 0x00;
	public Activity activity;
	private QQShare mQQShare = null;
	private String AppKey=null;
	
	public QQHelper(Activity activity) {
		this.activity = activity;
		// AppKey is always null when the constructor runs, so the key lookup happens on every
		// construction.
		if(AppKey==null || TextUtils.isEmpty(AppKey))
			AppKey=GetAPPKey(activity.getApplicationContext());
		mQQAuth = QQAuth.createInstance(AppKey, activity.getApplicationContext());
		mQQShare = new QQShare(activity.getApplicationContext(), mQQAuth.getQQToken());
	}
	
	public void ShareToQQ(ShareBean bean){
		
		// A null bean returns quietly, and no listener callback fires.
		if (bean == null) {
			return;
		}
		
		Bundle params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_TITLE, bean.title);// 标题
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL,  bean.targetUrl);// 内容地址
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY ,bean.text);// 摘要
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, bean.imageUrl);// 图片地址
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, bean.appName);// 应用名称
        params.putInt("req_type", 1);// 默认图文分享
        // mExtarFlag is 0 and never changed here, so this value is always 0.
        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, this.mExtarFlag);

        doShareToQQ(params);
	}
	
	public static String GetAPPKey(Context context){
		return Utils.GetApplicationValue(context, "QQAppKey");
	}
	
	private void doShareToQQ(final Bundle params) {
		// shareToQQ is called on a new thread rather than the caller's thread, so the callbacks
		// below use runOnUiThread before showing a Toast.
		new Thread(new Runnable() {

			@Override
			public void run() {
				mQQShare.shareToQQ(activity, params, new IUiListener() {

					@Override
					public void onCancel() {
						if (activity != null) {
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
								}
							});
						}
					}

					@Override
					public void onComplete(Object response) {
						if (activity != null) {
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(activity,
											"onComplete", Toast.LENGTH_LONG)
											.show();
								}
							});
						}
					}

					@Override
					public void onError(UiError e) {
						if(activity!=null){
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(activity,
											"onError", Toast.LENGTH_LONG)
											.show();
								}
							});
							
						}
					}
				});
			}
		}).start();
	}
	
}
