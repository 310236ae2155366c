package com.solrano.common.net.http;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.solrano.common.app.LXApplication;
import com.solrano.common.utils.ULog;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class IpAddress
{

	/**
	 * IP地址
	 */
	public static final String IP = GetIP();

	/**
	 * 获取当前Ip地址
	 * 
	 * @return
	 */
	public static String GetIP()
	{

		// Runs once at class load to fill IP, so that value stays fixed for the process. The
		// branch below uses the Wi-Fi address only when Wi-Fi is enabled and has one.
		WifiManager wifiManager = (WifiManager) LXApplication.getContext().getSystemService(Context.WIFI_SERVICE);

		String strIp = "";

		// Wifi已打开
		if(wifiManager.isWifiEnabled())
		{
			WifiInfo wifiinfo = wifiManager.getConnectionInfo();

			int ipAddress = wifiinfo.getIpAddress();
			strIp = ipAddress != 0 ? intToIp(ipAddress) : getNetworkIP();

		}
		else
		{
			strIp = getNetworkIP();
		}

		return strIp;

	}

	private static String intToIp(int i)
	{

		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
	}

	public static String getNetworkIP()
	{
		try
		{
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();

			while (en.hasMoreElements())
			{

				NetworkInterface intf = en.nextElement();

				Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();

				while (enumIpAddr.hasMoreElements())
				{

					InetAddress inetAddress = enumIpAddr.nextElement();

					// Returns the first non-loopback address found, which may be IPv6. The result
					// is "" when no such address exists or enumeration fails.
					if(!inetAddress.isLoopbackAddress())
						return inetAddress.getHostAddress().toString();

				}
			}

			return "";
		}
		catch (SocketException ex)
		{
			ULog.e("IpAddress error getNetworkIP msg:" + ex.getMessage());
		}

		return "";

	}

}
