// Stand-in for the Baidu location SDK's LocationClientOption (not available here): holds the options set.
package com.baidu.location;

public class LocationClientOption {
	public boolean openGps;
	public String addrType = "";
	public String coorType = "";
	public int scanSpan;
	public int priority;

	public void setOpenGps(boolean open) {
		openGps = open;
	}

	public void setAddrType(String type) {
		addrType = type;
	}

	public void setCoorType(String type) {
		coorType = type;
	}

	public void setScanSpan(int span) {
		scanSpan = span;
	}

	public void setPriority(int p) {
		priority = p;
	}
}
