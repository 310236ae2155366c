/*
 * Sends requests to URLPREFIX plus a page name and turns the JSON reply into a bean of the
 * caller's BaseJsonBean subtype. Every request path appends a Screenwidth parameter, runs HttpUtil
 * and copies its error flags into a CResult. On success it reads the response stream into
 * mResultJson and then closes it. getJsonBean then either fills the passed bean with a failure
 * message or deserialises a new instance of the same class.
 */
package com.solrano.sqlt.frame.reporterror;

import com.solrano.common.bean.CResult;
import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.utils.JsonUtil;
import com.solrano.common.utils.StreamUtil;
import com.solrano.sqlt.lexunframemessageback.bean.BaseJsonBean;

import java.io.IOException;

public class common {
	public static String URLPREFIX = "http://clienterror.example/";

	private static CResult httpReqCResult(String pageName, String params,
			String method) {
		String url = URLPREFIX + pageName;

		int screenwidth = getScreenwidth();
		// For example, "a=1" becomes "a=1&Screenwidth=50", and an empty string becomes
		// "Screenwidth=50".
		if (params.length() >= 1) {
			params += "&Screenwidth=" + screenwidth;
		} else {
			params = "Screenwidth=" + screenwidth;
		}

		HttpUtil http;
		// This compares references. It selects the get branch because httpGet passes the literal
		// "get", and Java interns string literals.
		if (method == "get") {
			http = HttpUtil.get(null, url, params);
		} else {
			http = HttpUtil.post(null, url, params);
		}

		CResult result = new CResult();
		result.mIsError = http.mErrorFlag;
		result.mHaveNet = http.mHaveNet;
		result.mErrorMsg = http.mErrorMsg;
		if (result.mIsError == false) {
			String jsonStr = StreamUtil.getStreamString(http.mInStream);
			try {
				http.mInStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// A null or empty body is stored as "", which getJsonBean reports as no data.
			if (jsonStr == null || jsonStr.length() <= 0) {
				jsonStr = "";
			}
			result.mResultJson = jsonStr;
		}

		return result;
	}

	/**
	 * Returns the passed bean with result 0 and a message when there is no result, an error or an
	 * empty body. Otherwise it returns a freshly deserialised instance, or null when
	 * deserialisation yields null.
	 */
	private static <T extends BaseJsonBean> T getJsonBean(CResult result,
			T jsonBean) {
		T bean = null;

		if (jsonBean != null) {
			if (result == null) {
				jsonBean.msg = "抱歉,暂未获取任何数据.";
				jsonBean.result = 0;
				bean = jsonBean;
			} else if (result.mIsError) {
				// In the error branch the message is taken from mErrorMsg.
				jsonBean.msg = result.mErrorMsg;
				jsonBean.result = 0;
				bean = jsonBean;
			} else {
				String jsonStr = result.mResultJson;
				if (jsonStr == null || jsonStr.length() <= 0) {
					jsonBean.msg = "抱歉,暂未获取任何数据.";
					jsonBean.result = 0;
					bean = jsonBean;
				} else {
					@SuppressWarnings("unchecked")
					java.lang.Class<T> clazz = (Class<T>) jsonBean.getClass();
					T jsonBean1 = JsonUtil.deserialiseFromGson(jsonStr, clazz);
					if (jsonBean1 != null) {
						// A reply of {"result":0,"msg":""} is treated as success and gets result
						// 1. Result 0 together with a non-empty msg stays a failure.
						if (jsonBean1.result == 0 && jsonBean1.msg.length() <= 0) {
							jsonBean1.result = 1;
						}
						bean = jsonBean1;
					}
				}
			}
		}

		return bean;
	}

	public static <T extends BaseJsonBean> T httpGet(String pagename,
			String param, T jsonBean) {
		CResult result = httpReqCResult(pagename, param, "get");

		T jsonBean1 = getJsonBean(result, jsonBean);
		if (result.mIsError) {
			jsonBean1.result = 0;
			jsonBean1.msg = result.mErrorMsg;
		}
		return jsonBean1;
	}

	public static <T extends BaseJsonBean> T httpPost(String pagename,
			String param, T jsonBean) {

		CResult result = httpReqCResult(pagename, param, "post");

		return getJsonBean(result, jsonBean);
	}

	/**
	 * Follows the same steps as httpReqCResult, but sends filePathArray through HttpUtil.postFiles
	 * with postedListener before parsing the reply.
	 */
	public static <T extends BaseJsonBean> T httpPostFile(String pagename,
			String param, String[] filePathArray, HttpUtil.OnPostedListener postedListener,
			T jsonBean) {
		String url = URLPREFIX + pagename;

		int screenwidth = getScreenwidth();
		if (param.length() >= 1) {
			param += "&Screenwidth=" + screenwidth;
		} else {
			param = "Screenwidth=" + screenwidth;
		}

		HttpUtil http = HttpUtil.postFiles(null, url, param, filePathArray,
				postedListener);

		CResult result = new CResult();
		result.mIsError = http.mErrorFlag;
		result.mHaveNet = http.mHaveNet;
		result.mErrorMsg = http.mErrorMsg;
		if (result.mIsError == false) {
			String jsonStr = StreamUtil.getStreamString(http.mInStream);
			try {
				http.mInStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (jsonStr == null || jsonStr.length() <= 0) {
				jsonStr = "";
			}
			result.mResultJson = jsonStr;
		}

		return getJsonBean(result, jsonBean);
	}

	/**
	 * A fixed 50, appended to every request made by this class.
	 */
	public static int getScreenwidth() {
		return 50;
	}
}
