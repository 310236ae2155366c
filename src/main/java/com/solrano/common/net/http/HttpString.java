package com.solrano.common.net.http;

import com.solrano.common.io.LXStream;
import com.solrano.common.utils.ULog;

/**
 * Wraps Http.Request and reads the whole response body into Content as text.
 */
public class HttpString extends Http
{

	/**
	 * 创建 HttpString 实例
	 */
	public HttpString()
	{
		super();
	}

	/**
	 * 字符串形式内容
	 */
	public String Content = "";

	// 以下方法沿用父类的返回类型，转交给 HttpString 对应的方法处理
	public static Http Get(String url)
	{
		return Get_2(url);
	}

	public static Http Post(String url, String formString)
	{
		return Post_2(url, formString);
	}

	public static Http Request(String url, String formString, String method)
	{
		return Request_2(url, formString, method);
	}

	public static Http Request(String url, String formString, String method, String[] filePathArray,
			Http.OnPostedListener postedListener)
	{
		return Request_3(url, formString, method, filePathArray, postedListener);
	}

	public static Http Upload(String url, String formString, String[] filePathArray, Http.OnPostedListener postedListener)
	{
		return Upload_2(url, formString, filePathArray, postedListener);
	}

	/**
	 * 使用指定地址 Get提交
	 * 
	 * @param url 要访问的网址
	 * @return
	 */
	public static HttpString Get_2(String url)
	{
		return Request_2(url, "", "get");
	}

	/**
	 * 使用指定地址 Post提交
	 * 
	 * @param url 要访问的网址
	 * @param formString 需要提交的表单字符串格式（如 &Key=Value&Key1=Value1&KeyN=ValueN）
	 * @return
	 */
	public static HttpString Post_2(String url, String formString)
	{
		return Request_2(url, formString, "post");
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
	public static HttpString Upload_2(String url, String formString, String[] filePathArray, Http.OnPostedListener postedListener)
	{
		// Uploads skip Request_2 and therefore get no retry.
		return Request_3(url, formString, "upload", filePathArray, postedListener);
	}

	/**
	 * 使用指定地址和参数进行访问
	 * 
	 * @param url 要访问的网址
	 * @param formString 需要提交的表单字符串格式（如 &Key=Value&Key1=Value1&KeyN=ValueN）
	 * @param method 要使用的提交方式（Get，Post，Upload）
	 * @return
	 */
	public static HttpString Request_2(String url, String formString, String method)
	{
		HttpString http = Request_3(url, formString, method, null, null);
		// Retries once when ReturnCode is not positive. A 200 whose body failed to read keeps
		// ReturnCode 200, so it is not retried.
		if(http.ReturnCode>0)
			return http;
		else
		{
			//进行二次提交
			return http = Request_3(url, formString, method, null, null);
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
	public static HttpString Request_3(String url, String formString, String method, String[] filePathArray,
			Http.OnPostedListener postedListener)
	{
		Http http = Http.Request(url, formString, method, filePathArray, postedListener);

		HttpString httpsting = new HttpString();
		// Any other status leaves ReturnCode as the constructor set it and Content as "".
		if(http.ReturnCode == 200)
			try
			{

				// ReturnCode is set before the body is read, so a read error still reports 200
				// with empty Content.
				httpsting.ReturnCode = http.ReturnCode;
				httpsting.Content = LXStream.ToString(http.Conn.getInputStream());

			}
			catch (Exception e)
			{
				ULog.e("Http HttpString Request error, msg " + e.toString());
			}
			finally
			{
				// Runs after both a successful and a failed read, so every 200 path releases the
				// connection.
				http.Disconnect();
			}

		return httpsting;

	}

}
