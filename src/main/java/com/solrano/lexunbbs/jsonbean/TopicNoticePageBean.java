package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.TopicNoticBean;

/**
 * 论坛首页访问接口json
 */
public class TopicNoticePageBean extends BaseJsonBean {

	// 帖子表
	public TopicNoticBean topic;
}
