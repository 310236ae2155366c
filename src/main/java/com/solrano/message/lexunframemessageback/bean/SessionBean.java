/*
 * Holds one conversation summary: the two user ids, the peer's nickname and avatar, a top flag, a
 * message count, content, message type, and a group flag where 1 means group.
 */
package com.solrano.message.lexunframemessageback.bean;

/**
 * 会话信息
 *
 */
public class SessionBean {

    public int userid = 0;
    public int objuserid = 0;
    public String objusernick = "";
    public int istop = 0;
    public int msgcount = 0;
    public String content = "";
    public Long msgrid = 0l;
    public Long updatetime = 0l;
    public String userface = "";
    public int msgtype = 1;//1是文本，2是语音"
    public int isgroup = 0;//是否为群组 0为不是 1为是
    public int sid = 0;
}
