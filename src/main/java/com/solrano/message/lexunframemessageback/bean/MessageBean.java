package com.solrano.message.lexunframemessageback.bean;

/**
 * 消息信息
 *
 */
public class MessageBean {

    /**
     * rid and msgid are boxed Long values, so they can hold null. Unboxing a null value throws.
     */
    public Long rid = 0l;// 私信id,
    public int objuserid = 0;// 私信目标用户id,
    public String objusernick = "";// 私信目标用户昵称,
    public int userid = 0;// 当前用户id,
    public Long msgid = 0l;// 消息id,
    public int receiverid = 0;// 接收用户id,
    public int senderid = 0;// 发送用户id,
    public String content = "";// 私信内容,
    /**
     * havemore is 1 when the text is too long for one field. The remainder is then held in
     * content2.
     */
    public int havemore = 0;// 是否是超长消息"1"是，"0"否,
    public String content2 = "";// 私信内容2,
    public Long writetime = 0l;// 创建时间,
    /**
     * 1 is text and 2 is voice. The default of 1 treats an unset message as text.
     */
    public int msgtype = 1;//1是文本，2是语音
    public String userface = "";

    //前端发送的消息发送状态-》0发送中 1发送成功
    //接收到的消息状态，0：表示已经读取 1：表示未读取
    public int sendstate = 0;
    public String fileext = "";//文件扩展名
    public int filesize = 0;//文件大小
    public int voicelength = 0;//:语音长度
    /**
     * For group messages, keep1 holds the group id as text alongside the int groupid. keep2 to
     * keep6 are unused reserves.
     */
    public String keep1 = "";//预留字段，如果是群消息，本字段记录群id
    public String keep2 = "";
    public String keep3 = "";
    public String keep4 = "";
    public String keep5 = "";
    public String keep6 = "";
    public int groupid = 0;//群消息时代表群id
}
