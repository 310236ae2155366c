/*
 * Splits a string into area name, latitude, longitude and url, in that order; coordinates are
 * parsed as integers and default to 0.
 */
package com.solrano.message.lexunframemessageback;

public class MessageSendLocationEntity {

	public String url = "";
	public int mLatitude = 0;
	public int mLongitude = 0;
	public String mAreaName = "";

	public MessageSendLocationEntity() {

	}

	/**
	 * split is a regular expression, and String.split drops trailing empty parts, so "Park,,,"
	 * counts as one part.
	 */
	public MessageSendLocationEntity getInstance(String todeal, String split) {
		if (todeal != null && split != null) {
			String[] a = todeal.split(split);
			if (a == null || a.length == 0) {
				return this;
			}
			int length = a.length;
			switch (length) {
			case 1:
				this.mAreaName = a[0];
				break;
			case 2:
				this.mAreaName = a[0];
				try {
					this.mLatitude = Integer.parseInt(a[1]);
				} catch (Exception e) {

				}
				break;
			case 3:
				// A bad number stops the case part way: with "A,1,x" the name and latitude 1 are
				// kept and longitude stays 0. In case 4 the url is then skipped too.
				try {
					this.mAreaName = a[0];
					this.mLatitude = Integer.parseInt(a[1]);
					this.mLongitude = Integer.parseInt(a[2]);
				} catch (Exception e) {

				}
				break;
			case 4:
				try {
					this.mAreaName = a[0];
					this.mLatitude = Integer.parseInt(a[1]);
					this.mLongitude = Integer.parseInt(a[2]);
					this.url = a[3];
				} catch (Exception e) {

				}
				break;
			}
		}
		return this;
	}
}
