/*
 * Reply to both login calls in RegLoginOperate. userlist is null whenever the request or parsing
 * failed before the server's data was read.
 */
package com.solrano.loginlib.bean.json;

import com.solrano.loginlib.bean.BaseUserBean;

import java.util.List;

/**
 * 登录、自动注册返回的用户列表（一个手机号可绑定多个账号）
 */
public class LoginJsonBean extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	public List<BaseUserBean> userlist;
}
