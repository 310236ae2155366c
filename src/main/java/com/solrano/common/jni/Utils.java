/*
 * Exposes three private native methods, from the library loaded by the static initializer, through
 * public instance wrappers that pass their arguments straight through.
 */
package com.solrano.common.jni;

public class Utils {
	private native String CallToString(int input);
	private native int CallToInt(String input);
	private native String GetParam(int index);

	static {
		System.loadLibrary("Utils");
	}

	public Utils() {
	}

	public String itos(int input) {
		return CallToString(input);
	}

	public int stoi(String input) {
		return CallToInt(input);
	}
	
	public String getParam(int index) {
		return GetParam(index);
	}
}
