/*
 * Stand-in for the Baidu location SDK's BDLocation (com.baidu.location), which can't be had here.
 * Holds one location fix as LocationClient builds it; only the getters the app calls.
 */
package com.baidu.location;

public class BDLocation {
	double latitude;
	double longitude;
	float radius;
	String addrStr;
	String province;
	String city;
	String district;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
