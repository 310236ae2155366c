/*
 * Holds the fields every response shares; Common writes result, msg and errortype, and these
 * defaults are what an untouched bean reports.
 */
package com.solrano.clientaward.jsonbean;

import com.solrano.common.utils.UDateTime;

import java.io.Serializable;

/**
 * 所有Bean的基类，该类中定制了json返回值的公有字段
 * 
 */
public class BaseJsonBean implements Serializable {
	private static final long serialVersionUID = 1L;

	//接口调用成功标识
	public int result = 0;
	//接口调用结果描述
	public String msg = "";
	//错误类型: 0 无错误, 1 客户端错误
	public int errortype = 0;

	//当前数据分页参数
	public int page = 1;//第几页
	public int pagesize = 10;//每页多少个


	public int total = 0;//返回的总条数


	/**
	 * Set once, when the bean is constructed.
	 */
	public String localAddtime = UDateTime.getNow();//本地加的时间
}
