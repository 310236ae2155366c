/*
 * Maps network error types 1 to 8 to user-facing messages for subclasses; any other value, zero
 * included, yields an empty string.
 */
package com.solrano.share.ado;

public class BaseAdo {
	/**
	 * 返回错误提示
	 */
	public String getErrorMessage(int mErrorType) {
		String mErrorMsg;
		switch (mErrorType) {
			case 1:
				mErrorMsg = "没有网络链接";
				break;
			case 2:
				mErrorMsg = "网络异常";
				break;
			case 3:
				mErrorMsg = "无法连接目标服务器";
				break;
			case 4:
				mErrorMsg = "网络异常";
				break;
			case 5:
				mErrorMsg = "访问出错";
				break;
			case 6:
				mErrorMsg = "HTTP协议中错误信号";
				break;
			case 7:
				mErrorMsg = "读取HTTP流错误";
				break;
			case 8:
				mErrorMsg = "提交数据失败";
				break;
			default:
				mErrorMsg = "";
				break;
		}
		return mErrorMsg;
	}
}
