package com.solrano.message.lexunframemessageback.bean;

/**
 * 聊天室消息信息
 *
 */
public class ChatroomMsgBeanAttach extends ChatroomMsgBean{

    /**
     * A client-side number meant to be unique. It identifies a message before or apart from its
     * server rid.
     */
    public Long itemno = 0l;//:前端记录编号 time_ uuid 确保唯一性
    /**
     * In msgtype, 2 is voice and 3 is image, which is reversed from mtype in the parent class. Its
     * default of 1 means text.
     */
    public int msgtype = 1;//类型 1是文本，2是语音 3是图片
    public String fileext = "";//文件扩展名
    public int filesize = 0;//文件大小
    public int voicelength = 0;//:语音长度 （只有为语音时有值）
    public String localpath = "";//本地语音文件路径 （只有为语音时有值）
    public int uploadsize = 0;//上传到已经上传的大小
    public int uploadstate = 0;//上传状态
    public int totalsec = 0;
    public int msgtype2 = 1;
    //前端发送的消息发送状态-》0发送中 1发送成功
    //接收到的消息状态，0：表示已经读取 1：表示未读取
    public int sendstate = 0;
}
