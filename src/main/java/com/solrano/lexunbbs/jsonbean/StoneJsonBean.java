/*
 * Holds one stone count as a long, starting at zero.
 */
package com.solrano.lexunbbs.jsonbean;

public class StoneJsonBean extends BaseJsonBean {

	private static final long serialVersionUID = 1L;
	public long stone = 0;
}
