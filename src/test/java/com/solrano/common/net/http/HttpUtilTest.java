/*
 * Exercises HttpUtil's static get and post against StubServer and checks the public fields each
 * call sets: the error flag, the network flag, a numeric error type and the input stream. The
 * tests cover a phone with no network, an HTTP error status, and an https request that carries
 * both a query and DES-encrypted parameters.
 */
package com.solrano.common.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.BaseRoutes;
import stubs.server.StubServer;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class HttpUtilTest {

	@Test
	public void withoutNetworkNothingIsSentAndTheErrorSaysSo() {
		Application app = RuntimeEnvironment.getApplication();
		// With no active network the phone reports no connection, so HttpUtil must give up before
		// it opens any connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Request count taken before the call; an equal count afterwards shows that nothing
		// reached the stub server.
		int before = StubServer.start().requests().size();
		HttpUtil http = HttpUtil.get(app, "http://forum.example/v2/forjson/nonet.aspx", "id=1");
		assertTrue(http.mErrorFlag);
		assertFalse(http.mHaveNet);
		// In these tests error type 1 is the no-network case, and 6 is the HTTP error status case
		// in the next test.
		assertEquals(1, http.mErrorType);
		assertNull(http.mInStream);
		assertEquals(before, StubServer.start().requests().size());
	}

	@Test
	public void anHttpErrorStatusIsAnErrorWithoutAStream() {
		// The Context is null here, yet the result still reports a network; an unknown page yields
		// an error with no stream.
		HttpUtil http = HttpUtil.post(null, "http://forum.example/v2/forjson/no-such-page.aspx", "a=1");
		assertTrue(http.mErrorFlag);
		assertTrue(http.mHaveNet);
		assertEquals(6, http.mErrorType);
		assertNull(http.mInStream);
	}

	/** The form SignInTask uses: an https URL with a query, and DES-encrypted parameters. */
	@Test
	public void httpsRequestsReachTheServerWithTheirDesParameters() throws Exception {
		// The URL already holds ?key=k1, so the extra parameters begin with & to append to it; the
		// last argument is the DES key, the same one the server side uses below to decrypt them.
		HttpUtil.get(null, "https://sign.example/AKeySign/base-test.aspx?key=k1", "&sid=856", "YOUR_HTTP_KEY");
		List<StubServer.Request> got = StubServer.start().requests();
		StubServer.Request last = got.get(got.size() - 1);
		assertEquals("sign.example", last.host);
		assertEquals("/AKeySign/base-test.aspx", last.path);
		assertEquals("k1", last.param("key"));
		// BaseRoutes.des decrypts the request with the same key before reading sid, which shows
		// the parameter survived encryption and arrived intact.
		assertEquals("856", BaseRoutes.des("YOUR_HTTP_KEY", r -> r.param("sid")).handle(last));
	}
}
