/*
 * Serializable holder for a JSON reply's msg and result, filled by Gson in ShareAdo.
 */
package com.solrano.share.bean;

import java.io.Serializable;

public class BaseJsonBean implements Serializable {
	private static final long serialVersionUID = 6064751093329494695L;
	public String msg = "";
	public int result = 0;
}
