/*
 * Paging header shared by the special-issue responses: page number and size, total count, an error
 * code with its message, a new-message count and the server time. JsonTopicListEntity,
 * VotePageBean and WidgetListPageBean extend it and each add a list.
 */
package com.solrano.forum.pecial.data.bean;

import java.io.Serializable;

/**
 * 特刊公用基础分页公用pagebean
 */
public class BasePageBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public int page;// 页码
	public int pagesize;// 每页大小
	public int total;// 总记录数
	public int errortype;//返回0为正常返回数据,否则直接弹出msg信息
	public String msg;//错误信息
	public int msgcount;//新消息总数
	public long servertime;//服务器端时间
	public String isok;
	public int topicrlytotal;

	@Override
	public String toString() {
		// The log label for topicrlytotal is topicnewrly, and isok is not printed.
		return "BasePageBean [page=" + page + ", pagesize=" + pagesize
				+ ", total=" + total + ", errortype=" + errortype + ", msg="
				+ msg + ", msgcount=" + msgcount + ", servertime=" + servertime
				+ ", topicnewrly=" + topicrlytotal + "]";
	}
}
