/*
 * Response wrapping topic notifications; the list starts null, not empty.
 */
package com.solrano.message.lexunframemessageback.bean;

import java.util.List;

/**
 * 论坛的话题发布提醒的json数据
 *
 */
public class TopicPushJsonBean extends BaseJsonBean {
    public List<TopicPushBean> topicnoticlist;
}
