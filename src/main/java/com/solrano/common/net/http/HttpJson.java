package com.solrano.common.net.http;

import com.solrano.common.utils.UJson;

/**
 * Same request as HttpString, but the body is parsed into Json and Content is left null.
 */
public class HttpJson extends HttpString
{
	/**
	 * 创建 HttpJson 实例
	 */
	public HttpJson()
	{
		super();
	}

	/**
	 * json类型内容
	 */
	public UJson Json = null;

	// 以下方法沿用父类的返回类型，转交给 HttpJson 对应的方法处理
	public static HttpString Get_2(String url)
	{
		// Static methods are hidden, not overridden. HttpJson.Get_2 runs this version while
		// HttpString.Get_2 still returns plain text, and the other _2 forwarders work the same
		// way.
		return Get_3(url);
	}

	public static HttpString Post_2(String url, String formString)
	{
		return Post_3(url, formString);
	}

	public static HttpString Request_2(String url, String formString, String method)
	{
		return Request_4(url, formString, method);
	}

	public static HttpString Request_3(String url, String formString, String method, String[] filePathArray,
			Http.OnPostedListener postedListener)
	{
		return Request_5(url, formString, method, filePathArray, postedListener);
	}

	public static HttpString Upload_2(String url, String formString, String[] filePathArray,
			Http.OnPostedListener postedListener)
	{
		return Upload_3(url, formString, filePathArray, postedListener);
	}

	/**
	 * 使用指定地址 Get提交
	 * 
	 * @param url 要访问的网址
	 * @return
	 */
	public static HttpJson Get_3(String url)
	{
		return Request_4(url, "", "get");
	}

	/**
	 * 使用指定地址 Post提交
	 * 
	 * @param url 要访问的网址
	 * @param formString 需要提交的表单字符串格式（如 &Key=Value&Key1=Value1&KeyN=ValueN）
	 * @return
	 */
	public static HttpJson Post_3(String url, String formString)
	{
		return Request_4(url, formString, "post");
	}

	/**
	 * 使用指定地址和参数 进行文件上传提交
	 * 
	 * @param url 要访问的网址
	 * @param formString 需要提交的表单字符串格式（如 &Key=Value&Key1=Value1&KeyN=ValueN）
	 * @param filePathArray 要上传的文件字符串数组
	 * @param postedListener 百分比事件接口
	 * @return
	 */
	public static HttpJson Upload_3(String url, String formString, String[] filePathArray, Http.OnPostedListener postedListener)
	{
		// Uploads go straight to Request_5, so they are never retried.
		return Request_5(url, formString, "upload", filePathArray, postedListener);
	}

	/**
	 * 使用指定地址和参数进行访问
	 * 
	 * @param url 要访问的网址
	 * @param formString 需要提交的表单字符串格式（如 &Key=Value&Key1=Value1&KeyN=ValueN）
	 * @param method 要使用的提交方式（Get，Post，Upload）
	 * @return
	 */
	public static HttpJson Request_4(String url, String formString, String method)
	{
		HttpJson http = Request_5(url, formString, method, null, null);
		// A non-positive ReturnCode leads to exactly one more attempt, and the second result is
		// returned whatever its code.
		if(http.ReturnCode>0)
			return http;
		else
		{
			//进行二次提交
			return Request_5(url, formString, method, null, null);
		}
	}

	/**
	 * 使用指定地址和参数进行访问
	 * 
	 * @param url 要访问的网址
	 * @param formString 需要提交的表单字符串格式（如 &Key=Value&Key1=Value1&KeyN=ValueN）
	 * @param method 要使用的提交方式（Get，Post，Upload）
	 * @param filePathArray 要上传的文件字符串数组（提交方式不为 Upload 时传入 null）
	 * @param postedListener 百分比事件接口（提交方式不为 Upload 时传入 null）
	 * @return
	 */
	public static HttpJson Request_5(String url, String formString, String method, String[] filePathArray,
			Http.OnPostedListener postedListener)
	{
		HttpString http = HttpString.Request_3(url, formString, method, filePathArray, postedListener);

		HttpJson httpjson = new HttpJson();
		httpjson.ReturnCode = http.ReturnCode;
		// Content is "" when the reply was not 200 or its body could not be read, so Json is built
		// from an empty string in those cases.
		httpjson.Json = UJson.Get(http.Content);

		//清空字符串形式内容
		httpjson.Content = "";
		// From here on only Json carries the body, so callers must not read Content.
		httpjson.Content = null;

		return httpjson;
	}

}
