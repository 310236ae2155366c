/*
 * Wraps one UserBean, created at construction so it is never null by default.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.UserBean;

public class UserJsonBean extends BaseJsonBean {

	private static final long serialVersionUID = 1L;
	public UserBean user = new UserBean();
}
