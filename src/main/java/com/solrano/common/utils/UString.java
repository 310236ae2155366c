/*
 * Tests a string for null or zero length; whitespace counts as content.
 */
package com.solrano.common.utils;

public class UString {
	public static boolean IsNullOrEmpty(String s) {
		return (s == null || s.equals(""));
	}
}
