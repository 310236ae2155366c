/*
 * Response wrapper holding chatroom messages as ChatroomMsgBeanAttach, which carries file and
 * upload state; the list starts empty.
 */
package com.solrano.message.lexunframemessageback.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室消息信息列表接口,json转换基类
 */
public class ChatroomMsgJsonBean extends BaseJsonBean {
    private static final long serialVersionUID = 1L;
    public List<ChatroomMsgBeanAttach> list = new ArrayList<ChatroomMsgBeanAttach>();
}
