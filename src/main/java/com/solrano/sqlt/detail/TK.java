/*
 * Integer codes kept as public constants. The values run 0, 1, 2, 6, 7, 8, 9, 11 and 12, so the
 * set has gaps and is not contiguous.
 */
package com.solrano.sqlt.detail;

public class TK {

	public static final int ELSE = 0;
	public static final int NORMAL = 1;
	public static final int PICTURE = 2;

	public static final int ATTACHS = 6;
	public static final int QUESTION = 7;
	public static final int PRICE = 8;
	public static final int HIDE = 9;
	public static final int VOTE = 11;
	public static final int VEDIO = 12;



	
}
