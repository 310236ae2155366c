// Stand-in for the Baidu location SDK's BDLocation (not available here): a fix with coordinates and address.
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String addr;

	public BDLocation(double latitude, double longitude, String addr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addr = addr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return 0f;
	}

	public String getAddrStr() {
		return addr;
	}

	public String getCity() {
		return "";
	}

	public String getDistrict() {
		return "";
	}

	public String getProvince() {
		return "";
	}
}
