package com.solrano.message.lexunframemessageback.bean;

/**
 * 聊天室消息信息
 *
 */
public class ChatroomMsgBean {

    public int rid = 0;//: 记录id
    public int roomid = 0;//: 房间id
    public int userid = 0;//: 用户id
    public String nick = "";//: 用户昵称
    public String userface = "";//: 用户图像
    public String content = "";//: 聊天内容
    /**
     * In mtype, 2 is image and 3 is voice. The subclass field msgtype uses the opposite order, so
     * check which field is read.
     */
    public int mtype = 0;//: 聊天类型 1是文本，2是图片, 3是语音
    public String addition = "";//: 附加信息
    public Long writetime = 0l;//: 聊天时间
    public String chataward = "";//奖励说明
}
