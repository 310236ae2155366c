/*
 * Response wrapper that adds a chatroom manager list to the shared status fields; the list starts
 * empty, not null.
 */
package com.solrano.message.lexunframemessageback.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室管理员列表接口返回
 *
 */
public class ChatroomManagerJsonBean extends BaseJsonBean {
    private static final long serialVersionUID = 1L;
    public List<ChatroomManagerBean> list = new ArrayList<ChatroomManagerBean>();
}
