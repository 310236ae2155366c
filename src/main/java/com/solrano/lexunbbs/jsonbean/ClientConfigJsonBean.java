/*
 * Wraps one ClientConfigBean in info, created with the bean so it starts non-null.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.ClientConfigBean;

/**
 * 客户端配置
 * 
 *
 */
public class ClientConfigJsonBean extends BaseJsonBean{

	private static final long serialVersionUID=1l;
	public ClientConfigBean info=new ClientConfigBean();
}
