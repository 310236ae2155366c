/*
 * Holds a constant of five minutes in milliseconds, 5*60*1000 = 300000.
 */
package com.solrano.message.location;

public class LocationConfig {
	public static final long SEND_LOCATION_TIMER = 5*60*1000;
}
