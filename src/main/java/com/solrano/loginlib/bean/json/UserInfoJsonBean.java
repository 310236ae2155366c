/*
 * Profile reply. info is null whenever httpGet returned a locally filled error bean.
 */
package com.solrano.loginlib.bean.json;

import com.solrano.loginlib.bean.UserInfoBean;

/**
 * 用户资料
 */
public class UserInfoJsonBean extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	public UserInfoBean info;
}
