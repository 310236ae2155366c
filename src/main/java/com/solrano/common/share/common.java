/*
 * Sends GET, POST and file-upload requests through HttpUtil, always adding a Screenwidth
 * parameter, and turns the reply body into a reply bean. httpReqCResult gathers the error flags
 * and body text into a CResult, and getJsonBean then decides between filling in the caller's bean
 * with an error message and returning a freshly parsed instance of the same class. httpPostFile
 * repeats the request step with HttpUtil.postFiles before handing its CResult to the same parsing.
 */
package com.solrano.common.share;

import com.solrano.common.bean.CResult;
import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.utils.JsonUtil;
import com.solrano.common.utils.StreamUtil;

import java.io.IOException;

/**
 * 功能逻辑实现类
 * 
 */
public class common
{
	public static String URLPREFIX = "http://clienterror.share.example/";

	private static CResult httpReqCResult(String pageName, String parm,
			String type)
	{
		String url = URLPREFIX + pageName;

		// Avoids a doubled prefix, e.g. "share.aspx" alone gets URLPREFIX added, while URLPREFIX +
		// "share.aspx" is used unchanged.
		if (pageName.startsWith("http://"))
		{
			url = pageName;
		}

		int screenwidth = getScreenwidth();

		// Joins the extra parameter with "&" only when parameters exist: "a=1" becomes
		// "a=1&Screenwidth=50", and "" becomes "Screenwidth=50".
		if (parm.length() >= 1)
		{
			parm += "&Screenwidth=" + screenwidth;
		}
		else
		{
			parm = "Screenwidth=" + screenwidth;
		}
		HttpUtil http;
		// The literal "get" selects HttpUtil.get; any other type, including "post", sends a POST.
		if (type == "get")
		{
			http = HttpUtil.get(null, url, parm);
		}
		else
		{
			http = HttpUtil.post(null, url, parm);
		}

		CResult cResult = new CResult();
		cResult.mIsError = http.mErrorFlag;
		cResult.mHaveNet = http.mHaveNet;
		cResult.mErrorMsg = http.mErrorMsg;

		// On error no body is read, so mResultJson keeps whatever CResult starts with.
		if (!cResult.mIsError)
		{
			String stream = StreamUtil.getStreamString(http.mInStream);
			try
			{
				http.mInStream.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

			// A null or empty body is stored as "", which getJsonBean reports as no data.
			if (stream == null || stream.length() <= 0)
			{
				stream = "";
			}
			cResult.mResultJson = stream;
		}
		return cResult;
	}

	/**
	 * 根据CResult异常，得到结果json Bean
	 * 
	 * @param cResult
	 * @param jsonBean
	 */
	private static <T extends BaseJsonBean> T getJsonBean(CResult cResult,
			T jsonBean)
	{
		// Without a bean there is no class to parse into, so null is returned.
		if (jsonBean == null)
		{
			return null;
		}

		// Failures are written onto the caller's own bean with result 0 and a message, and that
		// bean is returned.
		if (cResult == null)
		{
			jsonBean.msg = "抱歉,暂未获取任何数据.";
			jsonBean.result = 0;
		}
		else if (cResult.mIsError)
		{
			jsonBean.msg = cResult.mErrorMsg;
			jsonBean.result = 0;
		}
		else
		{
			String stream = cResult.mResultJson;
			if (stream == null || stream.length() <= 0)
			{
				jsonBean.msg = "抱歉,暂未获取任何数据.";
				jsonBean.result = 0;
			}
			else
			{
				// Parsing uses the runtime class, so a ShareJsonBean argument yields a
				// ShareJsonBean with shareurl filled in.
				Class<T> bean = (Class<T>) jsonBean.getClass();
				T t = JsonUtil.deserialiseFromGson(stream, bean);
				if (t == null)
				{
					// A body that cannot be parsed gives null instead of the caller's bean.
					return null;
				}
				else
				{
					// A reply with result 0 and an empty message counts as success, so result
					// becomes 1; a 0 with a message stays a failure.
					if (t.result == 0 && t.msg.length() <= 0)
					{
						t.result = 1;
					}
					// The new instance is returned, so the caller must use this return value
					// rather than the bean it passed in.
					return t;
				}
			}
		}
		return jsonBean;
	}

	/**
	 * 提交一个Http的请求方式为Post
	 * 
	 * @param pagename
	 * @param parm
	 * @return
	 */
	public static <T extends BaseJsonBean> T httpPost(String pagename,
			String parm, T jsonBean)
	{
		CResult cResult = httpReqCResult(pagename, parm, "post");
		return getJsonBean(cResult, jsonBean);
	}

	/**
	 * 提交一个Http的请求方式为GET
	 * 
	 * @param pagename
	 * @param parm
	 * @return
	 */
	public static <T extends BaseJsonBean> T httpGet(String pagename,
			String parm, T jsonBean)
	{
		CResult cResult = httpReqCResult(pagename, parm, "get");
		T t = getJsonBean(cResult, jsonBean);
		// On error getJsonBean has already set the same result and message; this sets them again
		// on the returned bean.
		if (cResult.mIsError)
		{
			t.result = 0;
			t.msg = cResult.mErrorMsg;
		}
		return t;
	}

	/**
	 * 上传文件
	 * 
	 * @param pagename
	 * @param parm
	 * @param absolulteFiles
	 * @return
	 */
	public static <T extends BaseJsonBean> T httpPostFile(String pagename,
			String parm, String[] absolulteFiles,
			HttpUtil.OnPostedListener postedListener, T jsonBean)
	{
		// Unlike httpReqCResult, the prefix is always added, so pagename must be relative.
		String url = URLPREFIX + pagename;
		int screenwidth = getScreenwidth();
		if (parm.length() >= 1)
		{
			parm += "&Screenwidth=" + screenwidth;
		}
		else
		{
			parm = "Screenwidth=" + screenwidth;
		}
		// postedListener is passed through to HttpUtil.postFiles unchanged.
		HttpUtil http = HttpUtil.postFiles(null, url, parm, absolulteFiles,
				postedListener);
		CResult cResult = new CResult();
		cResult.mIsError = http.mErrorFlag;
		cResult.mHaveNet = http.mHaveNet;
		cResult.mErrorMsg = http.mErrorMsg;

		if (!cResult.mIsError)
		{
			String stream = StreamUtil.getStreamString(http.mInStream);
			try
			{
				http.mInStream.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			if (stream == null || stream.length() <= 0)
			{
				stream = "";
			}
			cResult.mResultJson = stream;
		}
		return getJsonBean(cResult, jsonBean);
	}

	/**
	 * 请求中附带的屏幕宽度参数,固定为50
	 * 
	 * @return
	 */
	public static int getScreenwidth()
	{
		// A constant, so every request carries Screenwidth=50 whatever the device's screen.
		return 50;
	}

}
