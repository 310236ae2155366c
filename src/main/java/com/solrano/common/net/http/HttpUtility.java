/*
 * Reads the SIM subscriber id and maps its prefix to a carrier name, URL-encodes and decodes
 * strings, and HTML-escapes text. IMSI is filled once at class load, so LXApplication's context
 * must already exist before this class is first used.
 */
package com.solrano.common.net.http;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.solrano.common.app.LXApplication;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Http网络的辅助方法类
 */
public class HttpUtility
{
	/**
	 * 当前手机 IMSI值
	 */
	public final static String IMSI = GetIMSI();

	/**
	 * 获取当前手机 IMSI值
	 * 
	 * @return
	 */
	public static String GetIMSI()
	{
		TelephonyManager telephonyManager = (TelephonyManager) LXApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		// getSubscriberId may return null, so both IMSI and GetIMSI results can be null;
		// GetNetWork checks for that before matching.
		return telephonyManager.getSubscriberId();
	}

	/**
	 * 获取当前的手机运营商
	 * 
	 * @return
	 */
	public static String GetNetWork()
	{

		String imsi = GetIMSI();

		if(imsi != null)
		{
			// Matching is by prefix only; a null id, or one with none of the listed prefixes,
			// falls through to the empty string.
			if(imsi.startsWith("46000") || imsi.startsWith("46002"))
			{
				// 中国移动
				return "中国移动";
			}
			else if(imsi.startsWith("46001"))
			{
				// 中国联通
				return "中国联通 ";
			}
			else if(imsi.startsWith("46003"))
			{
				// 中国电信
				return "中国电信 ";
			}

		}

		return "";
	}

	/**
	 * 编码提交
	 * 
	 * @param str 要编码的字符
	 * @return
	 */
	public static String UrlEncode(String str)
	{
		// Null and empty input both give ""; the one-argument encode uses the platform default
		// charset, and decode below does the same.
		return TextUtils.isEmpty(str) ? "" : URLEncoder.encode(str);
	}

	/**
	 * 解码
	 * 
	 * @param str 要解码的字符
	 * @return
	 */
	public static String UrlDecode(String str)
	{
		return TextUtils.isEmpty(str) ? "" : URLDecoder.decode(str);
	}

	/**
	 * HTML 编码
	 * 
	 * @param str
	 * @return
	 */
	public static String HtmlEncode(String str)
	{
		// str must not be null: unlike the URL helpers there is no empty check here, so
		// str.length() would throw.
		StringBuffer sb = new StringBuffer();
		char c;
		int len = str.length();
		for (int i = 0; i < len; i++)
		{
			c = str.charAt(i);
			switch (c)
			{
			case '©':
				sb.append("&copy;");
				break;
			case '®':
				sb.append("&reg;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '™':
				sb.append("&#153;");
				break;
			case '€':
				sb.append("&euro;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '&':
				sb.append("&amp;");
				break;
			case '¥':
				sb.append("&yen;");
				break;
			case ' ':
				// Pairs of spaces keep their width in HTML: "a   b" with three spaces becomes "a
				// &nbsp; b".
				if(i < len - 1 && str.charAt(i + 1) == ' ')
				{
					sb.append(" &nbsp;");
					i++;
				}
				else
					sb.append(c);
				break;
			// A \r\n pair becomes <br> and both chars are consumed; a lone \r is dropped, while a
			// lone \n falls to default and passes through unchanged.
			case '\r':
				if(i < len - 1 && str.charAt(i + 1) == '\n')
				{
					sb.append("<br>");
					i++;
				}
				break;
			default:
				sb.append(c);
				break;
			}
		}

		return new String(sb.toString());
	}

}
