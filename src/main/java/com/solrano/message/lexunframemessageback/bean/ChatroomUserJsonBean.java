/*
 * Response wrapper that adds a list of chatroom users to the shared status fields; the list starts
 * empty, not null.
 */
package com.solrano.message.lexunframemessageback.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室好友列表接口,json转换基类
 *
 */
public class ChatroomUserJsonBean extends BaseJsonBean {
    private static final long serialVersionUID = 1L;
    public List<ChatroomUserBean> list = new ArrayList<ChatroomUserBean>();
}
