/*
 * Wraps a location client: the constructor creates it, initLocationManager sets the options,
 * registers a listener and starts it, and each received location goes to whatever locationover
 * holds at that moment.
 */
package com.solrano.sqlt.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位：应用启动时开始定位，定位结果交给 locationover
 */
public class BaiduLocation {

	/** 百度地图的 key */
	public static String strKey = "SOLRANO_SQLT_MAP_KEY";

	public LocationClient mLocationClient;
	public BaiduLocationOver locationover;

	public interface BaiduLocationOver {
		void onLocationOver(BDLocation location);
	}

	public BaiduLocation(Context context) {
		mLocationClient = new LocationClient(context);
	}

	public void initLocationManager(Context context) {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(false);
		// Network-only positioning (GPS off) with full address data and coordinates in the bd09ll
		// system.
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		option.setScanSpan(0);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			public void onReceiveLocation(BDLocation location) {
				// A result that arrives while locationover is null is dropped.
				if (locationover != null) {
					locationover.onLocationOver(location);
				}
			}

			public void onReceivePoi(BDLocation location) {
			}
		});
		mLocationClient.start();
	}
}
