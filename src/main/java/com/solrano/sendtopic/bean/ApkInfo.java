/*
 * Holds an app's name, version and icon; the constructor's values replace the field defaults,
 * which are set first.
 */
package com.solrano.sendtopic.bean;

import android.graphics.drawable.Drawable;

public class ApkInfo {
	public ApkInfo(String appName, String version, Drawable icon) {
		super();
		this.appName = appName;
		this.version = version;
		this.icon = icon;
	}
	public String appName = "";
	public String version = "";
	public Drawable icon = null;

}
