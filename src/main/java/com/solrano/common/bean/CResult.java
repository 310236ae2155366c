package com.solrano.common.bean;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.Serializable;

/**
 * 一次请求的结果：网络状态、错误信息、服务端返回的结果信息
 */
public class CResult implements Serializable {

	private static final long serialVersionUID = 1L;

	// 是否出错
	public boolean mIsError = false;
	// 错误信息
	public String mErrorMsg = "";
	// 是否有网络
	public boolean mHaveNet = true;
	// 网络类型
	public String mNetType = "";
	// 接入点类型
	public String mAPNType = "";
	// IP
	public String mIP = "";

	// 服务端返回的json
	public String mResultJson = "";
	// 服务端返回的结果码，1 为成功
	public int mResultCode = 0;
	// 服务端返回的信息
	public String mResultmsg = "";
	// 是否需要登录
	public int mGotoLogin = 0;
	// 是否显示服务端信息
	public int mShowMsgCode = 0;

	/**
	 * 请求是否成功；需要显示的信息（出错信息或服务端要求显示的信息）提示给用户
	 */
	public static boolean isSuccess(Context context, CResult result) {
		if (result == null) {
			return false;
		}
		String msg = null;
		if (result.mIsError) {
			msg = result.mErrorMsg;
		} else if (result.mShowMsgCode == 1) {
			msg = result.mResultmsg;
		}
		if (context != null && !TextUtils.isEmpty(msg)) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
		return result.isSucceed();
	}

	/**
	 * 没有出错且服务端返回成功
	 */
	public boolean isSucceed() {
		return !mIsError && mResultCode == 1;
	}
}
