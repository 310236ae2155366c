/*
 * Data holder for one error report, written to disk as JSON by ErrorUtil.save.
 */
package com.solrano.sqlt.frame.reporterror;

public class ErrorBean {
	public int sid = 0;
	public String error = "";
	public String imei = "";
	public String phonename = "";
	public String softversion = "";
	public String systemversion = "";
}
