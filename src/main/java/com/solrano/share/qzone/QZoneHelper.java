/*
 * Sends a mixed text and image post to QZone through the Tencent SDK. The constructor reads the
 * app key from QQHelper and creates the Tencent instance that every share reuses. ShareToQZone
 * copies a ShareBean into a request Bundle and passes it on; the SDK call then runs on a new
 * background thread. Its results are posted back to the activity's UI thread, where error and
 * success each show a toast.
 */
package com.solrano.share.qzone;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.solrano.share.bean.ShareBean;
import com.solrano.share.qq.QQHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QZoneHelper {
	public Activity activity;
	private String AppKey;
	private Tencent tencent = null;

	public QZoneHelper(Activity _activity) {
		activity = _activity;
		// AppKey is still unset when the constructor runs, so the key is always read from the
		// application metadata through QQHelper.
		if(AppKey==null||TextUtils.isEmpty(AppKey))
			AppKey = QQHelper.GetAPPKey(activity.getApplicationContext());
		tencent = Tencent.createInstance(AppKey,
				this.activity.getApplicationContext());
	}

	/**
	 * 分享一条空间日志（图文混合）
	 */
	public void ShareToQZone(ShareBean bean) {
		// A null bean is ignored and nothing is sent.
		if (bean != null) {
			final Bundle params = new Bundle();
			params.putInt("req_type", 1);// 分享消息的类型
			params.putString("title", bean.title);// 标题
			params.putString("summary", bean.text);// 摘要
			params.putString("targetUrl", bean.targetUrl);// 内容地址
			params.putStringArrayList("imageUrl",
					bean.imageUrls);// 图片地址
			doShareToQzone(params);
		}
	}

	/**
	 * 分享到QQ空间
	 */
	private void doShareToQzone(final Bundle params) {
		// The SDK call runs off the caller's thread, so the listener callbacks below switch back
		// to the UI thread before touching views.
		new Thread(new Runnable() {

			@Override
			public void run() {
				tencent.shareToQzone(activity, params, new IUiListener() {

					@Override
					public void onCancel() {
						// 分享取消
						if (activity != null)
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
								}

							});
					}

					@Override
					public void onError(UiError arg0) {
						// 分享出错
						if (activity != null)
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(activity, "onError",
											Toast.LENGTH_LONG).show();
								}

							});
					}

					@Override
					public void onComplete(Object arg0) {
						// 分享成功
						if (activity != null)
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(activity, "onComplete",
											Toast.LENGTH_LONG).show();
								}

							});
					}

				});
			}
		}).start();
	}
}
