/*
 * Serializable holder for one forum topic notification with ids, title, description, content and
 * icon.
 */
package com.solrano.message.lexunframemessageback.bean;

import java.io.Serializable;

/**
 * 论坛的话题发布提醒的数据类
 *
 */
public class TopicPushBean implements Serializable {
    /**
     * A fixed value keeps serialized instances readable after compatible changes to the class.
     */
    private static final long serialVersionUID = -2227852065111076180L;
    //话题通知推送信息
    public int id;//": 1212123,
    public int typeid;//": 1,
    public int sid;//": 1,
    public String topictitle = "";//": "12",
    public String topicdes = "";//": "12",
    public String content = "";//":"内容",
    public String ico = "";//":"ico"
}
