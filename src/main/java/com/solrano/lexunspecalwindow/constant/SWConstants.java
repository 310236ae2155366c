/*
 * Holds the connectivity-change action SpecialLinearLayout listens for, plus two mutable timing
 * values.
 */
package com.solrano.lexunspecalwindow.constant;

public class SWConstants {
	
	public static final String NO_WLAN_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	
	public static int NO_WLAN_DISMISS_TIME=2000; 
	
	public static int LOADING_DISMISS_TIME = 15000;
	
}
