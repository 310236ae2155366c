/*
 * Sends one URL-encoded form POST per call with a client built just for it and returns the status
 * code and body text. The connection manager is shut down afterwards, and timeouts and other I/O
 * failures map to TimeoutException and NetworkException.
 */
package com.solrano.forum.special.http;

import com.solrano.forum.special.config.ConfigProperties;
import com.solrano.forum.special.exception.NetworkException;
import com.solrano.forum.special.exception.TimeoutException;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/** POST请求 */
public class HttpPostUtil {

	protected DefaultHttpClient buildClient(int cm, int ct, int st) {
		return HttpClientHelper.buildHttpClient(cm, ct, st);
	}

	/** 提交表单，返回文本结果 */
	public HttpResult post(String url, List<NameValuePair> form) throws TimeoutException, NetworkException {
		DefaultHttpClient client = buildClient(ConfigProperties.TIMEOUT, ConfigProperties.TIMEOUT,
				ConfigProperties.TIMEOUT);
		try {
			HttpPost post = new HttpPost(url);
			// Names and values are percent-encoded with ConfigProperties.ENCODING. An unsupported
			// encoding throws UnsupportedEncodingException, which is an IOException and so ends up
			// as NetworkException.
			post.setEntity(new UrlEncodedFormEntity(form, ConfigProperties.ENCODING));
			HttpResponse response = client.execute(post);
			// ENCODING is only the fallback charset for decoding the body when the response does
			// not name one.
			return new HttpResult(String.valueOf(response.getStatusLine().getStatusCode()),
					EntityUtils.toString(response.getEntity(), ConfigProperties.ENCODING));
		} catch (InterruptedIOException e) {
			throw new TimeoutException(e);
		} catch (IOException e) {
			throw new NetworkException(e);
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
