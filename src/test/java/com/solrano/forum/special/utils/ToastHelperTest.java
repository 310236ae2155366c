/*
 * Checks that ToastHelper.showErrorToast picks its text by the kind of failure it is given. A
 * ServerException shows its own message, while a timeout and a network failure each show a fixed
 * string resource.
 */
package com.solrano.forum.special.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.solrano.forum.pecial.act.R;
import com.solrano.forum.special.exception.NetworkException;
import com.solrano.forum.special.exception.ServerException;
import com.solrano.forum.special.exception.TimeoutException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class ToastHelperTest {

	@Test
	public void aFailedRequestIsToldByItsKind() {
		Application app = RuntimeEnvironment.getApplication();
		ToastHelper.showErrorToast(app, new ServerException("500", "服务器维护中"));
		assertEquals("服务器维护中", ShadowToast.getTextOfLatestToast());
		ToastHelper.showErrorToast(app, new TimeoutException());
		assertEquals(app.getString(R.string.comm_request_timeout), ShadowToast.getTextOfLatestToast());
		// The 404 code given to NetworkException does not change the toast; it still reads as no
		// internet.
		ToastHelper.showErrorToast(app, new NetworkException("404"));
		assertEquals(app.getString(R.string.comm_no_internet), ShadowToast.getTextOfLatestToast());
	}
}
