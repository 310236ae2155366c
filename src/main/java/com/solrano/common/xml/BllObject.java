/*
 * Runs a paged HTTP request, or on a first-page call may serve a result cached on disk, and parses
 * the response into the BllXmlPull the caller passes in. Every Get and Post overload funnels into
 * request, differing only in the method flag; the short overloads pass no cache path and both
 * cache flags false. request moves the page number forward before the call, hands the response
 * stream to read, writes non-empty first-page results to the cache file, and returns null whenever
 * CResult.isSuccess rejects mResult. PostFiles uploads files with the same parse and success check
 * but no paging or caching.
 */
package com.solrano.common.xml;

import android.content.Context;
import android.text.TextUtils;

import com.solrano.common.bean.CPage;
import com.solrano.common.bean.CResult;
import com.solrano.common.net.http.BllHttp;
import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.utils.ULog;
import com.solrano.common.utils.UMessage;
import com.solrano.common.utils.UObjectIO;

import java.io.EOFException;
import java.io.File;

/**
 * <p>
 * Description:BLL执行类
 * </p>
 */
public class BllObject {

	/**
	 * bll默认读取
	 * 
	 * @param bllobj
	 *            BLL对象
	 * @param page
	 *            分页条件，如果为null则默认分页
	 * @param absPath
	 *            缓存文件路径
	 * @return 返回实体
	 */
	public static BllXmlPull Get(BllXmlPull bllobj, Context context, String url, String params, CPage page, String absPath,
			boolean isReadFile, boolean isWriteFile) {
		return request(bllobj, context, url, params, page, absPath, isReadFile, isWriteFile, false);
	}

	public static BllXmlPull Post(BllXmlPull bllobj, Context context, String url, String params, CPage page, String absPath,
			boolean isReadFile, boolean isWriteFile, boolean IsPost) {
		return request(bllobj, context, url, params, page, absPath, isReadFile, isWriteFile, true);
	}

	public static BllXmlPull Get(BllXmlPull bllobj, Context context, String url, String params, CPage page) {

		return request(bllobj, context, url, params, page, null, false, false, false);
	}

	public static BllXmlPull Post(BllXmlPull bllobj, Context context, String url, String params, CPage page) {

		return request(bllobj, context, url, params, page, null, false, false, true);
	}

	public static BllXmlPull request(BllXmlPull bllobj, Context context, String url, String params, CPage page,
			String absPath, boolean isReadFile, boolean isWriteFile, boolean IsPost) {
		// 如果有缓存，直接读取文件
		if (isReadFile) {
			// The cache is consulted only for a first-page call (page null or p <= 0). A usable
			// cached object is returned with mReadFile set and no network request, even when
			// bllobj is null.
			if (page == null || page.getP() <= 0) {
				// 有文件名称
				if (!TextUtils.isEmpty(absPath)) {
					File tfile = new File(absPath);
					if (tfile.exists()) {// 文件存在
						BllXmlPull tempvalue = (BllXmlPull) UObjectIO.readObject(absPath);
						if (tempvalue != null && !tempvalue.isEmpty()) {// 对象不为空
							ULog.d("bllobject read from file");
							tempvalue.mReadFile = true;
							return tempvalue;
						}
					}
				}
			}
		}

		// A null target returns null only after the cache check, so a cache hit still works
		// without one.
		if (bllobj == null) {
			return null;
		}

		// 实体不为空
		bllobj.mReadFile = false;
		// 设置分页
		if (page == null) {
			page = new CPage();
		} else {
			// A page whose previous response had no next page and a nonzero index stops here with
			// a toast and a null result, so no request is sent past the last page.
			if (!page.hasNextPage() && page.getIndex() != 0) {
				// 当前已是最后一页
				UMessage.Show("当前已是最后一页");
				return null;
			}
		}

		// +1 请求
		page.setP((page.getP() + 1));

		HttpUtil tempht;

		// 请求
		if (IsPost) {
			tempht = BllHttp.getHttpPost(context, page, url, params);
		} else {
			tempht = BllHttp.getHttp(context, page, url, params);
		}
		try {
			// An EOFException from read is swallowed without flagging an error, so whatever was
			// parsed stays. Any other exception marks mResult as an error with the exception text.
			bllobj.mInStream = tempht.mInStream;
			bllobj.setResult(tempht);
			bllobj.read();
		} catch (EOFException eof) {

		} catch (Exception ex) {
			bllobj.setError(ex, url);
			ULog.d("http error,msg " + ex.toString());
		}

		// 有数据并且是第一页，有文件名称时写入缓存
		if (!bllobj.isEmpty()) {
			// Writes to the cache only when the parsed page number is at most 1, a path is given,
			// and either a cache flag is set or the file already exists.
			if (bllobj.mPage.getP() <= 1) {
				if (((isReadFile || isWriteFile) && !TextUtils.isEmpty(absPath))
						|| (!TextUtils.isEmpty(absPath) && new File(absPath).exists())) {
					// The total is taken before saveObject and set back afterwards, so the
					// returned object keeps its pre-save total.
					int tempttotal = bllobj.mPage.getTotal();
					UObjectIO.saveObject(bllobj, absPath);
					bllobj.mPage.setTotal(tempttotal);
				}
			}
		}
		// 是否请求成功
		if (!CResult.isSuccess(context, bllobj.mResult)) {
			// On failure the parsed object is dropped, so the caller gets null and cannot read the
			// error details from mResult.
			bllobj = null;
		}
		return bllobj;
	}

	public static BllXmlPull PostFiles(BllXmlPull bllpull, Context context, String url, String params, String[] filePathArray,
			HttpUtil.OnPostedListener postedListener) {
		// Same read and success check as request, but the stream comes from a multi-file POST and
		// any exception, including EOFException, is recorded as an error.
		if (bllpull == null) {
			return null;
		}

		HttpUtil tempht;
		// 请求
		tempht = HttpUtil.postFiles(context, url, params, filePathArray, postedListener);
		try {
			bllpull.mInStream = tempht.mInStream;
			bllpull.setResult(tempht);
			bllpull.read();
		} catch (Exception ex) {
			bllpull.setError(ex, url);
		}
		// 是否请求成功
		if (!CResult.isSuccess(context, bllpull.mResult)) {
			bllpull = null;
		}
		return bllpull;
	}

}
