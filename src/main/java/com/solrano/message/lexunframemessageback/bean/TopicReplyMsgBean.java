/*
 * Serializable holder for one forum reply notification: a push id, an sid with its name, and an
 * unread reply count.
 */
package com.solrano.message.lexunframemessageback.bean;

import java.io.Serializable;

/**
 * 论坛通知回复提醒的数据类
 *
 */
public class TopicReplyMsgBean implements Serializable {
    //回复通知提醒信息
    public int pushid;//: 1,
    public int sid;//: 78,
    public String sidname = "";//: "4",
    public int noticecount;//: 1  回复的未读数：
}
