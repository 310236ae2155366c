/*
 * Sends HTTP requests to pages under URLPREFIX and turns the responses into JSON bean objects.
 * Every request gets a Screenwidth parameter appended, and the raw response is gathered into a
 * CResult holding the error flag, network state, message and body. getJsonBean then maps that onto
 * the caller's bean class. httpGet, httpPost and httpPostFile differ only in how the request goes
 * out; callers pass an empty bean that fixes the result type and carries error messages.
 */
package com.solrano.message.frame.service;

import com.solrano.common.bean.CResult;
import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.utils.JsonUtil;
import com.solrano.common.utils.StreamUtil;
import com.solrano.message.lexunframemessageback.bean.BaseJsonBean;

import java.io.IOException;

public class common
{

	/**
	 * url 的请求前缀
	 */
	public static String URLPREFIX = "http://config-host.example/";
	
	/**
	 * http请求，并返回CResult
	 * @param pageName 页面名称
	 * @param params 所要发送的参数
	 * @param method 请求方式 get 或 post
	 * @return 返回httprequest请求，返回的CResult
	 */
	private static CResult httpReqCResult(String pageName,String params,String method)
	{
		//拼接的url
		String Url = URLPREFIX + pageName;
		//屏幕的宽度
		int width = getScreenwidth();

		String sTdata = "";
		// With empty params this sends Screenwidth=50, and with step=1&cid=0 it sends
		// step=1&cid=0&Screenwidth=50; params must not be null.
		if (params.length()<1) {
			sTdata = "Screenwidth="+width;
		}else{
			sTdata = params + "&Screenwidth="+width;
		}
		HttpUtil xHttp = null;
		
		if (method == "get") {
			xHttp = HttpUtil.get(null,Url,sTdata);
		}else{
			xHttp = HttpUtil.post(null,Url,sTdata);
		}
			
		// The error flag, network flag and message are copied as they are, and the body is read
		// only when there was no error.
		CResult result = new CResult();
		result.mIsError = xHttp.mErrorFlag;
		result.mHaveNet = xHttp.mHaveNet;
		result.mErrorMsg = xHttp.mErrorMsg;
		
		//获取返回的数据
		if (!result.mIsError) 
		{
			String temp_str = StreamUtil.getStreamString(xHttp.mInStream);
			
			try{
				xHttp.mInStream.close();
	        }catch ( IOException e ){
	            e.printStackTrace();
	            LogUtil.writeLog( "httpReqCResult error:"+e.toString());
	        }
	
			// A missing body is stored as an empty string, which getJsonBean treats as no data.
			if (temp_str == null || temp_str.length()<=0) {
				temp_str = "";
			}
			result.mResultJson = temp_str;			
		}
		
		return result;
	}
	
	/**
	 * 将cresult转换为回应的json类实体
	 * @param result 待处理的CResult实列对象
	 * @param jsonBean T的实例对象
	 * @return 返回json类的实体
	 */
	@SuppressWarnings("unchecked")
	private static<T extends BaseJsonBean> T getJsonBean(CResult result,T jsonBean)
	{
		// A null bean gives null at once, since there is nothing to carry an error message back.
		if(jsonBean == null)
		{
			return null;
		}
			
		if (result == null) {
			jsonBean.msg = "抱歉,暂未获取任何数据.";
			jsonBean.result = 0;
			return jsonBean;
		}else if (result.mIsError) {
			jsonBean.msg = result.mErrorMsg;
			jsonBean.result = 0;
			return jsonBean;
		}
		
		//处理
		String js = result.mResultJson;
		if (js != null && js.length()>0) 
		{
			// The runtime class of the passed bean chooses the Gson target type, so a subclass
			// instance yields that subclass and the passed bean itself is returned only on
			// failure.
			Class<T> temp = (Class<T>) jsonBean.getClass();
			T t = JsonUtil.deserialiseFromGson(js,temp);
			
			if (t != null) {
				// A response that parses but leaves result at 0 with an empty msg is counted as
				// success by setting result to 1.
				if (t.result == 0 && t.msg.length()<=0) {
					t.result = 1;
				}
				
				return t;
			}
			
			
		}else{
			jsonBean.msg = "抱歉,暂未获取任何数据.";
			jsonBean.result = 0;
			return jsonBean;
		}
		
		// This is reached when Gson returns null for a non-empty body, so callers can get null
		// here.
		return null;
	}

	/**
	 * 发送get请求
	 * @param pagename 页面名称
	 * @param params 所要发送的参数
	 * @param jsonBean 返回去json实体
	 * @return 返回json类
	 */
	public static<T extends BaseJsonBean> T httpGet(String pagename,String params,T jsonBean)
	{
		//httpGet
		CResult result = httpReqCResult(pagename ,params,"get");
		
		//json转换
		T json = getJsonBean(result, jsonBean);
		
		// httpGet also copies the request error into the returned bean, whereas httpPost returns
		// getJsonBean's result as it is.
		if (result.mIsError) {
			json.result = 0;
			json.msg = result.mErrorMsg;
		}
		
		return json;
	}
	
	/**
	 * 发送post请求
	 * @param pagename 页面名称
	 * @param params 所要发送的参数
	 * @param jsonBean 返回去json实体
	 * @return 返回json类
	 */
	public static<T extends BaseJsonBean> T httpPost(String pagename,String params,T jsonBean)
	{
		//httpPost
		CResult result = httpReqCResult(pagename ,params,"post");
		
		//json转换
		return  getJsonBean(result, jsonBean);	
	}
	
	/**
	 * 上传带文件的请求
	 * @param pagename 页面名称
	 * @param params 所要发送的参数
	 * @param filellist 附带的文件列表
	 * @param postedListener 上传监听
	 * @param jsonBean 返回去json实体
	 * @return 返回json类
	 */
	public static<T extends BaseJsonBean> T httpPostFile(String pagename,String params,String[] filellist, 
			HttpUtil.OnPostedListener postedListener, T jsonBean)
	{
		//拼接的url
		String Url = URLPREFIX + pagename;
		//屏幕的宽度
		int width = getScreenwidth();

		String sTdata = "";
		if (params.length()<1) {
			sTdata = "Screenwidth="+width;
		}else{
			sTdata = params + "&Screenwidth="+width;
		}
		// Builds the parameters the same way as httpReqCResult, but posts the files and reports
		// progress to postedListener.
		HttpUtil xHttp = HttpUtil.postFiles(null,Url,sTdata,filellist,postedListener);
		
		CResult result = new CResult();
		result.mIsError = xHttp.mErrorFlag;
		result.mHaveNet = xHttp.mHaveNet;
		result.mErrorMsg = xHttp.mErrorMsg;
		
		//获取返回的数据
		if (!result.mIsError) 
		{
			String temp_str = StreamUtil.getStreamString(xHttp.mInStream);
			
			try{
				xHttp.mInStream.close();
	        }catch ( IOException e ){
	            e.printStackTrace();
	            LogUtil.writeLog( "httpPostFile error:"+e.toString());
	        }
	
			if (temp_str == null || temp_str.length()<=0) {
				temp_str = "";
			}
			result.mResultJson = temp_str;			
		}
		
		return getJsonBean(result, jsonBean);	
	}
	
	/**
	 * 获取屏幕的宽度
	 * @return 返回宽度
	 */
	public static int getScreenwidth()
	{
		// Returns the constant 50 instead of measuring, so every request reports Screenwidth=50.
		return 50;
	}
	
}
