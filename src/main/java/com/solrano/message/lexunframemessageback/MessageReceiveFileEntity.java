/*
 * Splits a string of the form name, separator, url into fileName and url.
 */
package com.solrano.message.lexunframemessageback;

public class MessageReceiveFileEntity {

	public String fileName = "";
	public String url = "";

	public MessageReceiveFileEntity() {

	}

	/**
	 * Fills and returns this object. split is a regular expression, and any part count other than
	 * one or two leaves both fields unchanged.
	 */
	public MessageReceiveFileEntity getInstance(String todeal, String split) {
		if (todeal != null && split != null) {
			String[] a = todeal.split(split);
			if (a == null || a.length == 0) {
				return this;
			}
			int length = a.length;
			switch (length) {
			case 1:
				this.fileName = a[0];
				break;
			case 2:
				this.fileName = a[0];
				this.url = a[1];
				break;
			}
		}
		return this;
	}

}
