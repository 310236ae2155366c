/*
 * Wraps one TbidInfoBean, created at construction rather than left null.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.TbidInfoBean;

/**
* @Description:  登录返回权限
*/

public class TbidInfoJsonBean extends BaseJsonBean {

	private static final long serialVersionUID = 1L;

	public TbidInfoBean info = new TbidInfoBean();

}
