/*
 * Gathers every part of one topic: its TopicBean, content and file lists, hongbao, question, vote,
 * hidden-content, activity and hot-topic info.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.ActivitytopicinfoBean;
import com.solrano.lexunbbs.bean.HideContentBean;
import com.solrano.lexunbbs.bean.HottopicinfoBean;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunbbs.bean.TopicContentBean;
import com.solrano.lexunbbs.bean.TopicFileBean;
import com.solrano.lexunbbs.bean.TopicHongbaoBean;
import com.solrano.lexunbbs.bean.TopicQuestionBean;

import java.util.ArrayList;
import java.util.List;

public class TopicJsonBean extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	/**
	 * Each field below gets a new object or empty list at construction, so a topic with no
	 * hongbao, vote or files still yields default beans rather than null.
	 */
	public TopicBean topicinfo = new TopicBean();
	public List<TopicContentBean> contentlist = new ArrayList<TopicContentBean>();
	public List<TopicFileBean> filelist = new ArrayList<TopicFileBean>();
	public TopicHongbaoBean hongbaoinfo = new TopicHongbaoBean();
	public TopicQuestionBean questioninfo = new TopicQuestionBean();
	/**
	 * Nests a TopicVoteJsonBean, itself a BaseJsonBean subclass, rather than a plain bean.
	 */
	public TopicVoteJsonBean voteinfo = new TopicVoteJsonBean();
	public HideContentBean hidecontentinfo = new HideContentBean();
	public ActivitytopicinfoBean activitytopicinfo = new ActivitytopicinfoBean();
	public HottopicinfoBean hottopicinfo = new HottopicinfoBean();

}
