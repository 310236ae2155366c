/*
 * Nearby-user response: Gson fills list from the JSON body, or errorMsg is set when the request
 * fails.
 */
package com.solrano.message.location.bean;

import java.io.Serializable;
import java.util.List;

public class UserBaseLocationBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/** 用户列表*/
	public List<NearUserBean> list;
	/** 错误信息*/
	public String errorMsg;
}
