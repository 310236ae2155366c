/*
 * Serializable base for the response beans, holding the shared status, paging and notice-count
 * fields, each set to a default when the bean is built; subclasses add their own payload.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.common.utils.UDateTime;

import java.io.Serializable;

/**
 * json基类
 * 
 */
public class BaseJsonBean implements Serializable {
	private static final long serialVersionUID = 1l;

	public int result = 0;// 返回1：正确；-1：错误
	public String msg = "";// 在result为0时有错误消息提示
	public int page = 1;// 当前页
	public int pagesize = 10;// 每页帖子数
	public int total = 0;// 总数
	/**
	 * Set when the object is built, and beancreattime below records the same moment as epoch
	 * milliseconds.
	 */
	public String localAddtime = UDateTime.getNow();// 记录这条数据在本机加入db的时间
	public int errortype = 0;//错误类型，在bbs的提交中，为0：无错误，-1:内容为空，-2:标题为空，-3:非法字符在标题中 ，-4:非法字符在内容中
	public int msgcount = 0;//bbs的通知数
	public int count = 0;//bbs的总通知数（留给需要的地方用的，这个不一定有值，要和get方式对应）
	
	//本地使用的字段
	public long beancreattime = System.currentTimeMillis();//创建时的时间
}
