/*
 * Stand-in for the Baidu map SDK's MKGeneralListener (com.baidu.mapapi), which can't be had here.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
