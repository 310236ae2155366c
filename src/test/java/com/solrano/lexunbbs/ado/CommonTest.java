/*
 * Tests Common's request helpers against the stub server. A successful CheckUpdate answer is
 * parsed into SoftUpdateJsonBean, and a failed httpGet comes back as the supplied BaseJsonBean
 * with result 0, error type 1 and a message.
 */
package com.solrano.lexunbbs.ado;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.SoftUpdateJsonBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import stubs.server.MoreRoutes;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class CommonTest {

	@Test
	public void anAnswerIsParsedIntoTheBeanAndAFailedRequestBecomesAnErrorBean() {
		int latest = MoreRoutes.latestVersion;
		// latestVersion is static stub state shared by every test, so it is raised to 12 only for
		// this one call and restored straight after it.
		MoreRoutes.latestVersion = 12;
		SoftUpdateJsonBean update = Common.CheckUpdate(856, 10, "s", 0, "1");
		MoreRoutes.latestVersion = latest;
		assertEquals(1, update.result);
		assertEquals(0, update.errortype);
		assertEquals(12, update.newversion);
		assertEquals("http://update.example/download/sqlt.apk", update.downurl);

		// The failure is reported through the BaseJsonBean passed in, not thrown.
		BaseJsonBean failed = Common.httpGet("http://forum.example/v2/forjson/no-such-page.aspx", "id=1",
				new BaseJsonBean());
		assertEquals(0, failed.result);
		assertEquals(1, failed.errortype);
		assertEquals("HTTP协议中错误信号", failed.msg);
	}
}
