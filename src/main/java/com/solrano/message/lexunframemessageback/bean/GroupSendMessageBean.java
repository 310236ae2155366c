package com.solrano.message.lexunframemessageback.bean;

/**
 * 群发的消息的bean当前群发的
 *
 */
public class GroupSendMessageBean {
    public int rid = 0;//: 记录id
    public int groupid = 0;//群id
    public int msgrid = 0;//消息id
    /**
     * userid is the receiver here, while nick names the sender of the message.
     */
    public int userid = 0;//: 接收用户id
    public String nick = "";//消息来源昵称
    public String content = "";//消息内容
    public String errormsg = "";//发送错误消息
    public int sendstate = 0;//发送的状态
    public Long writetime = 0l;//: 发送时间
}
