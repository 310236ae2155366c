/*
 * Lazily created singleton with a private constructor, reached only through getInstance; it holds
 * no state.
 */
package com.solrano.message.lexunframemessageback;

public class GroupMessage {

	private static GroupMessage instance;

	private GroupMessage() {

	}

	public static GroupMessage getInstance() {
		if (instance == null) {
			instance = new GroupMessage();
		}
		return instance;
	}

}
