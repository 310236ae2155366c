/*
 * Shared reply fields parsed by common.getJsonBean. result and msg carry the outcome, and
 * localAddtime is stamped from UDateTime.getNow() as each instance is built.
 */
package com.solrano.sqlt.lexunframemessageback.bean;

import com.solrano.common.utils.UDateTime;

import java.io.Serializable;

public class BaseJsonBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public BaseJsonBean() {

	}

	public int result = 0;
	public String msg = "";

	public int page = 1;
	public int pagesize = 10;
	public int total = 0;
	public String localAddtime = UDateTime.getNow();
	public int errortype = 0;

}
