/*
 * Serializable container for a paged list with a result code and message; localAddtime records
 * UDateTime.getNow() at construction.
 */
package com.solrano.login.utils;

import com.solrano.common.utils.UDateTime;

import java.io.Serializable;
import java.util.List;

public class JsonBean<T> implements Serializable {


	private static final long serialVersionUID = 1L;

	public int result = 0;
	public String msg="";
	public int page = 1;
	public int pagesize = 10;
	public int total = 0;
	public List<T> list;

	public String localAddtime = UDateTime.getNow();

}
