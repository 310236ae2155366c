/*
 * Base for remote data access. Its single method fetches an image through a fresh HttpGetUtil,
 * passes resultnum on as the decoder's sample size, and lets timeout and network exceptions
 * propagate.
 */
package com.solrano.forum.special.dao;

import com.solrano.forum.special.exception.NetworkException;
import com.solrano.forum.special.exception.TimeoutException;
import com.solrano.forum.special.http.HttpGetUtil;
import com.solrano.forum.special.http.HttpResult;

/** 远程数据访问基类 */
public class RemoteBaseDao {

	/**
	 * GET 一张图片
	 * 
	 * @param resultnum 解码时的缩小倍数
	 */
	public HttpResult executeHttpGetBitmap(String url, int resultnum) throws TimeoutException,
			NetworkException {
		return new HttpGetUtil().getBitmap(url, resultnum);
	}
}
