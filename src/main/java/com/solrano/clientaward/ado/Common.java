/*
 * Turns an endpoint and a query string into a typed response bean. Every entry appends Screenwidth
 * to the parameters, sends the request through HttpUtil, and copies its error flag, network flag,
 * message and body text into a CResult. getJsonBean then either writes an error into the caller's
 * bean or deserializes the body into a new object of the bean's runtime class, and the GET
 * wrappers finally derive errortype from result.
 */
package com.solrano.clientaward.ado;

import com.solrano.clientaward.LogUtil;
import com.solrano.clientaward.jsonbean.BaseJsonBean;
import com.solrano.clientaward.jsonbean.SoftUpdateJsonBean;
import com.solrano.common.bean.CResult;
import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.utils.JsonUtil;
import com.solrano.common.utils.StreamUtil;

import java.io.IOException;

/**
 * 服务端公用方法
 * 
 */
public class Common {
	public final static String URLPREFIX = "http://c.appvendor.example/clogin/";
	public final static String URLPREFIX2 = "http://comservice.appvendor.example/";
	public final static String URL_FBBS = "http://fbbs.appvendor.example/lottery/";

	/**
	 * Sent as the DESKey argument by the RewardAdo calls that use the four-argument httpGet.
	 */
	public static final String EncryString = "YOUR_DES_KEY";

	public static final String URL_UPDATE = "http://clienterror.appvendor.example/update.aspx";// 获取更新数据

	private static CResult httpReqCResult(String url, String param,
			String postOrGet) {
		String realurl = URLPREFIX + url;

		if (url.startsWith("http://")) {
			realurl = url;
		}

		int screenwidth = getScreenwidth();
		String realparam;
		// param must be non-null: sid=13&version=5 becomes sid=13&version=5&Screenwidth=50, and an
		// empty param becomes just Screenwidth=50.
		if (param.length() >= 1)
			realparam = param + "&" + "Screenwidth=" + screenwidth;
		else
			realparam = "Screenwidth=" + screenwidth;

		HttpUtil http;
		if (postOrGet == "get") {
			http = HttpUtil.get(null, realurl, realparam);
		} else {
			http = HttpUtil.post(null, realurl, realparam);
		}

		CResult cr = new CResult();
		cr.mIsError = http.mErrorFlag;
		cr.mHaveNet = http.mHaveNet;
		cr.mErrorMsg = http.mErrorMsg;

		// The body is read only when HttpUtil reported no error; a failed close is logged and the
		// text already read is kept.
		if (cr.mIsError == false) {
			String msgxml = StreamUtil.getStreamString(http.mInStream);
			try {
				http.mInStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				LogUtil.writeLog("httpReqCResult error:" + e.toString());
			}
			// 接口返回数据
			if (msgxml == null || msgxml.length() <= 0) {
				// Null or empty text is stored as an empty string, which getJsonBean then treats
				// as no data.
				msgxml = "";
			}
			cr.mResultJson = msgxml;
		}
		return cr;
	}

	/**
	 * Same steps as the three-argument version, except that DESKey is handed to HttpUtil.get; the
	 * POST branch sends no key.
	 */
	private static CResult httpReqCResult(String url, String param, String postOrGet, String DESKey) {
		String realurl = URLPREFIX + url;

		if (url.startsWith("http://")) {
			realurl = url;
		}

		int screenwidth = getScreenwidth();
		String realparam;
		if (param.length() >= 1)
			realparam = param + "&" + "Screenwidth=" + screenwidth;
		else
			realparam = "Screenwidth=" + screenwidth;

		HttpUtil http;
		if (postOrGet == "get") {
			http = HttpUtil.get(null, realurl, realparam, DESKey);
		} else {
			http = HttpUtil.post(null, realurl, realparam);
		}

		CResult cr = new CResult();
		cr.mIsError = http.mErrorFlag;
		cr.mHaveNet = http.mHaveNet;
		cr.mErrorMsg = http.mErrorMsg;

		if (cr.mIsError == false) {
			String msgxml = StreamUtil.getStreamString(http.mInStream);
			try {
				http.mInStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				LogUtil.writeLog("httpReqCResult error:" + e.toString());
			}
			// 接口返回数据
			if (msgxml == null || msgxml.length() <= 0) {
				msgxml = "";
			}
			cr.mResultJson = msgxml;
		}
		return cr;
	}

