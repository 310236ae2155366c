/*
 * Wraps a list of GroupSendBean entries; the list field starts null, not empty.
 */
package com.solrano.message.lexunframemessageback.bean;

import java.util.List;

/**
 * 群发消息中间队列处理类
 *
 */
public class GroupSendListBean {
    public List<GroupSendBean> list;
}
