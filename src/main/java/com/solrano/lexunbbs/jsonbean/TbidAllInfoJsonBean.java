/*
 * Wraps one TbidAllInfoBean, which is null until something assigns it.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.TbidAllInfoBean;

/**
* @Description:  主题信息
*/

public class TbidAllInfoJsonBean extends BaseJsonBean {

	private static final long serialVersionUID = 1L;
	public TbidAllInfoBean info;
}
