/*
 * Wraps two location HTTP calls: uploading the device position and fetching nearby users. Both
 * build a query string and call HttpUtil.get with the held Context. The upload treats an
 * mErrorType of 0 as success, while the fetch treats a positive mErrorType as failure, otherwise
 * reading the body with StreamUtil and parsing it with Gson into UserBaseLocationBean.
 */
package com.solrano.message.location.task;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.utils.StreamUtil;
import com.solrano.message.location.bean.UserBaseLocationBean;
import com.solrano.message.util.StringUtils;

public class NearLocationAdo {
	private Context context;
	public NearLocationAdo(Context c) {
		this.context = c;
	}
	
	public static final String GET_NEAR_PERSONS = "http://203.0.113.10/location/userlist.aspx";
	public static final String UP_LOCATION = "http://203.0.113.10/location/add.aspx";
	
	/** 提交自己的位置信息*/
	public boolean doUpLocation(String lng, String lat){
		if (context != null) {
			String params = "lng=" + lng + "&lat=" + lat;
			HttpUtil httpUtil = HttpUtil.get(context, UP_LOCATION, params);
			if (httpUtil.mErrorType == 0) {
				return true;
			}
		} 
		return false;
	}
	
	/** 
	 * 获取附近的人
	 * lng=经度，lat=纬度
	 * */
	public UserBaseLocationBean getNearUsers(String lng, String lat, String sex) {
		if (context != null) {
			// Asks for at most 200 users per request, filtered by the sex string as passed in.
			String params = "lng=" + lng + "&lat=" + lat + "&sex=" + sex + "&pagesize=200";;
			HttpUtil httpUtil = HttpUtil.get(context, GET_NEAR_PERSONS, params);
			// A positive error type returns a bean carrying only errorMsg, so callers can tell a
			// failed request from a null result.
			if (httpUtil.mErrorType > 0) {
				UserBaseLocationBean errorBean = new UserBaseLocationBean();
				errorBean.errorMsg = httpUtil.mErrorMsg;
				return errorBean;
			} else {
				String jsonStr = StreamUtil.getStreamString(httpUtil.mInStream);
				if (!StringUtils.isEmpty(jsonStr)) {
					try {
						// 解析内容
						return new Gson().fromJson(jsonStr, UserBaseLocationBean.class);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} 
			}
		}
		// Null means no context, an empty body or a body Gson could not parse.
		return null;
	}
}
