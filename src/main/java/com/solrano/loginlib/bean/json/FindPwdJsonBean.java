/*
 * Reply to the code check in FindPasswordOperate. ulist stays null when httpGet returns a locally
 * filled error bean.
 */
package com.solrano.loginlib.bean.json;

import com.solrano.loginlib.bean.BaseUserBean;

import java.util.List;

/**
 * 验证码校验后返回手机号绑定的账号
 */
public class FindPwdJsonBean extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	public List<BaseUserBean> ulist;
}
