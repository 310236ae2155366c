package com.solrano.message.lexunframemessageback.bean;

/**
 * 消息信息
 *
 */
public class MessageUser {
    public int rid = 0;     //用户id
    public int userid = 0;     //目标用户id
    public String nick = "";     //用户昵称
    public String lxt = "";     //用户token
    public String userface = "";     //用户头像
    /**
     * The unread count for this contact, where 0 means none. ordernum sets its position in the
     * list.
     */
    public int msgcount = 0;     //未阅读消息条数
    public int ordernum = 0;     //排序
    public int mainuserid = 0;     //主用户id
}
