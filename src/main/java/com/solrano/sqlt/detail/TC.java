/*
 * Holds two shared int constants, 1 and 2.
 */
package com.solrano.sqlt.detail;

public class TC {
	public static final int ANSWER = 1;
	public final static int ELSE = 2;
}
