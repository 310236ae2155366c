/*
 * Uploads the given file paths to the page post.aspx through common.httpPostFile. It sends no
 * parameters beyond the appended Screenwidth and returns the parsed BaseJsonBean.
 */
package com.solrano.sqlt.frame.reporterror;

import com.solrano.common.net.http.HttpUtil;
import com.solrano.sqlt.lexunframemessageback.bean.BaseJsonBean;

public class ErrorAdo {
	private static String pagename = "post.aspx";

	public static BaseJsonBean post(String[] filePathArray,
			HttpUtil.OnPostedListener postedListener) {

		String param = "";
		BaseJsonBean jsonBean = new BaseJsonBean();

		return common.httpPostFile(pagename, param, filePathArray,
				postedListener, jsonBean);
	}
}
