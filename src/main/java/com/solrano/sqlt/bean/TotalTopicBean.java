/*
 * Combines a topic response with its reply response and sets the inherited result. The result is 1
 * only when the topic bean exists with result 1 and a reply bean also exists. In every other case
 * it is 0, and the topic's message is copied over whenever the topic bean is present.
 */
package com.solrano.sqlt.bean;

import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicRlyJsonBean;

public class TotalTopicBean extends BaseJsonBean{
	public TopicJsonBean topicJsonBean;
	public TopicRlyJsonBean topicRlyJsonBean;
	public TotalTopicBean(TopicJsonBean _topicJsonBean,TopicRlyJsonBean _topicRlyJsonBean){
		this.topicJsonBean=_topicJsonBean;
		this.topicRlyJsonBean=_topicRlyJsonBean;
		if(this.topicJsonBean!=null
				&&this.topicJsonBean.result==1
				&&this.topicRlyJsonBean!=null){
			this.result=1;
		}else{
			this.result=0;
			if(this.topicJsonBean!=null){
				this.msg=this.topicJsonBean.msg;
			}
		}
	}
}
