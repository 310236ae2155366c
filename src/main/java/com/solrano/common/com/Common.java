/*
 * Screen density of the application context, read once when the class loads.
 */
package com.solrano.common.com;

import com.solrano.common.app.LXApplication;

public class Common {

	public static final float Density = LXApplication.getContext().getResources().getDisplayMetrics().density;
}
