/*
 * Sends HTTP requests to the service with an added Screenwidth parameter and turns the JSON reply
 * into a caller-supplied BaseJsonBean subtype. httpReqCResult and httpPostFile perform the request
 * and read the whole body into a CResult. getJsonBean then sets result 0 with a message for
 * transport errors and empty bodies, or deserialises the body into the template bean's class. The
 * URL prefixes are mutable statics, so reassigning them changes every later request.
 */
package com.solrano.message.lexunframemessageback;

import com.solrano.common.bean.CResult;
import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.utils.JsonUtil;
import com.solrano.common.utils.StreamUtil;
import com.solrano.message.lexunframemessageback.bean.BaseJsonBean;

import java.io.IOException;

public class common
{
	public static String URLPREFIX = "http://c.app.example/clogin/";
	public static String URLPREFIX2 = "http://comservice.app.example/";
	public static String URLTOPICPUSH = "http://fbbs.app.example/pushmsg/";

	/***
	 * 请求指定lastUrl的消息,返回CResult对象
	* @param pageName
	* @param params
	* @param method
	* @return
	 */
	private static CResult httpReqCResult(String pageName, String params,String method) {
		String url = URLPREFIX + pageName;
		if (pageName.startsWith("http://"))
			url = pageName;
		
		int screenWidth = getScreenwidth();
		
		// For example, params "p=1" become "p=1&Screenwidth=50", and empty params become
		// "Screenwidth=50".
		if (params.length() >= 1)
			params = params +"&Screenwidth="+screenWidth;
		else
			params = "Screenwidth="+screenWidth;
		
		HttpUtil htu = null;
		if (method == "get") {
			htu = HttpUtil.get(null, url, params);
		} else {
			htu = HttpUtil.post(null, url, params);
		}
		CResult cr = new CResult();
		cr.mIsError = htu.mErrorFlag;
		cr.mHaveNet = htu.mHaveNet;
		cr.mErrorMsg = htu.mErrorMsg;
		// The body is read and its stream closed only when HttpUtil flagged no error.
		if (!cr.mIsError) {
			String jsonStr = StreamUtil.getStreamString(htu.mInStream);
			try
			{	htu.mInStream.close();	}
			catch (IOException e)
			{	
				e.printStackTrace();
				LogUtil.writeLog("httpReqCResult error:"+e.toString());
			}
			// A null body becomes empty, so getJsonBean reports that no data was received.
			if (jsonStr == null || jsonStr.length() <= 0) 
				jsonStr = "";
			cr.mResultJson = jsonStr;
		}
		return cr;
	}

	private static <T extends BaseJsonBean> T getJsonBean(CResult cr, T result) {
		// The template bean supplies both the error fields and the runtime class used for
		// deserialisation. A null template gives null.
		if (result == null) {
			return null;
		}
		if (cr == null) {
			result.msg = "抱歉,暂未获取任何数据.";
			result.result = 0;
			return result;
		}
		if (cr.mIsError) {
			result.msg = cr.mErrorMsg;
			result.result = 0;
			return result;
		}
		String jsonStr = cr.mResultJson;
		if (jsonStr == null || jsonStr.length() <= 0) {
			result.msg = "抱歉,暂未获取任何数据.";
			result.result = 0;
			return result;
		}
		// getClass returns the concrete subtype, so Gson builds that type and not BaseJsonBean.
		// The deserialised object then replaces the template reference.
		@SuppressWarnings("unchecked")
		Class<T> claz = (Class<T>) result.getClass();
		result = JsonUtil.deserialiseFromGson(jsonStr, claz);
		if (result == null) {
			return null;
		}
		// A reply with result 0 and an empty msg counts as success, so {"result":0,"msg":""} ends
		// with result 1.
		if (result.result == 0 && result.msg.length() <= 0)
			result.result = 1;
		return result;
	}

	/**
	 * 获取Http请求返回的json转化为指定的datebean对象
	 */
	public static <T extends BaseJsonBean> T httpGet(String pagename,	String param, T jsonBean){
		CResult cr = httpReqCResult(pagename, param, "get");
		T bean = getJsonBean(cr, jsonBean);
		// On a transport error, result is set to 0 and msg to the error text, the same values
		// getJsonBean already set for this case.
		if(cr.mIsError)
		{
			bean.result=0;
			bean.msg = cr.mErrorMsg;
		}
		return bean;
	}

	public static <T extends BaseJsonBean> T httpPost(String pagename,String param, T jsonbean) {
		CResult cr = httpReqCResult(pagename, param, "post");
		return getJsonBean(cr, jsonbean);
	}
	/**
	 * Always builds the URL from URLPREFIX with no full-URL override. It uploads the picpaths
	 * files and reports progress through the listener.
	 */
	public static <T extends BaseJsonBean> T httpPostFile(String pagename,String param,String [] picpaths,HttpUtil.OnPostedListener OnPostedListener,T jsonbean)
		{
		String url= URLPREFIX  + pagename;

		int screenWidth = getScreenwidth();
		
		if (param.length() >= 1)
			param = param +"&Screenwidth="+screenWidth;
		else
			param = "Screenwidth="+screenWidth;

		HttpUtil htu = HttpUtil.postFiles(null,url, param,picpaths,OnPostedListener);
		CResult cr = new CResult();
		cr.mIsError = htu.mErrorFlag;
		cr.mHaveNet = htu.mHaveNet;
		cr.mErrorMsg = htu.mErrorMsg;
		if (!cr.mIsError) {
			String jsonStr = StreamUtil.getStreamString(htu.mInStream);
			try
			{	htu.mInStream.close();	}
			catch (IOException e)
			{	
				e.printStackTrace();
				LogUtil.writeLog("httpPostFile error:"+e.toString());
			}
			if (jsonStr == null || jsonStr.length() <= 0) 
				jsonStr = "";
			cr.mResultJson = jsonStr;
		}
		return getJsonBean(cr, jsonbean);
		}
		
		
		public static int getScreenwidth()
		{

			// This fixed value is sent as Screenwidth on every request.
			return 50;
					
		}
}