	/**
	 * 根据Cresult获取jsonbean
	 * 
	 * @param cr
	 * @param jsonbean
	 */
	private static <T extends BaseJsonBean> T getJsonBean(CResult cr,
			T jsonbean) {
		if (jsonbean == null) {
			return jsonbean;
		}
		if (cr == null) {
			jsonbean.msg = "抱歉,暂未获取任何数据.";
			jsonbean.result = 0;
			jsonbean.errortype = 1;
			return jsonbean;
		}

		// 出错
		if (cr.mIsError) {
			// A failed request leaves the caller's bean in place with HttpUtil's message, result 0
			// and errortype 1.
			jsonbean.msg = cr.mErrorMsg;
			jsonbean.result = 0;
			jsonbean.errortype = 1;
			return jsonbean;
		}

		// 读内容完毕流
		String msgxml = cr.mResultJson;

		// 返回的读内容为空
		if (msgxml == null || msgxml.length() <= 0) {
			jsonbean.msg = "抱歉,暂未获取任何数据.";
			jsonbean.result = 0;
			jsonbean.errortype = 1;
			return jsonbean;
		}

		// The runtime class is used, so a subclass is deserialized as itself; on success the
		// passed bean is discarded, so callers must keep the return value.
		@SuppressWarnings("unchecked")
		Class<T> type = (Class<T>) jsonbean.getClass();
		T obj = JsonUtil.deserialiseFromGson(msgxml, type);

		// When deserialization yields null, null is returned rather than the caller's bean.
		if (obj == null) {
			return null;
		}

		// A body whose result is 0 and whose msg is empty counts as success, becoming result 1 and
		// errortype 0.
		if (obj.result == 0 && obj.msg.length() <= 0) {
			obj.result = 1;
			obj.errortype = 0;
		}

		return obj;
	}

	// ------------------接口调用--------------------------

	/** GET请求方式 : 需要返回json数据格式 */
	public static <T extends BaseJsonBean> T httpGet(String url, String param,
			T jsonbean) {
		CResult cr = httpReqCResult(url, param, "get");
		jsonbean = getJsonBean(cr, jsonbean);
		if (jsonbean == null) {
			return jsonbean;
		}

		/* 设置错误标识 */
		jsonbean.errortype = jsonbean.result == 0 ? 1 : 0;
		// errortype was just reset from result, 0 giving 1 and anything else 0; for a failed
		// request this restores getJsonBean's values.
		if (cr.mIsError) {// 网络出错
			jsonbean.result = 0;
			jsonbean.msg = cr.mErrorMsg;
		}

		return jsonbean;
	}
	
	/** GET请求方式 : 需要返回json数据格式 */
	public static <T extends BaseJsonBean> T httpGet(String url, String param,
			T jsonbean, String DESKey) {
		CResult cr = httpReqCResult(url, param, "get", DESKey);
		jsonbean = getJsonBean(cr, jsonbean);
		if (jsonbean == null) {
			return jsonbean;
		}

		/* 设置错误标识 */
		jsonbean.errortype = jsonbean.result == 0 ? 1 : 0;
		if (cr.mIsError) {// 网络出错
			jsonbean.result = 0;
			jsonbean.msg = cr.mErrorMsg;
		}

		return jsonbean;
	}

	/** POST请求方式 : 需要返回json数据格式 */
	public static <T extends BaseJsonBean> T httpPost(String url, String param,
			T jsonbean) {
		// Unlike httpGet, no transport-error override follows; errortype is derived from result
		// alone.
		CResult cr = httpReqCResult(url, param, "post");
		jsonbean = getJsonBean(cr, jsonbean);
		if (jsonbean == null) {
			return jsonbean;
		}

		/* 设置错误标识 */
		jsonbean.errortype = jsonbean.result == 0 ? 1 : 0;

		return jsonbean;
	}

	/**
	 * post上传文件
	 * 
	 * @param url
	 *            接口地址
	 * @param param
	 *            接口参数
	 * @param filePathArray
	 *            要上传的文件路径
	 */
	public static <T extends BaseJsonBean> T httpPostFile(String url,
			String param, String[] filePathArray,
			HttpUtil.OnPostedListener postedListener, T bean) {
		String realurl = URLPREFIX + url;
		int screenwidth = getScreenwidth();
		String realparam;
		if (param.length() >= 1)
			realparam = param + "&" + "Screenwidth=" + screenwidth;
		else
			realparam = "Screenwidth=" + screenwidth;

		HttpUtil http;
		http = HttpUtil.postFiles(null, realurl, realparam, filePathArray,
				postedListener);

		CResult cr = new CResult();
		cr.mIsError = http.mErrorFlag;
		cr.mHaveNet = http.mHaveNet;
		cr.mErrorMsg = http.mErrorMsg;

		if (cr.mIsError == false) {
			String msgxml = StreamUtil.getStreamString(http.mInStream);
			try {
				http.mInStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				LogUtil.writeLog("httpPostFile error:" + e.toString());
			}
			// 接口返回数据
			if (msgxml == null || msgxml.length() <= 0) {
				msgxml = "";
			}
			cr.mResultJson = msgxml;
		}

		// errortype is not recomputed afterward, so it is exactly what getJsonBean set.
		return getJsonBean(cr, bean);
	}

	/**
	 * The fixed 50 is what every request sends as Screenwidth.
	 */
	public static int getScreenwidth() {
		return 50;
	}

	/**
	 * 检测升级
	 * 
	 * @param version
	 */
	public static SoftUpdateJsonBean CheckUpdate(int version) {
		SoftUpdateJsonBean bean = new SoftUpdateJsonBean();
		// URL_UPDATE is absolute, so the request goes there directly through the keyless GET.
		String param = "sid=13&version=" + version;
		bean = Common.httpGet(URL_UPDATE, param, bean);
		return bean;
	}

}
