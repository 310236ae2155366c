/*
 * Sends feedback text to the server in one GET and returns a BasePageBean that is never null.
 * Transport failures carry HttpUtil's error type and message, and an empty or unparseable body
 * yields error type 101. Nothing is stored locally.
 */
package com.solrano.message.friendlib.data;

import android.content.Context;

import com.google.gson.Gson;
import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.utils.StreamUtil;
import com.solrano.message.friendlib.pagebean.BasePageBean;

/**
 * 意见反馈数据处理
 *
 */
public class FeedbackOperate {
	private Context context;
	
	public FeedbackOperate(Context _context){
		this.context = _context;
	}
	
	/**
	 * 登陆意见反馈
	 * @param content
	 * @return
	 */
	public BasePageBean AddFeedback(String content){
		BasePageBean pageBean = null;
		// The content is URL-encoded because it is free text placed in the query string; pvsid is
		// the same fixed value on every submission.
		String apiArgs = "cont="+HttpUtil.UrlEncode(content)+"&pvsid=70";
        HttpUtil http = HttpUtil.get(context, "http://c.social.example/clogin/lxnote.aspx", apiArgs);//发送请求
        if(http.mErrorType > 0){
        	pageBean = new BasePageBean();
        	pageBean.errortype = http.mErrorType;
         	pageBean.msg = http.mErrorMsg;
        }else{
        	String strJson = StreamUtil.getStreamString(http.mInStream);
        	try{
        		pageBean = new Gson().fromJson(strJson, BasePageBean.class);
        	}catch(Exception ex){
        		pageBean = null;
        	}
        	if(pageBean == null){
        		pageBean = new BasePageBean();
        		pageBean.errortype = 101;
        		pageBean.msg = "提交意见失败！";
        	}
        }
		return pageBean;
	}
}
