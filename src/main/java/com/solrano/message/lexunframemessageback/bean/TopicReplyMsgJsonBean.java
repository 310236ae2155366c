/*
 * Response wrapping reply notifications; the list starts null, not empty.
 */
package com.solrano.message.lexunframemessageback.bean;

import java.util.List;

/**
 * 论坛话题回复提醒的json数据
 *
 */
public class TopicReplyMsgJsonBean  extends BaseJsonBean {
    public List<TopicReplyMsgBean> replynoticelist;
}
