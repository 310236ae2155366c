/*
 * Groups the content, user and post-edit beans for a topic edit under BaseJsonBean.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.PostEditInfoBean;
import com.solrano.lexunbbs.bean.TopicContentBean;
import com.solrano.lexunbbs.bean.UserInfoBean;

public class TopicContentEditJsonBean extends BaseJsonBean {

	private static final long serialVersionUID = 1L;
	//创建一个帖子内容实体
	public TopicContentBean content = new TopicContentBean();
	/**
	 * This and the next field start as new beans, so all three parts are non-null on construction
	 * unless null is assigned.
	 */
	public UserInfoBean userinfo = new UserInfoBean();
	public PostEditInfoBean postinfo = new PostEditInfoBean();

}
