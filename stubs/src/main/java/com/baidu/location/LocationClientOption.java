/*
 * Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location), which can't be
 * had here. Keeps the options the app sets; the stand-in client reads scanSpan.
 */
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	String addrType = "";
	String coorType = "";
	int scanSpan;
	int priority;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
}
