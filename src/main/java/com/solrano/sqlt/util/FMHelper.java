/*
 * Maps trade type codes 25 to 28 to one-character labels; any other code gets the label used for
 * 25 and 28.
 */
package com.solrano.sqlt.util;

public class  FMHelper {

	public static String tradeType(int type){
		String simple = "购";
		switch(type){
			case 25:
			case 28:
				simple = "购";
				break;
			case 26:
				simple = "售";
				break;
			case 27:
				simple = "换";
				break;
		}
		return simple;
	}//end method
}//end class
