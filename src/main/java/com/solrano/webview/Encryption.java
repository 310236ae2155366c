/*
 * Builds a JSON payload from a token. The token, a random number and a random alphanumeric string
 * of that length are sorted, concatenated and hashed. The result is returned as one row under
 * "rows", holding the hash and the three sorted values. encode hashes with MessageDigest, and
 * bytes2Hex renders the digest as lowercase hex. Any failure falls back to the DEFAULT string.
 */
package com.solrano.webview;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class Encryption {
	public static final String  TOKEN = "TOKEN_PLACEHOLDER";
	public static final String MD5 = "MD5";
	public static final String DEFAULT = "solrano.com.check";

	public String doEncryption(String token) {
		String encryStr;
		try {
			// Truncation toward zero gives values from -9 to 89; a value of 0 or below yields an
			// empty random string, because the loop never runs.
			int num = (int) (Math.random() * 99 - 9);
			List<String> list = new ArrayList<String>(3) {
				private static final long serialVersionUID = 2621444383666420433L;

				// Joins all three elements with no separator, so the hash input is their plain
				// concatenation.
				public String toString() {
					return String.valueOf(get(0)) + get(1) + get(2);
				};
			};
			// A null token makes the sort throw, and the catch turns that into DEFAULT.
			list.add(token);
			list.add(String.valueOf(num));
			String str = getRandomString(num);
			list.add(str);
			// The sort is lexicographic, and the keys below follow sorted position, so "token"
			// holds whichever value sorts first; digits sort before uppercase letters, which sort
			// before lowercase.
			Collections.sort(list);
			// hash the concatenated sorted values
			String temStr = encode(list.toString(), Encryption.MD5);

			JSONObject jsonObj = new JSONObject();
			JSONArray jsonArr = new JSONArray();
			JSONObject jsonObjArr = new JSONObject();
			jsonObjArr.put("temStr", temStr);
			jsonObjArr.put("token", list.get(0));
			jsonObjArr.put("num", list.get(1));
			jsonObjArr.put("str", list.get(2));
			jsonArr.put(jsonObjArr);
			jsonObj.put("rows", jsonArr);
			encryStr = jsonObj.toString();

		} catch (Exception e) {
			// Any exception, including JSON errors, returns DEFAULT in place of JSON.
			encryStr = Encryption.DEFAULT;
			e.printStackTrace();
		}
		return encryStr;
	}

	/**
	 * Generates a random alphanumeric string of the given length
	 * 
	 * @param length
	 *            string length
	 * @return random string
	 */
	public static String getRandomString(int length) {
		String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			// The bound of 62 matches the length of str, so every index is reachable.
			int number = random.nextInt(62);
			sb.append(str.charAt(number));
		}
		return sb.toString();
	}

	/**
	 * Hashes the string; returns the input unchanged if the algorithm is unavailable
	 */
	public String encode(String strSrc, String encodeType) {
		MessageDigest md = null;
		String strDes = null;
		// getBytes uses the platform default charset, so non-ASCII input can hash differently
		// across platforms.
		byte[] bt = strSrc.getBytes();
		try {
			if (encodeType == null || "".equals(encodeType)) {
				encodeType = Encryption.MD5;
			}
			md = MessageDigest.getInstance(encodeType);
			md.update(bt);
			strDes = bytes2Hex(md.digest()); // to HexString
		} catch (NoSuchAlgorithmException e) {
			// An unknown algorithm returns the input unhashed.
			return strSrc;
		}
		return strDes;
	}

	public String bytes2Hex(byte[] bts) {
		String des = "";
		String tmp = null;
		for (int i = 0; i < bts.length; i++) {
			// Masking with 0xFF maps a signed byte to 0-255; byte -1 becomes "ff", and 10 becomes
			// "a", which gets a leading 0 below, so every byte yields two digits.
			tmp = (Integer.toHexString(bts[i] & 0xFF));
			if (tmp.length() == 1) {
				des += "0";
			}
			des += tmp;
		}
		return des;
	}
}
