/*
 * Shared helpers for models that turn HTTP results into data. The status checks throw
 * NetworkException on anything but 200, and JSON parsing throws ServerException when the server
 * flags an error. There is also a bitmap variant of the status check, an uncached bitmap fetch and
 * a null-or-empty string test. The text path runs preParseHttpResult first, then preParseResponse
 * on the string it returns.
 */
package com.solrano.forum.special.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.solrano.forum.special.dao.RemoteBaseDao;
import com.solrano.forum.special.exception.NetworkException;
import com.solrano.forum.special.exception.ServerException;
import com.solrano.forum.special.exception.TimeoutException;
import com.solrano.forum.special.http.HttpResult;
import com.solrano.forum.special.utils.Loger;

import java.io.IOException;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseModel {
	public Context context;

	public BaseModel() {
		super();

	}

	/**
	 * httpResult状态码处理
	 * 
	 * @param httpResult
	 * @return
	 * @throws NetworkException
	 */
	public String preParseHttpResult(HttpResult httpResult)
			throws NetworkException {
		// A non-200 status is logged and its string is passed to NetworkException. On 200 the text
		// body is returned, and it is null when the result was built with a bitmap.
		if (!httpResult.isResponseNormal()) {
			Loger.d("statusCode = " + httpResult.getStatusCode());
			System.out.println("statusCode = " + httpResult.getStatusCode());
			throw new NetworkException(httpResult.getStatusCode());
		}
		return httpResult.getResponse();
	}

	/**
	 * json 解析
	 * 
	 * @param response
	 * @return
	 * @throws JSONException
	 * @throws ServerException
	 */
	public JSONObject preParseResponse(String response) throws JSONException,
			ServerException {
		JSONObject obj = new JSONObject(response);
		// The errortype value must equal the string "0". A missing key makes get throw
		// JSONException, and a numeric 0 comes back as an Integer, which does not equal "0", so it
		// also leads to ServerException.
		if (!obj.get("errortype").equals("0")) {
			throw new ServerException(obj.getString("errorCode"),
					obj.getString("errorMsg"));
		}
		return obj;
	}

	/**
	 * 一般图片处理
	 * 
	 * @param httpResult
	 * @return
	 * @throws NetworkException
	 */
	public Bitmap preParseHttpResultBit(HttpResult httpResult)
			throws NetworkException {
		if (!httpResult.isResponseNormal()) {
			System.out.println("statusCode = " + httpResult.getStatusCode());
			throw new NetworkException(httpResult.getStatusCode());

		}
		// The status is already known to be 200 here, so this call does not throw, and the bitmap
		// is returned; it may be null.
		preParseResponseBit(httpResult.getBitresponse(),
				httpResult.getStatusCode());
		return httpResult.getBitresponse();

	}

	/**
	 * 状态码不是200时抛出ServerException
	 * 
	 * @param response
	 * @param res
	 * @return
	 * @throws NetworkException
	 * @throws ServerException
	 */
	public Bitmap preParseResponseBit(Bitmap response, String res)
			throws NetworkException, ServerException {
		if (!res.equals(String.valueOf(HttpStatus.SC_OK))) {
			throw new ServerException("null", "null");
		}
		return response;
	}

	public HttpResult getResultNoCache(String url, int resultnum)
			throws TimeoutException, NetworkException, OutOfMemoryError,
			IOException {
		// A new RemoteBaseDao is made on every call, and nothing is cached.
		RemoteBaseDao remoteBaseDao = new RemoteBaseDao();
		return remoteBaseDao.executeHttpGetBitmap(url,
				resultnum);
	}

	/**
	 * 判null或空串
	 * 
	 * @param s
	 */
	public boolean isEmpty(String s) {
		// Only null and "" count as empty; a string such as " " does not.
		return s == null || s.equals("");
	}

}
