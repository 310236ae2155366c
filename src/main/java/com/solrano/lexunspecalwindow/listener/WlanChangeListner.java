/*
 * Callback contract with one method for a WLAN success and one for a WLAN failure.
 */
package com.solrano.lexunspecalwindow.listener;

public  interface WlanChangeListner {

	void wlanSuccess();

	void wlanFail();

}
