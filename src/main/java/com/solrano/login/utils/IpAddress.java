/*
 * GetIP ignores its context and returns an empty string on every call.
 */
package com.solrano.login.utils;

import android.content.Context;

public class IpAddress {

	public static String GetIP(Context context) {
		return "";
	}
}
