package com.solrano.message.lexunframemessageback.bean;

/**
 * 聊天室用户信息
 *
 */
public class ChatroomUserBean {

    public int roomid = 0;//: 房间id
    public int userid = 0;//: 用户id
    public String nick = "";//: 用户昵称
    public String userface = "";//: 用户图标
    /**
     * These flags are int values 0 or 1, not booleans. Test them with == 1.
     */
    public int isadmin = 0;//: 是否是管理员 0否，1是
    public int isblack = 0;//: 是否在黑名单 0否，1是
    public Long writetime = 0l;//: 创建时间
}
