/*
 * Encrypts and decrypts passwords through SimpleCrypto with one fixed static key; an empty input
 * returns empty without calling it.
 */
package com.solrano.loginlib.utils;

public class CLoingPwdUtils {
	private static String key = "PLACEHOLDER_PWD_KEY";

	
	public static String EncodePwd(String pwd)
	{
		return "".equals(pwd) ? "" : SimpleCrypto.encrypt(key,pwd);
	}
	
	public static String DecodePwd(String pwd)
	{
		return "".equals(pwd) ? "" : SimpleCrypto.decrypt(key,pwd);
	}
}
