/*
 * Performs one GET per call with a client built just for it. It reads the whole body into memory,
 * decodes it as a bitmap at the given sample size, and returns the status, bitmap and raw bytes
 * together.
 */
package com.solrano.forum.special.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solrano.forum.special.config.ConfigProperties;
import com.solrano.forum.special.exception.NetworkException;
import com.solrano.forum.special.exception.TimeoutException;

import java.io.IOException;
import java.io.InterruptedIOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/** GET请求 */
public class HttpGetUtil {

	/**
	 * Overridable, so a subclass can supply a differently configured client such as the https
	 * variant.
	 */
	protected DefaultHttpClient buildClient(int cm, int ct, int st) {
		return HttpClientHelper.buildHttpClient(cm, ct, st);
	}

	/**
	 * 下载图片
	 * 
	 * @param sampleSize 解码时的缩小倍数
	 */
	public HttpResult getBitmap(String url, int sampleSize) throws TimeoutException, NetworkException {
		DefaultHttpClient client = buildClient(ConfigProperties.TIMEOUT, ConfigProperties.TIMEOUT,
				ConfigProperties.TIMEOUT);
		try {
			HttpResponse response = client.execute(new HttpGet(url));
			String status = String.valueOf(response.getStatusLine().getStatusCode());
			byte[] data = EntityUtils.toByteArray(response.getEntity());
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// A sampleSize of 2 decodes an 800x600 image at 400x300.
			opts.inSampleSize = sampleSize;
			// A body that is not an image yields a null bitmap, but the raw bytes and status are
			// still returned.
			Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			return new HttpResult(status, bitmap, data);
		} catch (InterruptedIOException e) {
			throw new TimeoutException(e);
		} catch (IOException e) {
			throw new NetworkException(e);
		} finally {
			// Shutting down the connection manager releases this call's pool, since the client is
			// not reused.
			client.getConnectionManager().shutdown();
		}
	}
}
