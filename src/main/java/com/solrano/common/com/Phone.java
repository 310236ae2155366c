/*
 * Device model and OS version strings read from Build at class load, plus the mutable statics IMEI
 * and isphone, which default to "" and 0.
 */
package com.solrano.common.com;

import android.os.Build;

public class Phone {
	public final static String Model = Build.MODEL;
	public final static String VsSDK = Build.VERSION.SDK; //---VsSDK  == 5 is 2.0
	public final static String VsRelease = Build.VERSION.RELEASE;//-$VsRelease = 2.0.1; 2.1-update1; 
	public static String IMEI = "";
	
	public static int isphone = 0;// 手机标志
}
