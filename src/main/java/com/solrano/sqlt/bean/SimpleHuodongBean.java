/*
 * Serializable activity record with a type, subject id and subject title that default to zero and
 * empty.
 */
package com.solrano.sqlt.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class SimpleHuodongBean implements Serializable {

	private static final long serialVersionUID = 2949890840146294708L;
	public int type=0;
	public int subjectid=0;
	public String subjecttitle="";
}
