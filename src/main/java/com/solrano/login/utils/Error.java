/*
 * One static method accepts an exception and a remark; its body performs no action with either.
 */
package com.solrano.login.utils;

public class Error {
	public static void Add(Exception e, String remark) {
	}

}
