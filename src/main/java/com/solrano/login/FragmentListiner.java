/*
 * Callbacks a host activity implements to receive the verification fragments' results.
 */
package com.solrano.login;

import com.solrano.loginlib.bean.BaseUserBean;

import java.util.List;

public interface FragmentListiner {

	public void done(List<BaseUserBean> userList,String code);
	public void done(Object bean);
}
