/*
 * Reports whether the device has a connected active network, and returns false rather than
 * throwing when the connectivity service or the active network info is null.
 */
package com.zenritro.statistics.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 手机状态
 */
public class PhoneStateUtil
{
    /** 当前是否有可用的网络连接 */
    public static boolean hasInternet(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
