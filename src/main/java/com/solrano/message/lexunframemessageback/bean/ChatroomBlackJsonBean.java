/*
 * Response wrapper that adds a chatroom blacklist list to the shared status fields; the list
 * starts empty, not null.
 */
package com.solrano.message.lexunframemessageback.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室黑名单列表
 *
 */
public class ChatroomBlackJsonBean extends BaseJsonBean {

    private static final long serialVersionUID = 1L;
    public List<ChatroomBlackBean> list = new ArrayList<ChatroomBlackBean>();
}
