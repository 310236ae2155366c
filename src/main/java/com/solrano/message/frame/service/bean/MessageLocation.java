/*
 * Serializable holder of one user's location, with every field kept as a string. toString lists
 * all eight fields in declaration order, for example "MessageLocation [userid=0, longitude=, ...]"
 * for a fresh instance.
 */
package com.solrano.message.frame.service.bean;

import java.io.Serializable;

public class MessageLocation implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Starts as the string "0", unlike the other fields, which start empty.
	 */
	public String userid = "0";
	public String longitude = "";
	public String latitude = "";
	public String radius = "";
	public String province = "";
	public String city = "";
	public String district = "";
	public String addr = "";
	
	@Override
	public String toString() {
		StringBuilder bld = new StringBuilder();
		bld.append("MessageLocation [userid=");
		bld.append(userid).append(", longitude=");
		bld.append(longitude).append(", latitude=");
		bld.append(latitude).append(", radius=");
		bld.append(radius).append(", province=");
		bld.append(province).append(", city=");
		bld.append(city).append(", district=");
		bld.append(district).append(", addr=");
		bld.append(addr).append("]");
		return bld.toString();
	}
}
