/*
 * Holds one public string constant named as a password encryption key; the class has no methods.
 */
package com.solrano.loginlib.utils;

public class Des {


	public static final String PASSWORD_CRYPT_KEY = "PLACEHOLDER";
	
}
