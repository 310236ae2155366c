/*
 * Response wrapper that adds a list of chatrooms to the shared status fields; the list starts
 * empty, not null.
 */
package com.solrano.message.lexunframemessageback.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间列表接口,json转换基类
 *
 */
public class ChatroomJsonBean extends BaseJsonBean {
    private static final long serialVersionUID = 1L;
    public List<ChatroomBean> list = new ArrayList<ChatroomBean>();
}
