/*
 * Performs the HTTP requests for the ado package and turns each reply into a typed JSON bean.
 * httpReqCResult resolves the URL, appends Screenwidth, sends the request with HttpUtil and copies
 * the error flags and the body text into a CResult. getJsonBean then either deserialises that text
 * into the bean's class or fills the given bean with an error. The public httpGet, httpPost and
 * httpPostFile wrappers combine the two steps, and CheckUpdate uses httpGet against URL_UPDATE.
 */
package com.solrano.lexunbbs.ado;

import com.solrano.common.bean.CResult;
import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.utils.JsonUtil;
import com.solrano.common.utils.StreamUtil;
import com.solrano.lexunbbs.LogUtil;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.SoftUpdateJsonBean;

import java.io.IOException;

public class Common {
	public static final String URL_FBBS = "http://forum.example/v2/forjson/";
	public static final String URL_UPDATE = "http://update.example/update.aspx";
	public static final String URLPREFIX2 = "http://service.example/";
	public static final String URLPREFIX = "http://login.example/clogin/";
	
	public static final String EncryString = "YOUR_DES_KEY";
	
	private static CResult httpReqCResult(String pageName, String params,
			String method){
		String url = URLPREFIX + pageName;
				
		if (pageName.startsWith("http://")) {
			url = pageName;
		}
		
		int screenwidth = getScreenwidth();
		// A non-empty query gets "&Screenwidth=50" appended and an empty one becomes
		// "Screenwidth=50", so every request carries the parameter.
		if (params.length() >= 1) {
			params += "&Screenwidth=" + screenwidth;
		} else {
			params = "Screenwidth=" + screenwidth;
		}

		long start_time = System.currentTimeMillis();
		HttpUtil hu = null;
		if (method == "get") {
			hu = HttpUtil.get(null, url, params);
		} else {
			hu = HttpUtil.post(null, url, params);
		}
		long inc_time = System.currentTimeMillis() - start_time;
		System.out.println("--取数据get时间--" + inc_time);

		CResult result = new CResult();
		result.mIsError = hu.mErrorFlag;
		result.mHaveNet = hu.mHaveNet;
		result.mErrorMsg = hu.mErrorMsg;

		// 如果不是错误信息
		if (result.mIsError == false) {
			String smsg = StreamUtil.getStreamString(hu.mInStream);
			// The whole body is read before the stream is closed; a failure to close is only
			// logged, and the text already read is kept.
			try {
				hu.mInStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				LogUtil.writeLog( "httpReqCResult error:"+e.toString());
			}
			if ((smsg == null) || (smsg.length() <= 0)) {
				smsg = "";
			}
			result.mResultJson = smsg;
		}
		return result;
	}

	/**
	 * A null CResult or an empty body fills the passed bean with a no-data message, result 0 and
	 * errortype 1. A transport error fills it with the error message instead. Otherwise the body
	 * becomes a new instance of the bean's runtime class, and null is returned if deserialisation
	 * yields null.
	 */
	private static <T extends BaseJsonBean> T getJsonBean(CResult httpResult,
			T jsonBean) {
		BaseJsonBean result = null;
		if (jsonBean != null) {
			if (httpResult == null) {
				jsonBean.msg = "抱歉,暂未获取任何数据.";
				jsonBean.result = 0;
				jsonBean.errortype = 1;
				result = jsonBean;
			} else {
				if (httpResult.mIsError) {
					jsonBean.msg = httpResult.mErrorMsg;
					jsonBean.result = 0;
					jsonBean.errortype = 1;
					result = jsonBean;
				} else {
					String json = httpResult.mResultJson;
					if ((json != null) && (json.length() > 0)) {
						// 反序列化生成实例对象
						@SuppressWarnings("unchecked")
						Class<T> clazz = (Class<T>) jsonBean.getClass();
						T json_bean = JsonUtil.deserialiseFromGson(json, clazz);
						if (json_bean != null) {
							// A reply with result 0 and an empty msg counts as success:
							// {"result":0,"msg":""} becomes result 1 with errortype 0, while
							// {"result":0,"msg":"x"} stays a failure.
							if ((json_bean.result == 0)
									&& (json_bean.msg.length() <= 0)) {
								json_bean.result = 1;
								json_bean.errortype = 0;
							}
							result = json_bean;
						}
					} else {
						jsonBean.msg = "抱歉,暂未获取任何数据.";
						jsonBean.result = 0;
						jsonBean.errortype = 1;
						result = jsonBean;
					}
				}
			}
		}
		return (T) result;
	}

	@SuppressWarnings("unchecked")
	public static <T extends BaseJsonBean> T httpGet(String pagename,
			String param, T jsonBean) {
		CResult cr = httpReqCResult(pagename, param, "get");
		jsonBean = getJsonBean(cr, jsonBean);
		if (jsonBean == null) {
			return null;
		} else {
			// errortype is recomputed from result, giving 0 on success and 1 when result is 0. A
			// transport error then forces result 0 and its message, which matches what getJsonBean
			// already set.
			jsonBean.errortype = (jsonBean.result == 0) ? 1 : 0;
			if (cr.mIsError) {
				jsonBean.result = 0;
				jsonBean.msg = cr.mErrorMsg;
			}
		}
		return jsonBean;
	}
	
