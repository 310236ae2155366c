package com.solrano.message.lexunframemessageback.bean;

/**
 * 聊天室黑名单
 *
 */
public class ChatroomBlackBean {

    public int roomid = 0;//: 房间id
    public int userid = 0;//: 用户id
    public String nick = "";//: 用户昵称
    public String userface = "";//: 用户图标
    /**
     * opuser is the user who added the entry. userid is the member who was blacklisted.
     */
    public int opuser = 0;//: 添加黑名单的用户id
    public Long writetime = 0l;//: 操作时间
}
