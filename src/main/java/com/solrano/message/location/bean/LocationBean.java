/*
 * Serializable holder for one coordinate pair, kept as strings.
 */
package com.solrano.message.location.bean;

import java.io.Serializable;

public class LocationBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String latitude;
	public String longitude;
}