	@SuppressWarnings("unchecked")
	public static <T extends BaseJsonBean> T httpGet(String pagename,
			String param, T jsonBean,String DESKey) {
		// The only difference from the three-argument form is that DESKey reaches HttpUtil.get;
		// URL and Screenwidth handling are the same.
		CResult cr = httpReqCResult(pagename, param, "get",DESKey);
		jsonBean = getJsonBean(cr, jsonBean);
		jsonBean.errortype = (jsonBean.result == 0) ? 1 : 0;
		if (cr.mIsError) {
			jsonBean.result = 0;
			jsonBean.msg = cr.mErrorMsg;
		}
		return jsonBean;
	}
	
	private static CResult httpReqCResult(String pageName, String params,
			String method,String DESKey) {
		String url = URLPREFIX + pageName;
		if (pageName.startsWith("http://")) {
			url = pageName;
		}
		
		int screenwidth = getScreenwidth();
		if (params.length() >= 1) {
			params += "&Screenwidth=" + screenwidth;
		} else {
			params += "Screenwidth=" + screenwidth;
		}

		HttpUtil hu = null;
		if (method == "get") {
			hu = HttpUtil.get(null, url, params,DESKey);
		} else {
			hu = HttpUtil.post(null, url, params);
		}

		CResult result = new CResult();
		result.mIsError = hu.mErrorFlag;
		result.mHaveNet = hu.mHaveNet;
		result.mErrorMsg = hu.mErrorMsg;

		// 如果不是错误信息
		if (result.mIsError == false) {
			String smsg = StreamUtil.getStreamString(hu.mInStream);
			try {
				hu.mInStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				LogUtil.writeLog( "httpReqCResult error:"+e.toString());
			}
			if ((smsg == null) || (smsg.length() <= 0)) {
				smsg = "";
			}
			result.mResultJson = smsg;
		}
		return result;
	}
	
	@SuppressWarnings("unchecked")
	public static <T extends BaseJsonBean> T httpPost(String pagename,
			String param, T jsonBean) {
		CResult cr = httpReqCResult(pagename, param, "post");
		jsonBean = getJsonBean(cr, jsonBean);
		if (jsonBean == null) {
			return null;
		} else {
			jsonBean.errortype = (jsonBean.result == 0) ? 1 : 0;
		}
		return jsonBean;
	}
	
	@SuppressWarnings("unchecked")
	public static <T extends BaseJsonBean> T httpPostFile(String pagename,
			String param, String[] filePathArray,
			HttpUtil.OnPostedListener postedListener, T jsonBean) {
		String url = URLPREFIX + pagename;
		int screenwidth = getScreenwidth();
		if (param.length() >= 1) {
			param += "&Screenwidth=" + screenwidth;
		} else {
			param = "Screenwidth=" + screenwidth;
		}

		HttpUtil hu = HttpUtil.postFiles(null, url, param, filePathArray,
				postedListener);

		CResult result = new CResult();
		result.mIsError = hu.mErrorFlag;
		result.mHaveNet = hu.mHaveNet;
		result.mErrorMsg = hu.mErrorMsg;

		// 如果不是错误信息
		if (result.mIsError == false) {
			String smsg = StreamUtil.getStreamString(hu.mInStream);
			try {
				hu.mInStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				LogUtil.writeLog("httpPostFile error:"+ e.toString());
			}
			if ((smsg == null) || (smsg.length() <= 0)) {
				smsg = "";
			}
			result.mResultJson = smsg;
		}

		// The bean comes straight from getJsonBean, so errortype is not recomputed from result as
		// it is in httpGet and httpPost.
		return getJsonBean(result, jsonBean);
	}
	
	/**
	 * Returns a constant, so every request reports Screenwidth=50.
	 */
	public static int getScreenwidth() {
		return 50;

	}
	
	/** 检查更新，sid 固定为 856 */
	public static SoftUpdateJsonBean CheckUpdate(int version){
		SoftUpdateJsonBean json = new SoftUpdateJsonBean();
		String url = Common.URL_UPDATE;
		String param = "sid=" + String.valueOf(856) + "&version="
				+ String.valueOf(version);
		json = httpGet(url, param, json);
		return json;
	}
	
	/** 检查更新 */
	public static SoftUpdateJsonBean CheckUpdate(int sid, int version,
			String scode,int force,String cd) {
		SoftUpdateJsonBean json = null;
		String url = URL_UPDATE;
		// Any exception is printed and swallowed. json is null only if the exception occurs before
		// the bean is created; otherwise the freshly created bean is returned.
		try {
			StringBuilder sb=new StringBuilder();
			sb.append("version=").append(version).append("&sid=").append(sid);
			// cd and scode are appended without URL encoding, so they must not contain "&" or "="
			// if they are to arrive as single values.
			sb.append("&force=").append(force).append("&cd=").append(cd);
			sb.append("&scode=").append(scode);
			String param =sb.toString();
			json = new SoftUpdateJsonBean();
			json = httpGet(url, param, json);
			System.out.println("----请求版本更新--"+sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
}
