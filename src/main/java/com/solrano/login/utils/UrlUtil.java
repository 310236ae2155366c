/*
 * String-level URL helpers: reading a named query parameter, appending parameters, completing
 * relative URLs with fixed flags and a base host, and classifying download paths by extension.
 * getValueInUrl cuts the text after the first "?" and hands it to getValueInQuery. Only urlHead is
 * shared, and nothing writes to it.
 */
package com.solrano.login.utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class UrlUtil {
	public static String getValueInQuery(String query, String targetValue) {
		String result = "";
		if (query != null && targetValue != null && query.length() > 0
				&& targetValue.length() > 0) {
			// The search runs on the decoded text, so the returned value is already decoded.
			String decodeUrl = Http.decodeUrl(query);
			int targetPosition = decodeUrl.indexOf(targetValue);
			// Only a hit at the start or right after "&" and followed by "=" names the parameter.
			while (-1 != targetPosition
					&& ((targetPosition > 0 && decodeUrl.charAt(targetPosition - 1) != '&')
							|| !decodeUrl.startsWith("=", targetPosition + targetValue.length()))) {
				targetPosition = decodeUrl.indexOf(targetValue, targetPosition + 1);
			}
			// At least one character must follow the "=". For example, with "a=1&b=2" and "b", the
			// hit is at 4, and 4 < 7-1-1 passes, so the result is "2". With "a=1&b=" the check
			// fails and the result is "".
			if (-1 != targetPosition
					&& targetPosition < decodeUrl.length()
							- targetValue.length() - 1) {
				String temp = decodeUrl
						.substring(targetPosition + targetValue.length());
				if (!temp.startsWith("=")) {
					result = getValueInQuery(temp, targetValue);
				} else {
					temp = temp.substring(1);
					int endPosition = temp.indexOf("&");
					if (-1 == endPosition) {
						// Only a value that ends the query is trimmed; a value cut at "&" is
						// returned as is.
						result = temp.trim();
					} else {
						result = temp.substring(0, endPosition);
					}
				}
			}
		}

		return result;
	}

	public static String getValueInUrl(String url, String targetValue) {
		String result = "";
		int queryPosition = url.indexOf("?");
		// A "?" that is the last character yields an empty result.
		if (-1 != queryPosition && queryPosition < url.length() - 1) {
			result = getValueInQuery(url.substring(queryPosition + 1),
					targetValue);
		}
		return result;
	}

	public static String addParamsToUrl(String urlString, String params) {
		try {
			URL url = new URL(urlString);
			String query = url.getQuery();
			if (null == query || query.length() <= 0) {
				if (!urlString.endsWith("?")) {
					params = "?" + params;
				}
				urlString+= params;

			} else {
				urlString+= "&" + params;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return urlString;
	}
	
	
	private static String[] urlHead = new String[]{
			"http://node1.portal.example/",
			"http://node2.portal.example/",
			"http://node3.portal.example/"};
	
	/**
	 * For example, "p?id=2" becomes "p?id=2&vs=1&cd=850" and then gets one of the three bases,
	 * picked uniformly at random. Any "&vs=0" is removed first, so it never sits beside "&vs=1".
	 */
	public static String getFullUrl(String url) {
		if (null == url) {
			return null;
		}
		Random rd = new Random();
		url = url.replace("&vs=0", "");
		if (-1 == url.indexOf("&vs=1")) {
			url += "&vs=1";
		}
		if(-1 == url.indexOf("&cd=850")){
			url += "&cd=850";
		}
		if (!url.startsWith("http")) {
			url = urlHead[rd.nextInt(urlHead.length)] + url;
		}
		return url;
	}
	
	public static boolean isResourceToLoad(String url){
		boolean result=false;
		try {
			// getPath excludes the query, so "x.mp3?y" still matches; a malformed URL returns
			// false.
			String path= new URL(url).getPath().toLowerCase();
			if (path.endsWith(".apk")||path.endsWith(".rar")||path.endsWith(".mp3")) {
				result=true;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
}
