/*
 * Holds a download URL, a new version number and an MD5 string; both strings start empty.
 */
package com.solrano.lexunbbs.jsonbean;

public class SoftUpdateJsonBean extends BaseJsonBean {
	private static final long serialVersionUID = 1L;
	public String downurl = "";
	public int newversion;
	public String md5 = "";
}
