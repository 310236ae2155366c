package com.solrano.common.utils;

/**
 * HTML 实体解码：&lt; &gt; &amp; &quot; &apos; &nbsp; 与 &#数字; &#x十六进制;
 */
public class HTMLDecoder {

	public static String decode(String str) {
		if (str == null || str.indexOf('&') < 0) {
			return str;
		}
		StringBuilder sb = new StringBuilder(str.length());
		int i = 0;
		while (i < str.length()) {
			char c = str.charAt(i);
			int end = c == '&' ? str.indexOf(';', i) : -1;
			if (end > i + 1 && end - i <= 10) {
				String entity = str.substring(i + 1, end);
				String value = entity(entity);
				if (value != null) {
					sb.append(value);
					i = end + 1;
					continue;
				}
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}

	private static String entity(String name) {
		if (name.equals("lt")) {
			return "<";
		} else if (name.equals("gt")) {
			return ">";
		} else if (name.equals("amp")) {
			return "&";
		} else if (name.equals("quot")) {
			return "\"";
		} else if (name.equals("apos")) {
			return "'";
		} else if (name.equals("nbsp")) {
			return " ";
		} else if (name.startsWith("#")) {
			try {
				int code = name.startsWith("#x") || name.startsWith("#X")
						? Integer.parseInt(name.substring(2), 16)
						: Integer.parseInt(name.substring(1));
				return new String(Character.toChars(code));
			} catch (IllegalArgumentException e) {
				return null;
			}
		}
		return null;
	}
}
