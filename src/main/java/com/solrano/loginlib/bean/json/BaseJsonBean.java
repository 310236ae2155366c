/*
 * Common envelope of every login-server reply. BaseOperate.httpGet fills result, errortype and msg
 * itself when the request or parsing fails, so network, parse and server errors are tested the
 * same way.
 */
package com.solrano.loginlib.bean.json;

import java.io.Serializable;

/**
 * 登录接口返回数据基类
 */
public class BaseJsonBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public int result = 0;// 1：成功；0：失败
	public String msg = "";// 提示信息
	public int errortype = 0;// 0：无错误；大于0为错误编号
	public String lxt = "";// 修改密码后新的用户token
}
