/*
 * Base parser for server responses that carries the outcome (mResult) and paging (mPage) alongside
 * the data subclasses parse. setResult copies the network state from the HTTP layer. startTag
 * fills the same fields from the resultinfo and page elements as read walks the document. It is
 * Serializable so BllObject can save a whole parsed result to disk and later restore it.
 */
package com.solrano.common.xml;

import com.solrano.common.bean.CPage;
import com.solrano.common.bean.CResult;
import com.solrano.common.net.http.HttpUtil;

import java.io.InputStream;
import java.io.Serializable;

public abstract class BllXmlPull extends UXmlPull implements Serializable{

	private static final long serialVersionUID = 2027716254771379870L;

	public BllXmlPull() {
		super();
	}

	public BllXmlPull(InputStream mInStream) throws Exception {
		super(mInStream);
	}

	// ~~~~~对外数据	
	// 数据结果
	public CResult mResult = new CResult();
	// 分页数据
	public CPage mPage = new CPage();
	
	// 对象是否读取的文件
	public boolean mReadFile = false;
	

	/**
	 * 是否为空数据
	 */
	@Override
	public abstract boolean isEmpty();

	// 设置结果
	public void setResult(HttpUtil httppPull) {
		// Copies the transport error flag, message and network details. The resultinfo element
		// parsed later adds the server's own result code.
		mResult.mIsError = httppPull.mErrorFlag;
		mResult.mErrorMsg = httppPull.mErrorMsg;

		mResult.mHaveNet = httppPull.mHaveNet;
		mResult.mNetType = httppPull.mNetType;
		mResult.mAPNType = httppPull.mAPNType;
		mResult.mIP = httppPull.mIP;
	}	
	/**
	 * 设置异常
	 */
	public void setError(Exception ex,String msg){
		// Only the exception text is stored. The message argument is not kept.
		mResult.mIsError = true;		
		mResult.mErrorMsg = ex.toString();
	}

	@Override
	protected void startTag(String name) throws Exception {
		// 数据检查
		if ("resultinfo".equals((name))) {// 返回信息
			// Attributes are read by position, not by name: code, message, login flag and
			// message-display code, in that order. Reordering them on the server shifts every
			// field.
			int p = 0;
			if (getAttributeCount() > 0) {
				mResult.mResultCode = getAttributeValueInt(p++);
				mResult.mResultmsg = getAttributeValue(p++);
				mResult.mGotoLogin = getAttributeValueInt(p++);
				mResult.mShowMsgCode = getAttributeValueInt(p++);
			}
		} else if ("page".equals(name)) {
			int p = 0;
			if (getAttributeCount() > 0) {
				// 页码
				mPage.setP(getAttributeValueInt(p++));
				// 页码大小
				mPage.setPagesize(getAttributeValueInt(p++));
				// 总数
				mPage.setTotal(getAttributeValueInt(p++));
				// 是否有下一页
				if(getAttributeValueInt(p++) == 1){
					mPage.setIsnextpage(true);
				}else{
					// 0表示无下一页
					mPage.setIsnextpage(false);
				}
				// Index 1 marks the page as filled from a response. BllObject.request treats a
				// nonzero index with no next page as the last page.
				mPage.setIndex(1);
			}
		}
	}
	
}
