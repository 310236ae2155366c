/*
 * Plain fields that a JSON reply is parsed into, shared by every reply bean: result code, message,
 * paging values, a local timestamp taken when the object is built, and an errortype that ShareUtil
 * reads as 0 for no network error.
 */
package com.solrano.common.share;

import com.solrano.common.utils.UDateTime;

import java.io.Serializable;

/**
 * json格式的通用Bean,从接口返回来后会转成此对象的继承对象
 * 
 */
public class BaseJsonBean implements Serializable
{
	private static final long serialVersionUID = 1L;

	// ////////以下解析接口返回时用到//////////////////
	/**
	 * 返回码
	 */
	public int result = 0;
	/**
	 * 错误信息结果
	 */
	public String msg = "";
	/**
	 * 当前页 从1开始
	 */
	public int page = 1;
	/**
	 * 页行数
	 */
	public int pagesize = 10;
	/**
	 * 总行数
	 */
	public int total = 0;

	// ////////以下信息用于本地保存,网络解析时不需要赋值////////
	public String localAddtime = UDateTime.getNow();// 本地添加时间

	// ////////以下信息赋值网络异常错误标志,网络解析时不需要赋值////////
	public int errortype = 0;
}
