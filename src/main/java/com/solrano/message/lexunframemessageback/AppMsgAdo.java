/*
 * Static helpers that call two endpoints under common.URLTOPICPUSH, one for push content and one
 * for reply, like and mention counts. Each helper URL-encodes its arguments as UTF-8 and builds a
 * query string. It then passes the URL, the parameters and an empty result bean to common.httpGet
 * and returns whatever that call gives back.
 */
package com.solrano.message.lexunframemessageback;

import com.solrano.message.lexunframemessageback.bean.TopicPushJsonBean;
import com.solrano.message.lexunframemessageback.bean.TopicReplyMsgJsonBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 请求java接口封装的ADO
 *
 */
public class AppMsgAdo {

	
	/*****************************获取通知相关接口********************************************/
	
	/**
	 * 获取推送数量
	 * @param sid  必传 
	 * @return
	 */
	public static TopicPushJsonBean getTopicPushMsgList(String sid){

		// Java always supports UTF-8, so this catch only logs; if it ever ran, the unencoded sid
		// would be sent.
		try {
			sid = URLEncoder.encode(sid, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		TopicPushJsonBean result = new TopicPushJsonBean();
		String url = common.URLTOPICPUSH + "pushcontent.aspx";
		String Params = "sid="+sid;
		result =common.httpGet(url, Params, result);
		return result;
	}
	
	/**
	 * 获取回复 赞 @ 数量
	 * @param sid
	 * @param userlxt 必传
	 * @return
	 */
	public static TopicReplyMsgJsonBean getTopicReplyMsgList(String sid,String userlxt){
		try {
			sid = URLEncoder.encode(sid, "UTF-8");
			userlxt = URLEncoder.encode(userlxt,"UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		TopicReplyMsgJsonBean result = new TopicReplyMsgJsonBean();
		String url = common.URLTOPICPUSH + "pushcounter.aspx";
		// Encoding keeps separators out of the values; for example, a sid of "a b&c" becomes
		// "a+b%26c" and cannot split the query.
		String Params = "userlxt="+userlxt+"&sid="+sid;
		return common.httpGet(url, Params, result);
	}

}
