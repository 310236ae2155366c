/*
 * Paged reply-list response: the base paging header plus one page of replies.
 */
package com.solrano.forum.pecial.data.bean;

import java.util.List;

/**
 * 评论列表分页
 */
public class JsonTopicListEntity extends BasePageBean {

	private static final long serialVersionUID = 1L;
	public List<TTopicRlyInfo> list;
}
