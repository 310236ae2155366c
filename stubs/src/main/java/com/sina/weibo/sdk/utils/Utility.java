/*
 * Stand-in for the Weibo SDK's Utility (share to Weibo), which can't be had here: makes the id of a shared
 * object.
 */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {
	public static String generateGUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
