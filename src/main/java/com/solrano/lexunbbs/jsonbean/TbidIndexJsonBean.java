/*
 * Wraps one TbidIndexBean, created at construction so it is never null by default.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.TbidIndexBean;

/**
* @Description:  登录返回权限
*/

public class TbidIndexJsonBean extends BaseJsonBean {

	private static final long serialVersionUID = 1L;

	public TbidIndexBean info = new TbidIndexBean();

}
