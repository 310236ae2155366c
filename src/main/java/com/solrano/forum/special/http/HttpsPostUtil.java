/*
 * A POST utility whose client comes from HttpClientHelper.buildHttpsClient; everything else is
 * inherited from HttpPostUtil.
 */
package com.solrano.forum.special.http;

import org.apache.http.impl.client.DefaultHttpClient;

public class HttpsPostUtil extends HttpPostUtil {

	@Override
	protected DefaultHttpClient buildClient(int cm, int ct, int st) {
		return HttpClientHelper.buildHttpsClient(cm, ct, st);
	}

}
